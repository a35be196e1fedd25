/*
 * Second step of quick registration: it takes the phone number passed in under "KEY_PHONE", shows
 * it masked, and lets the user request a code, enter it and set a password. The countdown on the
 * code button lives in TimeUtil's static state, so a countdown started on an earlier screen
 * carries over here. Three text watchers enable the submit button only while all three fields hold
 * text. Tapping submit runs isDataValid and then LoginService.register, and success opens
 * LoginActivity.
 */
package com.android.mediaplanet.login.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.android.mediaplanet.util.log.ULog;
import com.android.mediaplanet.util.timeutil.TimeUtil;

/**
 *
 * 快速注册第二步
 */
public class RegisterTwoActivity extends BaseActivity implements View.OnClickListener{
    /**
     * The page shows the masked phone from the previous step; ed_code is the verification code
     * input (see register()).
     */
    private Button btn_register_login;
    private static final int TIME_UP = 1001;
    private TextView label_phone;
    private Button btn_Code;
    private EditText ed_code;
    private EditText et_pass1;
    private EditText et_pass2;
    /**
     * Set once in initData from the intent. sendMsg and register both send it to the server
     * unchanged.
     */
    private String phone;
    @Override
    public int getLayoutId() {
        return R.layout.activity_register_two;
    }

    @Override
    public void initView() {
       btn_register_login= (Button) findViewById(R.id.btn_register_login);
       label_phone=findViewById(R.id.label_phone);
        btn_Code= (Button) findViewById(R.id.btn_Code);
        // The code field is looked up by the layout id ed_phone_num.
        ed_code = (EditText) findViewById(R.id.ed_phone_num);
        et_pass1 = (EditText) findViewById(R.id.et_pass1);
        et_pass2 = (EditText) findViewById(R.id.et_pass2);
        // Stays disabled until the watchers in initClick see the code and both passwords
        // non-empty.
        btn_register_login.setEnabled(false);
        // TimeUtil.TIME is shared static state. A positive value means a countdown is still
        // running, so it is moved onto this button with the seconds that remain. Otherwise the
        // button only gets its idle label back.
        if (TimeUtil.TIME>0){
            TimeUtil.removeCountDownTime(btn_Code,"获取验证码");
            TimeUtil.countDownTime(TimeUtil.TIME,btn_Code,"获取验证码");
        }else {
            TimeUtil.removeCountDownTime(btn_Code,"获取验证码");
        }
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent!=null&&intent.getExtras()!=null){
            phone = intent.getStringExtra("KEY_PHONE");
            // Keeps the first three and the last characters from index 7 on, so "13812345678"
            // becomes "138****5678". A phone shorter than 7 characters would throw here.
            label_phone.setText(phone.substring(0,3)+"****"+phone.substring(7,phone.length()));
        }
    }

    @Override
    public void initClick() {
        btn_Code.setOnClickListener(this);
        btn_register_login.setOnClickListener(this);
        // Each of the three watchers tests its own new text plus the other two fields, trimmed.
        // The button is therefore enabled only when all three are filled, whichever field changed
        // last.
        ed_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(et_pass1.getText().toString().trim())&&!TextUtils.isEmpty(et_pass2.getText().toString().trim())&&!TextUtils.isEmpty(s)){
                    btn_register_login.setEnabled(true);
                }else {
                    btn_register_login.setEnabled(false);
                }
            }
        });
        et_pass1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(ed_code.getText().toString().trim())&&!TextUtils.isEmpty(et_pass2.getText().toString().trim())&&!TextUtils.isEmpty(s)){
                    btn_register_login.setEnabled(true);
                }else {
                    btn_register_login.setEnabled(false);
                }
            }
        });
        et_pass2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(ed_code.getText().toString().trim())&&!TextUtils.isEmpty(et_pass1.getText().toString().trim())&&!TextUtils.isEmpty(s)){
                    btn_register_login.setEnabled(true);
                }else {
                    btn_register_login.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_Code:
                // ClickUtils.isFastDoubleClick drops a second tap that comes too close to the
                // first, so a double tap can't send two requests.
                if (!ClickUtils.isFastDoubleClick()) {
                    sendMsg();
                }
                break;
            case R.id.btn_register_login:
                if (!ClickUtils.isFastDoubleClick()) {
                    register();
                }
            default:
                break;

        }
    }
        //发送消息
    private void sendMsg(){
        // sendMsg checks the passed-in phone with AppUtil.isMobileNO before it calls
        // quickRegister. On success it only hides the progress and logs; on error it shows the
        // server message.
        if (!AppUtil.isMobileNO(phone)) {
            showToast(R.string.input_right_phone_num);
        }else{
           //禁止按钮点击
            if (TimeUtil.TIME<=0) {
                TimeUtil.removeCountDownTime(btn_Code,"获取验证码");
                TimeUtil.countDownTime(60,btn_Code,"获取验证码");
            }
            showLoadingProgress();
            ILoginService service = new LoginService();
            service.quickRegister(mActivity, phone, new Callback<BaseResult<String>>() {
                @Override
                public void onSuccesse(BaseResult<String> response) {
                    dissmissLoadingProgress();
                    ULog.e("tag","  issuccess");
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    dissmissLoadingProgress();
                    showToast(errorInfo.getErrorMessage());
                }


            });
        }

    }
    /**
     * The checks run in order and the first that fails shows its toast and returns false. For
     * example, code "1234" with passwords "abc" and "abcdef" stops at the length check. Code
     * "1234" with "abcdef" and "abcdeg" passes the length check and fails on the mismatch.
     */
    private boolean isDataValid(String code,String pass1,String pass2) {
        boolean valid = false;
        if (TextUtils.isEmpty(code)) {
            showToast(R.string.text_verification_code);
        } else if (pass1.length()<6||pass2.length()<6) {
            showToast(R.string.password_alert);
        } else if (TextUtils.isEmpty(pass1)||TextUtils.isEmpty(pass2)) {
            showToast(R.string.text_password1);
        } else if (!pass1.equals(pass2)) {
            showToast(R.string.password_diff);
        } else {
            valid = true;
        }
        return valid;
    }
    private void register(){
        // All three inputs are trimmed before validation, so leading or trailing spaces never
        // reach the server.
        final String code = ed_code.getText().toString().trim();
        String pass1 = et_pass1.getText().toString().trim();
        String pass2 = et_pass2.getText().toString().trim();
        if (isDataValid(code,pass1,pass2)){
            showLoadingProgress();
            ILoginService service = new LoginService();
           // pass2 is sent as the password; once validation passes it equals pass1.
           service.register(mActivity, code, pass2, phone, new Callback<BaseResult<String>>() {
               @Override
               public void onSuccesse(BaseResult<String> response) {
                   dissmissLoadingProgress();
                   showToast("注册成功");
                   Intent intent = new Intent(mActivity, LoginActivity.class);
                   // LoginActivity is started without finish(), so this screen stays on the back
                   // stack.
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
    /**
     * Touches that no child view consumes arrive here. If any view holds focus, the soft keyboard
     * is hidden and the touch counts as handled when hiding succeeded; otherwise the default
     * handling applies.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled;
        if(getCurrentFocus()!=null)
        {
            //获取InputMethodManager，隐藏软键盘
            InputMethodManager minputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            handled = minputMethodManager.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(),0);
        }
        else{
            handled=super.onTouchEvent(event);
        }
        return handled;
    }


}
