/*
 * Builds binary data in memory: a DataOutputStream wraps a ByteArrayOutputStream, so every value
 * written lands in buffer in big-endian order. Strings are written as a short char count followed
 * by UTF-16 chars, the layout DataReader.readString reads back. writeEncodedString passes a
 * non-empty string through KeyedEncoder with the key as decimal text before writing it. After
 * close, toByteArray returns an empty array and the null-checked write methods throw
 * NullPointerException.
 */
package com.galvizo.yicai.data;

import com.galvizo.http.BitEncode.KeyedEncoder;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * @Description: 数据写入
 */
public final class DataWriter {

	protected DataOutputStream output;
	protected String name = null;
	public ByteArrayOutputStream buffer = null;

	public DataWriter() {
		initStreams();
	}

	public DataWriter(String s) {
		name = s;

		initStreams();
	}

	/**
	 * Recreates both streams together; output must wrap the current buffer, or toByteArray would
	 * miss the written bytes.
	 */
	private void initStreams() {
		buffer = null;
		buffer = new ByteArrayOutputStream();

		output = null;
		output = new DataOutputStream(buffer);
	}

	/**
	 * Nulling the fields makes later writes fail at their null checks, and makes toByteArray
	 * return an empty array.
	 */
	public final void close() {
		try {
			buffer.close();
			output.close();
		} catch (Exception ex) { }

		name = null;
		buffer = null;
		output = null;
	}

	public final void writeByte(byte bData)  throws IOException {
		if (output == null) {
			throw new NullPointerException("{DataWriter} writeInt error, Stream is null");
		}
		
		output.writeByte(bData);
	}

	public final void writeInt(int iData) throws IOException {
		if (output == null) {
			throw new NullPointerException("{DataWriter} writeInt error, Stream is null");
		}
		output.writeInt(iData);
	}

	public final void writeString(String sData) throws IOException {
		if (output == null) {
			throw new NullPointerException("{DataWriter} writeInt error, Stream is null");
		}
		writeChars(sData);
	}

	public final void writeEncodedString(String sData, int key) {
		if (output == null) {
			throw new NullPointerException("{DataWriter} writeInt error, Stream is null");
		}
		
		// An empty string is not encoded and is written as a zero length with no chars.
		if (sData.length() > 0) {
			sData = KeyedEncoder.encode(sData, "" + key);
		}
		
		writeChars(sData);
	}

	public final void writeShort(short sData) throws IOException {
		if (output == null) {
			throw new NullPointerException("{DataWriter} writeInt error, Stream is null");
		}
		output.writeShort(sData);
	}

	public final void writeBytes(byte[] data) throws IOException {
		if (output != null) {
			output.write(data);
		}
		else {
			throw new NullPointerException("{DataWriter} writeBytes error.");
		}
	}

	/**
	 * Unlike the other writers, this method catches and prints exceptions, so a failure here never
	 * reaches the caller.
	 */
	public final void writeChars(String sData) {
		try {
			char[] cArr = sData.toCharArray();
			// Lengths above 32767 wrap when cast; 40000 chars gives -25536, which is written as
			// the length, and the loop then writes no chars.
			short size = (short) cArr.length;
			
			output.writeShort(size);
			
			for (short i = 0; i < size; i = (short) (i + 1)) {
				output.writeChar(cArr[i]);
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public final byte[] toByteArray() {
		byte[] b = null;
		
		if (buffer == null) {
			b = new byte[0];
		}
		else {
			b = buffer.toByteArray();
			
			if (b == null) {
				b = new byte[0];
			}
		}
		
		return b;
	}
	
	/**
	 * Returns the raw stream, whose writes skip the null checks of the methods above.
	 */
	public final DataOutputStream getOutput() {
		return this.output;
	}
}
