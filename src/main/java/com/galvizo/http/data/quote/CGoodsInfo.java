/*
 * Holds one news or info entry for a security and copies it across Android process boundaries
 * through a Parcel; Serializable is also declared. An entry is built empty, as a recommend entry
 * of kind 500, or from a type and text. The text path trims a trailing month note from the title
 * and strips carriage returns from the title and text. writeToParcel and the Parcel constructor
 * must keep the same field order. The optional extraText and detail strings are in the stream only
 * when extraKind is nonzero or hasDetail is set.
 */
package com.galvizo.http.data.quote;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 资讯信息单条信息
 */
public class CGoodsInfo implements Parcelable, Serializable {

	public static final int EINFORMATION_KIND_RECOMMAND = 500;

	public static final Parcelable.Creator CREATOR = new GoodsInfoCreator();

	// 类型
	public short type;

	// 市场类型
	public int marketCode;

	// 资讯标识
	public long serial;
	
	// 数量
	public int quantity;

	// 标志
	public int flags;

	// 单条资讯标题
	public String title;
	
	// 附加类型，非 0 时带附加文本
	public int extraKind;
	
	// 附加文本
	public String extraText;
	
	// 子标题
	public String subTitle;

	// 备注
	public String remark;
	
	// 是否带详情
	public boolean hasDetail;
	public String detail;

	// 资讯的主题内容
	public String description;

	public CGoodsInfo() {
		super();
		title = "";
		subTitle = "";
		remark = "";
		description = "";
		quantity = 0;
		
		extraKind = 0;
		extraText = null;
		hasDetail = false;
		detail = null;
	}

	/**
	 * 构建推荐类型的资讯条目
	 */
	public CGoodsInfo(int marketCode, long serial, int quantity, String title, String description) {
		// Delegates with flags 0. quantity is set afterwards because the delegated constructor
		// resets it to 0.
		this((short) EINFORMATION_KIND_RECOMMAND, marketCode, serial, 0, title, description);
		this.quantity = quantity;
	}

	public CGoodsInfo(short type, int marketCode, long serial, int flags, String title, String description) {
		this(type, marketCode, serial, flags, title, description, (byte) 0);
	}

	private CGoodsInfo(short type, int marketCode, long serial, int flags, String title, String subTitle, byte rawData) {
		super();
		this.title = "";
		this.subTitle = "";
		this.remark = "";
		this.description = "";
		this.quantity = 0;
		
		this.extraKind = 0;
		this.extraText = null;
		hasDetail = false;
		detail = null;

		// indexOf starts 15 characters before the end, or at 0 for shorter titles. It returns -1
		// when no 月 is found, so neither branch runs. For "新闻标题(3月)", 月 is at 6 and '(' is at 4,
		// which matches index − 2, so substring(0, 3) gives "新闻标". "新闻标题(12月)" matches through
		// index − 3 and gives the same result.
		if (null != title && title.length() > 0) {
			// 标题末尾带 "(x月" 形式时截去该部分
			int index = title.indexOf("月", title.length() - 15);			
			if (index - 2 > 0 && title.charAt(index - 2) == '(') {
				title = title.substring(0, index - 2 - 1);
			} else if (index - 3 > 0 && title.charAt(index - 3) == '(') {
				title = title.substring(0, index - 3 - 1);
			}
		}
		this.type = type;
		this.marketCode = marketCode;
		this.serial = serial;
		this.flags = flags;
		this.title = title.replace("\r", "");
		// The sixth constructor argument lands in description, while subTitle keeps the empty
		// string set above.
		this.description = subTitle.replace("\r", "");
	}

	
	public int describeContents() {
		return 0;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("title : ").append(this.title).append(" hashCode : ").append(hashCode());
		return sb.toString();
	}

	public CGoodsInfo(Parcel in) {
		title = "";
		subTitle = "";
		remark = "";
		description = "";
		quantity = 0;
		
		extraKind = 0;
		extraText = null;
		hasDetail = false;
		detail = null;

		// type travels as an int and is narrowed back to short. Each read here must mirror
		// writeToParcel in order.
		this.type = (short) in.readInt();
		this.marketCode = in.readInt();
		this.quantity = in.readInt();
		this.flags = in.readInt();
		this.serial = in.readLong();
		
		this.title = in.readString();
		this.subTitle = in.readString();
		this.remark = in.readString();
		this.description = in.readString();		
		this.extraKind = in.readInt();
		if (this.extraKind != 0) {
			this.extraText = in.readString();
		}
		
		// Any nonzero byte reads as true. detail is read only when the flag is set, matching the
		// conditional write.
		hasDetail = (in.readByte() != 0);
		if (hasDetail) {
			detail = in.readString();
		}
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.type);
		dest.writeInt(this.marketCode);
		dest.writeInt(this.quantity);
		
		dest.writeInt(this.flags);
		dest.writeLong(this.serial);
		
		dest.writeString(this.title);
		dest.writeString(this.subTitle);
		dest.writeString(this.remark);
		dest.writeString(this.description);		
		dest.writeInt(this.extraKind);
		if (this.extraKind != 0) {
			dest.writeString(this.extraText);
		}
		
		dest.writeByte((byte) (this.hasDetail ? 1 : 0));
		if (this.hasDetail) {
			dest.writeString(this.detail);
		}
	}
}
