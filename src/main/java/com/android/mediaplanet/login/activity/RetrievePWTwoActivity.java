/*
 * Final step of password recovery: the user enters a new password twice and submits it for the
 * phone number passed in under "KEY_PHONE". isValid reads both fields into password1 and password2
 * and shows a toast for the first rule that fails. updatePassword then sends the phone and
 * password to findPassword. On success LoginActivity opens and this screen finishes; on failure
 * the server message is shown.
 */
package com.android.mediaplanet.login.activity;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.android.mediaplanet.R;
import com.android.mediaplanet.base.BaseActivity;
import com.android.mediaplanet.login.service.ILoginService;
import com.android.mediaplanet.login.service.impl.LoginService;
import com.android.mediaplanet.net.entity.BaseResult;
import com.android.mediaplanet.net.entity.ErrorInfo;
import com.android.mediaplanet.net.interfaces.Callback;
import com.android.mediaplanet.util.clickutil.ClickUtils;
import com.android.mediaplanet.util.string.UString;

/**
 * 忘记密码设置新密码
 */
public class RetrievePWTwoActivity extends BaseActivity implements View.OnClickListener {
    private EditText ed_new_pwd;
    /**
     * The password confirmation. isValid compares it with ed_new_pwd.
     */
    private EditText et_confirm_pwd;
    private Button btn_submit;
    /**
     * Read from the intent only when the user submits, not in initData.
     */
    private String mphone;
    /**
     * password1 and password2 are written by isValid and read by updatePassword, so isValid has to
     * run first.
     */
    private String password1;
    private String password2;
    @Override
    public int getLayoutId() {
        return R.layout.activity_etrieve_password_two;
    }

    @Override
    public void initView() {
        ed_new_pwd= (EditText) findViewById(R.id.ed_new_pwd);
        et_confirm_pwd = (EditText) findViewById(R.id.et_identify_code);
        btn_submit=findViewById(R.id.btn_submit);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initClick() {
        ed_new_pwd.setOnClickListener(this);
        et_confirm_pwd.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_submit:
                if (!ClickUtils.isFastDoubleClick()) {
                    updatePassword();
                }


                break;
            default:
                break;

        }
    }
    /**
     * Unlike the registration screen, these values are not trimmed, so spaces count as characters.
     * "abc123" with "abc124" passes the length check and fails on the mismatch. "abc" fails on
     * length whatever the confirmation holds.
     */
    private boolean isValid(){
        boolean valid = false;
        password1 = ed_new_pwd.getText().toString();
        password2= et_confirm_pwd.getText().toString();
       if(UString.isEmpty(password1)){
            showToast("请输入新密码");
        }else if(password1.length()<6 || password2.length()<6 ){
           showToast("请输入6-20位的数字字符或英文字母！");
       }else if (UString.isEmpty(password2)){
           showToast("再次输入密码");
       }else if(!password1.equals(password2)){
           showToast("两次输入的密码不一致");
       }else{
            valid = true;
        }
        return valid;

    }
    private void updatePassword(){
        try {
            if (isValid()){
               showLoadingProgress();
                  ILoginService service = new LoginService();
                  // If the extra is missing, mphone is null and is sent as it is.
                  mphone = getIntent().getStringExtra("KEY_PHONE");
        Log.i("aa", "updatePassword: "+mphone);
        // password2 is sent because once isValid passes it equals password1.
        service.findPassword(mActivity, mphone, password2, new Callback<BaseResult<String>>() {
            @Override
            public void onSuccesse(BaseResult<String> response) {
                dissmissLoadingProgress();
                showToast("重置密码成功,请重新登录");
                Intent intent = new Intent(mActivity, LoginActivity.class);
                startActivity(intent);
                // finish() takes this screen off the back stack, so Back from login doesn't return
                // to the reset form.
                finish();
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                dissmissLoadingProgress();
                showToast(errorInfo.getErrorMessage());
                Log.i("aa", "onError: "+errorInfo.getErrorMessage());
            }
        });
    }
}catch (Exception e){
    if (e!=null){
        e.printStackTrace();
    }
}
    }

    /**
     * Hides the soft keyboard when a view has focus; otherwise it falls back to the default touch
     * handling.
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
