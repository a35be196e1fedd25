/*
 * Login screen. It checks the phone number and password, fetches the push registration ID, and
 * sends all three to the login service. On success it stores the phone number and the returned
 * guid, opens MainActivity and closes itself. isValid fills mophone, pwd and rid, which login and
 * savePhoneNumber later read, so validation must run first. The "last" extra read in initData
 * decides where the action bar's right button leads. A touch outside an input hides the keyboard,
 * two back presses within two seconds exit the app, and the background image zooms out each time
 * the screen resumes.
 */
package com.android.mediaplanet.login.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.mediaplanet.R;
import com.android.mediaplanet.app.App;
import com.android.mediaplanet.base.BaseActivity;
import com.android.mediaplanet.login.service.ILoginService;
import com.android.mediaplanet.login.service.impl.LoginService;
import com.android.mediaplanet.main.activity.MainActivity;
import com.android.mediaplanet.net.entity.BaseResult;
import com.android.mediaplanet.net.entity.ErrorInfo;
import com.android.mediaplanet.net.interfaces.Callback;
import com.android.mediaplanet.util.apputil.AppUtil;
import com.android.mediaplanet.util.clickutil.ClickUtils;
import com.android.mediaplanet.util.string.StringUtil;
import com.android.mediaplanet.util.string.UString;
import com.android.mediaplanet.view.costum.XActionBar;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Possible values of the "last" extra, naming the screen that opened login. Only the action
     * bar's right button uses them.
     */
    private final int LONGOUT = 901;
    private final int PRODUCTDETAIL = 902;
    private final int MINEFRAG = 903;

    private XActionBar actionBar;

    private Button tv_quick_register;
    private Button btn_quick_register;
    private TextView tv_forget;
    private ImageView rl_root;
    private EditText ed_phone_number;
    private Button btn_login;
    /**
     * Time of the back press that last showed the exit toast, in milliseconds. It starts at zero,
     * so the first press only warns.
     */
    private long lastTime;
    private String mophone;
    private String pwd;
    private String rid;
    private EditText et_pass_word;
    public static final int REQUEST_CODE = 1;
    /**
     * Holds -1 when the extra is absent, which falls into the right button's default branch.
     */
    private int lastState;

    @Override
    public int getLayoutId() {
        // Pan mode shifts the window instead of resizing the layout when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_login;
    }

    @Override
    public void initView() {

        actionBar = (XActionBar) findViewById(R.id.actionBar);
        tv_quick_register = (Button) findViewById(R.id.tv_quick_register);
        btn_quick_register = (Button) findViewById(R.id.btn_quick_register);
        tv_forget = (TextView) findViewById(R.id.tv_forget);
        rl_root = (ImageView) findViewById(R.id.rl_root);
        ed_phone_number = (EditText) findViewById(R.id.ed_phone_number);
        et_pass_word = (EditText) findViewById(R.id.et_pass_word);
        btn_login = (Button) findViewById(R.id.btn_login);

    }

    @Override
    public void initData() {

        lastState = getIntent().getIntExtra("last", -1);

    }

    @Override
    public void initClick() {
        tv_quick_register.setOnClickListener(this);
        btn_quick_register.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        actionBar.setRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isFastDoubleClick()) {
                    // After logout or from the mine page, the button opens MainActivity. From a
                    // product detail it only closes, revealing the screen below. Any other or
                    // missing origin also opens MainActivity.
                    if (lastState == LONGOUT || lastState == MINEFRAG) {
                        Intent intent = new Intent(mActivity,
                                MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (lastState == PRODUCTDETAIL) {
                        finish();
                    } else {
                        Intent intent = new Intent(mActivity,
                                MainActivity.class);
                        startActivity(intent);
                        finish();
                    }

                }

            }
        });
    }

    /**
     * 事件处理
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.tv_forget://忘记密码

                if (!ClickUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(mActivity,
                            RetrievePWActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.btn_login:
                if (!ClickUtils.isFastDoubleClick()) {
                    login();
                }
                break;
            // Both register controls share setRegisterActivity, which carries its own double-click
            // guard.
            case R.id.tv_quick_register://立即注册
                setRegisterActivity();
                break;
            case R.id.btn_quick_register:
                setRegisterActivity();
                break;
        }
    }

    /**
     * 设置 跳转到 RegisterActivity 页面
     */
    private void setRegisterActivity() {
        if (!ClickUtils.isFastDoubleClick()) {
            Intent intent = new Intent(mActivity,
                    RegisterActivity.class);
            startActivity(intent);
        }
    }


    /**
     * 数据验证
     */
    private boolean isValid() {
        // The checks run in order and stop at the first failure, showing a toast: empty phone,
        // empty password, phone format, then a non-empty push registration ID. True is returned
        // only when all four pass.
        boolean valid = false;
        //获取用户的手机号码
        mophone = ed_phone_number.getText().toString().trim();
        //获取用户密码
        pwd = et_pass_word.getText().toString().trim();
        if (UString.isEmpty(mophone)) {
            showToast("请输入手机号");
        } else if (UString.isEmpty(pwd)) {
            showToast("请输入用户密码");
        } else if (!AppUtil.isMobileNO(mophone)) {
            showToast(R.string.input_right_phone_num);
        } else {
            // An empty registration ID fails validation, and the user is asked to log in again.
            rid = JPushInterface.getRegistrationID(getApplicationContext());
            if(StringUtil.isNullOrEmpty(rid)){
                showToast("获取您的设备Rid失败了，再给一次机会，重新登录吧！");
            }else{
                valid = true;
            }
        }
        return valid;
    }

    /**
     * 登陆方法
     */
    private void login() {
        try {
            if (isValid()) {
                // The loading dialog is dismissed in both callbacks, so every finished request
                // hides it.
                mActivity.showLoadingProgress();
                ILoginService loginservice = new LoginService();
                loginservice.login(mActivity, mophone, pwd,rid, new Callback<BaseResult<String>>() {

                    @Override
                    public void onSuccesse(BaseResult<String> response) {
                        mActivity.dissmissLoadingProgress();
                        // Stores the number checked by isValid under KEY_PHONE in the private
                        // "user" preferences, before the guid is saved.
                        savePhoneNumber();
                        //保存guid
                        App.saveGuid(response.getResults());
                        Intent intent = new Intent(mActivity,
                                MainActivity.class);
                        // MainActivity also receives the phone number as an extra. finish then
                        // removes login from the back stack, so pressing back in MainActivity does
                        // not return here.
                        intent.putExtra("KEY_PHONE", mophone);
                        startActivityForResult(intent, REQUEST_CODE);
                        finish();

                    }
                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        mActivity.dissmissLoadingProgress();
                        showToast(errorInfo.getErrorMessage());
                    }
                });
            }


        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
    }


    private void savePhoneNumber() {
        SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("KEY_PHONE", mophone);
        // commit writes the change synchronously on the calling thread.
        editor.commit();
    }


    /**
     * 点击键盘外的地方，pop消失
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret;
        // When an input has focus, the touch only hides the keyboard and returns that call's
        // result. Otherwise the touch gets the default handling.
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
     * 点击两次退出APP
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a first press at time t shows the toast and records t. A second press
            // before t + 2000 ms exits the app; a press after that shows the warning again.
            if ((System.currentTimeMillis() - lastTime) > 2000) {
                showToast(R.string.alert_exit);
                lastTime = System.currentTimeMillis();
            } else {
                App.exit();
                finish();
            }
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * 设置动画
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Scales from 1.4 down to 1.0 around the image's centre over five seconds, giving a slow
        // zoom-out on every resume.
        ScaleAnimation scaleAnim = new ScaleAnimation(1.4f, 1.0f, 1.4f, 1.0f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(5000);
        rl_root.setAnimation(scaleAnim);
    }

}
