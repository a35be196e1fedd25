/*
 * Switches between an online-message fragment and a suggestion-feedback fragment that share one
 * container. Both fragments are added once and afterwards only shown or hidden, so each keeps its
 * state while hidden. onlineMessageSelected records the active tab, and setTitleState restyles the
 * two tab headers from it. Tapping a tab's click area sets the flag and then calls showFragment,
 * which restyles the headers and swaps which fragment is visible.
 */
package com.android.mediaplanet.me.activity;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.mediaplanet.R;
import com.android.mediaplanet.base.BaseActivity;
import com.android.mediaplanet.me.fragment.OnlineMessageFragment;
import com.android.mediaplanet.me.fragment.SuggestionFeedBackFragment;
import com.android.mediaplanet.util.log.ULog;

public class MessageFeedBackActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_online_message;
    private LinearLayout ll_suggestion_feedback;
    private LinearLayout layout_container;
    private ImageView iv_online_message;
    private ImageView iv_suggestion_feedback;
    private TextView tv_online_message;
    private TextView tv_suggestion_feedback;
    /**
     * True while the online-message tab is active; setTitleState reads it to pick each header's
     * style.
     */
    private boolean onlineMessageSelected = true;
    private ImageView img_check;
    private ImageView img_suggestion_feedback;
    /**
     * Index 0 holds the online-message fragment and index 1 the suggestion-feedback fragment;
     * every showFragment call relies on this order.
     */
    private Fragment[] fragments = new Fragment[2];
    private LinearLayout ll_online_message_click;
    private LinearLayout ll_suggestion_feedback_click;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_feedback;
    }

    @Override
    public void initView() {

        ll_online_message = (LinearLayout) findViewById(R.id.ll_online_message);
        ll_suggestion_feedback = (LinearLayout) findViewById(R.id.ll_suggestion_feedback);
        layout_container = (LinearLayout) findViewById(R.id.layout_container);
        iv_online_message = (ImageView) findViewById(R.id.iv_online_message);
        iv_suggestion_feedback = (ImageView) findViewById(R.id.iv_suggestion_feedback);
        tv_online_message = (TextView) findViewById(R.id.tv_online_message);
        tv_suggestion_feedback = (TextView) findViewById(R.id.tv_suggestion_feedback);
        img_check = (ImageView) findViewById(R.id.img_check);
        img_suggestion_feedback = (ImageView) findViewById(R.id.img_suggestion_feedback);
        ll_online_message_click = (LinearLayout) findViewById(R.id.ll_online_message_click);
        ll_suggestion_feedback_click = (LinearLayout) findViewById(R.id.ll_suggestion_feedback_click);
        initFragment();
        // Keeps the soft keyboard hidden whenever this window gains focus.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void initFragment() {
        fragments[0] = OnlineMessageFragment.getFragment();
        ULog.e("tag", "jkjaklsdjkl");
        fragments[1] = SuggestionFeedBackFragment.getFragment();
        // Both fragments go into the same container in one transaction; the hide done in
        // showFragment is what keeps only one of them visible.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.layout_container, fragments[0]);
        ft.add(R.id.layout_container, fragments[1]);
        ft.commit();
        // The online-message tab is the one shown at start, matching onlineMessageSelected's
        // initial true.
        showFragment(fragments[0], fragments[1]);

    }

    @Override
    public void initData() {
        setTitleState();
    }

    @Override
    public void initClick() {
        ll_online_message.setOnClickListener(this);
        ll_suggestion_feedback.setOnClickListener(this);
        ll_online_message_click.setOnClickListener(this);
        ll_suggestion_feedback_click.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the two *_click ids switch tabs. Taps on ll_online_message and
        // ll_suggestion_feedback also arrive here, since they are registered, but they reach
        // default and change nothing.
        int id = view.getId();
        switch (id) {
            case R.id.ll_online_message_click://在线消息
                // onlineMessageSelected must be set before showFragment, because showFragment
                // restyles the tabs from it first.
                onlineMessageSelected = true;
                showFragment(fragments[0], fragments[1]);
                break;
            case R.id.ll_suggestion_feedback_click://意见反馈
                onlineMessageSelected = false;
                showFragment(fragments[1], fragments[0]);
                break;
            default:
                break;

        }
    }

    /**
     * Hides dismissFragment instead of removing it, so its views and state are still there at the
     * next switch.
     */
    private void showFragment(Fragment showFragment, Fragment dismissFragment) {
        setTitleState();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.show(showFragment);
        ft.hide(dismissFragment);
        ft.commit();
    }

    /**
     * Each branch sets the icon, text colour and iv_* marker visibility for both tabs together, so
     * the two headers always show one consistent state.
     */
    private void setTitleState() {
        if (onlineMessageSelected) {
            img_check.setImageResource(R.mipmap.message_talk2);
            img_suggestion_feedback.setImageResource(R.mipmap.message_sug1);
            tv_online_message.setTextColor(getResources().getColor(R.color.color_message_feedback));
            tv_suggestion_feedback.setTextColor(Color.BLACK);
            iv_suggestion_feedback.setVisibility(View.INVISIBLE);
            iv_online_message.setVisibility(View.VISIBLE);
        } else {
            img_check.setImageResource(R.mipmap.message_talk1);
            img_suggestion_feedback.setImageResource(R.mipmap.message_sug2);
            tv_online_message.setTextColor(Color.BLACK);
            tv_suggestion_feedback.setTextColor(getResources().getColor(R.color.color_message_feedback));
            iv_suggestion_feedback.setVisibility(View.VISIBLE);
            iv_online_message.setVisibility(View.INVISIBLE);
        }
    }
}
