/*
 * Holds one entry of a code table: a bit code with its length, plus a data type, data length and
 * bias, stored as narrow fields and printed by toString.
 */
package com.galvizo.http.BitEncode;

public final class CodeTableEntry {
	short codeBits;
	byte codeLen;
	byte dataType;
	byte dataLength;
	int dataBias;
	

	public CodeTableEntry(){
		this.codeBits = 0;
		this.codeLen = 0;
		this.dataType = 0;
		this.dataLength = 0;
		this.dataBias = 0;
	}
	public CodeTableEntry(int codeBits, int codeLen, char dataType,
			int dataLength, int dataBias) {
		// Each cast keeps only the low 16 or 8 bits, so larger arguments wrap around, and a char
		// dataType above 127 becomes negative.
		this.codeBits = (short) codeBits;
		this.codeLen = (byte) codeLen;
		this.dataType = (byte) dataType;
		this.dataLength = (byte) dataLength;
		this.dataBias = dataBias;
	}
	
	@Override
	public final String toString(){
		String string = "";
		string += "m_wCodeBits"+codeBits+"  ";
		string += "m_cCodeLen "+codeLen+" ";
		string += "数据类型 "+dataType+"  ";
		string += "数据长度 "+dataLength+" ";
		string += "m_dwDataBias "+dataBias;
		return string;
	}

}
