/*
 * Stock lookup screen that uses a custom stock keypad in place of the system input method.
 * initViews builds the title bar, the EditText with its watcher, touch and key listeners, the
 * result ListView with resultAdapter, and the VEditBox keypad. initData then opens searchIndex and
 * shows the keypad, and onDestroy closes it. showResults turns each CodeMessage found into a map
 * in resultItems. onStocksRemoved adds stocks to AppConfig.stockList and refreshes the added
 * flags. handleIntent dereferences titleBar, so initViews must run first.
 */
package com.galvizo.yicai.info.modules;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.CodeMessage;
import com.galvizo.yicai.data.StockSearcher;
import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.views.VEditBox;
import com.galvizo.yicai.info.views.VTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 股票查询: 按代码、名称或拼音查找股票, 已在自选中的标为"已加为自选", "+"加入自选, 点击一行打开行情
 */
public class MSearch extends MBaseModule {
	protected VTitleBar titleBar = null;
	EditText searchEdit = null;
	VEditBox searchBox = null;
	private ViewGroup keyboardLayout = null;
	private ListView resultList = null;
	private SearchResultAdapter resultAdapter = null;
	List resultItems = new ArrayList();

	@Override
	public final void handleIntent(Intent intent) {
		Bundle bundle = intent.getExtras();
		String backLabel = "返回";
		if (bundle != null) {
			if (bundle.containsKey("key_title")) {
				titleBar.setTitle(bundle.getString("key_title"));
			}
			if (bundle.containsKey("key_backbtn_lbl")) {
				backLabel = bundle.getString("key_backbtn_lbl");
			}
		}
		titleBar.addLeftItem(backLabel, R.drawable.yicai_info_btn_back,
				new SearchCloseListener(this));
	}

	@Override
	public final void initViews() {
		setContentView(R.layout.yicai_info_module_search);

		titleBar = (VTitleBar) findViewById(R.id.yicai_info_titlebar);
		titleBar.setTitle("查询");

		searchEdit = (EditText) findViewById(R.id.search_edit);
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		searchEdit.setOnTouchListener(new SearchTouchListener(this));
		searchEdit.setOnKeyListener(new SearchKeyListener(this));

		((Button) findViewById(R.id.search_clear)).setOnClickListener(new SearchClearListener(this));
		((Button) findViewById(R.id.search_hide)).setOnClickListener(new SearchRefreshListener(this));

		resultList = (ListView) findViewById(R.id.search_result_list);
		resultAdapter = new SearchResultAdapter(this);
		resultList.setAdapter(resultAdapter);
		resultList.setOnItemClickListener(new SearchItemClickListener(this));
		resultList.setOnScrollListener(new SearchScrollListener(this));

		// 股票键盘代替系统输入法
		keyboardLayout = (ViewGroup) findViewById(R.id.search_keyboard);
		searchBox = VEditBox.create(this);
		searchBox.setEditText(searchEdit);
		keyboardLayout.addView(searchBox);
	}

	@Override
	public final void initData() {
		// onDestroy closes searchIndex only when it is non-null, so a screen destroyed before this
		// line runs does not fail there.
		searchIndex = new StockSearcher(this);
		showSearchBox(searchEdit);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (searchIndex != null) {
			searchIndex.close();
		}
	}

	/** 显示股票键盘并让它输入到给定的输入框 */
	final void showSearchBox(EditText edit) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides any system soft keyboard first, so only the stock keypad shows, then points the
		// keypad at the given field.
		imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
		searchBox.setEditText(edit);
		keyboardLayout.setVisibility(View.VISIBLE);
	}

	/** 收起股票键盘 */
	final void hideKeypad() {
		keyboardLayout.setVisibility(View.GONE);
	}

	/** 按输入的文字查找股票, 标出已在自选中的 */
	final void showResults(String text) {
		ArrayList found = searchStocks(text);
		// The list is rebuilt from scratch on each call, and a null result leaves it empty.
		// Item_HasAdded is true when the code is already in AppConfig.stockList.
		resultItems.clear();
		if (found != null) {
			for (int i = 0; i < found.size(); i++) {
				CodeMessage stock = (CodeMessage) found.get(i);
				Map map = new HashMap();
				map.put("Item_StockCode", formatPriceText(stock.code));
				map.put("Item_StockName", stock.message);
				map.put("Item_GoodsId", Integer.valueOf(stock.code));
				map.put("Item_HasAdded", Boolean.valueOf(AppConfig.indexOfItemById(AppConfig.stockList, stock.code) >= 0));
				map.put("Item", stock);
				resultItems.add(map);
			}
		}
		resultAdapter.notifyDataSetChanged();
	}

	/** 把实体键盘的按键送给股票键盘: 数字和字母输入, 删除键删除, 确认键确认 */
	static void dispatchKey(VEditBox box, int keyCode, KeyEvent event) {
		// Only key-down events act, so a press is handled once and not again on release. A printed
		// character is uppercased, e.g. a gives "A".
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			return;
		}
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			box.deleteChar();
		} else if (keyCode == KeyEvent.KEYCODE_ENTER) {
			box.clickOk();
		} else if (event.isPrintingKey()) {
			box.insertText(String.valueOf((char) event.getUnicodeChar()).toUpperCase());
		}
	}

	// 加入自选成功 (基类的"添加"回调)
	@Override
	public final void onStocksRemoved(Vector stocks) {
		if (stocks == null) {
			return;
		}
		// The stocks go into AppConfig.stockList first, so the loop, which looks each row up by
		// Item_GoodsId, marks them as added.
		AppConfig.stockList.addAll(stocks);
		for (int i = 0; i < resultItems.size(); i++) {
			Map map = (Map) resultItems.get(i);
			int code = ((Integer) map.get("Item_GoodsId")).intValue();
			map.put("Item_HasAdded", Boolean.valueOf(AppConfig.indexOfItemById(AppConfig.stockList, code) >= 0));
		}
		resultAdapter.notifyDataSetChanged();
	}
}
