/*
 * Shows twenty generated push-message strings in a list, and tapping a row opens MyMessageActivity
 * with that row's text in the "item" extra. initView creates the list view, the adapter and the
 * backing list. initData and initClick both use those objects, so initView has to run before
 * either of them.
 */
package com.android.mediaplanet.me.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.mediaplanet.R;
import com.android.mediaplanet.base.BaseActivity;
import com.android.mediaplanet.me.adapter.PushMsgAdapter;

import java.util.ArrayList;
import java.util.List;

public class PushMessageActivity extends BaseActivity implements AdapterView.OnItemClickListener , View.OnClickListener {

    private ListView lv_msg;
    private PushMsgAdapter adapter;
    private List<String> list_push;

    @Override
    public int getLayoutId() {
        return R.layout.layout_push_msg;
    }

    @Override
    public void initView() {
        lv_msg = (ListView) findViewById(R.id.lv_push_msg);

        adapter = new PushMsgAdapter();
        lv_msg.setAdapter(adapter);

        list_push = new ArrayList<String>();
    }

    @Override
    public void initData() {

        for (int i = 0; i<20; i++) {
            list_push.add("我是推送消息第  " + i + "条！");
        }

        adapter.setData(list_push);

    }

    @Override
    public void initClick() {
        lv_msg.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id, not the position, is used as the index, so this relies on PushMsgAdapter's
        // item ids matching the row positions.
        String item = adapter.getItem((int) id);
        Intent intent = new Intent(this,MyMessageActivity.class);
        intent.putExtra("item",item);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
}
