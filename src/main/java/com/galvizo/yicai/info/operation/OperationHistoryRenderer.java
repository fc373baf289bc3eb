/*
 * Row renderer for operation history entries. createView reuses a recycled history row or inflates
 * a new one, caching its TextViews in an OperationViewHolder stored as the view's tag. fillData
 * saves the row's positions in that holder and binds the first item of the data array. It shows
 * the date, the name or code, the code, the max rise and drawdown percentages, and labels for the
 * period. Expired items are drawn grey. The holder's text1 and text2, set here, are what
 * HistoryItemClickListener reports when the row is tapped. That listener reads clickListener when
 * the click happens.
 */
package com.galvizo.yicai.info.operation;

import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.info.R;

import java.text.SimpleDateFormat;

public class OperationHistoryRenderer implements OperationRowRenderer
{
    OperationRowClickListener clickListener;

    @Override
    public final int getViewType()
    {
        // Every row this renderer creates uses the fixed view type 3.
        return 3;
    }

    @Override
    public final View createView(View convertView, LayoutInflater inflater)
    {
        // The id stays 0 when there is no view to recycle, which leads to a fresh inflation.
        int convertId = 0;

        if (convertView != null)
        {
            convertId = convertView.getId();
        }

        // Only a recycled view whose id matches the history row's root id is reused. Anything
        // else, such as a row of another layout, is replaced by a new inflation.
        if ((convertView != null) && (convertId == R.id.linely_opr_history))
        {
            OperationViewHolder holder = (OperationViewHolder)convertView.getTag();
        }
        else
        {
            convertView = inflater.inflate(R.layout.yicai_info_module_chuji_history_opr_litem, null);
            OperationViewHolder holder = new OperationViewHolder();
            // A column id missing from the layout leaves its field null, and fillData then skips
            // that column.
            if (convertView != null)
            {
                holder.colOpen = (TextView)convertView.findViewById(R.id.txt_opr_time);
                holder.colFlat = (TextView)convertView.findViewById(R.id.txt_opr_good_name);
                holder.colNature = (TextView)convertView.findViewById(R.id.txt_opr_good_code);
                holder.colExtraA = (TextView)convertView.findViewById(R.id.txt_opr_good_max_zf);
                holder.colExtraC = (TextView)convertView.findViewById(R.id.txt_opr_good_max_hc);
                holder.colExtraB = (TextView)convertView.findViewById(R.id.txt_opr_good_max_zf_name);
                holder.colExtraD = (TextView)convertView.findViewById(R.id.txt_opr_good_max_hc_name);
            }

            convertView.setTag(holder);
        }

        // A new click listener is attached on every call, reused views included, replacing the
        // previous one.
        convertView.setOnClickListener(new HistoryItemClickListener(this));
        return convertView;
    }

    @Override
    public final void fillData(View view, int dataPosition, int groupPosition, int childPosition,
                               OperationItem[] data, SparseArray areaSparseArray)
    {
        OperationViewHolder holder = (OperationViewHolder)view.getTag();

        if (holder != null)
        {
            // Positions are saved even when the data is empty, so a click always reports this
            // row's current positions.
            holder.dataPosition = dataPosition;
            holder.childPosition = childPosition;
            holder.groupPosition = groupPosition;
        }

        // Only data[0] is shown. With null or empty data, or a null first item, the columns keep
        // whatever a recycled view last showed.
        if ((holder != null) && (data != null) && (data.length != 0))
        {
            OperationItem item = data[0];

            if (item != null)
            {
                if (holder.colOpen != null)
                {
                    // Used when the item has no date. Otherwise, a date of March 5 becomes "03/05"
                    // in the default locale.
                    String shortDateString = "-/-";
                    SimpleDateFormat shortDate = new SimpleDateFormat("MM/dd");

                    if (item.date != null)
                    {
                        shortDateString = shortDate.format(item.date);
                    }

                    holder.colOpen.setText(shortDateString);

                    // Expired items are drawn grey, live ones black.
                    if (item.expired) {
                        holder.colOpen.setTextColor(Color.parseColor("#bbbbbb"));
                    }
                    else {
                        holder.colOpen.setTextColor(Color.parseColor("#000000"));
                    }
                }

                if (holder.colFlat != null)
                {
                    // text1 prefers the name, then the numeric code passed through
                    // AppConfig.lastSixChars, then the empty string. The click listener later
                    // reports it as the row's name.
                    if (item.hasName()) {
                        holder.text1 = item.name;
                    }
                    else if (item.hasNumericCode()) {
                        holder.text1 = AppConfig.lastSixChars(item.extra);
                    }
                    else {
                        holder.text1 = "";
                    }

                    holder.colFlat.setText(holder.text1);

                    if (item.expired) {
                        holder.colFlat.setTextColor(Color.parseColor("#bbbbbb"));
                    }
                    else {
                        holder.colFlat.setTextColor(Color.parseColor("#000000"));
                    }
                }

                // text2 is set only for a non-empty, digits-only code.
                if ((holder.colNature != null) && (item.hasNumericCode()))
                {
                    holder.text2 = item.extra;
                    holder.colNature.setText(AppConfig.lastSixChars(item.extra));
                    if (item.expired) {
                        holder.colNature.setTextColor(Color.parseColor("#bbbbbb"));
                    }
                    else {
                        // A live code gets its own color rather than black.
                        holder.colNature.setTextColor(Color.parseColor("#FF4D8CD1"));
                    }
                }
                else if (holder.colNature != null)
                {
                    // Clearing text2 makes HistoryItemClickListener ignore this row, and it stops
                    // a recycled holder from reporting the previous row's code.
                    holder.text2 = null;
                    holder.colNature.setText("");
                }

                if (holder.colExtraA != null)
                {
                    double maxRise = item.maxRise;
                    // Uses Java's double-to-string conversion, so 12.5 shows as "12.5%" and 3
                    // shows as "3.0%".
                    holder.colExtraA.setText(maxRise + "%");
                    if (item.expired) {
                        holder.colExtraA.setTextColor(Color.parseColor("#bbbbbb"));
                    }
                    else
                    {

                        // For live items the color comes from AppConfig.signToColor applied to the
                        // value itself.
                        int color = AppConfig.signToColor(maxRise);
                        holder.colExtraA.setTextColor(color);
                    }
                }

                if (holder.colExtraC != null)
                {
                    double maxDrawdown = item.maxDrawdown;
                    holder.colExtraC.setText(maxDrawdown + "%");
                    if (item.expired) {
                        holder.colExtraC.setTextColor(Color.parseColor("#bbbbbb"));
                    }
                    else
                    {

                        // Drawdown is colored by the same rule as the rise column.
                        int color = AppConfig.signToColor(maxDrawdown);
                        holder.colExtraC.setTextColor(color);
                    }
                }

                if (holder.colExtraD != null)
                {
                    if (item.expired) {
                        holder.colExtraD.setTextColor(Color.parseColor("#bbbbbb"));
                    }
                    else {
                        holder.colExtraD.setTextColor(Color.parseColor("#000000"));
                    }

                    // Period type 1 shows the 60-day drawdown label and 2 shows the 120-day one.
                    // Any other value leaves the text as it was, from the layout or a recycled
                    // row.
                    if (item.periodType == 1)
                    {
                        holder.colExtraD.setText("60日最大回撤");
                    }
                    else if (item.periodType == 2)
                    {
                        holder.colExtraD.setText("120日最大回撤");
                    }
                }

                if (holder.colExtraB != null)
                {
                    if (item.expired) {
                        holder.colExtraB.setTextColor(Color.parseColor("#bbbbbb"));
                    }
                    else {
                        holder.colExtraB.setTextColor(Color.parseColor("#000000"));
                    }

                    // The rise label follows the same rule: 60-day for type 1, 120-day for type 2,
                    // unchanged otherwise.
                    if (item.periodType == 1)
                    {
                        holder.colExtraB.setText("60日最大涨幅");
                    }
                    else if (item.periodType == 2)
                    {
                        holder.colExtraB.setText("120日最大涨幅");
                    }
                }
            }

            return;
        }
    }

    @Override
    public final void setClickListener(OperationRowClickListener listener)
    {
        // The listener can be set after rows exist, because each row's listener reads this field
        // when clicked.
        this.clickListener = listener;
    }
}
