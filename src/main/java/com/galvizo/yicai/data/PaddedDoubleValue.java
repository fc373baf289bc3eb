/*
 * getDisplayValue returns the inherited getValue result unchanged.
 */
package com.galvizo.yicai.data;

public final class PaddedDoubleValue extends DoubleValueHolder {
	
	private String padding = "\u3000\u3000\u3000\u3000\u3000";
	
	public final double getDisplayValue() {
		return super.getValue();
	}
}
