/*
 * Renders a group header row that shows a title and an optional "more" link. createView reuses a
 * passed-in view whose id matches the header root; otherwise it inflates the label layout and
 * stores an OperationViewHolder in the view's tag. fillData then reads that tag, records the row
 * positions and binds only data[0].
 */
package com.galvizo.yicai.info.operation;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galvizo.yicai.info.R;

public class GroupLabelOprView implements OperationRowRenderer {

	public GroupLabelOprView() {
	}

	@Override
	public final int getViewType() {
		// Type 0 keeps header rows apart from the other renderers in this package, which return 1,
		// 2 and 5.
		return 0;
	}

	@Override
	public final View createView(View view, LayoutInflater inflater) {
		{
			
			int id = 0;
			if (view != null) {
				id = view.getId();
			}
			if (view != null && id == R.id.rl_opr_group_root) {
				view.getTag();
			} else {
				
				view = inflater.inflate(R.layout.yicai_info_module_chuji_opr_label, null);
				OperationViewHolder holder = new OperationViewHolder();
				if (view != null) {
					holder.valueView = (TextView) view.findViewById(R.id.txt_opr_group_title);
					holder.changeView = (TextView) view.findViewById(R.id.txt_orp_group_more);
				}
				
				view.setTag(holder);
			}
			
			return view;
		}
	}

	@Override
	public final void fillData(View view, int dataPosition,
			int posInGroupFirst, int subPos, OperationItem[] data, SparseArray hehee) {
		OperationViewHolder holder = (OperationViewHolder) view.getTag();
		if (holder != null) {
			holder.dataPosition = dataPosition;
			holder.childPosition = subPos;
			holder.groupPosition = posInGroupFirst;
		}
		if (data != null && data.length != 0 && data[0] != null
				&& holder != null && holder.valueView != null
				&& data[0].hasName()) {
			holder.valueView.setText(data[0].name);

			// If the first item has no listener, the link is hidden, so a recycled header does not
			// keep the link of a previous group.
			if (data[0].clickListener == null) {
				holder.changeView.setVisibility(View.GONE);
			} else {
				holder.changeView.setVisibility(View.VISIBLE);
				holder.changeView.setOnClickListener(data[0].clickListener);
			}
		}
	}

	@Override
	public final void setClickListener(OperationRowClickListener callback) {
		
	}

}
