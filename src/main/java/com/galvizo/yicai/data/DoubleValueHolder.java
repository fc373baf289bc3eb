/*
 * getValue returns the only element of a private one-element array, which starts at 0.0.
 */
package com.galvizo.yicai.data;

public abstract class DoubleValueHolder {
	
	private Object tag = null;
	private boolean flag = true;
	
	private final double[] valueHolder = new double[1];

	public final double getValue() {
		return valueHolder[0];
	}
}
