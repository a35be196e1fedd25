/*
 * Shows the user's earlier messages as a paged list with pull-down refresh and pull-up paging, and
 * submits a new message typed into a text box. The pull listener and onResume set pIndex and call
 * getOnlineMsgList, and its callback either replaces or appends the adapter's data depending on
 * pIndex. The callback then switches pull-up on or off by comparing the adapter's row count with
 * the server's total. isRefreshing is shared between the pull listener and the callbacks so that
 * only one pull request runs at a time.
 */
package com.android.mediaplanet.me.fragment;

import android.text.format.DateUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.mediaplanet.R;
import com.android.mediaplanet.application.UApplication;
import com.android.mediaplanet.base.BaseFragment;
import com.android.mediaplanet.me.adapter.OnlineMessageAdapter;
import com.android.mediaplanet.me.model.Message;
import com.android.mediaplanet.me.model.MessageRes;
import com.android.mediaplanet.me.service.IMeService;
import com.android.mediaplanet.me.service.impl.MeService;
import com.android.mediaplanet.net.entity.BaseResult;
import com.android.mediaplanet.net.entity.ErrorInfo;
import com.android.mediaplanet.net.interfaces.Callback;
import com.android.mediaplanet.util.clickutil.ClickUtils;
import com.android.mediaplanet.util.string.UString;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 我的-》在线留言
 */

public class OnlineMessageFragment extends BaseFragment implements View.OnClickListener {

    private TextView btn_leave, btn_right;
    private EditText mEditText;
    private PullToRefreshListView mListView;
    private OnlineMessageAdapter adapter;

    /**
     * Pages are numbered from 1, and each request asks for 10 rows.
     */
    private final int STARTPAGE = 1;
    private final int PRESIZE = 10;

    private Integer pIndex = STARTPAGE;
    private Integer pSize = PRESIZE;
    /**
     * Set to true only by the pull listener, and cleared by either callback. While it is true, the
     * loading dialog is skipped and further pulls are ignored.
     */
    private boolean isRefreshing = false;

    private String msg;

    public static OnlineMessageFragment getFragment() {
        return new OnlineMessageFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_online_message;
    }

    @Override
    public void initView(View contentView) {
        btn_right = (TextView) contentView.findViewById(R.id.btn_right);
        btn_leave = (TextView) contentView.findViewById(R.id.btn_leave);
        mEditText = (EditText) contentView.findViewById(R.id.ed_chat_line);
        mListView = (PullToRefreshListView) contentView.findViewById(R.id.pull_refresh_list_online_message);
        adapter = new OnlineMessageAdapter();
        mListView.setAdapter(adapter);

    }


    @Override
    public void initData() {
        getOnlineMsgList();
    }


    /**
     * Page 1 replaces the list and later pages append, so refresh must reset pIndex before
     * requesting.
     */
    private void setOnlineComment(List<Message> data) {
        if (pIndex > STARTPAGE) {
            adapter.addData(data);
        } else {
            adapter.setData(data);
        }


    }

    /**
     * 会员问题和意见记录
     * 会员问题和意见记录
     */
    private void getOnlineMsgList() {
        // Pull gestures already show the list's own indicator, so the dialog is only for loads
        // that were not started by a pull.
        if (!isRefreshing) {
            mActivity.showLoadingProgress();
        }
        IMeService service = new MeService();
        service.MsgList(mActivity, pIndex, pSize, new Callback<BaseResult<MessageRes>>() {
            @Override
            public void onSuccesse(BaseResult<MessageRes> response) {
                mActivity.dissmissLoadingProgress();
                mListView.onRefreshComplete();
                isRefreshing = false;
                setOnlineComment(response.getResults().getList());

                // For example, with a total of 25, the list holds 20 rows after page 2, so BOTH
                // stays on. After page 3 it holds 25, so only pull-down remains.
                if (adapter.getCount() >= response.getResults().getTotal()) {
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    mListView.setMode(PullToRefreshBase.Mode.BOTH);
                }

            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                mActivity.dissmissLoadingProgress();
                mListView.onRefreshComplete();
                isRefreshing = false;
                // A failed next page is asked for again by the next pull-up.
                if (pIndex > STARTPAGE) {
                    // A failure on page 1 leaves pIndex at 1.
                    pIndex--;
                }
                showToast(errorInfo.getErrorMessage());
            }
        });
    }

    @Override
    public void initClick() {
        btn_leave.setOnClickListener(this);
        setOnRefreshAndLoadMore();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_leave:
                // Guards against one tap sending the same message twice.
                if (!ClickUtils.isFastDoubleClick()) {
                    submitMsg();
                }
                break;
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page 1 and replaces whatever pages were shown.
        refresh();
    }

    private boolean isValid() {

        // The text is stored in msg, so submitMsg depends on isValid running first.
        msg = mEditText.getText().toString();
        if (UString.isEmpty(msg)) {
            showToast("亲,请输入留言");
            return false;
        }
        return true;
    }

    private void submitMsg() {
        if (isValid()) {
            mActivity.showLoadingProgress();
            IMeService service = new MeService();
            service.SubmitMsg(mActivity, msg, new Callback<BaseResult<String>>() {
                @Override
                public void onSuccesse(BaseResult<String> response) {
                    mActivity.dissmissLoadingProgress();
                    // The box is cleared only on success, so after an error the text stays for
                    // another try. The list is not reloaded here.
                    mEditText.setText("");
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    mActivity.dissmissLoadingProgress();
                    showToast(errorInfo.getErrorMessage());
                }
            });
        }

    }


    private void setOnRefreshAndLoadMore() {
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> bvPullToRefreshBase) {
                String label = DateUtils.formatDateTime(UApplication.context, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                bvPullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // A second pull while a request is running just closes its indicator.
                if (!isRefreshing) {
                    isRefreshing = true;
                    // The current mode tells which edge was pulled: the top refreshes and the
                    // bottom loads the next page.
                    if (mListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                        refresh();
                    } else if (mListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                        loadNextPage();
                    }
                } else {
                    mListView.onRefreshComplete();
                }
            }
        });


    }

    private void refresh() {
        pIndex = STARTPAGE;
        getOnlineMsgList();

    }

    private void loadNextPage() {
        pIndex++;
        getOnlineMsgList();
    }

}
