/*
 * Shows a list of text choices in a popup. The constructor inflates the layout, binds an adapter
 * holding the given strings, and reports a clicked row's position to the listener. The popup is
 * made focusable and accepts touches outside its bounds.
 */
package com.android.mediaplanet.me.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.android.mediaplanet.R;
import com.android.mediaplanet.me.adapter.FeedbackPopAdapter;

import java.util.List;

/**
 * 意见反馈列表
 */
public class FeedbackPop extends PopupWindow {

    private ListView listView;

    private FeedbackPopAdapter adapter;


    public FeedbackPop(Context context, List<String> data, final OnItemSelectListener listener) {
        super(context);

        // init runs before setFocusable, so the content view exists before focus is configured.
        init(context, data, listener);

        setFocusable(true);
    }

    private void init(Context context, List<String> data, final OnItemSelectListener listener) {

        // With a null root, the layout params of the inflated root element are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_feedback, null);

        listView = (ListView) view.findViewById(R.id.listView_pop);
        adapter = new FeedbackPopAdapter();
        listView.setAdapter(adapter);

        // The data is set after the adapter is attached, so the list is filled from this call.
        adapter.setData(data);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position matches the index in data. The listener is called without a null
                // check, so it must be non-null.
                listener.onItemSelected(position);
            }
        });

        setContentView(view);

        setOutsideTouchable(true);
    }

    /**
     * item选择监听
     */
    public interface OnItemSelectListener {
        void onItemSelected(int index);
    }
}
