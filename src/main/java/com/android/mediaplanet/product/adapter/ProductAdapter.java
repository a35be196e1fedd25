/*
 * Builds product list rows from ProductListInfo items. getView reuses a recycled row or inflates
 * one with a ViewHolder, whose constructor sizes the product image for the screen. It then runs
 * one setter per row section: collection icon, name, advertiser, price, member price, location,
 * group-buy progress and sold-out badge. Most setters write both the shown and hidden cases, so a
 * recycled row does not keep the previous item's look. Login is judged by a non-empty
 * App.getGuid(), and it gates the member price, the struck-through price and collection taps. A
 * collection tap calls the Product service and, on success, flips the icon and the item's IsCol.
 */
package com.android.mediaplanet.product.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mediaplanet.R;
import com.android.mediaplanet.app.App;
import com.android.mediaplanet.application.UApplication;
import com.android.mediaplanet.base.BaseActivity;
import com.android.mediaplanet.base.XBaseAdapter;
import com.android.mediaplanet.net.entity.BaseResult;
import com.android.mediaplanet.net.entity.ErrorInfo;
import com.android.mediaplanet.net.interfaces.Callback;
import com.android.mediaplanet.product.activity.ProductBaiduMap;
import com.android.mediaplanet.product.model.ProductListInfo;
import com.android.mediaplanet.product.service.IProduct;
import com.android.mediaplanet.product.service.impl.Product;
import com.android.mediaplanet.util.clickutil.ClickUtils;
import com.android.mediaplanet.util.image.classs.XImage;
import com.android.mediaplanet.util.log.ULog;
import com.android.mediaplanet.util.string.StringUtil;

import java.math.BigDecimal;

public class ProductAdapter extends XBaseAdapter<ProductListInfo> {

    /**
     * Activity used to start the map screen when a location row is tapped.
     */
    private BaseActivity curActivity;
    /**
     * Scratch value for setMemberProgress that is overwritten on each call. The posted sizing work
     * reads its own copy instead, since another row's getView may change this field before the
     * post runs.
     */
    private int progress = 0;
    private int colState;

    public ProductAdapter(BaseActivity curActivity) {
        this.curActivity = curActivity;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder viewHolder;
        colState = -1;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);   //设置一个键值对

        } else {
            viewHolder = (ViewHolder) convertView.getTag();  //返回viewholder
        }
        ProductListInfo itemRes = getItem(position);
        //设置收藏状态
        setCollecteState(parent, viewHolder, itemRes);

        // The image's size was fixed once in the ViewHolder constructor, so only its content
        // changes per item.
        XImage.getInstance().display(itemRes.ProductPic, viewHolder.iv_logo);

        //设置产品名称
        setProductName(viewHolder, itemRes);

        //设置广告主品牌名称
        setAdName(viewHolder, itemRes);
        //设置原价
        setPrice(viewHolder, itemRes);
        //设置会员价
        //设置会员价显示
        setVIPPrice(viewHolder, itemRes);

        //设置定位地址
        setLocateAddress(viewHolder, itemRes);

        //设置会员团购的进度条以及显示
        setMemberProgress(viewHolder, itemRes);

        //设置售罄的显示
        setSoldOutPic(viewHolder, itemRes);

        return convertView;
    }

    /**
     * The badge is hidden in the else branch so that recycled rows from sold-out items do not keep
     * it.
     */
    private void setSoldOutPic(ViewHolder viewHolder, ProductListInfo itemRes) {
        if (itemRes.IsSoldout) {
            viewHolder.iv_sold_out.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_sold_out.setVisibility(View.GONE);
        }
    }

    /**
     * Non-group items hide the whole progress section. Group items show a percentage label and a
     * bar whose filled width matches that percentage.
     */
    private void setMemberProgress(final ViewHolder viewHolder, ProductListInfo itemRes) {
        if (!itemRes.IsGroup) {
            viewHolder.layout_progress.setVisibility(View.GONE);
        } else {
            viewHolder.layout_progress.setVisibility(View.VISIBLE);

            // 计算百分比
            progress = 0;
            // A zero maximum leaves progress at 0 rather than dividing by zero. Otherwise integer
            // division truncates, so 3 of 7 members gives 300 / 7 = 42%.
            if (itemRes.MaxUserCount != 0) {
                progress = (itemRes.OrderUserCount * 100) / itemRes.MaxUserCount;
            }
            viewHolder.tv_progress.setText(UApplication.context.getString(R.string.member_progress) + progress + "%");
            // 设置进度条

            // 设置进度
            // A freshly inflated row has no size until it is laid out, so the bars are sized in
            // work posted to run after that layout.
            final int rowProgress = progress;
            viewHolder.progress_bg.post(new Runnable() {
                @Override
                public void run() {
                    int width = viewHolder.progress_bg.getWidth();
                    int height = viewHolder.tv_progress.getHeight();
                    ViewGroup.LayoutParams bgParams = viewHolder.progress_bg.getLayoutParams();
                    // Both the background and the filled bar are made 3 px shorter than the
                    // label's measured height.
                    bgParams.height = height - 3;
                    viewHolder.progress_bg.setLayoutParams(bgParams);
                    ViewGroup.LayoutParams layoutParams = viewHolder.progress_progress.getLayoutParams();
                    // Fill width = progress * width / 100. For example, 25% of a 240 px bar gives
                    // 60 px.
                    layoutParams.width = (rowProgress * width) / 100;
                    layoutParams.height = height - 3;
                    viewHolder.progress_progress.setLayoutParams(layoutParams);
                }
            });
        }
    }

    /**
     * Shows the location text, or a fallback message when there is none. The location section is
     * shown only for items with IsLoc set.
     */
    private void setLocateAddress(ViewHolder viewHolder, final ProductListInfo itemRes) {
        if (!StringUtil.isNullOrEmpty(itemRes.ProductLoc)) {
            viewHolder.tv_locate_address.setText(itemRes.ProductLoc);
        } else {
            viewHolder.tv_locate_address.setText("暂无该产品的定位地址！");
        }
        if (itemRes.IsLoc) {
            viewHolder.layout_locate.setVisibility(View.VISIBLE);
        } else {
            viewHolder.layout_locate.setVisibility(View.GONE);
        }
        // The listener is set on every bind so that it captures this row's current item, not the
        // item the recycled row showed before.
        viewHolder.layout_locate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ClickUtils filters out rapid repeat taps, so one tap opens one map screen.
                if (!ClickUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(UApplication.context, ProductBaiduMap.class);
                    // The map screen receives the raw location string under the DetailProductLoc
                    // key, even when that string is empty.
                    intent.putExtra("DetailProductLoc", itemRes.ProductLoc);
                    curActivity.startActivity(intent);
                }
            }
        });
    }

    /**
     * The member price is shown only when a login guid exists and the item has a ProductPrice0
     * value. Otherwise both the label and the amount are hidden.
     */
    private void setVIPPrice(ViewHolder viewHolder, ProductListInfo itemRes) {
        if (StringUtil.isNullOrEmpty(App.getGuid()) || StringUtil.isNullOrEmpty(itemRes.ProductPrice0)) {
            viewHolder.mText_vip_price_flag.setVisibility(View.GONE);
            viewHolder.mText_vip_price.setVisibility(View.GONE);
        } else {
            // A recycled row may come from an item whose label was hidden.
            viewHolder.mText_vip_price_flag.setVisibility(View.VISIBLE);
            // ProductPrice0 must hold a number string, because parseDouble throws
            // NumberFormatException otherwise.
            double vipPrice = Double.parseDouble(itemRes.ProductPrice0);
            // Values of 10000 and more are shown in units of 10000. 12345 becomes "1.23万元" and 150
            // becomes "150.00元".
            if (vipPrice >= 10000) {
                vipPrice = vipPrice / 10000;
                BigDecimal bigDecimal = new BigDecimal(vipPrice);
                // new BigDecimal(double) keeps the double's exact binary value, and setScale then
                // rounds it half up to two places, so the text always has two decimals.
                BigDecimal scaledPrice = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                viewHolder.mText_vip_price.setText(scaledPrice + "万元");
                viewHolder.mText_vip_price.setVisibility(View.VISIBLE);
            } else {
                BigDecimal bigDecimal = new BigDecimal(vipPrice);
                BigDecimal scaledPrice = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                viewHolder.mText_vip_price.setText(scaledPrice + "元");
                viewHolder.mText_vip_price.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Formats the original price, which must parse as a double, using the same two-decimal
     * rounding as the member price.
     */
    private void setPrice(ViewHolder viewHolder, ProductListInfo itemRes) {
        double price = Double.parseDouble(itemRes.ProductPrice);
        if (!StringUtil.isNullOrEmpty(App.getGuid())) {
            // Logged-in users see the original price struck through. setFlags replaces the paint's
            // flags, so anti-aliasing is switched back on on the next line.
            viewHolder.mTextPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.mTextPrice.getPaint().setAntiAlias(true);
        }
        // The same 10000 threshold and the same 10000 scaling as the VIP price apply here.
        if (price >= 10000) {
            // For example, 25000 becomes 2.5 and shows as "2.50万元", while 9999 takes the else
            // branch and shows as "9999.00元".
            price = price / 10000;
            BigDecimal bigDecimal = new BigDecimal(price);
            BigDecimal scaledPrice = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            viewHolder.mTextPrice.setText(scaledPrice + "万元");

        } else {
            BigDecimal bigDecimal = new BigDecimal(price);
            BigDecimal scaledPrice = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            viewHolder.mTextPrice.setText(scaledPrice + "元");
        }
    }

    /**
     * The advertiser name and its tv_adv label are shown or hidden together, depending on whether
     * a name exists.
     */
    private void setAdName(ViewHolder viewHolder, ProductListInfo itemRes) {
        if (!StringUtil.isNullOrEmpty(itemRes.AdvertiserName)) {
            viewHolder.mTextAdvertiser.setText(itemRes.AdvertiserName);
            viewHolder.mTextAdvertiser.setVisibility(View.VISIBLE);
            viewHolder.tv_adv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mTextAdvertiser.setVisibility(View.GONE);
            viewHolder.tv_adv.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the filled or empty collection icon according to IsCol, and binds the tap that toggles
     * it.
     */
    private void setCollecteState(final ViewGroup parent, ViewHolder viewHolder, final ProductListInfo itemRes) {
        if (itemRes.IsCol) {
            viewHolder.iv_colection.setImageResource(R.mipmap.product_collection);
        } else {
            viewHolder.iv_colection.setImageResource(R.mipmap.product_collection_none);
        }
        //设置收藏状态点击事件
        final ImageView curImag = viewHolder.iv_colection;
        // The listener keeps this row's ImageView and item. Because it is replaced on each bind, a
        // tap always acts on the item the row currently shows.
        viewHolder.iv_colection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a login, a tap only shows the toast from isLogin.
                if (isLogin()) {
                    collecte(itemRes, parent, curImag);
                }
            }
        });
    }

    private void setProductName(ViewHolder viewHolder, ProductListInfo itemRes) {

        // Turns an img source back into a drawable. The source is a resource id written as decimal
        // text, parsed with Integer.parseInt, and drawn at its intrinsic size.
        Html.ImageGetter imageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                int id = Integer.parseInt(source);
                Drawable d = UApplication.context.getResources().getDrawable(id);
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());

                return d;
            }
        };

        if (!StringUtil.isNullOrEmpty(itemRes.ProductName)) {
            if (itemRes.IsGroup) {
                // Group-buy items get the group_buying icon before the name. Its resource id is
                // embedded as the img source, which imageGetter turns back into a drawable, and
                // &nbsp; keeps a space between icon and name.
                String html = "<img src=\"" + R.mipmap.group_buying + "\"/><font>&nbsp;" + itemRes.ProductName + "</font>";
                viewHolder.mTextProductName.setText(Html.fromHtml(html, imageGetter, null));
            } else {
                // Other items get plain text, which also drops any icon left over from a recycled
                // group-buy row.
                viewHolder.mTextProductName.setText(itemRes.ProductName);
            }
        } else {
            viewHolder.mTextProductName.setText("");
        }
    }

    /**
     * 收藏
     *
     * @param itemRes
     * @param parent
     * @param curImag
     */
    private void collecte(final ProductListInfo itemRes, final ViewGroup parent, final ImageView curImag) {
        // The current state is sent with the request, and success flips it. The callback reads
        // this tap's own copy, so taps on other rows meanwhile don't change it.
        final boolean isSelect = itemRes.IsCol;

        IProduct service = new Product();
        // Sends the product number and the current state. The UI and IsCol change only in
        // onSuccesse, which does not read the response body.
        service.collections(parent.getContext(), itemRes.ProductNo, isSelect, new Callback<BaseResult<String>>() {
            @Override
            public void onSuccesse(BaseResult<String> response) {
                //点击之后改变状态
                if (!isSelect) {
                    Toast.makeText(parent.getContext(), "收藏成功", Toast.LENGTH_SHORT).show();
                    curImag.setImageResource(R.mipmap.product_collection);
                    itemRes.IsCol = true;
                } else {
                    Toast.makeText(parent.getContext(), "取消收藏", Toast.LENGTH_SHORT).show();
                    curImag.setImageResource(R.mipmap.product_collection_none);
                    itemRes.IsCol = false;
                }

            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                // On failure the error is only logged, and the icon and IsCol stay as they were.
                ULog.i("tag", "onError: " + errorInfo.getErrorMessage());
            }
        });
    }


    /**
     * 是否登录
     * @return
     */
    private boolean isLogin() {
        // Logged in means App.getGuid() returns a non-empty string. Otherwise a toast asks the
        // user to log in and false is returned.
        boolean loggedIn = false;
        if (!StringUtil.isNullOrEmpty(App.getGuid())) {
            loggedIn = true;
        } else {
            Toast.makeText(UApplication.context, "您还未登录哦，请先登录后再试！", Toast.LENGTH_SHORT).show();
        }
        return loggedIn;
    }

    /**
     * Holds a row's views, looked up once at inflation, and fixes the product image size for the
     * current screen.
     */
    class ViewHolder {
        private ImageView iv_logo;
        private ImageView iv_colection;
        private TextView mTextProductName;
        private TextView mTextAdvertiser;
        private TextView mTextPrice;
        private TextView mText_vip_price;
        private TextView mText_vip_price_flag;
        private TextView tv_locate_address;
        private TextView tv_adv;
        private LinearLayout layout_locate;
        private LinearLayout layout_progress;
        private TextView tv_progress;
        private View progress_bg;
        private View progress_progress;
        private ImageView iv_sold_out;//会员团的售罄图片

        public ViewHolder(View convertView) {
            iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
            ViewGroup.LayoutParams layoutParams = iv_logo.getLayoutParams();
            WindowManager wm = (WindowManager) UApplication.context
                    .getSystemService(Context.WINDOW_SERVICE);

            // The image is the screen width minus 60 px, with its height kept at a 596:370 ratio.
            // On a 1080 px screen it is 1020 wide and 1020 * 370 / 596 = 633 px high after integer
            // division.
            int width = wm.getDefaultDisplay().getWidth();
            layoutParams.width = width - 60;
            int curH = ((width - 60) * 370) / 596;
            layoutParams.height = curH;
            iv_logo.setLayoutParams(layoutParams);

            iv_colection = (ImageView) convertView.findViewById(R.id.iv_colection_list);
            mTextProductName = (TextView) convertView.findViewById(R.id.tv_productName);
            mTextAdvertiser = (TextView) convertView.findViewById(R.id.tv_advertiser);
            mTextPrice = (TextView) convertView.findViewById(R.id.tv_price);
            mText_vip_price = (TextView) convertView.findViewById(R.id.tv_vip_price);
            mText_vip_price_flag = (TextView) convertView.findViewById(R.id.tv_vip_price_product_flag);
            tv_locate_address = (TextView) convertView.findViewById(R.id.tv_locate_address);
            tv_adv = (TextView) convertView.findViewById(R.id.tv_adv);
            // setFlags leaves underline as the only paint flag, so anti-aliasing is turned back on
            // on the next line.
            tv_locate_address.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tv_locate_address.getPaint().setAntiAlias(true);
            //设置字体
            Typeface typeface = Typeface.createFromAsset(UApplication.context.getAssets(),"fonts/kaiti.ttf");
            tv_locate_address.setTypeface(typeface);
            // The address text does not take clicks, so taps on it reach the listener on
            // layout_locate.
            tv_locate_address.setClickable(false);
            layout_locate = (LinearLayout) convertView.findViewById(R.id.layout_locate);
            layout_progress = (LinearLayout) convertView.findViewById(R.id.layout_progress_pro);
            tv_progress = (TextView) convertView.findViewById(R.id.tv_progress_pro);
            progress_bg = convertView.findViewById(R.id.progressbar);
            progress_progress = convertView.findViewById(R.id.progressbar_progress);
            iv_sold_out = (ImageView) convertView.findViewById(R.id.iv_sold_out_pro);
        }
    }
}
