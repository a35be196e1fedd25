/*
 * Loads and shows two sets of data from MainService, both keyed by App.getLocation(): a horizontal
 * list of recommended products and one limited-time offer. The offer shows a picture, two prices,
 * an order progress ring and a countdown. initData sets up the list adapter before sending either
 * request, because the list callback writes straight into that adapter. Each request shows the
 * loading progress and dismisses it in both its success and error callbacks. On error the server's
 * message is shown as a toast.
 */
package com.android.mediaplanet.main.activity;

import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.android.mediaplanet.R;
import com.android.mediaplanet.app.App;
import com.android.mediaplanet.base.BaseActivity;
import com.android.mediaplanet.main.adapter.MyRecommendAdapter;
import com.android.mediaplanet.main.model.LimitRemmendBean;
import com.android.mediaplanet.main.model.RecommendProductBean;
import com.android.mediaplanet.main.service.impl.MainService;
import com.android.mediaplanet.net.entity.BaseResult;
import com.android.mediaplanet.net.entity.ErrorInfo;
import com.android.mediaplanet.net.interfaces.Callback;
import com.android.mediaplanet.util.image.classs.XImage;
import com.android.mediaplanet.util.timeutil.TimeUtil;
import com.android.mediaplanet.view.costum.XCircleProgress;

import java.math.BigDecimal;
import java.util.List;

public class WeHelpYouSelectActivity extends BaseActivity {

    private RecyclerView rv_recommend;
    private MyRecommendAdapter adapter;

    private TextView tv_vip_price, tv_price;
    private CountdownView cv_countdownViewTest5;
    private ImageView iv_rec_mem;
    private XCircleProgress circleProgress;

    @Override
    public int getLayoutId() {
        return R.layout.layout_we_help_you_select_activity;
    }

    @Override
    public void initView() {
        rv_recommend = (RecyclerView) findViewById(R.id.rv_we_help);
        tv_vip_price = (TextView) findViewById(R.id.tv_vip_price_we_help);
        tv_price = (TextView) findViewById(R.id.tv_price_we_help);
        // The second price is drawn struck through, with anti-aliasing, to set it apart from the
        // VIP price.
        tv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线
        tv_price.getPaint().setAntiAlias(true);// 抗锯齿
        iv_rec_mem = (ImageView) findViewById(R.id.iv_lar_we_help_dlt);
        circleProgress = (XCircleProgress) findViewById(R.id.circleProgress);
        cv_countdownViewTest5 = (CountdownView) findViewById(R.id.cv_countdownViewTest5);
    }

    @Override
    public void initData() {
        // The adapter has to exist before the product request returns, because
        // setRecommendProDatas calls adapter.setData. That is why initRecyclerView comes first.
        initRecyclerView();
        setProList();
        setLimitPro();
    }

    private void setLimitPro() {
        downLoadLimitDatas();
    }

    private void downLoadLimitDatas() {
        showLoadingProgress();
        MainService mainService = new MainService();
        // The two requests are sent one after the other without waiting, so their callbacks can
        // arrive in either order. Each callback only touches its own views.
        mainService.queryLimitShop(this, App.getLocation(), new Callback<BaseResult<LimitRemmendBean>>() {
            @Override
            public void onSuccesse(BaseResult<LimitRemmendBean> response) {
                dissmissLoadingProgress();
                // The results object goes straight to setLimitProDatas, which reads its List
                // field.
                setLimitProDatas(response.getResults());
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                dissmissLoadingProgress();
                showToast(errorInfo.getErrorMessage());
            }
        });
    }

    private void setLimitProDatas(LimitRemmendBean limitProDatas) {
        // Only the first entry is shown. With no entry the offer views are left as they are.
        if (limitProDatas.List.isEmpty()) {
            return;
        }
        LimitRemmendBean.LimitRecommend limitRecommend = limitProDatas.List.get(0);
        XImage.getInstance().display(limitRecommend.ProductPic, iv_rec_mem);
        // Prices arrive as strings, and a non-numeric one makes parseDouble throw. From 10000 up
        // the value is shown in units of ten thousand: 123456 gives ￥12.35万元 and 10000 gives
        // ￥1.00万元. Below 10000 it stays in yuan, so 5000 gives ￥5000.00元 and 99.5 gives ￥99.50元.
        double vipPrice = Double.parseDouble(limitRecommend.ProductPrice0);
        if (vipPrice >= 10000) {
            vipPrice = vipPrice / 10000;
            // new BigDecimal(double) takes the exact binary value before rounding half up to two
            // places. A value such as 12.3456 therefore shows as 12.35.
            BigDecimal scaledPrice = new BigDecimal(vipPrice).setScale(2, BigDecimal.ROUND_HALF_UP);
            tv_vip_price.setText("￥" + scaledPrice + "万元");
        } else {
            BigDecimal scaledPrice = new BigDecimal(vipPrice).setScale(2, BigDecimal.ROUND_HALF_UP);
            tv_vip_price.setText("￥" + scaledPrice + "元");
        }
        // The struck-through price follows the same rules as the VIP price. It has the same ten
        // thousand cut-off and is parsed the same way, so a non-numeric string throws here too.
        double price = Double.parseDouble(limitRecommend.ProductPrice);
        if (price >= 10000) {
            price = price / 10000;
            BigDecimal scaledPrice = new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP);
            tv_price.setText("￥" + scaledPrice + "万元");
        } else {
            BigDecimal scaledPrice = new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP);
            tv_price.setText("￥" + scaledPrice + "元");
        }

        // The progress ring gets the order count and the maximum only when the maximum is zero or
        // more. A negative maximum leaves the ring untouched.
        if (limitRecommend.MaxUserCount >= 0) {
            circleProgress.setProgress(limitRecommend.OrderUserCount, limitRecommend.MaxUserCount);
        }
        // With no end time the countdown is never started. Otherwise it starts from the value that
        // TimeUtil.toCurTime derives from ProductEndTime.
        if (limitRecommend.ProductEndTime != null) {
            cv_countdownViewTest5.start(TimeUtil.toCurTime(limitRecommend.ProductEndTime));
        }
    }

    private void setProList() {
        downLoadDatas();
    }

    private void downLoadDatas() {
        showLoadingProgress();
        MainService mainService = new MainService();
        mainService.queryProRecommend(this, App.getLocation(), new Callback<BaseResult<RecommendProductBean>>() {
            @Override
            public void onSuccesse(BaseResult<RecommendProductBean> response) {
                dissmissLoadingProgress();
                // The List field of the results is handed to the adapter whole.
                // setRecommendProDatas adds nothing to it, so the order the server sends is the
                // order shown.
                setRecommendProDatas(response.getResults().List);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                dissmissLoadingProgress();
                showToast(errorInfo.getErrorMessage());
            }
        });
    }

    private void setRecommendProDatas(List<RecommendProductBean.RecommendItemBean> recommendItemBeans) {
        adapter.setData(recommendItemBeans);
    }


    private void initRecyclerView() {
        adapter = new MyRecommendAdapter();
        //初始化layoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_recommend.setLayoutManager(layoutManager);
        // The orientation is set after the manager is attached, which makes the recommended
        // products scroll sideways.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        //设置recyclerview的adapter
        rv_recommend.setAdapter(adapter);
    }

    @Override
    public void initClick() {

    }
}
