/*
 * Shows one product's detail screen. initData reads the product number from the launching intent
 * and asks the product service for its details. The success callback stores the result in the
 * product field and posts a message, so the handler renders it through showProductDesc.
 * showProductDesc runs a fixed chain of setters, each reading that shared field to fill views,
 * show or hide sections, build the image carousel and start the group-buy countdown. Taps are
 * routed through onClick; collecting and ordering first check the stored user guid for a login,
 * and a permitted order forwards product and price data to the order screen and closes this one.
 */
package com.android.mediaplanet.product.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.iwgang.countdownview.CountdownView;

import com.android.mediaplanet.R;
import com.android.mediaplanet.app.App;
import com.android.mediaplanet.application.UApplication;
import com.android.mediaplanet.base.BaseActivity;
import com.android.mediaplanet.home.model.Banner;
import com.android.mediaplanet.home.recycleutils.AutoScrollViewPager;
import com.android.mediaplanet.home.recycleutils.EventClick;
import com.android.mediaplanet.home.recycleutils.ImagePagerAdapter;
import com.android.mediaplanet.login.activity.LoginActivity;
import com.android.mediaplanet.me.activity.ApplyApproveActivity;
import com.android.mediaplanet.net.entity.BaseResult;
import com.android.mediaplanet.net.entity.ErrorInfo;
import com.android.mediaplanet.net.interfaces.Callback;
import com.android.mediaplanet.product.adapter.MemberAdapter;
import com.android.mediaplanet.product.model.MemberUser;
import com.android.mediaplanet.product.model.OrderPrice;
import com.android.mediaplanet.product.model.ProductItemRes;
import com.android.mediaplanet.product.service.IProduct;
import com.android.mediaplanet.product.service.impl.Product;
import com.android.mediaplanet.util.clickutil.ClickUtils;
import com.android.mediaplanet.util.image.classs.XImage;
import com.android.mediaplanet.util.log.ULog;
import com.android.mediaplanet.util.string.StringUtil;
import com.android.mediaplanet.util.timeutil.TimeUtil;
import com.android.mediaplanet.view.costum.MGridView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * 商品详细信息
 */
public class ProductDltActivity extends BaseActivity implements View.OnClickListener, EventClick {
    /**
     * Number of OtherPics entries that join the main picture in the carousel; setPic sets it to
     * PicCount minus one, or to 0 when PicCount is zero or negative.
     */
    private int view_page_max_pic_count;
    /**
     * Product number taken from the "product" intent extra and passed unchanged to the detail
     * request; it is null if the extra is absent.
     */
    private String productNum;
    private TextView mTextDesc, mTextAdvertiser, mTextPrice, mTextContent, tv_price, tv_price0, tv_price0_flag, tv_progress;
    /**
     * 团购剩余时间view
     */
    private CountdownView mCvGroupCountdown;
    private CheckBox ivCollect;
    private Button btn_order;
    /**
     * Mirror of the collection state. It is sent to the service so the request knows whether to
     * add or remove, it is flipped only after a successful response, and the checkbox is reset to
     * it when the user is not logged in.
     */
    private boolean isCollect;
    private TextView btnLeave;
    /**
     * 轮播图片
     */
    private AutoScrollViewPager scroll_view_pager;
    private List<Banner> mPicList;
    /**
     * Null until the detail callback fills it. Every set method below reads it without a check, so
     * they are reached only through showProductDesc, which tests it for null first.
     */
    private ProductItemRes product;
    /**
     * 进度布局
     */
    private LinearLayout layout_progress, layout_locate;
    /**
     * 图片集
     */
    private LinearLayout ll_pro_list;
    private RelativeLayout lo_down, lo_mem;
    /**
     * 图文详情
     */
    private TextView full_desc, tv_mem_txt;
    /**
     * 进度条背景
     */
    private View progress_bg;
    /**
     * 进度
     */
    private View progress_progress;
    private MGridView rv_member;
    private MaterialDialog mMaterialDialog;

    /**
     * Sent as the "last" extra with both login intents this screen starts.
     */
    private final int PRODUCTDETAIL = 902;
    private boolean flag = false;
    /**
     * Receives message 1 from the detail callback and then calls showProductDesc.
     */
    private Handler handler;

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_detail;
    }

    /**
     * 容器
     */
    private FrameLayout view_page_layout;
    /**
     * 进度条数
     */
    private int progress = 0;

    @Override
    public void initView() {

        scroll_view_pager = (AutoScrollViewPager) findViewById(R.id.scroll_view_pager_dlt);
        mTextDesc = (TextView) findViewById(R.id.tv_product_desc);
        mTextAdvertiser = (TextView) findViewById(R.id.tv_advertiser);
        mTextPrice = (TextView) findViewById(R.id.tv_price);
        btn_order = (Button) findViewById(R.id.btn_order);
        ivCollect = (CheckBox) findViewById(R.id.iv_collection);
        // Placeholder tag before any data arrives; setCollecteState later overwrites it with the
        // product's IsCol value.
        ivCollect.setTag(false);
        //价格
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_price0 = (TextView) findViewById(R.id.tv_price0);
        tv_price0_flag = (TextView) findViewById(R.id.tv_price0_flag);
        //地址
        layout_locate = (LinearLayout) findViewById(R.id.llayout_locate_dlt);
        mTextContent = (TextView) findViewById(R.id.tv_text);
        // Paint.setFlags replaces every paint flag, which clears anti-aliasing, so the next line
        // turns it back on.
        mTextContent.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTextContent.getPaint().setAntiAlias(true);
        Typeface typeface = Typeface.createFromAsset(UApplication.context.getAssets(), "fonts/kaiti.ttf");
        mTextContent.setTypeface(typeface);
        // setOnClickListener in initClick makes the view clickable again, so taps still reach
        // locate.
        mTextContent.setClickable(false);
        //图文详情
        full_desc = (TextView) findViewById(R.id.full_desc);
        //我要拼单
        btnLeave = (TextView) findViewById(R.id.btn_leave);
        //拼单成员
        rv_member = (MGridView) findViewById(R.id.gv_member_list_dlt);
        //团购剩余时间
        mCvGroupCountdown = (CountdownView) findViewById(R.id.cv_countdownViewTest5);

        //团购倒计时
        lo_down = (RelativeLayout) findViewById(R.id.layout_down_time);
        //图片集,多个
        ll_pro_list = (LinearLayout) findViewById(R.id.lv_pics);


        ///容器的宽高比是596-370
        view_page_layout = (FrameLayout) this.findViewById(R.id.fl_layout_dlt);
        // The carousel container takes the full screen width, and its height keeps the 596:370
        // ratio. For a width of 1080, 370 * 1080 / 596 = 670 after integer division.
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int curH = 370 * width / 596;
        ViewGroup.LayoutParams layoutParams = view_page_layout.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = curH;
        view_page_layout.setLayoutParams(layoutParams);


        layout_progress = (LinearLayout) findViewById(R.id.layout_progress_pro_del);
        tv_progress = (TextView) findViewById(R.id.tv_progress_pro_del);
        progress_bg = findViewById(R.id.progressbar_pro_del);
        progress_progress = findViewById(R.id.progressbar_progress_pro_del);
        tv_mem_txt = (TextView) findViewById(R.id.tv_member_flag_dlt);


    }

    @Override
    public void initData() {
        // Read before the request starts because ProductDetails sends this value.
        productNum = getIntent().getStringExtra("product");
        ProductDetails();
        // A Handler created with no arguments is bound to the looper of the thread running
        // initData, so handleMessage runs there. Any what value other than 1 is ignored.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    showProductDesc();
                }
            }
        };

    }
    /**
     * 显示商品信息
     */
    private void showProductDesc() {
        // When product is null nothing is drawn; the loading indicator has already been dismissed
        // by the callback.
        if (product!=null){
            //图片
            setPic();
            //产品名字
            setProName();
            //广告商
            setAdvertiser();
            //VIP价格
            setVIPPrice();
            //价格
            setPrice();
            //设置收藏状态
            setCollecteState();
            //进度
            setMemberProgress();
            //定位地址
            setLocateAddress();
            //设置图文详情
            setDetailDescription();
            //设置出售状态
            setSoldOutState();
            //是否为拼单
            setGroupState();
            //团购截止时间
            setTimeCountDownView();
            //团购人员集合
            setMemberUser();
        }
    }

    /**
     * 如果是拼单,显示拼单人员和拼单人数进度
     */
    private void setMemberUser() {
        // The member caption follows IsGroup, whether or not a member list is present.
        if (product.IsGroup) {
            tv_mem_txt.setVisibility(View.VISIBLE);
        } else {
            tv_mem_txt.setVisibility(View.GONE);
        }
        //拼团人员集合
        if (product.MemberList != null && product.MemberList.size() > 0) {
            // Each entry is copied into a fresh MemberUser with only its name, head image and
            // purchased quantity. A null or empty list leaves the grid's adapter unchanged.
            List<MemberUser> memberList = new ArrayList<MemberUser>();
            for (int i = 0; i < product.MemberList.size(); i++) {
                MemberUser memberUser = new MemberUser();
                memberUser.MemberName = product.MemberList.get(i).MemberName;
                memberUser.Headimg = product.MemberList.get(i).Headimg;
                memberUser.PurchasedQuantity = product.MemberList.get(i).PurchasedQuantity;
                memberList.add(memberUser);
            }
            //设置拼单信息
            MemberAdapter adapter = new MemberAdapter();
            rv_member.setAdapter(adapter);
            adapter.setData(memberList);
        }
    }

    /**
     * 设置剩余时间
     */
    private void setTimeCountDownView() {
        //判断是否有拼单截止时间
        if (!StringUtil.isNullOrEmpty(product.GroupEndDateTime)) {
            // The result is treated as the number of milliseconds left until GroupEndDateTime.
            long remainingMillis = TimeUtil.toCurTime(product.GroupEndDateTime);
            // Zero or negative time counts as ended: the countdown is hidden, the join label shows
            // the ended text, and the order button becomes INVISIBLE, so it keeps its layout
            // space.
            if (remainingMillis <= 0) {
                mCvGroupCountdown.setVisibility(View.GONE);
                btnLeave.setText("拼单已结束");
                btn_order.setVisibility(View.INVISIBLE);
            } else {
                // With time left, the countdown layout is shown and the view counts down from
                // remainingMillis.
                lo_down.setVisibility(View.VISIBLE);
                mCvGroupCountdown.start(remainingMillis);
                // When the countdown reaches zero, the listener applies the same three changes as
                // the expired branch above, so the screen ends up the same however the deadline
                // passes.
                mCvGroupCountdown.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView cv) {
                        mCvGroupCountdown.setVisibility(View.GONE);
                        btnLeave.setText("拼单已结束");
                        btn_order.setVisibility(View.INVISIBLE);
                    }
                });
            }

        }
    }

    /**
     * 设置是否为拼单
     */
    private void setGroupState() {
        // Non-group products hide both the join label and the countdown layout; group products
        // show only the label here, and the countdown is left to setTimeCountDownView.
        if (!product.IsGroup) {
            btnLeave.setVisibility(View.GONE);
            lo_down.setVisibility(View.GONE);
        } else {
            btnLeave.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 是否已售罄
     */
    private void setSoldOutState() {
        // INVISIBLE rather than GONE keeps the button's space, so the rest of the layout does not
        // move.
        if (product.IsSoldout) {
            btn_order.setVisibility(View.INVISIBLE);
        } else {
            btn_order.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置图文详情
     */
    private void setDetailDescription() {
        if (!StringUtil.isNullOrEmpty(product.FullDescription)) {
            // The description is parsed as HTML so its markup is rendered; an empty description
            // leaves the view's existing text.
            full_desc.setText(Html.fromHtml(product.FullDescription));
        }
    }

    /**
     * 设置地址
     */
    private void setLocateAddress() {
        // An empty location leaves the layout's text in place. The block's visibility depends only
        // on IsLoc, not on whether text is present.
        if (!StringUtil.isNullOrEmpty(product.DetailProductLoc)) {
            mTextContent.setText(product.DetailProductLoc);
        }
        if (product.IsLoc) {
            layout_locate.setVisibility(View.VISIBLE);
        } else {
            layout_locate.setVisibility(View.GONE);
        }
    }

    /**
     * 设置收藏状态
     */
    private void setCollecteState() {
        // The checkbox state, its tag and isCollect are all set to IsCol, so later clicks start
        // from the server's state.
        ivCollect.setChecked(product.IsCol);//在这里设置状态
        ivCollect.setTag(product.IsCol);
        isCollect = product.IsCol;
    }

    /**
     * 设置正常价格
     */
    private void setPrice() {
        if (!StringUtil.isNullOrEmpty(product.ProductPrice)) {
            // Double.parseDouble throws NumberFormatException if ProductPrice is not numeric text.
            double price = Double.parseDouble(product.ProductPrice);
            if (price >= 10000) {
                // From 10000 on the price is shown in units of ten thousand. For example, 12345
                // becomes 1.2345 and shows as "1.23万元". new BigDecimal(double) takes the exact
                // binary value of the double, so HALF_UP rounds that value, not the decimal text.
                double wanPrice = price / 10000;
                BigDecimal bigDecimal = new BigDecimal(wanPrice);
                BigDecimal scaledPrice = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                tv_price.setText(scaledPrice + "万元");
            } else {
                // Below 10000 the price keeps two decimals; for example 99.5 becomes 99.50 and
                // shows as "99.50元".
                BigDecimal bigDecimal = new BigDecimal(price);
                BigDecimal scaledPrice = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                tv_price.setText(scaledPrice + "元");
            }
        }
    }

    /**
     * vip价格处理
     */
    private void setVIPPrice() {
        // With no VIP price there is nothing to show, so the fields are hidden as for a visitor.
        if (!StringUtil.isNullOrEmpty(App.getGuid()) && !StringUtil.isNullOrEmpty(product.ProductPrice0)) {
            ///商品原价
            tv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // Strike-through is set only for a logged-in user with a VIP price. setFlags clears
            // the other flags, so anti-aliasing is restored on the next line.
            tv_price.getPaint().setAntiAlias(true);
            ///商品VIP价格
            double vipPrice = Double.parseDouble(product.ProductPrice0);
            // Uses the same 10000 threshold and rounding as setPrice; for example 25000 becomes
            // 2.50 and shows as "2.50万元".
            if (vipPrice >= 10000) {
                double wanPrice = vipPrice / 10000;
                BigDecimal bigDecimal = new BigDecimal(wanPrice);
                BigDecimal scaledPrice = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                tv_price0.setText(scaledPrice + "万元");
                tv_price0.setVisibility(View.VISIBLE);
                tv_price0_flag.setVisibility(View.VISIBLE);
            } else {
                BigDecimal bigDecimal = new BigDecimal(vipPrice);
                BigDecimal scaledPrice = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                tv_price0.setText(scaledPrice + "元");
                tv_price0.setVisibility(View.VISIBLE);
                tv_price0_flag.setVisibility(View.VISIBLE);
            }

        } else {
            tv_price0.setVisibility(View.GONE);
            tv_price0_flag.setVisibility(View.GONE);
        }
    }

    /**
     * 设置商户
     */
    private void setAdvertiser() {
        if (!StringUtil.isNullOrEmpty(product.AdvertiserName)) {
            // The advertiser name fills the argument of a formatted string resource; when it is
            // empty the line is removed with GONE.
            mTextAdvertiser.setText(getString(R.string.product_company_name, product.AdvertiserName));
            mTextAdvertiser.setVisibility(View.VISIBLE);
        } else {
            mTextAdvertiser.setVisibility(View.GONE);

        }
    }

    /**
     * 名字,是否需要显示拼
     */
    private void setProName() {
        //正文中图片显示
        Html.ImageGetter imageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                // source is the decimal text of a drawable resource id, written into the img tag
                // below, so parseInt turns it back into the id.
                int id = Integer.parseInt(source);
                //根据id从资源文件中获取图片对象
                Drawable d = getResources().getDrawable(id);
                // A drawable shown through Html.fromHtml needs bounds to draw, so its intrinsic
                // size is used.
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                return d;
            }
        };

        if (!StringUtil.isNullOrEmpty(product.ProductName)) {
            if (product.IsGroup) {
                // For group products the name is prefixed with an img tag whose src is the
                // group-buying icon's resource id, which the ImageGetter above resolves. The name
                // itself goes inside a font tag.
                String pinPic = "<img src=\"" + R.mipmap.group_buying + "\"/>";
                String font = "<font>" + product.ProductName + "</font>";
                String content = pinPic + font;
                mTextDesc.setText(Html.fromHtml(content, imageGetter, null));
            } else {
                mTextDesc.setText(product.ProductName);
            }
        } else {
            // An empty name shows two spaces instead of leaving the view's earlier text.
            mTextDesc.setText("  ");
        }
    }

    /**
     * 设置商品图片信息
     */
    private void setPic() {
        // PicCount includes the main picture. For example, PicCount 4 allows 3 other pictures, so
        // the carousel holds 4 banners.
        if (product.PicCount <= 0) {
            view_page_max_pic_count = 0;
        } else {
            view_page_max_pic_count = product.PicCount - 1;//轮播图
        }
        // The main ProductPic is always the first banner and the only one marked isProduct.
        mPicList = new ArrayList<Banner>();
        Banner banner = new Banner();
        banner.PicUrl = product.ProductPic;
        banner.isProduct = true;
        mPicList.add(banner);

        if (product.OtherPics != null) {
            List<String> picUrls;//图片的集合
            // Picks the carousel's other pictures. With 5 OtherPics and a limit of 3, the first 3
            // go to the carousel. With 2 pictures and a limit of 3, both go. With a limit of 0,
            // none go. The subList calls return views backed by OtherPics.
            if (product.OtherPics.size() >= view_page_max_pic_count) {
                if (view_page_max_pic_count > 0) {
                    picUrls = product.OtherPics.subList(0, view_page_max_pic_count);
                } else {
                    picUrls = new ArrayList<String>();
                }
            } else {
                picUrls = product.OtherPics;
            }
            for (int i = 0; i < picUrls.size(); i++) {
                Banner otherBanner = new Banner();
                otherBanner.PicUrl = picUrls.get(i);
                mPicList.add(otherBanner);
            }

            // Pictures past the limit are shown as separate images under the carousel. With 5
            // pictures and a limit of 3 these are indexes 3 and 4; with a limit of 0 every picture
            // lands here.
            if (product.OtherPics.size() > view_page_max_pic_count) {//如果轮播个数超过后台设置的个数
                //其余图片逐个添加到ll_pro_list
                List<String> sub_product;//图片的集合
                sub_product = product.OtherPics.subList(view_page_max_pic_count, product.OtherPics.size());
                ULog.e("tag", "   view_page_max_pic_count   " + view_page_max_pic_count);
                for (int i = 0; i < sub_product.size(); i++) {
                    ImageView imageView = new ImageView(this);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imageView.setBackgroundColor(Color.BLACK);

                    // Each extra image is the screen width minus 50 px wide, with the same 596:370
                    // ratio. For a width of 1080 that gives 1030 by 370 * 1030 / 596 = 639, with a
                    // 20 px top margin.
                    WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
                    int width = wm.getDefaultDisplay().getWidth();
                    int curH = 370 * (width - 50) / 596;
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width - 50, curH);
                    //设置距顶部间距
                    lp.setMargins(0, 20, 0, 0);
                    imageView.setLayoutParams(lp);
                    // XImage loads the URL into the view; the image is added to the list in the
                    // same order as OtherPics.
                    XImage.getInstance().display(sub_product.get(i), imageView);
                    ll_pro_list.addView(imageView);
                }
            }

        }
        // setInfiniteLoop returns the adapter, so the call can be chained. The activity is passed
        // as the EventClick receiver, and its eventClick method is empty.
        scroll_view_pager.setAdapter(new ImagePagerAdapter(this, mPicList, this).setInfiniteLoop(true));
        scroll_view_pager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * 设置团购报名人数和总人数百分比
     */
    private void setMemberProgress() {
        if (!product.IsGroup) {
            layout_progress.setVisibility(View.GONE);
        } else {
            layout_progress.setVisibility(View.VISIBLE);
            // The percentage is an integer. For example, 7 orders out of 20 gives 7 * 100 / 20 =
            // 35. When MaxUserCount is 0, the progress field keeps its earlier value, which starts
            // at 0.
            if (product.MaxUserCount != 0) {
                //报名人数
                progress = product.OrderUserCount * 100 / product.MaxUserCount;
            }
            tv_progress.setText(UApplication.context.getString(R.string.member_progress) + progress + "%");
            // The filled bar's width is that percentage of the background's current width; for
            // example, a width of 600 at 35 gives 210. Both bars are 3 px shorter than the
            // progress text.
            int width = progress_bg.getWidth();
            int height = tv_progress.getHeight();
            ViewGroup.LayoutParams barLayoutParams = progress_bg.getLayoutParams();
            barLayoutParams.height = height - 3;
            progress_bg.setLayoutParams(barLayoutParams);

            ViewGroup.LayoutParams layoutParams = progress_progress.getLayoutParams();
            layoutParams.width = progress * width / 100;
            layoutParams.height = height - 3;
            progress_progress.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void initClick() {
        // Only these four views react to taps; every other id falls through to the default case.
        ivCollect.setOnClickListener(this);
        mTextContent.setOnClickListener(this);
        btn_order.setOnClickListener(this);
        tv_price.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_collection:
                collecte();
                break;
            case R.id.tv_price:
                // A tap on the price opens login only for a user with no guid; a logged-in user's
                // tap does nothing.
                if (!ClickUtils.isFastDoubleClick()) {
                    if (StringUtil.isNullOrEmpty(App.getGuid())) {
                        Intent loginIntent = new Intent(mActivity, LoginActivity.class);
                        loginIntent.putExtra("last", PRODUCTDETAIL);
                        startActivity(loginIntent);
                    }
                }

                break;

            case R.id.tv_text:
                locate();
                break;
            case R.id.btn_order://下单
                order();
                break;
            default:
                break;
        }
    }


    /**
     * 地图定位
     */
    private void locate() {
        if (!ClickUtils.isFastDoubleClick()) {
            Intent intent = new Intent(mActivity, ProductBaiduMap.class);
            // The map screen receives the product's location text as its only extra.
            intent.putExtra("DetailProductLoc", product.DetailProductLoc);
            startActivity(intent);
        }
    }


    /**
     * 收藏
     */
    private void collecte() {
        if (!ClickUtils.isFastDoubleClick()) {
            // A CheckBox toggles itself before its click listener runs, so a user who is not
            // logged in gets a toast and the box is put back to isCollect.
            if (!isLogin()) {
                ivCollect.setChecked(isCollect);//在这里设置状态
                return;
            } else {
                IProduct service = new Product();
                showLoadingProgress();
                // The current isCollect value tells the service which action to take. On success
                // the box and isCollect are set explicitly to the new state, and the matching
                // toast is shown.
                service.collections(mActivity, product.ProductNo, isCollect, new Callback<BaseResult<String>>() {
                    @Override
                    public void onSuccesse(BaseResult<String> result) {
                        dissmissLoadingProgress();
                        if (isCollect) {
                            showToast("取消收藏成功");
                            ivCollect.setChecked(false);
                            isCollect = false;
                        } else {
                            showToast("收藏成功");
                            ivCollect.setChecked(true);
                            isCollect = true;
                        }
                    }

                    @Override
                    public void onError(ErrorInfo error) {
                        dissmissLoadingProgress();
                        // Any error is shown to the user as a toast and also logged.
                        showToast(error.getErrorMessage().toString());
                        ULog.e("tag", "onError: " + error.getErrorMessage());
                    }

                });
            }
        }
    }


    private void order() {
        if(!ClickUtils.isFastDoubleClick()){
            // A user who is not logged in gets a dialog: one button dismisses it and opens login
            // with the same "last" extra, and the other just dismisses it.
            if (StringUtil.isNullOrEmpty(App.getGuid())) {
                mMaterialDialog = new MaterialDialog(this)
                        .setTitle("提示")
                        .setMessage("您还未登录，请先登录!")
                        .setPositiveButton("去登录", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                                Intent loginIntent = new Intent(UApplication.context, LoginActivity.class);
                                loginIntent.putExtra("last", PRODUCTDETAIL);
                                startActivity(loginIntent);
                            }
                        }).setNegativeButton("再逛逛", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                    }
                });
                mMaterialDialog.show();
            } else {
                // A logged-in user goes on to the server-side check in canOrder.
                canOrder();
            }

        }

    }

    /**
     * Image taps reported by the carousel adapter take no action on this screen.
     */
    @Override
    public void eventClick() {

    }


    /**
     * 判断是否可以下单
     */
    private void canOrder() {
        mActivity.showLoadingProgress();

        // The server decides whether this user may order this product; only a successful result
        // continues to the order screen.
        new Product().checkOrder(mActivity, product.ProductNo, new Callback<BaseResult<OrderPrice>>() {
            @Override
            public void onSuccesse(BaseResult<OrderPrice> result) {
                mActivity.dissmissLoadingProgress();
                ULog.w("result", "  checkOrder  :" + result.getResults().toString());
                startOrderActivity(result.getResults());
            }

            @Override
            public void onError(ErrorInfo error) {
                mActivity.dissmissLoadingProgress();
                ULog.e("tag", "  ErrorInfo " + error.getErrorMessage().toString());
                // This exact server message switches to a dialog that offers the certification
                // screen; every other error message is shown as a toast.
                if("C端用户不允许下单,请先点击认证申请".equals(error.getErrorMessage())){
                    mMaterialDialog = new MaterialDialog(ProductDltActivity.this)
                            .setTitle("提示")
                            .setMessage("普通用户无法下单，请先升级为认证用户")
                            .setPositiveButton("去认证", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mMaterialDialog.dismiss();
                                    Intent applyIntent = new Intent(UApplication.context, ApplyApproveActivity.class);
                                    startActivity(applyIntent);
                                }

                            }).setNegativeButton("再逛逛", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMaterialDialog.dismiss();
                        }
                    });
                    mMaterialDialog.show();
                }else {
                    showToast(error.getErrorMessage());
                }

            }
        });

    }

    /**
     * 用户可以下单。开始跳转到订单界面
     *
     * @param results
     */
    private void startOrderActivity(OrderPrice results) {
        // ProductPrice comes from the detail data, while ProductPrice0, MemberPrice and the
        // quantity limits come from the check result. finish() closes this screen, so going back
        // from the order screen skips it.
        Intent orderIntent = new Intent(mActivity, ImmediatelyorderActivity.class);
        orderIntent.putExtra("ProductName", product.ProductName);
        orderIntent.putExtra("AdvertiserName", product.AdvertiserName);
        orderIntent.putExtra("ProductPrice", product.ProductPrice);
        orderIntent.putExtra("ProductPrice0", results.Price);
        orderIntent.putExtra("MemberPrice", results.MemberPrice);
        orderIntent.putExtra("ProductPic", product.ProductPic);
        orderIntent.putExtra("ProductNo", product.ProductNo);
        orderIntent.putExtra("IsGroup", product.IsGroup);
        orderIntent.putExtra("SQuantity", results.SQuantity); //已购买数量
        orderIntent.putExtra("MaxQuantity", results.MaxQuantity); //最大购买数量
        //添加团购开始时间
        orderIntent.putExtra("PublishTime", product.PublishTime);
        startActivity(orderIntent);// 跳转
        finish();
    }

    /**
     * 商品详情
     */
    private void ProductDetails() {

        // Each of the two callbacks dismisses this loading indicator.
        mActivity.showLoadingProgress();

        IProduct service = new Product();
        service.detail(mActivity, productNum, new Callback<BaseResult<ProductItemRes>>() {

            @Override
            public void onSuccesse(BaseResult<ProductItemRes> result) {
                mActivity.dissmissLoadingProgress();
                if (result != null) {
                    product = result.getResults();
                    // The callback asks the handler to render instead of drawing directly. The
                    // handler is bound to the looper of the thread that created it in initData. A
                    // null result skips rendering, and so does a null product, because
                    // showProductDesc checks for it.
                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onError(ErrorInfo error) {
                mActivity.dissmissLoadingProgress();
                mActivity.showToast(error.getErrorMessage());
            }
        });
    }
    /**
     * 判断是否登录, Guid为空代表未登录
     */
    private boolean isLogin() {
        // An empty guid means the user is not logged in. The toast uses the application context,
        // so it does not depend on this activity.
        if (StringUtil.isNullOrEmpty(App.getGuid())) {
            Toast.makeText(UApplication.context, "您还未登录哦，请先登录后再试！", Toast.LENGTH_SHORT)
                    .show();
            return false;
        }
        return true;
    }



    /**
     * 切换
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * Page changes trigger no action; all three listener methods are empty.
         */
        @Override
        public void onPageSelected(int position) {
        }
    }
}
