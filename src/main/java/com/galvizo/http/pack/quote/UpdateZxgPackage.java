/*
 * Sends one edit to the saved stock list, as an operation code and stock ids, and records the
 * server's answer on the Update and on the shared optional-stock info. writeData clears
 * pendingUpdate. It then writes the login type, the session-encoded identity, two zero ints, the
 * operation and ids, the screen mode and the version. readData reads a code and message. A
 * negative code applies the update only when the message equals a fixed text. Otherwise it reads
 * date, time and per-goods errors, then applies the update. Either way pendingUpdate is set back
 * to this update.
 */
package com.galvizo.http.pack.quote;

import com.galvizo.http.data.DataManager;
import com.galvizo.http.data.DebugLog;
import com.galvizo.http.data.user.CUserInfo;
import com.galvizo.http.data.user.CUserOptionalStockInfo;
import com.galvizo.http.data.user.CUserOptionalStockInfo.Update;
import com.galvizo.http.data.user.UpdateType;
import com.galvizo.http.pack.DataPackage;
import com.galvizo.http.pack.PacketHeader;
import com.galvizo.http.pack.PacketInputStream;
import com.galvizo.http.pack.PacketOutputStream;
import com.galvizo.http.pack.param.YMDataParam;
import com.galvizo.http.pack.param.quote.YMUpdateZXGParam;

import java.util.ArrayList;

public class UpdateZxgPackage extends DataPackage {
	private final static String TAG = UpdateZxgPackage.class.getSimpleName();

	private YMUpdateZXGParam param;
	private Update update = null;

	/**
	 * The update is taken from the param once, here, and used by both writeData and readData.
	 */
	public UpdateZxgPackage(YMDataParam creator) {
		super(creator);
		if (!(creator instanceof YMUpdateZXGParam)) {
			throw new RuntimeException("YMUpdateZXGPackage.creator param is invalide.");
		}

		param = (YMUpdateZXGParam) creator;
		update = param.getUpdate();
	}

	@Override
	public final short getPackId() {
		return 0x0BBF;
	}

	@Override
	public final void writeData(PacketOutputStream outputStream) {
		// This check sits outside the try, so the exception reaches the caller.
		if (update == null)
			throw new NullPointerException("update zxg params is null");

		try {
			DataManager dataManager = DataManager.getInstance();
			CUserInfo userInfo = dataManager.getUserInfo();
			CUserOptionalStockInfo stockIinfo = dataManager.getOptionalStockInfo();
			// pendingUpdate is cleared before sending; readData sets it again.
			stockIinfo.pendingUpdate = null;

			short type = userInfo.loginType;
			int session = PacketHeader.session;
			// Unlike the list request, the login type is written before the username.
			outputStream.writeShort(type);

			String username = null;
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
			outputStream.writeInt(0);
			outputStream.writeInt(0);

			UpdateType updateType = update.getUpdateType();
			ArrayList<Integer> stockIds = update.getUpdateStockIds();
			if (updateType == null || stockIds == null) {
				// This check is inside the try, so it is caught below and writeData returns
				// normally with part of the request already written.
				throw new NullPointerException("update zxg operation is null");
			}
			short operation = (short) updateType.getCode();
			int count = stockIds.size();
			outputStream.writeShort(operation);
			outputStream.writeInt(count);
			for (int i = 0; i < count; i++) {
				int id = stockIds.get(i);
				outputStream.writeInt(id);
				DebugLog.info();
			}
			outputStream.writeShort(userInfo.screenMode);
			outputStream.writeString(String.valueOf(userInfo.clientVersion));
			DebugLog.info();
			DebugLog.info();
			DebugLog.info();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final synchronized boolean readData(PacketInputStream inputStream) {
		boolean result = false;

		try {
			DataManager dataManager = DataManager.getInstance();
			CUserOptionalStockInfo stockInfo = dataManager.getOptionalStockInfo();
			Object data = dataManager.peekObject(this.param.hashCode());
			CUserOptionalStockInfo cachedInfo = stockInfo;
			if (data instanceof CUserOptionalStockInfo) {
				cachedInfo = (CUserOptionalStockInfo) data;
			}
			if (cachedInfo != null) {
				dataManager.putObject(this.param.hashCode(), cachedInfo);
			}

			int code = inputStream.readInt();
			String msg = inputStream.readString();
			if(update != null) {
				update.serverVersion = code;	
				update.updateName = msg;
			}

			// A negative code has no date, time or error list after the message.
			if (code < 0) {
				if(msg.equals("执行成功")) { 
					stockInfo.applyUpdate(update);
				}
			} else {
				int date = inputStream.readInt();
				int time = inputStream.readInt();

				int count = inputStream.readInt();
				if (count > 0) {
					ArrayList<Integer> allGoodIDS = null;
					if (update != null) {
						allGoodIDS = update.getUpdateStockIds();
					}
					String idmsg = "";
					for (int i = 0; i < count; i++) {
						int goodsId = inputStream.readInt();
						int goodErrorCode = inputStream.readInt();
						String goodErrorMsg = inputStream.readString();
						// Error code 1 gets a fixed message in place of the server's text.
						if (goodErrorCode == 1) {
							goodErrorMsg = "匹配不正确，请重新输入。";
						}
						// Integer.valueOf makes remove drop the id value rather than the entry at
						// that index.
						if (goodErrorCode != 0 && allGoodIDS != null && allGoodIDS.contains(goodsId)) {
							allGoodIDS.remove(Integer.valueOf(goodsId));
						}
						// Builds one line per goods, the id, two spaces and the message; for
						// example, id 600 with message "x" adds "600  x\n".
						idmsg += goodsId + "  " + goodErrorMsg + "\n";
					}
					if(update != null) {
						update.updateName = idmsg;
					}		
				}

				// Sync date and time change only when the reply lists no per-goods errors.
				if (count == 0) {
					stockInfo.lastDate = date;
					stockInfo.lastTime = time;
					stockInfo.syncDate = date;
					stockInfo.syncTime = time;

					if (update != null) {
						update.updateName = update.getActionLabel() + "成功";
					}
				}
				DebugLog.info();
				DebugLog.info();
				// In the non-negative branch the update is applied whatever the count.
				stockInfo.applyUpdate(update);
			}
			// pendingUpdate is set even when a negative code carried another message and nothing
			// was applied.
			stockInfo.pendingUpdate = update;
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
