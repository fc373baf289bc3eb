/*
 * Requests a page of information titles for a goods item and fills a CGoodsInfoData chosen by
 * title width. writeData sends width, sort order, goods code and maximum length. readData looks up
 * or creates the data for the width, reads the echo and only proceeds when all three match. A flag
 * byte then selects either a page header, which returns at once, or a counted list of records
 * rebuilt as new CGoodsInfo items.
 */
package com.galvizo.http.pack.quote;

import com.galvizo.http.data.quote.CGoodsInfo;
import com.galvizo.http.data.quote.CGoodsInfoData;
import com.galvizo.http.pack.PacketInputStream;
import com.galvizo.http.pack.PacketOutputStream;
import com.galvizo.http.pack.param.quote.YMGoodsDataParam;
import com.galvizo.http.pack.param.quote.YMGoodsInfoTitleParam;

public class GoodsInfoTitlePackage extends GoodsPackage {
	protected static final String TAG = GoodsInfoTitlePackage.class
			.getSimpleName();
	private YMGoodsInfoTitleParam titleParam = null;

	public GoodsInfoTitlePackage(YMGoodsDataParam param) {
		super(param);
		if ((param == null) || (!(param instanceof YMGoodsInfoTitleParam))) {
			throw new RuntimeException(
					"YMGoodsInfoTitlePackage param is invalidata.");
		}
		this.titleParam = ((YMGoodsInfoTitleParam) param);
	}

	@Override
	public final void writeData(PacketOutputStream outStream) {
		try {
			if (!(this.titleParam instanceof YMGoodsInfoTitleParam)) {
				throw new RuntimeException(
						"YMGoodsInfoTitlePackage param is invalide.");
			}
			YMGoodsInfoTitleParam param = this.titleParam;
			// Order is width short, sort order byte, goods code int, max length byte; readData
			// expects the first three echoed back in that order.
			outStream.writeShort(param.titleWidth);
			outStream.writeByte(param.sortOrder);
			outStream.writeInt(this.goods.code);
			outStream.writeByte(param.maxLength);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final synchronized boolean readData(PacketInputStream inStream) {
		boolean packetReadState = false;
		try {
			YMGoodsInfoTitleParam param = this.titleParam;
			// The entry for this width is created before the echo check, so even a mismatched
			// reply leaves it in place.
			CGoodsInfoData infoData = this.goods.getInfoFromDS().getOrCreateData(param.titleWidth);

			short width = inStream.readShort();
			byte sortOrder = inStream.readByte();
			int goodsId = inStream.readInt();
			if ((param.titleWidth == width) && (param.sortOrder == sortOrder)
					&& (this.goods.code == goodsId)) {
				byte flags = inStream.readByte();

				// 0x80 carries only the page index, title and subtitle, and returns true without
				// touching the items.
				if ((flags & 0x80) != 0) {
					infoData.ready = true;
					infoData.pageIndex = inStream.readShort();
					infoData.title = inStream.readString();
					infoData.subTitle = inStream.readString();
					return true;
				}
				// Read as a short; a zero or negative count leaves the list empty.
				int count = inStream.readShort();
				if (infoData.items != null) {
					infoData.items.clear();
				}
				int marketCode = 0;

				long serial = 0L;
				int intFlags = 0;

				String title = "";
				String subTitle = "";
				String remark = "";
				// Each record holds market code, serial, flags and title; widths 101 and 102 carry
				// no remark or subtitle.
				for (int i = 0; i < count; i++) {
					// 请求中未指定商品时，每条记录自带编号
					marketCode = goodsId > 0 ? goodsId : inStream.readInt();
					serial = inStream.readLong();

					intFlags = inStream.readInt();
					title = inStream.readString();
					subTitle = "";
					remark = "";
					if ((width != 101) && (width != 102)) {
						remark = inStream.readString();
						subTitle = inStream.readString();
						// The ellipsis is added before trimming, so only surrounding spaces are
						// removed and it stays.
						subTitle = subTitle + "...";
					}
					title = title.trim();
					subTitle = subTitle.trim();

					CGoodsInfo he = new CGoodsInfo(width, marketCode,
							serial, intFlags, title, subTitle);

					he.remark = remark;

					infoData.items.add(he);
				}
			}
			packetReadState = true;
		} catch (Exception e) {
		}
		// False only when an exception interrupts the read.
		return packetReadState;
	}
}
