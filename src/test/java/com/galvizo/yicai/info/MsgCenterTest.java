/*
 * Builds a two-item news list with InfoItem.parseArray, passes it to MsgCenter in the launch
 * intent and runs the screen to resume. It then checks the list's adapter: one row per item, with
 * row titles in array order. It also checks that clicking row 1 starts MNewsDetail carrying that
 * position as key_newsindex.
 */
package com.galvizo.yicai.info;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.galvizo.yicai.data.minute.InfoItem;
import com.galvizo.yicai.info.modules.MNewsDetail;

import java.util.Vector;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The message centre the push opens for several news items: one row each, a row opens its news. */
@RunWith(RobolectricTestRunner.class)
public class MsgCenterTest {

	@Test
	public void listsThePushedNewsAndOpensTheTappedOne() throws Exception {
		// The second object's T is what row 1 must show, so the array order is the row order the
		// test expects.
		Vector msgs = InfoItem.parseArray("N", new JSONArray(
				"[{\"I\":1,\"T\":\"放量突破\",\"ST\":\"a\",\"D\":\"2024-01-02 10:00:00\"},"
				+ "{\"I\":2,\"T\":\"缩量回调\",\"ST\":\"b\",\"D\":\"2024-01-02 11:00:00\"}]"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgCenter.class);
		// Vector is Serializable, so this takes the Serializable putExtra overload; the key has to
		// be the one MsgCenter looks up.
		intent.putExtra("msg_list", msgs);
		// setup() runs create, start and resume, so the list and its adapter exist before
		// findViewById.
		MsgCenter center = Robolectric.buildActivity(MsgCenter.class, intent).setup().get();

		ListView list = (ListView) center.findViewById(R.id.msg_center_lv);
		assertEquals(2, list.getAdapter().getCount());
		// A null convertView makes the adapter inflate a fresh row for position 1.
		TextView title = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.msg_item_title);
		assertEquals("缩量回调", title.getText().toString());

		// The clicked view is null, so MsgCenter's listener has only position 1 and id 1 to work
		// from.
		list.performItemClick(null, 1, 1);
		Intent next = shadowOf(center).getNextStartedActivity();
		assertEquals(MNewsDetail.class.getName(), next.getComponent().getClassName());
		// The default -1 makes a missing extra fail instead of passing as 0.
		assertEquals(1, next.getIntExtra("key_newsindex", -1));
	}
}
