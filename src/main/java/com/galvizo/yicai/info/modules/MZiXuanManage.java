/*
 * Activity screen for managing the user's list of chosen stocks. It keeps a working copy,
 * stockList3, of the shared AppConfig.stockList. initData makes the copy, onResume reconciles it
 * with the shared list and rebuilds the row maps the adapter shows, and onStatusLoaded writes a
 * server-confirmed list back and closes the screen. Title-bar buttons, list clicks and reorders
 * are handled by separate listener classes that receive this activity.
 */
package com.galvizo.yicai.info.modules;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.galvizo.protocol.SelfSelectListRequest;
import com.galvizo.protocol.SessionInitRequest;
import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.CodeMessage;
import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.views.VDragdropListView;
import com.galvizo.yicai.info.views.VTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class MZiXuanManage extends MBaseModule {

	protected VTitleBar titleBar = null;
	protected VDragdropListView listView = null;

	/**
	 * Row maps rebuilt in onResume, each holding the name, formatted code, id and the CodeMessage
	 * itself; onResume clears the list, so initData must have created it first.
	 */
	protected List items = null;
	protected ZiXuanManageAdapter adapter = null;
	protected Vector tempList = new Vector();
	public Vector stockList3 = null;
	private TextView finishButton = null;
	/**
	 * Set when onResume adds stocks from the shared list that the copy lacked; cleared by
	 * onStatusLoaded.
	 */
	boolean dataChanged = false;

	@Override
	protected void onCreate(Bundle arg) {
		super.onCreate(arg);
	}

	@Override
	public final void initData() {
		if (items != null)
			items.clear();
		else
			items = new ArrayList();

		// Each entry is copied into a new CodeMessage, so changes to these objects do not reach
		// the entries in AppConfig.stockList.
		if (stockList3 == null)
			stockList3 = new Vector();
		stockList3.clear();
		for (int i = 0; i < AppConfig.stockList.size(); i++) {
			CodeMessage temp = (CodeMessage) AppConfig.stockList.elementAt(i);
			stockList3.add(new CodeMessage(temp.code, temp.message));
		}
	}

	@Override
	public final void initViews() {
		setContentView(R.layout.yicai_info_module_zxgmanage);

		titleBar = (VTitleBar) findViewById(R.id.yicai_info_titlebar);
		if (titleBar != null) {
			titleBar.setTitle("自选管理");
			// The finish item is kept so that the back key can trigger the same click.
			finishButton = titleBar.addLeftItem("完成",
					R.drawable.yicai_info_btn_back, new SaveClickListener(this));
			titleBar.addRightItem("添加", R.drawable.yicai_info_btn_normal,
					new ManageAddStockListener(this));
		}

		listView = (VDragdropListView) findViewById(R.id.yicai_info_zxgmanage_list);
		if (listView != null) {
			adapter = new ZiXuanManageAdapter(this);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new ManageItemClickListener(this));
			listView.setReorderListener(new ReorderListener(this));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		switch (keyCode) {
		default:
			flag = super.onKeyDown(keyCode, event);
			break;

		// Back runs the finish button's click listener instead of closing directly; if there is no
		// title bar, default key handling applies.
		case KeyEvent.KEYCODE_BACK:
			if (finishButton != null) {
				finishButton.performClick();
				flag = true;
			} else {
				flag = super.onKeyDown(keyCode, event);
			}
			break;
		}
		return flag;
	}

	@Override
	public final void handleIntent(Intent intent) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		items.clear();

		// 自选股同步
		List deleteCodes = new ArrayList();
		for (int j = 0; j < stockList3.size(); j++) {
			CodeMessage temp = (CodeMessage) stockList3.elementAt(j);
			if (AppConfig.indexOfItemById(AppConfig.stockList, temp.code) < 0)
				deleteCodes.add(Integer.valueOf(temp.code));
		}

		for (int j = 0; j < deleteCodes.size(); j++) {
			int index = AppConfig.indexOfItemById(stockList3,
					((Integer) deleteCodes.get(j)).intValue());
			if (index >= 0)
				stockList3.removeElementAt(index);
		}

		// Step three appends the shared stocks the copy lacks. For example, shared [A,B,C] with
		// copy [B,X] deletes X, giving [B], and then appends to give [B,A,C], keeping the user's
		// order first.
		for (int i = 0; i < AppConfig.stockList.size(); i++) {
			CodeMessage temp = (CodeMessage) AppConfig.stockList.elementAt(i);
			int index = AppConfig.indexOfItemById(stockList3, temp.code);
			if (index < 0) {
				dataChanged = true;
				stockList3.add(new CodeMessage(temp.code, temp.message));
			}
		}

		// Rows are rebuilt from the reconciled copy in its current order.
		for (int i = 0; i < stockList3.size(); i++) {
			CodeMessage codeMessage = (CodeMessage) stockList3.elementAt(i);
			Map item = new HashMap();
			item.put("Item_StockName", codeMessage.message);
			item.put("Item_StockCode", formatPriceText(codeMessage.code));
			item.put("Item_GoodsId", codeMessage.code);
			item.put("Item", codeMessage);
			items.add(item);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Every stock in data is removed by code from both AppConfig.stockList and stockList3; codes
	 * missing from either list are skipped, and null data does nothing.
	 */
	@Override
	public final void onStocksLoaded(Vector data) {
		if (data != null) {
			for (int index = 0; index < data.size(); index++) {
				CodeMessage temp = (CodeMessage) data.get(index);
				int i = AppConfig.indexOfItemById(AppConfig.stockList, temp.code);
				if (i >= 0) {
					AppConfig.stockList.removeElementAt(i);
				}
				int j = AppConfig.indexOfItemById(stockList3, temp.code);
				if (j >= 0) {
					stockList3.removeElementAt(j);
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Clears dataChanged and, only on success with a non-null list, replaces the shared list with
	 * it; the screen finishes in every case.
	 */
	@Override
	public final void onStatusLoaded(boolean success, Vector data) {
		dataChanged = false;
		if (data != null && success) {
			AppConfig.stockList.clear();
			AppConfig.stockList.addAll(data);
		}
		finish();
	}

	@Override
	public void onLoginResponse(SessionInitRequest request) {
		super.onLoginResponse(request);
	}

	@Override
	public void onOperZXGResponse(SelfSelectListRequest request) {
		super.onOperZXGResponse(request);
	}

}
