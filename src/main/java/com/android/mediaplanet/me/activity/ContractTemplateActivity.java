/*
 * Collects an email address, checks its format with StringUtil.isEmail and submits it through
 * MeService.CommitEmail while a loading indicator is shown. Success shows a toast and closes the
 * screen. Failure only dismisses the indicator and logs the server message, leaving the screen
 * open. A touch on the screen while a view has focus hides the soft keyboard instead of taking
 * normal touch handling.
 */
package com.android.mediaplanet.me.activity;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.mediaplanet.R;
import com.android.mediaplanet.base.BaseActivity;
import com.android.mediaplanet.me.service.IMeService;
import com.android.mediaplanet.me.service.impl.MeService;
import com.android.mediaplanet.me.util.StringUtil;
import com.android.mediaplanet.net.entity.BaseResult;
import com.android.mediaplanet.net.entity.ErrorInfo;
import com.android.mediaplanet.net.entity.Result;
import com.android.mediaplanet.net.interfaces.Callback;
import com.android.mediaplanet.util.clickutil.ClickUtils;

public class ContractTemplateActivity extends BaseActivity implements View.OnClickListener {


    private TextView btn_contract_template;//提交
    private EditText ed_email; //邮箱

    @Override
    public int getLayoutId() {
        return R.layout.activity_contract_template;
    }

    @Override
    public void initView() {
        btn_contract_template = (TextView) findViewById(R.id.btn_contract_template);
        ed_email = (EditText) findViewById(R.id.ed_email);

        ed_email.clearFocus();//光标不停留在edittext
    }

    @Override
    public void initData() {

    }

    @Override
    public void initClick() {
        btn_contract_template.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_contract_template:
                // Drops rapid repeated taps so one burst of clicks submits the address at most
                // once.
                if(!ClickUtils.isFastDoubleClick()){
                    confirmEmail();
                }
                break;
        }
    }

    /**
     * A badly formatted address shows a toast and sends nothing. Only a well-formed address starts
     * the loading indicator and the request.
     */
    private void confirmEmail() {
        final String email = ed_email.getText().toString();
        if(!StringUtil.isEmail(email)) {
            showToast("请输入正确的邮件格式");
        } else {

            showLoadingProgress();
            IMeService meservie = new MeService();
            meservie.CommitEmail(mActivity, email, new Callback<BaseResult<Result>>() {
                @Override
                public void onSuccesse(BaseResult<Result> response) {
                    dissmissLoadingProgress();
                    showToast("提交成功！");
                    // The screen closes before the result is logged. The response is still
                    // readable because it is the callback's own parameter.
                    finish();
                    Log.i("aa", "onSuccesse:email!" + response.getResults());
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    // No toast is shown on failure. The screen stays open with the typed address,
                    // so the user can submit again.
                    dissmissLoadingProgress();
                    Log.i("aa", "onSuccesse: email!" + errorInfo.getErrorMessage());

                }
            });
        }
    }

    //有焦点时隐藏软键盘
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // If a view has focus, the touch is consumed and the result is whether the keyboard was
        // hidden. Otherwise the default touch handling decides.
        boolean handled = false;
        if (getCurrentFocus() != null) {
            InputMethodManager minputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            handled = minputMethodManager.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), 0);
        } else {
            handled = super.onTouchEvent(event);
        }
        return handled;
    }

}
