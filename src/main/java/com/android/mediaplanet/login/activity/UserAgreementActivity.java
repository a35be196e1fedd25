/*
 * Shows the user agreement: on opening, it asks the server for the agreement text and renders the
 * returned HTML into one TextView. A progress indicator covers the request, and errors show the
 * server message as a toast.
 */
package com.android.mediaplanet.login.activity;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.android.mediaplanet.R;
import com.android.mediaplanet.base.BaseActivity;
import com.android.mediaplanet.login.service.ILoginService;
import com.android.mediaplanet.login.service.impl.LoginService;
import com.android.mediaplanet.net.entity.BaseResult;
import com.android.mediaplanet.net.entity.ErrorInfo;
import com.android.mediaplanet.net.interfaces.Callback;
import com.android.mediaplanet.util.log.ULog;

public class UserAgreementActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_user_agreement;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_agreement;
    }

    @Override
    public void initView() {
        tv_user_agreement =  (TextView) findViewById(R.id.tv_user_agreement);
    }

    @Override
    public void initData() {
        // The fetch starts here, and the callback writes into tv_user_agreement, so initView must
        // have bound that view first.
        userAgreement();
    }

    @Override
    public void initClick() {
       tv_user_agreement.setOnClickListener(this);
    }

    /**
     * A click listener is registered on the text, but tapping it does nothing.
     */
    @Override
    public void onClick(View view) {

    }
    private void userAgreement(){
        showLoadingProgress();
        ILoginService service = new LoginService();
        service.userAgreement(mActivity, new Callback<BaseResult<String>>() {
            @Override
            public void onSuccesse(BaseResult<String> response) {
                dissmissLoadingProgress();
                //从网络得到协议文本
                String agreement = response.getResults();
                //赋值给textview
                tv_user_agreement.setText(Html.fromHtml(agreement));
                ULog.d("UserAgreementActivity","用户协议:"+agreement);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                dissmissLoadingProgress();
                showToast(errorInfo.getErrorMessage());
            }
        });
    }
}
