/*
 * Base class for request and reply packets. buildEntity puts the pack id in the shared header,
 * lets a subclass's writeData fill the body, then puts a header carrying the body length in front
 * and wraps both in an HTTP entity. parseData reads a reply header into that same header object
 * and passes the rest of the stream to readData only when the checks pass, so its version check
 * depends on buildEntity having run first on this instance.
 */
package com.galvizo.http.pack;

import com.galvizo.http.pack.param.YMDataParam;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;

/**
 * 此类是所有报文类的基类。
 * 1、buildEntity
 * 2、parseData
 */
public class DataPackage
{
	/** 报文标签 */
	PacketHeader header = new PacketHeader();
	/** 报文类型 */
	protected int packId = 0;
	
	public static short packType = 909;
	public static int scrollInfoType = 9703;
	public static int newsTitlesType = 9403;

	/**
	 * Static initializers run in source order, so this block overrides the field initializers:
	 * scrollInfoType ends as 2303 and newsTitlesType as 1603.
	 */
	static
	{
		scrollInfoType = 2303;
		newsTitlesType = 1603;
	}
	
	public DataPackage()
	{
	}

	/**
	 * 构造函数。
	 * @param packId 报文号
	 */
	private DataPackage(int packId)
	{
		this.packId = packId;
	}
	
	/**
	 * 构造函数。
	 * @param dataParam	请求包 YMDataParam
	 */
	public DataPackage(YMDataParam dataParam)
	{
		this(dataParam.getDataType());
	}

	/**
	 * 返回PackId。
	 * 
	 * @return PackId。
	 */
	public short getPackId()
	{
		// The int id is narrowed to short, so ids above 32767 would wrap to negative values.
		return(short)packId;
	}

	/**
	 * writeData 方法是子类来实现的，主要是写报文的包体部分。
	 * @param out 输出流
	 */
	public void writeData(PacketOutputStream out)
	{
	}

	/**
	 * readData 方法是子类来实现的，主要是解析报文的包体部分。
	 * @param in 输入流
	 */
	public synchronized boolean readData(PacketInputStream in)
	{
		return true;
	}

	public final boolean parseData(byte[] data)
	{
		boolean ok = false;
		ByteArrayInputStream stream = new ByteArrayInputStream(data);
		PacketInputStream in = new PacketInputStream(stream);
		// The version held before reading is kept to match the reply: after buildEntity set it to
		// pack id 1305, only a reply with version 1306 and the expected magic runs readData,
		// otherwise false is returned.
		int seq = header.version;
		header.readFrom(in);
		// 检查握手和序列号，读取包体部分
		if (header.magic == 12578 && header.version == seq + 1) {
			ok = readData(in);
		}
		return ok;
	}

	/**
	 * 建立HttpEntity。
	 * 
	 * @return 包头加包体。
	 */
	public final HttpEntity buildEntity()
	{
		PacketOutputStream out;
		byte[] head = null;
		header.version = this.getPackId();
		byte[] buf = null;
		
		ByteArrayOutputStream bos = null;

		try 
		{
			// 组包体，获得包体字节数据
			bos = new ByteArrayOutputStream();
			out = new PacketOutputStream(bos);
			// The body is written first because its byte length has to go into the header.
			writeData(out);
			bos.close();
			out.close();
			buf = bos.toByteArray();
			
			// 组包头，包体长度写入包头
			header.sequence = buf.length;
		    bos = new ByteArrayOutputStream();
			out = new PacketOutputStream(bos);
		    header.writeTo(out);
		    bos.close();
		    out.close();
	        head = bos.toByteArray();
		}
		catch (Exception e) 
		{			
		}

		byte[] bb = new byte[head.length + buf.length];
		System.arraycopy(head, 0, bb, 0, head.length);
		System.arraycopy(buf, 0, bb, head.length, buf.length);
        return new ByteArrayEntity(bb);
	}
}
