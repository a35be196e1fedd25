/*
 * Lists CityName groups: each row shows a group's CityChar as a heading and its CityName strings
 * in an MGridView backed by a per-row PushMsgAdapter. The ViewHolder keeps that inner adapter, so
 * a recycled row only needs new data and a new click listener on each bind. A tap on a city
 * reaches the listener given to setOnItemClickListener as the row position and the tapped string.
 * With no listener set, taps are ignored.
 */
package com.android.mediaplanet.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.mediaplanet.R;
import com.android.mediaplanet.base.XBaseAdapter;
import com.android.mediaplanet.home.model.CityName;
import com.android.mediaplanet.me.adapter.PushMsgAdapter;
import com.android.mediaplanet.view.costum.MGridView;

/**
 * 城市列表Adapter: one row per initial letter, with that letter's cities in a grid below it.
 */
public class CityListAdapter extends XBaseAdapter<CityName> {

    /**
     * May stay null; it is checked at tap time, so it can be set or replaced after rows are
     * already bound.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city, parent, false);
            holder = new ViewHolder();
            holder.tv_city_char = (TextView) convertView.findViewById(R.id.tv_city_char);
            holder.gv_city = (MGridView) convertView.findViewById(R.id.gv_city);
            // The cities are plain strings, shown one per cell as PushMsgAdapter shows a string.
            holder.cityAdapter = new PushMsgAdapter();
            holder.gv_city.setAdapter(holder.cityAdapter);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CityName cityName = getItem(position);
        holder.tv_city_char.setText(cityName.CityChar);
        // The inner adapter gets this group's city list on every bind, replacing the cities of
        // whatever group the recycled row showed before.
        holder.cityAdapter.setData(cityName.CityName);
        // Set on every bind so a recycled row reports its current position.
        holder.gv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                if (onItemClickListener != null) {
                    // position and holder are captured when the row is bound, so the grid index is
                    // read against this bind's data. For example, tapping the third cell of row 2
                    // reports 2 and the third city of that group.
                    onItemClickListener.onItemClick(position, holder.cityAdapter.getItem(index));
                }
            }
        });
        return convertView;
    }

    /**
     * Made once per inflated row and stored in its tag, so findViewById and the inner adapter are
     * set up only once per row view.
     */
    private static class ViewHolder {
        TextView tv_city_char;
        MGridView gv_city;
        PushMsgAdapter cityAdapter;
    }

    /**
     * 城市点击监听
     */
    public interface OnItemClickListener {
        /**
         * @param position the row (initial letter) the city is in
         * @param city     the city name tapped
         */
        void onItemClick(int position, String city);
    }
}
