/*
 * First registration step. The user enters a phone number and ticks the agreement, then "next"
 * asks the login service to send an SMS and opens RegisterTwoActivity with that number. The
 * agreement image's tag holds the agreed flag; both the text watcher and the image's click handler
 * read it to enable or disable the next button. A 60-second countdown on the next button is kept
 * in TimeUtil.TIME. It starts when an SMS is sent and is restored on every resume, so it continues
 * after leaving and returning to the screen.
 */
package com.android.mediaplanet.login.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.mediaplanet.R;
import com.android.mediaplanet.base.BaseActivity;
import com.android.mediaplanet.login.service.ILoginService;
import com.android.mediaplanet.login.service.impl.LoginService;
import com.android.mediaplanet.net.entity.BaseResult;
import com.android.mediaplanet.net.entity.ErrorInfo;
import com.android.mediaplanet.net.interfaces.Callback;
import com.android.mediaplanet.util.apputil.AppUtil;
import com.android.mediaplanet.util.clickutil.ClickUtils;
import com.android.mediaplanet.util.log.ULog;
import com.android.mediaplanet.util.timeutil.TimeUtil;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private ImageView img_user_agreement;
    private LinearLayout ll_agreement;
    private Button btn_register_next;
    private EditText et_register_phone;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_one;
    }

    @Override
    public void initView() {
        ll_agreement = (LinearLayout) findViewById(R.id.ll_agreement);
        btn_register_next = (Button) findViewById(R.id.btn_register_next);
        et_register_phone = (EditText) findViewById(R.id.et_register_phone);
        img_user_agreement = (ImageView) findViewById(R.id.img_user_agreement);
        //初始化控件的状态
        btn_register_next.setEnabled(true);
        // The tag must stay a Boolean, because both readers cast and unbox it.
        img_user_agreement.setTag(false);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initClick() {
        ll_agreement.setOnClickListener(this);
        img_user_agreement.setOnClickListener(this);
        btn_register_next.setOnClickListener(this);
        img_user_agreement.setOnClickListener(this);
        et_register_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is enabled only when the text is a valid mobile number and the
                // agreement is ticked. Any other edit disables it.
                if (AppUtil.isMobileNO(String.valueOf(s)) && (boolean) img_user_agreement.getTag()) {
                    btn_register_next.setEnabled(true);
                } else {
                    btn_register_next.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_agreement:
                if (!ClickUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(mActivity,
                            UserAgreementActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.btn_register_next:
                if (!ClickUtils.isFastDoubleClick()) {
                    sendMsg();
                }
                break;
            case R.id.img_user_agreement:
                // Toggles the agreed flag. Ticking enables next only if the phone field is
                // non-empty, with no format check here; unticking always disables it. The flipped
                // tag is stored last, so both branches see the old value.
                boolean agreed = (boolean) view.getTag();
                if (agreed) {
                    img_user_agreement.setImageResource(R.drawable.order_k);
                    btn_register_next.setEnabled(false);
                } else {
                    img_user_agreement.setImageResource(R.drawable.col_right);
                    if(TextUtils.isEmpty(et_register_phone.getText().toString().trim())){
                     btn_register_next.setEnabled(false);
                    }else{
                        btn_register_next.setEnabled(true);
                    }
                }
                view.setTag(!agreed);
                break;
        }
    }

    /**
     * 发送短信到手机上
     */
    private void sendMsg() {

        final String phone = et_register_phone.getText().toString().trim();
        if (!AppUtil.isMobileNO(phone)) {
            showToast(R.string.input_right_phone_num);
        } else {
            ULog.e("tag", "   time  " + TimeUtil.TIME);
            // A new 60-second countdown starts only when none is running. While TIME is still
            // positive, the SMS request is sent again without restarting the count. The old
            // countdown is removed first so that two never run on the button.
            if (TimeUtil.TIME <= 0) {
                ULog.e("tag", "   time  " + TimeUtil.TIME);
                TimeUtil.removeCountDownTime(btn_register_next, "下一步");
                TimeUtil.countDownTime(60, btn_register_next, "下一步");
            }
            showLoadingProgress();
            ILoginService loginService = new LoginService();
            loginService.quickRegister(mActivity, phone, new Callback<BaseResult<String>>() {
                @Override
                public void onSuccesse(BaseResult<String> response) {
                    dissmissLoadingProgress();
                    Intent intent = new Intent(mActivity, RegisterTwoActivity.class);
                    intent.putExtra("KEY_PHONE", phone);
                    startActivity(intent);
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    dissmissLoadingProgress();
                    // This one server message is replaced with a "platform busy" notice. Any other
                    // error text is shown unchanged.
                    if ("无发送额度".equals(errorInfo.getErrorMessage())) {
                        showToast("短信平台业务忙，请稍后再试！");
                    } else {
                        showToast(errorInfo.getErrorMessage());
                    }
                }
            });

        }


    }

    /**
     * 点击键盘外的地方，pop消失
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Same keyboard hiding as on the login screen: a touch with a focused input only closes
        // the keyboard.
        boolean ret;
        if (getCurrentFocus() != null) {
            InputMethodManager minputMethodManager = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            ret = minputMethodManager.hideSoftInputFromWindow(mActivity
                    .getCurrentFocus().getWindowToken(), 0);

        } else {
            ret = super.onTouchEvent(event);
        }
        return ret;
    }

    /**
     * 校验手机号是否为空，为空时提示
     */
    private boolean isPhoneNumber(String phone) {
        // Shows a toast and returns false when the number is empty. Otherwise it returns true,
        // without checking the format.
        boolean valid = false;
        if (TextUtils.isEmpty(phone)) {
            showToast(R.string.text_please_phone_number);
        } else {
            valid = true;
        }
        return valid;
    }

    @Override
    protected void onResume() {
        super.onResume();
        setCountDownTimeValue();
    }

    /**
     * 验证码倒计时功能通用
     */
    private void setCountDownTimeValue() {
        ULog.e("tag", "   setCountDownTimeValue  ");
        // If a countdown is still running, it restarts with the remaining seconds; for example, 42
        // left gives a fresh 42-second count. Otherwise any countdown is cleared so the button
        // shows its normal label.
        if (TimeUtil.TIME > 0) {
            TimeUtil.removeCountDownTime(btn_register_next, "下一步");
            TimeUtil.countDownTime(TimeUtil.TIME, btn_register_next, "下一步");
        } else {
            TimeUtil.removeCountDownTime(btn_register_next, "下一步");
        }

    }
}
