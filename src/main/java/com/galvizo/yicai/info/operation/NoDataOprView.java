/*
 * Renders a placeholder row for a group without data, showing data[0].name as its message.
 * createView reuses a view with the no-data root id, or inflates the layout and tags it with a
 * holder. fillData reads that holder, records the positions and sets the text.
 */
package com.galvizo.yicai.info.operation;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galvizo.yicai.info.R;

public class NoDataOprView implements OperationRowRenderer {
	
	public NoDataOprView() {
	}

	@Override
	public final int getViewType() {
		return 5;
	}

	@Override
	public final View createView(View view, LayoutInflater inflater) {
		{
			
			int id = 0;
			if (view != null) {
				id = view.getId();
			}
			if (view != null && id == R.id.linely_opr_group_no_data) {
				
				view.getTag();
			} else {
				view = inflater.inflate(R.layout.yicai_info_module_chuji_opr_nodata, null);
				OperationViewHolder holder = new OperationViewHolder();
				if (view != null) {
					holder.valueView = (TextView) view.findViewById(R.id.txt_opr_group_no_data);
				}
				view.setTag(holder);
			}
			
			return view;
		}
	}

	@Override
	public final void fillData(View view, int dataPosition,
			int posInGroupFirst, int subPos, OperationItem[] data, SparseArray heps) {
		OperationViewHolder holder = (OperationViewHolder) view.getTag();
		if (holder != null) {
			holder.dataPosition = dataPosition;
			holder.childPosition = subPos;
			holder.groupPosition = posInGroupFirst;
		}
		
		// Without a named first item the text is left unchanged, so it keeps the layout's text or
		// the text of a previous binding.
		if (data != null && data.length != 0 && data[0] != null
				&& holder != null && holder.valueView != null && data[0].hasName()) {
			holder.valueView.setText(data[0].name);
		}
	}

	@Override
	public final void setClickListener(OperationRowClickListener callback) {
		
	}

}
