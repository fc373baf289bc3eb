/*
 * Fetches the user's saved stock list from the server into the shared optional-stock info.
 * writeData sends the identity picked by login type, encoded with the current session, followed by
 * screen mode and client version. readData reads a status code and name. On code 0 it replaces the
 * id list and sync time and renames known goods. It returns true when either branch completes; on
 * an exception it clears changed and returns false.
 */
package com.galvizo.http.pack.quote;

import com.galvizo.http.data.DataManager;
import com.galvizo.http.data.DebugLog;
import com.galvizo.http.data.quote.CGoods;
import com.galvizo.http.data.user.CUserInfo;
import com.galvizo.http.data.user.CUserOptionalStockInfo;
import com.galvizo.http.pack.DataPackage;
import com.galvizo.http.pack.PacketHeader;
import com.galvizo.http.pack.PacketInputStream;
import com.galvizo.http.pack.PacketOutputStream;
import com.galvizo.http.pack.param.YMDataParam;

import java.util.ArrayList;

/**
 * 获取自选股列表
 */
public class ReadZxgPackage extends DataPackage {
	private final static String TAG = ReadZxgPackage.class.getSimpleName();
	private YMDataParam param = null;

	public ReadZxgPackage(YMDataParam creator) {
		super(creator);
		param = creator;

		// This check runs after super has already received the creator.
		if (param == null) {
			throw new RuntimeException("YMReadZXGPackage.creator is invalide.");
		}
	}

	@Override
	public final short getPackId() {
		return 0x0B5B;
	}

	@Override
	public final void writeData(PacketOutputStream outputStream) {
		try {
			CUserInfo userInfo = DataManager.getInstance().getUserInfo();
			int session = PacketHeader.session;
			short type = userInfo.loginType;
			String username = null;

			// The username comes from the login type: 0 uses imei, 3 question, 4
			// serialNumber, anything else userName. It is encoded with the current session.
			if (type == 0) {
				username = userInfo.imei;
			} else if (type == 3) {
				username = userInfo.question;
			} else if (type == 4) {
				username = userInfo.serialNumber;
			} else {
				username = userInfo.userName;
			}
			outputStream.writeEncodedString(username, session);
			outputStream.writeShort(type);
			outputStream.writeShort(userInfo.screenMode);
			outputStream.writeString(String.valueOf(userInfo.clientVersion));
			DebugLog.debug();
			DebugLog.debug();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final synchronized boolean readData(PacketInputStream inputStream) {
		boolean result = false;

		DataManager dataManager = DataManager.getInstance();
		CUserOptionalStockInfo stockInfo = dataManager.getOptionalStockInfo();
		try {
			// An optional-stock object already stored under the param's hash is stored again.
			// Otherwise the shared info is stored there.
			Object data = dataManager.peekObject(this.param.hashCode());
			CUserOptionalStockInfo cachedInfo = stockInfo;
			if (data instanceof CUserOptionalStockInfo) {
				cachedInfo = (CUserOptionalStockInfo) data;
			}
			if (cachedInfo != null) {
				dataManager.putObject(this.param.hashCode(), cachedInfo);
			}
			int code = inputStream.readInt();
			String name = inputStream.readString();
			stockInfo.serverId = code;
			stockInfo.groupName = name;

			DebugLog.info();
			// A non-zero code carries no list; it only marks changed and reports success.
			if (code != 0) {
				stockInfo.changed = true;
				result = true;
			} else {
				// The list is cleared before it is read, so an exception partway leaves a partial
				// list.
				stockInfo.clearOptionalList();
				int date = inputStream.readInt();
				int time = inputStream.readInt();
				stockInfo.syncDate = date;
				stockInfo.syncTime = time;

				int listSize = inputStream.readInt();
				ArrayList<Integer> ids = stockInfo.optionalStockIds;
				for (int i = 0; i < listSize; i++) {
					int id = inputStream.readInt();
					String goodsName = inputStream.readString();
					DebugLog.debug();
					DebugLog.debug();
					//更新自选股的名称
					CGoods goods = dataManager.getGoods(id);
					// Only goods that are valid take the server's name.
					if (goods.isValid()) {
						goods.name = goodsName;
					}
					// Duplicate ids in the reply are added once.
					if (!ids.contains(id)) {
						ids.add(id);
					}
					// One trailing byte per entry is read and ignored.
					inputStream.readByte();
				}
				// lastDate and lastTime are set only after the whole list has been read.
				stockInfo.lastDate = date;
				stockInfo.lastTime = time;
				stockInfo.changed = true;
				result = true;
			}
		} catch (Exception e) {
			stockInfo.changed = false;
			e.printStackTrace();
		}
		return result;
	}
}
