/*
 * Shows a pushed message list whose rows are built from InfoItem objects carried in the launching
 * Intent, and hands row clicks to NewsItemClickListener. onCreate reads whether Back should return
 * to the main screen, onResume rebuilds the rows from the Intent each time the activity returns to
 * the front, and onKeyDown handles Back.
 */
package com.galvizo.yicai.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;

import com.galvizo.yicai.data.minute.InfoItem;
import com.galvizo.yicai.info.modules.MBaseModule;
import com.galvizo.yicai.info.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MsgCenter extends Activity {
	private MsgCenterAdapter adapter;
	private ListView listView;
	ArrayList messages;
	
	// 是否需要返回主界面
	private boolean needHome = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_center);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
        	if (extras.containsKey("key_isneed2Home")) {
        		needHome = extras.getBoolean("key_isneed2Home");
        	}
        }
	}
		
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed and closes this activity; when asked to return home and
		// YiCaiInfo.sInstance is null, YiCaiInfo is started first, kept out of the recent tasks
		// list.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if (needHome) {
				if (YiCaiInfo.sInstance == null) {
					Intent intent = new Intent(this, YiCaiInfo.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					startActivity(intent);
				}
			}
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Intent intent = getIntent();
		if (intent != null) {
			// the push service sends a Vector
			List extra = (List) intent.getSerializableExtra("msg_list");
			// Copying into an ArrayList lets any List type from the sender be used.
			messages = extra == null ? null : new ArrayList(extra);
		}
		listView = (ListView) findViewById(R.id.msg_center_lv);
		// When the extra is absent, messages is null and the list is left unset.
		if (listView != null && messages != null) {
			// keys has one more entry than ids; the last, obj, puts the InfoItem itself into each
			// row map.
			String[] keys = {"title", "content", "time", "obj"};
			int[] ids = {R.id.msg_item_title, R.id.msg_item_content, R.id.msg_item_time};
			ArrayList list = new ArrayList();
			for(Iterator iterator = messages.iterator(); iterator.hasNext(); ) {
				InfoItem item = (InfoItem) iterator.next();
				HashMap map = new HashMap();
				map.put(keys[0], item.getTitle());
				map.put(keys[1], item.getSubTitle());
				
				// The item's date is converted from MBaseModule.secondDateFormat to
				// MBaseModule.displayFormat for the time column.
				String dateStr = CommonUtils.formatDate(item.getDate(), MBaseModule.secondDateFormat, MBaseModule.displayFormat);
				map.put(keys[2], dateStr);
				
				map.put(keys[3], item);
				list.add(map);
			}
			adapter = new MsgCenterAdapter(this, this, list, keys, ids);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new NewsItemClickListener(this));
		}
	}
}
