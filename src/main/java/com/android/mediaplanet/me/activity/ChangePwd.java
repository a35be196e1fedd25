/*
 * Lets a signed-in user change their password. A button press reads the three password fields and
 * validates them, loads the stored phone number, and sends the phone number with the old and new
 * passwords through LoginService. On success the session is cleared, the login screen opens and
 * this screen closes. On failure the server's message is shown. initView must bind the fields
 * before initClick attaches the listener, because onClick and isValid read those fields without
 * null checks.
 */
package com.android.mediaplanet.me.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.android.mediaplanet.R;
import com.android.mediaplanet.app.App;
import com.android.mediaplanet.base.BaseActivity;
import com.android.mediaplanet.login.activity.LoginActivity;
import com.android.mediaplanet.login.service.ILoginService;
import com.android.mediaplanet.login.service.impl.LoginService;
import com.android.mediaplanet.net.entity.BaseResult;
import com.android.mediaplanet.net.entity.ErrorInfo;
import com.android.mediaplanet.net.interfaces.Callback;
import com.android.mediaplanet.util.clickutil.ClickUtils;
import com.android.mediaplanet.util.string.UString;

public class ChangePwd extends BaseActivity implements View.OnClickListener {
    /**
     * Empty until getPhoneNumber runs just before the first request. It is re-read on each submit.
     */
    private String mophone;


    private EditText ed_original_pwd; //原密码
    private EditText et_new_pass_word; //新密码
    private EditText et_new_pass_word1; //確認新密碼
    private Button btn_present; //確認

    //原密码，密码1，密码2
    private String oldpassword, password1, password2;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    public void initView() {
        ed_original_pwd = (EditText) findViewById(R.id.ed_original_pwd);
        et_new_pass_word = (EditText) findViewById(R.id.et_new_pass_word);
        et_new_pass_word1 = (EditText) findViewById(R.id.et_new_pass_word1);
        btn_present = (Button) findViewById(R.id.btn_present);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initClick() {
        btn_present.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_present:
                // Rapid repeated taps are dropped, so one burst of clicks sends at most one
                // request.
                if(!ClickUtils.isFastDoubleClick()){
                    updatePassword();
                }
                break;
        }
    }

    /**
     * The checks run in order, and the first one that fails shows its toast and returns false. The
     * length rule comes before the emptiness checks, so an empty new password gets the length
     * message. Example: old "abc", new "12345" and confirm "123456" stop at the length rule, and
     * the mismatch is never reported.
     */
    private boolean isValid() {
        boolean isCheck = false;
        oldpassword = ed_original_pwd.getText().toString();
        password1 = et_new_pass_word.getText().toString();
        password2 = et_new_pass_word1.getText().toString();

        if (UString.isEmpty(oldpassword)) {
            showToast("请输入原密码");
        } else if (password1.length() < 6 || password2.length()<6) {
            showToast("请输入6-20位的数字、字符或英文字母！");

        } else if (UString.isEmpty(password1)) {
            showToast("请输入新密码");

        } else if (UString.isEmpty(password2)) {
            showToast("请再次输入密码");

        } else if (!password1.equals(password2)) {
            showToast("两次输入的密码不一致");
        } else {
            isCheck = true;
        }
        return isCheck;
    }


    /**
     * Nothing is sent unless validation passes. Both callbacks dismiss the loading progress first.
     * An exception thrown while the request is being built is printed and swallowed.
     */
    private void updatePassword() {
        try {
            if (isValid()) {
                //获取手机号码
                getPhoneNumber();

                showLoadingProgress();
                ILoginService service = new LoginService();
                service.updatepassword(mActivity, mophone, oldpassword, password1,
                        new Callback<BaseResult<String>>() {
                            @Override
                            public void onSuccesse(BaseResult<String> response) {
                                dissmissLoadingProgress();
                                showToast("重置密码成功,请重新登录");
                                // Login state is cleared before LoginActivity starts. finish()
                                // removes this screen, so Back does not return to it.
                                App.loginOut();
                                Intent intent = new Intent(mActivity, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void onError(ErrorInfo errorInfo) {
                                dissmissLoadingProgress();
                                // Only this exact server message is replaced with the shorter "old
                                // password wrong". Any other message is shown unchanged.
                                if ("手机号或原密码错误".equals(errorInfo.getErrorMessage())) {
                                    showToast("原密码错误");
                                } else {
                                    showToast(errorInfo.getErrorMessage());
                                }
                            }
                        });
            }
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }

        }
    }

    //有焦点时隐藏软键盘
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // If any view has focus, the touch is consumed only to hide the keyboard. The result is
        // true only if a keyboard was actually hidden. Without focus, the default handling
        // applies.
        boolean handled = false;
        if (getCurrentFocus() != null) {
            InputMethodManager minputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            handled = minputMethodManager.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), 0);
        } else {
            handled = super.onTouchEvent(event);
        }
        return handled;
    }

    private void getPhoneNumber() {

        // Reads KEY_PHONE from the private "user" preferences. If the key is absent, a fixed
        // default string is sent in its place.
        SharedPreferences sp = getSharedPreferences("user",Context.MODE_PRIVATE);
        mophone = sp.getString("KEY_PHONE", "10000000000");

        Log.i("aa", "getPhoneNumber:获得手机号码成功: " + mophone);
    }

}
