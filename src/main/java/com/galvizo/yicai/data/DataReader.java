package com.galvizo.yicai.data;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * @Description: 数据读取
 */
public final class DataReader {

	protected String name = null;
	protected DataInputStream input = null;

	/**
	 * Reads the big-endian ints and the strings (a short length, then UTF-16 chars) that
	 * DataWriter.writeInt and writeString produce, in the same order they were written.
	 */
	public DataReader(String name, byte[] data) {
		this.name = name;
		
		ByteArrayInputStream buffer = new ByteArrayInputStream(data);
		input = null;
		input = new DataInputStream(buffer);
	}

	public final void close() {
		name = null;
		
		// Close errors are ignored, and a second call does nothing more.
		try {
			if (input != null) {
				input.close();
			}
			input = null;
		} catch (Exception ex) { }
	}

	/**
	 * After close the stream is null, so reads throw NullPointerException.
	 */
	public final int readInt() throws IOException {
		if (input != null) {
			return input.readInt();
		}
		
		throw new NullPointerException("readInt error.");
	}

	public final String readString() throws IOException {
		if (input != null) {
			char[] chars = new char[input.readShort()];
			for (int i = 0; i < chars.length; i++) {
				chars[i] = input.readChar();
			}
			return new String(chars);
		}
		
		throw new NullPointerException("readString error.");
	}
}
