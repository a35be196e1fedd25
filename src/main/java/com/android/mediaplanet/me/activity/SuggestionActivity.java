/*
 * Collects feedback text and a feedback type, then sends them to the server through
 * MeService.AddFeedBack. A tap on a type tag goes through showSuggestionType, which stores
 * feedbackType and moves the highlight to that tag. A tap on submit passes a double-click guard,
 * then isValid reads and checks the text, then submitFeed sends the request. On success a toast is
 * shown and the screen closes; on error the server message is shown and the form stays open. A
 * TextWatcher keeps the counter updated and cuts input that goes past 100 characters.
 */
package com.android.mediaplanet.me.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.mediaplanet.R;
import com.android.mediaplanet.base.BaseActivity;
import com.android.mediaplanet.me.service.IMeService;
import com.android.mediaplanet.me.service.impl.MeService;
import com.android.mediaplanet.me.view.dialog.FeedbackPop;
import com.android.mediaplanet.net.entity.BaseResult;
import com.android.mediaplanet.net.entity.ErrorInfo;
import com.android.mediaplanet.net.interfaces.Callback;
import com.android.mediaplanet.util.clickutil.ClickUtils;
import com.android.mediaplanet.util.log.ULog;
import com.android.mediaplanet.util.string.UString;

import java.util.ArrayList;
import java.util.List;

/**
 * Feedback form with text of at most 100 characters, six type tags tv_1 to tv_6 that set
 * feedbackType to 1 to 6, and a submit button.
 */
public class SuggestionActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEditText;
    private TextView mCountView;
    private TextView btn_suggest_submitid;

    private TextView tv_1, tv_2, tv_3, tv_4, tv_5, tv_6;

    private List<String> items = new ArrayList<>();

    private String ideaContent;
    /**
     * This is an Integer rather than an int so that null can mean no tag has been chosen yet;
     * isValid checks for that null.
     */
    private Integer feedbackType;
    private FeedbackPop feedbackPop;

    @Override
    public int getLayoutId() {
        return R.layout.activity_suggestion;
    }

    @Override
    public void initView() {
        mEditText = (EditText) findViewById(R.id.ed_suggestion);
        mCountView = (TextView) findViewById(R.id.tv_sugestion_count);
        btn_suggest_submitid = (TextView) findViewById(R.id.btn_suggest_submitid);

        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_3 = (TextView) findViewById(R.id.tv_3);
        tv_4 = (TextView) findViewById(R.id.tv_4);
        tv_5 = (TextView) findViewById(R.id.tv_5);
        tv_6 = (TextView) findViewById(R.id.tv_6);
    }

    @Override
    public void initData() {
        // The list is cleared first so that a repeated initData call does not add the resource
        // strings twice.
        items.clear();
        String[] arrays = getResources().getStringArray(R.array.feedback_items);

        for (String s : arrays) {
            items.add(s);
        }
    }

    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence changedText;  //保存文字改变后的内容
        private int editStart;  //定义整型变量editStart启用对输入框里开始输入时光标所在位置的监控
        private int editEnd;  //定义整型变量editEnd启用对输入框里结束输入时光标所在位置的监控

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            //为初始状态的字数统计变量赋值
            mCountView.setText(s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            //记录文字改变后的内容
            changedText = s;
        }

        @Override
        public void afterTextChanged(Editable s) {

            //获取光标位置
            editStart = mEditText.getSelectionStart();
            editEnd = mEditText.getSelectionEnd();
            //为TextView中的指示文字实时赋值

            mCountView.setText(changedText.length()+"/100");

            // Once the text passes 100 characters, the range from one before the selection start
            // up to the selection end is deleted, so the character just typed at the cursor is the
            // one removed. The cut text is then put back into the field.
            if (changedText.length() > 100) {  //判断字符长度是否超出字数限制，如是，进入代码块

                //删除光标左边的字符
                s.delete(editStart - 1, editEnd);
                //记录删除后的光标位置
                int tempSelection = editStart;
                //重新赋值编辑框
                mEditText.setText(s);
                //设置编辑框内光标位置
                mEditText.setSelection(tempSelection);
            }
        }
    };

    @Override
    public void initClick() {

        // The watcher is only attached here, so the counter starts updating only after initClick
        // has run.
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
     * 输入法软键盘点击其他空白的时候  进行隐藏
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The Activity only receives touches that no child view consumed. If some view has focus,
        // this hides the keyboard and returns whether it was hidden, without passing the event to
        // super.
        boolean result = false;
        if (getCurrentFocus() != null) {
            InputMethodManager minputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            result = minputMethodManager.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), 0);
        }
        else {
            result = super.onTouchEvent(event);
        }
        return result;
    }

    /**
     * 提交反馈意见
     */
    private void submitFeed() {

        // isValid also fills ideaContent, so it must run before the request that sends it.
        if (!isValid()) {
            return;
        }

        // Both callbacks below dismiss this progress indicator, so it never stays on screen after
        // a reply.
        showLoadingProgress();

        IMeService service = new MeService();

        service.AddFeedBack(mActivity, feedbackType, ideaContent, new Callback<BaseResult<String>>() {
            @Override
            public void onSuccesse(BaseResult<String> response) {
                dissmissLoadingProgress();
                showToast(R.string.feedback);
                // Closing the screen only on success means a failed send leaves the typed text and
                // chosen type in place for another try.
                finish();
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                dissmissLoadingProgress();
                // The message comes from the ErrorInfo passed to onError.
                showToast(errorInfo.getErrorMessage());
            }
        });

    }

    /**
     * Stores the trimmed text in ideaContent for submitFeed. If no type was chosen, feedbackType
     * becomes 5 (tv_5 is highlighted) and this returns false without a toast or content check, so
     * that press sends nothing. A later press goes through if the text is not empty.
     */
    private boolean isValid() {
        boolean isvalid = false;
        ideaContent = mEditText.getText().toString().trim();
        ULog.e("tag","  ideaContent  " + ideaContent + "     qd  " + feedbackType);

        if (feedbackType == null) {
            showSuggestionType(R.id.tv_5);
        } else if( UString.isEmpty(ideaContent)) {
            showToast("亲,请输入反馈内容");
        }else {
            isvalid = true;
        }

        return isvalid;
    }

    /**
     * Setting the field to null after dismissing it makes a second call do nothing.
     */
    private void dismiss() {
        if (feedbackPop != null) {
            feedbackPop.dismiss();
            feedbackPop = null;
        }
    }

    /**
     * 得到反馈类型ID
     */
    private int showSuggestionType(int id) {
        // Maps tv_1 to tv_6 to feedbackType 1 to 6 and highlights the tag. Any other id leaves
        // feedbackType unchanged and highlights tv_1.
        TextView curTv = null;
        switch (id) {
            case R.id.tv_1:
                feedbackType = 1;
                curTv = tv_1;
                break;
            case R.id.tv_2:
                feedbackType = 2;
                curTv = tv_2;
                break;
            case R.id.tv_3:
                feedbackType = 3;
                curTv = tv_3;
                break;
            case R.id.tv_4:
                feedbackType = 4;
                curTv = tv_4;
                break;
            case R.id.tv_5:
                feedbackType = 5;
                curTv = tv_5;
                break;
            case R.id.tv_6:
                feedbackType = 6;
                curTv = tv_6;
                break;
            default:
                curTv = tv_1;
                break;
        }

        // The highlight is applied after the switch, so the default case also highlights tv_1.
        SuggestionPypeColor(curTv);

        return feedbackType;
    }

    /**
     * 改变反馈类型 颜色点亮
     */
    private void SuggestionPypeColor(TextView tv) {
        // All six tags are reset to black on white before the chosen one is set to white on red,
        // so only one tag is lit at a time. Doing it in the other order would wipe out the new
        // highlight.
        tv_1.setTextColor(Color.BLACK);
        tv_2.setTextColor(Color.BLACK);
        tv_3.setTextColor(Color.BLACK);
        tv_4.setTextColor(Color.BLACK);
        tv_5.setTextColor(Color.BLACK);
        tv_6.setTextColor(Color.BLACK);

        tv.setTextColor(Color.WHITE);

        tv_1.setBackgroundResource(R.color.color_white);
        tv_2.setBackgroundResource(R.color.color_white);
        tv_3.setBackgroundResource(R.color.color_white);
        tv_4.setBackgroundResource(R.color.color_white);
        tv_5.setBackgroundResource(R.color.color_white);
        tv_6.setBackgroundResource(R.color.color_white);

        tv.setBackgroundResource(R.color.color_red);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_suggest_submitid:
                // A fast repeat tap on submit is dropped. Submit never reaches showSuggestionType,
                // which only the type tags reach below.
                if(!ClickUtils.isFastDoubleClick()){
                    submitFeed();
                }
                return;
            default:
                break;
        }

        // Every click except submit ends up here. Apart from submit, only tv_1 to tv_6 are
        // registered with this listener, so these ids always map to a type.
        showSuggestionType(v.getId());
    }
}
