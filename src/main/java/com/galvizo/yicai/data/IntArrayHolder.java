/*
 * Holds an int array with its length, a label and an index. setValues keeps size equal to the
 * array length and turns null into an empty array with size 0. The array is stored without
 * copying, so a caller's later changes show through getValues.
 */
package com.galvizo.yicai.data;

/**
 * @ClassName: IntArrayHolder
 */
public final class IntArrayHolder
{
	protected int index = 0;
	protected int size = 0;
	protected int[] values = new int[0];
	protected String label = "";

	public final int getSize()
	{
		return this.size;
	}

	public final void setLabel(String paramString)
	{
		this.label = paramString;
	}

	public final void setIndex(int paramInt)
	{
		this.index = paramInt;
	}

	public final void setValues(int[] paramArrayOfInt)
	{
		this.values = (paramArrayOfInt == null ? new int[0] : paramArrayOfInt);
		this.size = (paramArrayOfInt == null ? 0 : paramArrayOfInt.length);
	}

	public final int[] getValues()
	{
		return this.values;
	}
}
