/*
 * Loads the user's messages from MeService into a plain list once, when the screen opens, and
 * shows a toast when there are none or when the request fails.
 */
package com.android.mediaplanet.me.activity;

import android.view.View;
import android.widget.ListView;

import com.android.mediaplanet.R;
import com.android.mediaplanet.base.BaseActivity;
import com.android.mediaplanet.me.adapter.MyMessageAdapter;
import com.android.mediaplanet.me.model.MyMessageBean;
import com.android.mediaplanet.me.service.impl.MeService;
import com.android.mediaplanet.net.entity.BaseResult;
import com.android.mediaplanet.net.entity.ErrorInfo;

import java.util.ArrayList;
import java.util.List;

public class MyMessageActivity extends BaseActivity implements View.OnClickListener {

    private ListView lv_msg;
    private List<MyMessageBean> list_msg;
    private MyMessageAdapter adapter;

    private final int STARTPAGE = 1;
    private final int PREPAGE = 10;
    /**
     * Nothing in this screen changes pageIndex, so only the first page of 10 messages is ever
     * requested.
     */
    private int pageIndex = STARTPAGE;
    private int pageSize = PREPAGE;

    @Override
    public int getLayoutId() {
        return R.layout.layout_my_msg;
    }

    @Override
    public void initView() {
        adapter = new MyMessageAdapter();
        lv_msg = (ListView) findViewById(R.id.lv_my_msg);
        lv_msg.setAdapter(adapter);
        list_msg = new ArrayList<>();
    }

    @Override
    public void initData() {
        refreshData();
    }

    //读取我的消息列表
    private void refreshData() {

        // Both callbacks dismiss this dialog.
        showLoadingProgress();
        new MeService().checkMyMessage(this, pageIndex, pageSize, new com.android.mediaplanet.net.interfaces.Callback<BaseResult<MyMessageBean>>() {
            @Override
            public void onSuccesse(BaseResult<MyMessageBean> response) {
                dissmissLoadingProgress();

                // Reads the public List field of the results and replaces the adapter's data with
                // it.
                List<MyMessageBean.ListBean> list = response.getResults().List;

                adapter.setData(list);

            }

            @Override
            public void onError(ErrorInfo errorInfo) {

                dissmissLoadingProgress();

                // An empty error message is taken to mean there are no messages: the list is
                // emptied and redrawn before the notice is shown. Any other error message is shown
                // as received.
                if ("".equals(errorInfo.getErrorMessage())) {
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                    showToast("您还没有消息！");
                } else {
                    showToast(errorInfo.getErrorMessage());

                }
            }
        });
    }

    @Override
    public void initClick() {

    }

    @Override
    public void onClick(View v) {
    }
}
