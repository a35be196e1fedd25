/*
 * First step of password recovery: the user enters a phone number, requests a code and then
 * submits phone plus code for the server to check. The code request posts a self-rescheduling
 * runnable on a main-thread handler. It counts time down from 60 and keeps the "get code" label
 * disabled until the count runs out. When the server accepts the code, the phone number goes to
 * RetrievePWTwoActivity under "KEY_PHONE". phone and code are kept in fields because the
 * validators fill them and the requests read them.
 */
package com.android.mediaplanet.login.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.mediaplanet.R;
import com.android.mediaplanet.base.BaseActivity;
import com.android.mediaplanet.login.service.ILoginService;
import com.android.mediaplanet.login.service.impl.LoginService;
import com.android.mediaplanet.net.entity.BaseResult;
import com.android.mediaplanet.net.entity.ErrorInfo;
import com.android.mediaplanet.net.interfaces.Callback;
import com.android.mediaplanet.util.apputil.AppUtil;
import com.android.mediaplanet.util.clickutil.ClickUtils;
import com.android.mediaplanet.util.string.UString;

public class RetrievePWActivity extends BaseActivity implements View.OnClickListener {
    private ImageView tv_reset_password;
    private Button btn_retrive_next;
    private EditText ed_phone_num1;
    private EditText ed_Code;
    private String phone;
    /**
     * Filled by isValidForgotPassword just before forgotPassword sends it.
     */
    private String code;
    /**
     * The countdown belongs to this screen: onDestroy removes its pending tick, so neither the
     * handler nor the runnable keeps a destroyed screen alive.
     */
    private int time = 60;
    private TextView achieve_Code;
    /**
     * Built with no Looper argument while the activity is created, so its callbacks run on the
     * thread that created it.
     */
    private Handler handler = new Handler();
    private Runnable runnable;

    @Override
    public int getLayoutId() {
        return R.layout.activity_etrieve_password;
    }

    @Override
    public void initView() {
        tv_reset_password = (ImageView) findViewById(R.id.tv_reset_password);
        btn_retrive_next = (Button) findViewById(R.id.btn_retrive_next);
        ed_phone_num1 = (EditText) findViewById(R.id.ed_phone_num1);
        ed_Code = (EditText) findViewById(R.id.ed_Code);
        achieve_Code = (TextView) findViewById(R.id.achieve_Code);

    }

    @Override
    public void initData() {
        // Each tick lowers time, updates the label, disables it and schedules the next tick one
        // second later. SendMsg posts the first tick right away, so the label reads "59s…" at
        // once. About 60 seconds later a tick takes time to -1, and the label is restored. Removal
        // has to come after postDelayed, because otherwise the tick scheduled just above would
        // still fire.
        runnable = new Runnable() {
            @Override
            public void run() {
                time--;
                achieve_Code.setText(time + "s后重新获取");
                // A disabled view gets no clicks, so SendMsg can't run again and start a second
                // tick chain while one is counting.
                achieve_Code.setEnabled(false);
                handler.postDelayed(runnable, 1000);
                if (time < 0) {
                    handler.removeMessages(0);
                    handler.removeCallbacks(runnable);
                    achieve_Code.setText("获取验证码");
                    achieve_Code.setEnabled(true);
                }
            }
        };
    }

    @Override
    public void initClick() {
        achieve_Code.setOnClickListener(this);
        btn_retrive_next.setOnClickListener(this);
        ed_phone_num1.setOnClickListener(this);
        ed_Code.setOnClickListener(this);
    }

    //    判断手机号是否为空
    private boolean isValidMSG() {
        boolean valid = false;
        phone = ed_phone_num1.getText().toString().trim();
        if (UString.isEmpty(phone)) {
            showToast("请输入手机号");
        } else if (!AppUtil.isMobileNO(phone)) {
            showToast(R.string.input_right_phone_num);
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Checks the empty phone, then the empty code, then the phone format. Only the first failure
     * is shown, and both fields are stored as a side effect.
     */
    private boolean isValidForgotPassword() {
        boolean valid = false;
        phone = ed_phone_num1.getText().toString().trim();
        code = ed_Code.getText().toString().trim();
        if (UString.isEmpty(phone)) {
            showToast("请输入手机号");
        } else if (UString.isEmpty(code)) {
            showToast("请输入验证码");
        } else if (!AppUtil.isMobileNO(phone)) {
            showToast(R.string.input_right_phone_num);
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * If a view has focus, any touch that reaches the activity hides the soft keyboard; otherwise
     * the default handling applies.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled;
        if (getCurrentFocus() != null) {
            //获取InputMethodManager，隐藏软键盘
            InputMethodManager minputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            handled = minputMethodManager.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), 0);
        } else {
            handled = super.onTouchEvent(event);
        }
        return handled;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.achieve_Code:
                if (!ClickUtils.isFastDoubleClick()) {
                    SendMsg();
                }
                break;
            case R.id.btn_retrive_next:
                if (!ClickUtils.isFastDoubleClick()) {
                    forgotPassword();
                }
                break;
            default:
                break;
        }

    }

    /**
     * The server checks phone and code together. Only on success does the next screen open with
     * the phone, and this screen stays on the back stack.
     */
    private void forgotPassword() {
        if (isValidForgotPassword()) {
            showLoadingProgress();
            ILoginService service = new LoginService();
            service.forgotPassword(mActivity, phone, code, new Callback<BaseResult<String>>() {
                @Override
                public void onSuccesse(BaseResult<String> response) {
                    dissmissLoadingProgress();
                    Intent intent = new Intent(mActivity, RetrievePWTwoActivity.class);
                    intent.putExtra("KEY_PHONE", phone);
                    startActivity(intent);
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    dissmissLoadingProgress();
                    showToast(errorInfo.getErrorMessage());
                }
            });
        }
    }

    //对手机号注册发送验证码
    private void SendMsg() {
        try {
            if (isValidMSG()) {
                time = 60;
                handler.post(runnable);
                showLoadingProgress();
                ILoginService service = new LoginService();
                service.sendMsg(mActivity, phone, new Callback<BaseResult<String>>() {
                    @Override
                    public void onSuccesse(BaseResult<String> response) {
                        showToast("验证码已发至您的手机,请注意查收!");
                        dissmissLoadingProgress();

                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        dissmissLoadingProgress();
                        // One specific server message about having no sending quota is replaced
                        // with a generic retry-later network message. Every other error text is
                        // shown as the server sent it.
                        if ("无发送额度".equals(errorInfo.getErrorMessage())) {
                            showToast("网络异常，请稍后重试！");
                        } else {
                            showToast(errorInfo.getErrorMessage());
                        }
                    }
                });

            }
        } catch (Exception e) {
            // Any exception raised while validating or sending is only printed; the user sees
            // nothing.
            if (e != null) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

}
