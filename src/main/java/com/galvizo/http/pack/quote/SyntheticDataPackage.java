/*
 * Requests composite data for one code and fills a CSyntheticData kept in DataManager under the
 * param's hash. writeData sends the code and four flag bytes from the param. readData reads a flag
 * byte: bit 1 carries the content, and bit 2 marks the param and data for a forced refresh. param
 * is set only when the creator is a YMSyntheticDataParam.
 */
package com.galvizo.http.pack.quote;

import com.galvizo.http.BitEncode.XInt32;
import com.galvizo.http.data.DataManager;
import com.galvizo.http.data.quote.CGoods;
import com.galvizo.http.data.quote.CSyntheticData;
import com.galvizo.http.data.quote.CSyntheticElement;
import com.galvizo.http.pack.DataPackage;
import com.galvizo.http.pack.PacketInputStream;
import com.galvizo.http.pack.PacketOutputStream;
import com.galvizo.http.pack.param.YMDataParam;
import com.galvizo.http.pack.param.quote.YMSyntheticDataParam;

public final class SyntheticDataPackage extends DataPackage {
	private YMSyntheticDataParam param = null;

	public SyntheticDataPackage(YMDataParam creator) {
		super(creator);
		if (creator instanceof YMSyntheticDataParam) {
			param = (YMSyntheticDataParam) creator;
		}
	}

	@Override
	public final void writeData(PacketOutputStream outputStream) {
		try {
			outputStream.writeInt(param.getCode());
			outputStream.writeByte(param.isVisible() ? 1 : 0);
			outputStream.writeByte(param.isActive() ? 1 : 0);
			outputStream.writeByte(param.isLocked() ? 1 : 0);
			outputStream.writeByte(param.isDeleted() ? 1 : 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final synchronized boolean readData(PacketInputStream inputStream) {
		try {
			DataManager dataManager = DataManager.getInstance();
			CSyntheticData item = dataManager.getSyntheticData(param.hashCode());
			// Reusing the stored object means fields absent from this reply keep their earlier
			// values.
			CSyntheticData syntheticData = item != null ? item : new CSyntheticData();

			int packFlag = inputStream.readByte();
			if ((packFlag & 1) != 0) {
				// One byte is read and ignored.
				inputStream.readByte();
				if (inputStream.readByte() != 0) {
					// A non-zero byte means exactly four elements follow, each a code, a name and
					// a value.
					for (int i = 0; i < 4; i++) {
						CSyntheticElement element = new CSyntheticElement();
						int code = inputStream.readInt();
						String name = inputStream.readString();
						int value = inputStream.readInt();
						element.setCode(code);
						element.setName(name);
						element.setValue(value);
						syntheticData.elements[i] = element;
					}
				}

				if (inputStream.readByte() != 0) {
					CGoods goods = dataManager.getGoods(inputStream.readInt());
					syntheticData.goods[0] = goods;

					int intValue = inputStream.readInt();
					// The raw int is wrapped in XInt32 and stored on the goods as a long in v17.
					XInt32 hIndex = new XInt32(intValue);

					String name = null;
					// A name follows only when the param is active. The request sends that same
					// flag, so the request and the reply must use the same param.
					if(param.isActive()) {
						name = inputStream.readString();
					}

					if(syntheticData.goods[0] != null) {
						syntheticData.goods[0].v17 = hIndex.toLong();
					}

					if(name != null) {
						syntheticData.goods[0].name = name;
					}

					goods = dataManager.getGoods(inputStream.readInt());
					syntheticData.goods[1] = goods;

					intValue = inputStream.readInt();
					XInt32 hIndex2 = new XInt32(intValue);

					name = null;
					if(param.isActive()) {
						name = inputStream.readString();
					}

					if(syntheticData.goods[1] != null) {
						syntheticData.goods[1].v17 = hIndex2.toLong();
					}

					if(name != null) {
						syntheticData.goods[1].name = name;
					}
				}

				// The data is stored only when bit 1 was present.
				dataManager.putSyntheticData(param.hashCode(), syntheticData);
			}

			if ((packFlag & 2) != 0) {
				// Bit 2 sets forceRefresh on the param and flagB on the data.
				param.setForceRefresh(true);
				if (syntheticData != null) {
					syntheticData.flagB = true;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
