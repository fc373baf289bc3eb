/*
 * Applies a drag-reorder on the manage screen. It moves a row in items and stockList3 together,
 * refreshes the adapter, and then moves the selection mark between the two end positions.
 */
package com.galvizo.yicai.info.modules;

import com.galvizo.yicai.CodeMessage;
import com.galvizo.yicai.info.views.OnPositionChangedListener;

import java.util.HashMap;

final class ReorderListener implements OnPositionChangedListener {
	final MZiXuanManage manage;

	ReorderListener(MZiXuanManage manage) {
		this.manage = manage;
	}

	@Override // 拖拽排序listener, 在更改顺序的同时更改tempLit中的值
	public final void onPositionChanged(int previousPosition, int newPosition) {
		if (previousPosition == newPosition) {
			return;
		}
		// A position at or past the end of items leaves every list unchanged.
		if(newPosition >= manage.items.size()
				|| previousPosition >= manage.items.size()) return;
		
		HashMap<String, Object> item = (HashMap<String, Object>) manage.items.remove(previousPosition);
		manage.items.add(newPosition, item);
		CodeMessage codeMessage = (CodeMessage) manage.stockList3.remove(previousPosition);
		manage.stockList3.add(newPosition,codeMessage);  
		
		manage.adapter.notifyDataSetChanged();

		// Only the marks at the two end positions are swapped; if both or neither are marked,
		// tempList stays as it is. Dragging row 2 to row 5 with marks {2} gives {5}.
		if (manage.tempList.contains(newPosition)
				&& !manage.tempList.contains(previousPosition)) {
			manage.tempList.remove(new Integer(newPosition));
			manage.tempList.add(previousPosition);
		} else if (manage.tempList.contains(previousPosition)
				&& !manage.tempList.contains(newPosition)) {
			manage.tempList.remove(new Integer(previousPosition));
			manage.tempList.add(newPosition);
		}
	}
}
