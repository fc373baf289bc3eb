/*
 * Holds one table of CGoods rows plus request parameters, two flags, several int fields and a code
 * array, and moves them through an Android Parcel, with the constructor reading in the order
 * writeToParcel writes. The accessors, sortItems and refresh are synchronized on the object.
 * sortItems reorders the shared Vector in place, refresh clears per-row data for a new round, and
 * getItems hands out that same Vector, so callers see the sorted result. getCodes collects codes
 * from the rows, separately from the parceled codes field.
 */
package com.galvizo.http.data.quote;

import android.os.Parcel;
import android.os.Parcelable;

import com.galvizo.http.data.CDataInterface;
import com.galvizo.http.pack.param.quote.YMGridDataParam;

import java.util.Vector;

/**
 * <pre>
 * 模块        表格查询
 * 说明        构造及逻辑处理
 * </pre>
 */
public class CGridData implements CDataInterface {
	
    /**
     * 全局日志定义
     */
	protected static final String TAG = CGridData.class.getSimpleName();
	
	/**
	 * <pre>
	 * 静态成员描述： 用于从 Parcel 还原对象 
	 * 1 必须实现 Parcelable 接口 ; 
	 * 2 静态成员名必须为 CREATOR ; 
	 * 3 参数类型为 Parcel 的构造函数
	 * </pre>
	 */
	public static final Parcelable.Creator CREATOR = new CGridDataCreator();
	
	/** 标志 */
	public boolean flagB = false;
	
	/** 标志，刷新时清除 */
	public boolean flagC = false;
	
	/** 请求表格数据对象 */
	protected YMGridDataParam param = null;
	
	/** 商品列表 */
	public Vector items = new Vector();
	
	public int countF = 0;
	
	public byte typeG = 0;
	
	public int valueH = 0;
	
	public int valueI = 0;
	
	public int valueJ = 0;
	
	/** 代码数组 */
	public int[] codes = new int[0];
	
	/**
	 * 列表数据单元的完成状态，默认false
	 */
	private boolean ready;
	
	/**
	 * 构造函数
	 * @Constructor
	 * 
	 */
	public CGridData()
	{
		
	}
	
	/** 
	 * 构造函数
	 * @Constructor
	 * @param in
	 * 
	 */
	public CGridData(Parcel in)
	{
		flagC = in.readInt() == 1;
		flagB = in.readInt() == 1;
		countF = in.readInt();
		// typeG is written with writeInt but read with readByte; Parcel keeps a byte in a full int
		// slot, so the two pair up and the low eight bits are kept.
		typeG = in.readByte();
		valueH = in.readInt();
		valueI = in.readInt();
		valueJ = in.readInt();
		param = in.readParcelable(YMGridDataParam.class.getClassLoader());
		
		Parcelable parcelables[] = in.readParcelableArray(CGoods.class
				.getClassLoader());
		if (items == null) {
			items = new Vector();
		}
		for (Parcelable parcelable : parcelables) {
			items.add((CGoods) parcelable);
		}
		// codes travels as a count followed by each int, which matches the per-element loop in
		// writeToParcel; a count of 0 gives an empty array, not null.
		int len = in.readInt();
		codes = new int[len];
		for(int i = 0; i < len; i++)
    	{
    		codes[i] = in.readInt();
    	}
		ready = in.readByte() != 0;
	}
	
	/**
	 * 描述内容
	 * 
	 * @return
	 * 
	 */
	private synchronized String describeItems() {
		String content = null;
		if (items == null) {
			content = "null";
		} else {
			int length = items.size();
			StringBuffer sb = new StringBuffer();
			sb.append("[ array size : " + length + " {");
			for (int i = 0; i < length; i++) {
				CGoods item = (CGoods) items.get(i);
				sb.append("\n");
				sb.append(item.toString());
			}
			sb.append("} ]");
			content = sb.toString();
		}
		return content;
	}
	
	/**
     * 获取现在在用的队列
     * @return
     */
    public final synchronized Vector getItems()
    {
		return items;
    }
    
    /**
     * 按字段排序
     * @param column 排序字段，正值降序，负值升序，0 不排序
     */
    public final synchronized void sortItems(short column)
    {
		if (column == 0)
		{
		    // 不排序
		    return;
		}
		
		int length = items == null ? 0 : items.size();
		if (length <= 0)
		{
		    return;
		}
		
		// Only the absolute value selects the field; the sign is applied after the descending list
		// is built.
		short currentField = (short) Math.abs(column);
		Vector temp = new Vector();
		
		// 按照指定字段的降序进行排序
		for (Object object : items)
		{
		    CGoods lmObject = (CGoods) object;
		    boolean isInsert = false;
		    // This is an insertion sort: a row goes before the first entry with a smaller value,
		    // or with an equal value and a larger code; otherwise it is appended. For rows with
		    // values 5, 9 and 5 and codes 3, 1 and 2, temp becomes code 1, code 2, code 3.
		    for (int k = 0; k < temp.size(); k++)
		    {
				CGoods currentGoods = (CGoods) temp.elementAt(k);
				if (currentGoods.getValue(currentField) == lmObject
					.getValue(currentField))
				{
				    // 字段值相同时按ID升序
				    if (currentGoods.code > lmObject.code)
				    {
						temp.insertElementAt(lmObject, k);
						isInsert = true;
						break;
				    }
				} else if (currentGoods.getValue(currentField) < lmObject
					.getValue(currentField))
				{
				    temp.insertElementAt(lmObject, k);
				    isInsert = true;
				    break;
				}
		    }
		    if (!isInsert)
		    {
				temp.add(lmObject);
		    }
		}
		
		// The sorted rows go back into the same Vector object, so references from getItems stay
		// valid and see the new order.
		items.removeAllElements();
		
		if (column > 0)
		{
		    items.addAll(temp);
		} else
		{
		    // A negative column reverses the whole list, so tied rows then come out with larger
		    // codes first; in the example above, the order becomes codes 3, 2, 1.
		    for (int k = temp.size() - 1; k >= 0; k--)
		    {
				items.addElement(temp.elementAt(k));
		    }
		}		
    }
    
    /**
	 * 设置当前列表数据单元的完成状态
	 * @param ready true 完成，false 未完成
	 */
	public final synchronized void setReady(boolean ready)
	{
		this.ready = ready;
	}
	
	/**
	 * 当前表格是否为空: true 空 , false 非空 
	 * @return
	 */
	public final synchronized boolean isEmpty()
	{
		return items == null || items.size() == 0;
	}
	
	/**
	 * 获得当前列表数据单元的完成状态
	 * @return  true 完成，false 未完成
	 */
	public final synchronized boolean getReady()
	{
		return ready;
	}

	/**
	 * 重新刷新数据
	 */
	public final synchronized void refresh()
	{
		// For goods that DateUtil.isIndexCode accepts, only the minute count is zeroed. All other
		// goods are cleared with clearMinuteData, and every non-null item has its flags cleared.
		flagC = false;
		// Among the grid's own fields, only flagC is reset; ready, the row order and codes are
		// left unchanged.
		if (items != null && items.size() != 0){
			for (Object object : items) {
				CGoods item = (CGoods) object;
				if (item != null){
					if (DateUtil.isIndexCode(item.code)) {
						CGoodsMinuteData minuteData = item.getMinuteData();
						if (minuteData != null){
							minuteData.count = 0;
						}
						
					} else {
						item.clearMinuteData();
					}
					item.clearFlags();
				}
			}
		}
	}
	
	/**
	 * (non-Javadoc)
	 * @see com.galvizo.http.data.CDataInterface#describeContents()
	 */
	@Override
	public int describeContents() {
		
		return 0;
	}

	/**
	 * 获取当前队列里面的所有商品的CODE
	 * @return
	 */
	public final int[] getCodes()
	{
		// The array is built fresh from items on each call, not from the codes field. For example,
		// rows with codes 11 and 12 give [11, 12].
		int count = items == null ? 0 : items.size();
		int index = 0;
		int[] array = new int[count];
		if(count > 0)
		{
			for(Object object : items)
			{
				CGoods lmObject = (CGoods) object;
				array[index++] = lmObject.code;
			}
		}
		return array;
	}
	
    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
	public String toString() {
		return describeItems();
	}

    /*
     * (non-Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(flagC ? 1 : 0);
		dest.writeInt(flagB ? 1 : 0);
		dest.writeInt(countF);
		// The field order here must match the constructor exactly, and typeG is widened to int
		// here and read back with readByte.
		dest.writeInt(typeG);
		dest.writeInt(valueH);
		dest.writeInt(valueI);
		dest.writeInt(valueJ);
		dest.writeParcelable(param, flags);
		// items must be non-null and hold only CGoods rows.
		int length = items.size();
		CGoods[] goodsArray = new CGoods[length];
		for (int i = 0; i < length; i++) {
			goodsArray[i] = (CGoods) items.get(i);
		}
		dest.writeParcelableArray(goodsArray, flags);
		int len = codes.length;
		dest.writeInt(len);
		for(int i = 0; i < len; i++)
		{
			dest.writeInt(codes[i]);
		}
		dest.writeByte((byte) (ready ? 1 : 0));
	}
}
