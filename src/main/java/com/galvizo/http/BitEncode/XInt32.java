/*
 * Packs a long into one int as a scaled number. The top 3 bits hold a power-of-16 exponent from 0
 * to 7 and the low 29 bits hold a signed mantissa, so the value is mantissa × 16^shift. Large
 * values lose their low hex digits.
 */
package com.galvizo.http.BitEncode;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class XInt32 implements Parcelable, Serializable{

	private int bits;
	static int upperBound = 268435455;// 0x0fffffff;
	static int lowerBound = -268435456;// 0xf0000000
	static int maxShift = 7;
	static int mantissaMax = 536870911;// 0x1fffffff;
	static int mantissaMin = -536870912;// 0xe0000000
	
	public XInt32() {
		this.bits = 0;
	}

	public XInt32(int bits) {
		this.bits = bits;
	}

	public XInt32(long longValue) {
		setValue(longValue);
	}

	public final long toLong() {
		long x = 0;
		// Shifting left and then arithmetic-right by 3 sign-extends the 29-bit mantissa.
		int mantissa = bits << 3;
		mantissa = mantissa >> 3;
		x = mantissa;
		int shift = bits >>> 29;
		for (int i = 0; i < shift; i++)
			x *= 16;

		return x;
	}

	public final void setBits(int bits) {
		this.bits = bits;
	}

	public final void setValue(long longValue) {
		int shiftTimes = 0;
		// Each pass drops one hex digit, rounding half away from zero. For example, 300000000
		// becomes 18750000 with shift 1, which toLong restores exactly. After seven shifts the
		// mask truncates whatever mantissa is left.
		while (longValue > upperBound || longValue < lowerBound) {
			int lastFourBits = (int) (longValue % 16);
			longValue = longValue / 16;
			if (lastFourBits >= 8)
				longValue += 1;
			else if (lastFourBits <= -8)
				longValue -= 1;
			shiftTimes++;
			if (shiftTimes >= maxShift)
				break;
		}

		bits = ((shiftTimes << 29) & mantissaMin)
				+ ((int) (longValue) & mantissaMax);
	}

	public final int getBits() {
		return bits;
	}

	public final XInt32 copy() {
		XInt32 tmp = new XInt32();
		tmp.setBits(this.bits);
		return tmp;
	}

	@Override
	public Object clone() {
		return copy();
	}

	public static final Parcelable.Creator CREATOR = new XInt32Creator();

	public XInt32(Parcel dest) {
		bits = dest.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(bits);
	}
}
