/*
 * Shows the order agreement text: initData asks Product.Qorder for it, and the success callback
 * renders the returned Results string as HTML in tv_user_agreement. A loading indicator stays up
 * until either callback runs. initView has to run first so that the callback has a view to write
 * to.
 */
package com.android.mediaplanet.product.activity;

import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.mediaplanet.R;
import com.android.mediaplanet.base.BaseActivity;
import com.android.mediaplanet.net.entity.BaseResult;
import com.android.mediaplanet.net.entity.ErrorInfo;
import com.android.mediaplanet.net.interfaces.Callback;
import com.android.mediaplanet.product.service.IProduct;
import com.android.mediaplanet.product.service.impl.Product;

/**
 * 下单须知界面
 */
public class OrderAgreement extends BaseActivity implements View.OnClickListener{

    private TextView tv_user_agreement;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_agreement;
    }

    @Override
    public void initView() {
        tv_user_agreement = (TextView) findViewById(R.id.tv_user_agreement);
    }

    @Override
    public void initData() {
        userAgreement();//获取下单协议
    }

    @Override
    public void initClick() {
        tv_user_agreement.setOnClickListener(this);
    }

    /**
     * Taps on the agreement text are registered but do nothing.
     */
    @Override
    public void onClick(View v) {
    }

    private void userAgreement() {
        showLoadingProgress();
        IProduct service = new Product();
        service.Qorder(mActivity, new Callback<BaseResult<String>>() {
            @Override
            public void onSuccesse(BaseResult<String> response) {
                dissmissLoadingProgress();
                String agreement = response.getResults();
                // The Results string is taken as HTML markup and rendered with fromHtml's default
                // handling.
                tv_user_agreement.setText(Html.fromHtml(agreement));
                Log.i("aa","下单协议:"+ agreement);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                dissmissLoadingProgress();
                    // On failure the error message is shown as a toast and the agreement text
                    // stays as it was.
                    showToast(errorInfo.getErrorMessage());
            }
        });
    }
}
