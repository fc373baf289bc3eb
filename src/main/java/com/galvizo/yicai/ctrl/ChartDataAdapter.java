/*
 * Feeds a list of Map rows to an AdapterView and caches each row's "key_value_x", "key_value_y"
 * and "key_value_z" Integers in three lists. The min and max getters scan those lists, so they
 * reflect the data as of the last notifyDataSetChanged call, not the live dataList.
 * notifyDataSetChanged rebuilds the caches first, then asks every VChartView in chartViews to
 * updateChildren, then runs the base notification. getView binds string values from a row map into
 * TextViews by pairing viewIds[i] with keys[i].
 */
package com.galvizo.yicai.ctrl;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

public final class ChartDataAdapter extends BaseAdapter {

    /** The data list. */
    private List dataList;

    /** The x values. */
    private List xValues;

    /** The y values. */
    private List yValues;

    /** The z values. */
    private List zValues;

    private List chartViews;

    /** The layout id. */
    private int layoutId;

    /** The view ids. */
    private int[] viewIds;

    /** The keys. */
    private String[] keys;

    /** The inflater. */
    private LayoutInflater inflater;

    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public final int getCount() {
        // A null list counts as empty, so the guarded getters below return their defaults instead
        // of touching the caches.
        return dataList != null ? dataList.size() : 0;
    }


    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public final Object getItem(int pos) {
        return dataList != null ? dataList.get(pos) : null;
    }


    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public final long getItemId(int pos) {
        // The position doubles as the id, so an id names a slot, not a particular row.
        return pos;
    }


    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public final View getView(int pos, View convertView, ViewGroup vg) {
        // Rows must be Maps, and every bound value is cast to String, so a non-String value under
        // a bound key throws ClassCastException.
        Map item = (Map)dataList.get(pos);
        View v = convertView;
        if(v == null) {
            // Inflates only when no recycled view is supplied; a recycled view is reused and its
            // TextViews are overwritten.
            v = inflater.inflate(layoutId, null);
        }

        // viewIds and keys are parallel arrays, so keys must be at least as long as viewIds.
        for(int i = 0; i < viewIds.length; i++) {
            int id = viewIds[i];
            String key = keys[i];
            String value = (String)item.get(key);
            TextView tv = (TextView)v.findViewById(id);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            // Text color cycles through five palette slots by position; for example row 7 uses
            // slot 2.
            tv.setTextColor(VChartView.getPaletteColor(pos % 5));
            tv.setText(value);
        }

        return v;
    }

    /**
     * Gets the z.
     *
     * @param pos the pos
     * @return the z
     */
    public final int getZ(int pos) {
        // Returns 0 for an empty adapter; unboxing throws NullPointerException if the row lacks
        // "key_value_z".
        int z = 0;
        if(getCount() > 0) {
            Map item = (Map)getItem(pos);
            z = ((Integer)item.get("key_value_z"));
        }

        return z;
    }

    /**
     * Gets the name.
     *
     * @param pos the pos
     * @return the name
     */
    public final String getName(int pos) {
        // Returns an empty string, not null, when the adapter is empty.
        String name = "";
        if(getCount() > 0) {
            Map item = (Map)getItem(pos);
            name = (String)item.get("name");
        }

        return name;
    }

    /**
     * Gets the x y.
     *
     * @param pos the pos
     * @return the x y
     */
    public final int[] getXY(int pos) {
        // Returns null when empty; both "key_value_x" and "key_value_y" must hold Integers, or
        // unboxing fails.
        int[] xy = null;
        if(getCount() > 0) {
            Map item = (Map)getItem(pos);
            Integer x = (Integer)item.get("key_value_x");
            Integer y = (Integer)item.get("key_value_y");
            xy = new int[]{x.intValue(), y.intValue()};
        }

        return xy;
    }

    /**
     * Gets the max x.
     *
     * @return the max x
     */
    public final int getMaxX() {
        // Returns 0 for an empty adapter; otherwise it seeds with the first cached x and keeps the
        // larger, for example [3, 9, 5] gives 9.
        int max = 0;
        if(getCount() != 0) {
            max = ((Integer)xValues.get(0)).intValue();
            for(int i = 1; i < xValues.size(); i++) {
                if(((Integer)xValues.get(i)).intValue() > max) {
                    max = ((Integer)xValues.get(i)).intValue();
                }
            }
        }

        return max;
    }

    /**
     * Gets the max y.
     *
     * @return the max y
     */
    public final int getMaxY() {
        int max = 0;
        if(getCount() != 0) {
            max = ((Integer)yValues.get(0)).intValue();
            for(int i = 1; i < xValues.size(); i++) {
                if(((Integer)yValues.get(i)).intValue() > max) {
                    max = ((Integer)yValues.get(i)).intValue();
                }
            }
        }

        return max;
    }

    /**
     * Gets the max z.
     *
     * @return the max z
     */
    public final int getMaxZ() {
        // Same seeded scan over the z cache; with no rows the result is 0 rather than
        // Integer.MIN_VALUE.
        int max = 0;
        if(getCount() != 0) {
            max = ((Integer)zValues.get(0)).intValue();
            for(int i = 1; i < zValues.size(); i++) {
                if(((Integer)zValues.get(i)).intValue() > max) {
                    max = ((Integer)zValues.get(i)).intValue();
                }
            }
        }

        return max;
    }


    /**
     * Gets the min z.
     *
     * @return the min z
     */
    public final int getMinZ() {
        // Seeds with the first cached z and keeps the smaller, for example [4, -2, 7] gives -2.
        int min = 0;
        if(getCount() != 0) {
            min = ((Integer)zValues.get(0)).intValue();
            for(int i = 1; i < zValues.size(); i++) {
                if(((Integer)zValues.get(i)).intValue() < min) {
                    min = ((Integer)zValues.get(i)).intValue();
                }
            }
        }

        return min;
    }

    /**
     * Gets the min x.
     *
     * @return the min x
     */
    public final int getMinX() {
        int min = 0;
        if(getCount() != 0) {
            min = ((Integer)xValues.get(0)).intValue();
            for(int i = 1; i < xValues.size(); i++) {
                if(((Integer)xValues.get(i)).intValue() < min) {
                    min = ((Integer)xValues.get(i)).intValue();
                }
            }
        }

        return min;
    }

    /**
     * Gets the min y.
     *
     * @return the min y
     */
    public final int getMinY() {
        int min = 0;
        if(getCount() != 0) {
            min = ((Integer)yValues.get(0)).intValue();
            for(int i = 1; i < yValues.size(); i++) {
                if(((Integer)yValues.get(i)).intValue() < min) {
                    min = ((Integer)yValues.get(i)).intValue();
                }
            }
        }

        return min;
    }

    /**
     * Notify data set changed.
     */
    @Override
    public final void notifyDataSetChanged() {
        // Clearing first keeps repeated notifications from appending duplicate entries to the
        // caches.
        xValues.clear();
        yValues.clear();
        zValues.clear();

        int count = getCount();
        for(int i = 0; i < count; i++) {
            Map item = (Map)getItem(i);

            // A missing key yields null from the map, and the min and max getters would then fail
            // when unboxing that entry.
            Integer x = (Integer)item.get("key_value_x");
            Integer y = (Integer)item.get("key_value_y");
            Integer z = (Integer)item.get("key_value_z");

            xValues.add(x);
            yValues.add(y);
            zValues.add(z);
        }

        // Chart views refresh only after all three caches are rebuilt, so anything they read from
        // this adapter during updateChildren is current.
        for(int i = 0; i < chartViews.size(); i++) {
            VChartView vcv = (VChartView)chartViews.get(i);
            vcv.updateChildren();
        }

        // The base notification runs last and informs any registered data set observers.
        super.notifyDataSetChanged();
    }
}
