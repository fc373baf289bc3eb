/*
 * Login request for pack id 1305 with non-memo params: the body holds an id chosen by login type,
 * one credential string encoded with the session id, and extra fields gated on the pack id, while
 * the reply stores a remark on the shared user info.
 */
package com.galvizo.http.pack;

import com.galvizo.http.data.DataManager;
import com.galvizo.http.data.user.CUserInfo;
import com.galvizo.http.pack.param.YMDataParam;

/**
 * 登录报文。
 */

public class LoginPackage2 extends DataPackage
{
	protected static final String TAG = LoginPackage2.class.getSimpleName();
	
	/**
	 * 构造函数。
	 * 
	 * @param dataParam	请求包
	 */
	public LoginPackage2(YMDataParam dataParam)
	{
		super(dataParam);
	}

	@Override
	public final void writeData(PacketOutputStream out)
	{
		CUserInfo userInfo = DataManager.getInstance().getUserInfo();
		int id;
		try
		{
			int sessionId = userInfo.sessionId;
			short type = userInfo.loginType;
			// Login type 0 sends id 601 and the IMEI, while every other type sends 600.
			if (userInfo.loginType ==0) //IMEI登陆
			{
				id = 601;				
			}
			else
			{
				id = 600;
			}
			out.writeInt(id);
			if (type == 0)
			{

				out.writeEncodedString(userInfo.imei, sessionId);
			}

			// Types 1 and 2 send the user name, type 3 the question and type 4 the serial number,
			// so type 0 sends only the IMEI.
			if (type == 2 || type == 1)
			{
				out.writeEncodedString(userInfo.userName, sessionId);
			}
			else if (type == 3)
			{
				out.writeEncodedString(userInfo.question, sessionId);
			}
			else if (type == 4)
			{
				out.writeEncodedString(userInfo.serialNumber, sessionId);
			}

			if (getPackId() >= 1303)
			{
				out.writeShort(type);
				out.writeShort(userInfo.screenMode);
			}
			if (getPackId() >= 1305)
			{
				// Bit 1 is always set here: a pointsUsed of 0 is sent as 2, and 1 as 3.
				out.writeShort(userInfo.pointsUsed | 2);
			}

		}
		catch (Exception ex)
		{
		}
	}

	@Override
	public final synchronized boolean readData(PacketInputStream in)
	{
		try
		{		
			DataManager dm = DataManager.getInstance();
			CUserInfo userInfo = dm.getUserInfo();			

			// 跳过两个整数字段
			in.readInt();
			// The remark is read only after both leading ints have been consumed, so their order
			// in the reply matters.
			in.readInt();
			userInfo.remark = in.readString();
		}
		catch (Exception e)
		{		
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
