/*
 * Collects a feedback entry: the user chooses one of six type labels, types up to 100 characters,
 * and submits both through the service. A click on a label goes to showSuggestionType, which
 * stores the type in feedbackType and highlights that label. isValid and submitFeed read that type
 * together with the trimmed text. A text watcher keeps a character counter up to date and removes
 * input past 100 characters. initView must run before initClick, because the listeners are
 * attached to the views it looks up.
 */
package com.android.mediaplanet.me.fragment;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.mediaplanet.R;
import com.android.mediaplanet.base.BaseFragment;
import com.android.mediaplanet.me.service.IMeService;
import com.android.mediaplanet.me.service.impl.MeService;
import com.android.mediaplanet.net.entity.BaseResult;
import com.android.mediaplanet.net.entity.ErrorInfo;
import com.android.mediaplanet.net.interfaces.Callback;
import com.android.mediaplanet.util.clickutil.ClickUtils;
import com.android.mediaplanet.util.log.ULog;
import com.android.mediaplanet.util.string.UString;

public class SuggestionFeedBackFragment extends BaseFragment implements View.OnClickListener {

    private EditText mEditText;
    private TextView mCountView, btn_suggest_submitid;
    private TextView tv_1, tv_2, tv_3, tv_4, tv_5, tv_6;
    /**
     * Filled by isValid and read by submitFeed.
     */
    private String ideaContent;
    /**
     * -1 means no type has been chosen. Otherwise it holds 1 to 6, matching tv_1 to tv_6.
     */
    private int feedbackType = -1;


    /**
     * 建议反馈
     */
    public static SuggestionFeedBackFragment getFragment() {

        return new SuggestionFeedBackFragment();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_suggestion;
    }

    @Override
    public void initView(View contentView) {

        mEditText = (EditText) contentView.findViewById(R.id.ed_suggestion);
        mCountView = (TextView) contentView.findViewById(R.id.tv_sugestion_count);
        btn_suggest_submitid = (TextView) contentView.findViewById(R.id.btn_suggest_submitid);

        tv_1 = (TextView) contentView.findViewById(R.id.tv_1);
        tv_2 = (TextView) contentView.findViewById(R.id.tv_2);
        tv_3 = (TextView) contentView.findViewById(R.id.tv_3);
        tv_4 = (TextView) contentView.findViewById(R.id.tv_4);
        tv_5 = (TextView) contentView.findViewById(R.id.tv_5);
        tv_6 = (TextView) contentView.findViewById(R.id.tv_6);


    }

    @Override
    public void initData() {

    }

    @Override
    public void initClick() {
        mEditText.addTextChangedListener(mTextWatcher);
        btn_suggest_submitid.setOnClickListener(this);


        tv_1.setOnClickListener(this);
        tv_2.setOnClickListener(this);
        tv_3.setOnClickListener(this);
        tv_4.setOnClickListener(this);
        tv_5.setOnClickListener(this);
        tv_6.setOnClickListener(this);

    }


    /**
     * isValid has to run first, because it both fills ideaContent and may choose a default type.
     */
    private void submitFeed() {
        if (isValid()) {
            mActivity.showLoadingProgress();

            IMeService service = new MeService();
            service.AddFeedBack(mActivity, feedbackType, ideaContent, new Callback<BaseResult<String>>() {
                @Override
                public void onSuccesse(BaseResult<String> response) {
                    mActivity.dissmissLoadingProgress();
                    showToast("反馈提交成功!");
                    // The chosen type is kept after success. Clearing the box runs the watcher, so
                    // the counter shows 0/100.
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

    private boolean isValid() {
        // Because the text is trimmed, text made only of spaces counts as empty, and the content
        // is sent without its outer spaces.
        ideaContent = mEditText.getText().toString().trim();
        ULog.e("tag", "  ideaContent  " + ideaContent + "     qd  " + feedbackType);
        // For example, tapping submit with no type chosen sends nothing and highlights tv_5. The
        // next tap then submits as type 5.
        if (feedbackType == -1) {
            // 未选择类型时默认为类型5，本次不提交
            showSuggestionType(R.id.tv_5);
            return false;
        } else if (UString.isEmpty(ideaContent)) {
            showToast("亲,请输入反馈内容");
            return false;
        }


        return true;
    }


    private int showSuggestionType(int type) {
        // Every click that is not the submit button arrives here, and isValid's default of tv_5.
        // Only tv_1 to tv_6 have this listener, so one of the cases always matches.
        TextView curTv = tv_1;
        switch (type) {
            case R.id.tv_1:
                curTv = tv_1;
                feedbackType = 1;

                break;
            case R.id.tv_2:
                curTv = tv_2;
                feedbackType = 2;
                break;
            case R.id.tv_3:
                curTv = tv_3;
                feedbackType = 3;
                break;
            case R.id.tv_4:
                curTv = tv_4;
                feedbackType = 4;
                break;
            case R.id.tv_5:
                curTv = tv_5;
                feedbackType = 5;
                break;
            case R.id.tv_6:
                curTv = tv_6;
                feedbackType = 6;
                break;
        }

        // feedbackType is set first, so the submit button background follows the newly chosen
        // type.
        SuggestionPypeColor(curTv);
        return feedbackType;
    }


    /**
     * Resets all six labels to black on white and then highlights v. The submit button's
     * background depends on whether a type has been set.
     */
    private void SuggestionPypeColor(TextView v) {
        if (feedbackType == -1) {
            btn_suggest_submitid.setBackgroundResource(R.color.color_suggestion_bg);
        } else {
            btn_suggest_submitid.setBackgroundResource(R.color.color_message_feedback);
        }
        tv_1.setTextColor(Color.BLACK);
        tv_2.setTextColor(Color.BLACK);
        tv_3.setTextColor(Color.BLACK);
        tv_4.setTextColor(Color.BLACK);
        tv_5.setTextColor(Color.BLACK);
        tv_6.setTextColor(Color.BLACK);
        v.setTextColor(Color.WHITE);

        tv_1.setBackgroundResource(R.color.color_white);
        tv_2.setBackgroundResource(R.color.color_white);
        tv_3.setBackgroundResource(R.color.color_white);
        tv_4.setBackgroundResource(R.color.color_white);
        tv_5.setBackgroundResource(R.color.color_white);
        tv_6.setBackgroundResource(R.color.color_white);
        v.setBackgroundResource(R.color.color_message_feedback);


    }

    @Override
    public void onClick(View v) {

        // Only the submit button and the six labels use this listener, so any other id is a type
        // choice.
        switch (v.getId()) {
            case R.id.btn_suggest_submitid:
                if (!ClickUtils.isFastDoubleClick()) {
                    submitFeed();
                }
                break;
            default:

                showSuggestionType(v.getId());
                break;

        }

    }


    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence changedText;
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Whatever is shown here is replaced by the count in afterTextChanged, so only the
            // count stays visible.
            mCountView.setText(s);// 将输入的内容实时现实到提示栏中，可在屏幕上观察你输入的值（调试用的）
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Keeps the current text so afterTextChanged can measure its length.
            changedText = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = mEditText.getSelectionStart();
            editEnd = mEditText.getSelectionEnd();
            // For example, 37 characters shows "37/100".
            mCountView.setText(changedText.length() + "/100");// 显示已输入的字数
            if (changedText.length() > 100) {// 判断输入的长度，做相应处理
                // This removes the character just before the cursor. For example, typing at
                // position 50 into 100 characters gives editStart 51, so [50, 51) is deleted and
                // the new character is dropped. The delete runs this watcher again, which sets
                // editStart to the cursor after it, 50, so the cursor is put back within the text.
                s.delete(editStart - 1, editEnd);
                // editStart is copied before setText, because setText runs this watcher again and
                // overwrites editStart with the new cursor position.
                int tempSelection = editStart;
                mEditText.setText(s);
                mEditText.setSelection(tempSelection);// 恢复光标位置
            }
        }
    };
}
