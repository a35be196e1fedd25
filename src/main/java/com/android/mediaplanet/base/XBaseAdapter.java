/*
 * Keeps a list adapter's rows in a private ArrayList: setData replaces it, addData extends it and
 * clear empties it. Each change calls notifyDataSetChanged so the attached list redraws. Row ids
 * are simply the positions.
 */
package com.android.mediaplanet.base;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表Adapter基类: holds the rows as a list; subclasses only implement getView.
 */
public abstract class XBaseAdapter<T> extends BaseAdapter {

    private List<T> data = new ArrayList<T>();

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 替换全部数据, null 视为空列表
     */
    public void setData(List<T> list) {
        // A fresh list receives the caller's elements, so later changes to the caller's list do
        // not reach the adapter.
        data = new ArrayList<T>();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 追加数据
     */
    public void addData(List<T> list) {
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 清空数据
     */
    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }
}
