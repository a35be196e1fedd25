/*
 * Order-submission screen for a single product: initData copies the product fields from the
 * launching Intent, and productProtype fills the image, name, prices and quantity stepper from
 * them. initData and initClick both use the views found in initView, so initView has to run first.
 * For group items the plus and minus taps change the count in et_order_nums and recompute the
 * order price from memberPrice, maxQuantity and sQuantity, writing the per-share price back into
 * productPrice0. The submit tap runs isValid, which loads the contact fields and the count into
 * fields that NewORDER then sends through Product.NewOrder. The error callback reacts either to
 * exact message texts or to a JSON body that carries updated prices.
 */
package com.android.mediaplanet.product.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.mediaplanet.R;
import com.android.mediaplanet.base.BaseActivity;
import com.android.mediaplanet.net.entity.ErrorInfo;
import com.android.mediaplanet.net.interfaces.Callback;
import com.android.mediaplanet.product.service.IProduct;
import com.android.mediaplanet.product.service.impl.Product;
import com.android.mediaplanet.util.apputil.AppUtil;
import com.android.mediaplanet.util.clickutil.ClickUtils;
import com.android.mediaplanet.util.image.classs.XImage;
import com.android.mediaplanet.util.log.ULog;
import com.android.mediaplanet.util.string.StringUtil;
import com.android.mediaplanet.util.string.UString;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONObject;

/**
 * 立即下单
 */
public class ImmediatelyorderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * View references looked up once in initView; the setters and click handlers below write to
     * them directly.
     */
    private TextView tv_user_agreement, tv_price, tv_VIP_price, tv_productName, tv_advertising_agenc, tv_contact_telephone;
    private ImageView img_order_agreement, img_order;
    private EditText ed_contact_address, ed_contact_person, ed_telephone;
    /**
     * et_order_nums is read as a TextView; its text must parse as an int, since both stepper cases
     * and isValid call Integer.parseInt on it.
     */
    private TextView btn_new_order, tv_order_price,iv_minus,iv_plus,et_order_nums;
    private View line_order_nums;
    private LinearLayout order_nums;
    /**
     * Raw strings copied from Intent extras. productPrice0 is the price sent with the order and is
     * overwritten by the stepper and by a server Price in an error reply. cname, tel and address
     * are filled only by isValid.
     */
    private String productName, advertiserName, productPrice, memberPrice, productPrice0, productPic, address, cname, tel, productNo, PublishTime;
    /**
     * agreementChecked mirrors the Boolean tag on img_order_agreement; isGroup selects the group
     * icon and the quantity stepper.
     */
    private boolean agreementChecked, isGroup;
    /**
     * Count sent with the order; only isValid changes it, from the count text, so it stays 1 until
     * the first submit attempt.
     */
    private int order_num = 1;
    /**
     * Count left by the last plus or minus tap; each tap reloads it from the count text before
     * changing it.
     */
    private int cur_order_num = 1;
    private String sQuantity; // 剩余份数
    /**
     * maxQuantity minus sQuantity is added to the new count to form the divisor of the stepper
     * price.
     */
    private String maxQuantity;//所有份数



    @Override
    public int getLayoutId() {
        return R.layout.activity_submit_order;
    }

    @Override
    public void initView() {
        tv_user_agreement = ((TextView) findViewById(R.id.tv_user_agreement));
        img_order_agreement = (ImageView) findViewById(R.id.img_order_agreement);
        // The tag starts as false so that the Boolean cast in the agreement click case succeeds on
        // the first tap; agreementChecked also starts false.
        img_order_agreement.setTag(false);
        tv_contact_telephone = (TextView) findViewById(R.id.tv_contact_telephone);
        ed_contact_person = (EditText) findViewById(R.id.ed_contact_person);
        ed_contact_person.clearFocus();
        ed_telephone = (EditText) findViewById(R.id.ed_telephone);
        ed_contact_address = (EditText) findViewById(R.id.ed_contact_address);

        tv_productName = (TextView) findViewById(R.id.tv_productName);
        tv_advertising_agenc = (TextView) findViewById(R.id.tv_advertising_agenc);
        tv_price = (TextView) findViewById(R.id.tv_price0);
        tv_VIP_price = (TextView) findViewById(R.id.tv_VIP_price0);
        img_order = (ImageView) findViewById(R.id.img_order);
        // Makes the product image a square one third of the display width, e.g. a 1080 px wide
        // display gives a 360 x 360 image.
        ViewGroup.LayoutParams layoutParams = img_order.getLayoutParams();
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int curW = width/3;
        layoutParams.width = curW;
        layoutParams.height = curW;
        img_order.setLayoutParams(layoutParams);



        btn_new_order = (TextView) findViewById(R.id.btn_new_order);
        line_order_nums = findViewById(R.id.line_order_nums);
        order_nums = (LinearLayout) findViewById(R.id.layout_order_nums);
        et_order_nums = (TextView) findViewById(R.id.ed_order_nums);
        iv_minus = (TextView) findViewById(R.id.iv_minus);
        iv_plus = (TextView) findViewById(R.id.iv_plus);
        tv_order_price = (TextView) findViewById(R.id.tv_order_price);
    }

    @Override
    public void initData() {
        // Every extra is read as a String except IsGroup; a string extra that was not supplied
        // comes back as null.
        Intent intent = getIntent();
        productName = intent.getStringExtra("ProductName");
        advertiserName = intent.getStringExtra("AdvertiserName");
        productPrice = intent.getStringExtra("ProductPrice");
        productPrice0 = intent.getStringExtra("ProductPrice0");
        memberPrice = intent.getStringExtra("MemberPrice");
        productPic = intent.getStringExtra("ProductPic");
        productNo = intent.getStringExtra("ProductNo");
        isGroup = intent.getBooleanExtra("IsGroup", false);
        sQuantity = intent.getStringExtra("SQuantity");
        maxQuantity = intent.getStringExtra("MaxQuantity");
        PublishTime = intent.getStringExtra("PublishTime");
        // Rendering runs only after every extra is stored, because each setter reads these fields.
        productProtype();

    }
    /**
     * Fills each view from the extras in order. The agreement link listener is set here, and
     * initClick sets the others.
     */
    private void productProtype() {

        setProductPic();//设置封面图片
        setProductName();//设置商品名称(拼团商品带拼团图标)
        setAdName();//设置商品广告商名称
        setPrice();//设置商品价格
        setVIPPrice();//设置商品会员价格
        setOrderPrice();//设置商品订单价格
        setOrderNumVisiable();//设置选择订单数量是否显示

        tv_user_agreement.setOnClickListener(this);
    }

    private void setProductPic() {
        // Loads the productPic value into the square image view sized in initView.
        XImage.getInstance().display(productPic, img_order);
    }

    /**
     * The quantity stepper and its divider are shown only for group items.
     */
    private void setOrderNumVisiable() {
        if (isGroup) {
            order_nums.setVisibility(View.VISIBLE);
            line_order_nums.setVisibility(View.VISIBLE);
        } else {
            order_nums.setVisibility(View.GONE);
            line_order_nums.setVisibility(View.GONE);
        }
    }

    /**
     * Prices of 10000 and more are shown in units of ten thousand, rounded half-up to two places.
     * For example, 25000 shows as "2.50万元", while 150 shows as "150.00元".
     */
    private void setOrderPrice() {
        if (!StringUtil.isNullOrEmpty(productPrice0)) {
            // Double.parseDouble throws NumberFormatException for text that is not a number, and
            // nothing here catches it.
            double price = Double.parseDouble(productPrice0);
            if (price >= 10000) {
                double wan;
                wan = price / 10000;
                // new BigDecimal(double) keeps the exact binary value, so setScale rounds that
                // value; e.g. 12345 / 10000 = 1.2345 shows as "1.23万元".
                BigDecimal bigDecimal = new BigDecimal(wan);
                BigDecimal scaled = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                tv_order_price.setText("订单价："+scaled + "万元");
            } else {
                BigDecimal bigDecimal = new BigDecimal(price);
                BigDecimal scaled = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                tv_order_price.setText("订单价："+scaled + "元");
            }
        }
    }

    /**
     * Same 万 scaling and half-up rounding as setOrderPrice but with no label prefix; an empty
     * memberPrice leaves the view as the layout set it.
     */
    private void setVIPPrice() {
        if (!StringUtil.isNullOrEmpty(memberPrice)) {
            double price = Double.parseDouble(memberPrice);
            if (price >= 10000) {
                double wan;
                wan = price / 10000;
                BigDecimal bigDecimal = new BigDecimal(wan);
                BigDecimal scaled = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                tv_VIP_price.setText(scaled + "万元");
            } else {
                BigDecimal bigDecimal = new BigDecimal(price);
                BigDecimal scaled = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                tv_VIP_price.setText(scaled + "元");
            }
        }
    }

    /**
     * Same formatting as setVIPPrice, except that an empty productPrice clears the text.
     */
    private void setPrice() {
        if (!StringUtil.isNullOrEmpty(productPrice)) {
            double price = Double.parseDouble(productPrice);
            if (price >= 10000) {
                double wan;
                wan = price / 10000;
                BigDecimal bigDecimal = new BigDecimal(wan);
                BigDecimal scaled = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                tv_price.setText(scaled + "万元");
            } else {
                BigDecimal bigDecimal = new BigDecimal(price);
                BigDecimal scaled = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                tv_price.setText(scaled+"元");
            }
        }else{
            tv_price.setText("");
        }
    }

    private void setAdName() {
        if (!StringUtil.isNullOrEmpty(advertiserName)) {
            tv_advertising_agenc.setText(getString(R.string.product_company_name, advertiserName));
            tv_advertising_agenc.setVisibility(View.VISIBLE);
        } else {
            tv_advertising_agenc.setVisibility(View.GONE);
        }
    }

    private void setProductName() {
        if (!StringUtil.isNullOrEmpty(productName)) {
            // Html.fromHtml calls this getter for each img tag. The src holds a resource id
            // written in decimal, so it is parsed back to an int and the drawable is drawn at its
            // intrinsic size.
            Html.ImageGetter  imageGetter = new Html.ImageGetter() {

                @Override
                public Drawable getDrawable(String source) {
                    int id = Integer.parseInt(source);
                    Drawable drawable = getResources().getDrawable(id);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
                    return drawable;
                }
            };
            if (isGroup) {//判断是否为拼团商品
                // The group icon goes in front of the name by its resource id, which the getter
                // above turns back into a drawable.
                String html = "<img src=\"" + R.mipmap.group_buying + "\"/><font>" + productName + "</font>";
                tv_productName.setText(Html.fromHtml(html, imageGetter,null));
            } else {
                tv_productName.setText(productName);
            }
        }
    }


    /**
     * Returns true only when the name, phone and address are non-empty, the phone passes both
     * AppUtil.isMobileNO and UString.isNumber, and the agreement is ticked. The first check that
     * fails shows a toast and returns false. It also stores the trimmed fields and the count that
     * NewORDER sends, so it has to run before each request.
     */
    private boolean isValid() {
        boolean valid = false;
        //获取联系信息
        cname = ed_contact_person.getText().toString().trim();
        tel = ed_telephone.getText().toString().trim();
        address = ed_contact_address.getText().toString().trim();
        String countText = et_order_nums.getText().toString().trim();

        if (!StringUtil.isNullOrEmpty(countText)) {
            // A non-numeric count makes Integer.parseInt throw; an empty count leaves order_num at
            // its previous value.
            order_num = Integer.parseInt(countText);
        }

        //联系信息及手机号码是否合法
        if (UString.isEmpty(cname)) {
            showToast("亲,请输入联系人名称");
            return valid;
        }else if (UString.isEmpty(tel)) {
            showToast("亲,请输入联系人电话");
            return valid;
        }else if (UString.isEmpty(address)) {
            showToast("亲,请输入联系人地址");
            return valid;
        }else if (!AppUtil.isMobileNO(tel) || !UString.isNumber(tel)) {
            showToast("亲,请输入正确的联系人电话");
            return valid;
        }
        //是否勾选了下单协议
         if (!agreementChecked) {
            showToast("亲,您没勾选下单协议");
            return valid;
        }
        valid = true;
        return valid;
    }

    @Override
    public void initClick() {
        img_order_agreement.setOnClickListener(this);
        btn_new_order.setOnClickListener(this);
        iv_minus.setOnClickListener(this);
        iv_plus.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_user_agreement:
                Intent intent = new Intent(mActivity, OrderAgreement.class);
                startActivity(intent);
                break;
            case R.id.iv_minus:
                // The count is parsed before the guard below, so a non-numeric count throws even
                // when the stepper data is missing.
                int currentNum = Integer.parseInt(et_order_nums.getText().toString());
                // If any of the three stepper values is missing, the tap changes nothing.
                if (StringUtil.isNullOrEmpty(maxQuantity) || StringUtil.isNullOrEmpty(sQuantity) || StringUtil.isNullOrEmpty(memberPrice)) {
                    return;
                }
                int maxNum= Integer.parseInt(maxQuantity);
                int sNum = Integer.parseInt(sQuantity);
                double memberPrice1 = Double.parseDouble(memberPrice);
                cur_order_num = currentNum;//记录当前订单数量
                // Visibility is set from the count before the decrement: with sQuantity 3 and
                // count 3, plus stays visible, and minus stays visible at any count of 1 or more.
                setPlusOrMinusVisibility(cur_order_num,sNum);
                // Minus lowers the count only when it is above 1; a tap at 1 hides the minus
                // button instead.
                if(cur_order_num>1) {
                    cur_order_num--;
                    et_order_nums.setText(""+cur_order_num);
                    // The divisor is maxQuantity minus sQuantity plus the new count. For example,
                    // memberPrice 9000, maxQuantity 10, sQuantity 8 and count 2 give a per-share
                    // price of 9000/4 = 2250 and an order price of 4500, shown as "4500.00元".
                    double cur_order_price = memberPrice1/(maxNum-sNum+cur_order_num)*cur_order_num;
                    double cur_share_price = memberPrice1/(maxNum-sNum+cur_order_num);
                    if (cur_order_price >= 10000) {
                        double wan;
                        wan = cur_order_price / 10000;
                        BigDecimal bigDecimal = new BigDecimal(wan);
                        BigDecimal scaled = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                        tv_order_price.setText("订单价："+scaled + "万元");
                    } else {
                        BigDecimal bigDecimal = new BigDecimal(cur_order_price);
                        BigDecimal scaled = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                        tv_order_price.setText("订单价："+scaled + "元");
                    }
                    // DecimalFormat(".00") uses the default locale's separator, rounds half-even
                    // and drops a zero integer part, e.g. 0.5 becomes ".50"; that text becomes the
                    // productPrice0 that is submitted.
                    DecimalFormat df=new DecimalFormat(".00");
                    String cur_share_price_text = df.format(cur_share_price);
                    ULog.e("tag"," productPrice0 "+cur_share_price_text);
                    productPrice0 = cur_share_price_text;
                }else{
                    iv_minus.setVisibility(View.INVISIBLE);
                }

                break;
            case R.id.iv_plus:
                int currentNum1 = Integer.parseInt(et_order_nums.getText().toString());
                if (StringUtil.isNullOrEmpty(maxQuantity) || StringUtil.isNullOrEmpty(sQuantity) || StringUtil.isNullOrEmpty(memberPrice)) {
                    return;
                }
                int maxNum1= Integer.parseInt(maxQuantity);
                int sNum1 = Integer.parseInt(sQuantity);
                double memberPrice2 = Double.parseDouble(memberPrice);
                // As in the minus case, visibility is set from the count before this tap changes
                // it.
                setPlusOrMinusVisibility(currentNum1,sNum1);
                // Plus raises the count only while it is below sQuantity, so the count tops out at
                // sQuantity; with sQuantity 3 the counts run 1, 2, 3, and a tap at 3 hides plus.
                if(sNum1 > currentNum1) {
                    cur_order_num = currentNum1;
                    cur_order_num++;
                    et_order_nums.setText(""+cur_order_num);
                    // Same formula as the minus case, using the raised count: memberPrice 9000,
                    // maxQuantity 10, sQuantity 8 and count 3 give 9000/5 = 1800 per share and
                    // 5400 in all.
                    double cur_order_price = memberPrice2/(maxNum1-sNum1+cur_order_num)*cur_order_num;
                    double cur_share_price = memberPrice2/(maxNum1-sNum1+cur_order_num);
                    if (cur_order_price >= 10000) {
                        double wan;
                        wan = cur_order_price / 10000;
                        BigDecimal bigDecimal = new BigDecimal(wan);
                        BigDecimal scaled = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                        tv_order_price.setText("订单价："+scaled + "万元");
                    } else {
                        BigDecimal bigDecimal = new BigDecimal(cur_order_price);
                        BigDecimal scaled = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                        tv_order_price.setText("订单价："+scaled + "元");
                    }
                    DecimalFormat df=new DecimalFormat(".00");
                    productPrice0 = df.format(cur_share_price);
                }else{
                    iv_plus.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.img_order_agreement:
                // Each tap flips the tag and icon; agreementChecked is kept in step for isValid.
                agreementChecked = (boolean) img_order_agreement.getTag();
                if (agreementChecked) {
                    img_order_agreement.setImageResource(R.mipmap.order_k);
                    agreementChecked = false;
                    img_order_agreement.setTag(false);
                } else {
                    img_order_agreement.setImageResource(R.mipmap.order_k_click);
                    agreementChecked = true;
                    img_order_agreement.setTag(true);
                }
                break;
            case R.id.btn_new_order:
                // Submits only when ClickUtils.isFastDoubleClick returns false, so a quick second
                // tap sends no second request.
                if(!ClickUtils.isFastDoubleClick()){
                    NewORDER();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Plus stays visible while the count is at most sNum, and minus is hidden only when the count
     * is below 1. Callers pass the count before it changes, so the button at a limit is hidden by
     * the caller's else branch on the next tap.
     */
    private void setPlusOrMinusVisibility(int currentNum, int sNum) {
        if(sNum>=currentNum){
            iv_plus.setVisibility(View.VISIBLE);
        }else{
            iv_plus.setVisibility(View.INVISIBLE);
        }
        if(currentNum<1){
            iv_minus.setVisibility(View.INVISIBLE);
        }else{
            iv_minus.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 提交订单
     */
    private void NewORDER() {
        // isValid both checks the input and loads cname, tel, address and order_num, which the
        // request below uses.
        if (isValid()) {
            showLoadingProgress();
            IProduct service = new Product();
            // Sends productPrice0 with memberPrice and order_num; on success the loader is hidden,
            // a toast is shown and the screen closes.
            service.NewOrder(mActivity, productNo, tel, cname, address, productPrice0,memberPrice, order_num, new Callback<String>() {
                @Override
                public void onSuccesse(String response) {
                    dissmissLoadingProgress();
                    showToast("下单成功！");
                    finish();
                }
                @Override
                public void onError(ErrorInfo errorInfo) {
                    dissmissLoadingProgress();
                    // A null ErrorInfo only hides the loader.
                    if (null != errorInfo){
                        try {
                            String errorMessage = errorInfo.getErrorMessage();
                            ULog.e("tag"," " +
                                    "  errorMessage "+errorMessage);
                            // Each of these two exact server messages opens a dialog whose button
                            // also closes this screen.
                            if ("购买的产品数量超过最大限制".equals(errorMessage)){
                                final MaterialDialog materialDialog = new MaterialDialog(ImmediatelyorderActivity.this);
                                materialDialog.setTitle("提示");
                                materialDialog.setMessage("购买数量超过最大限制");
                                materialDialog.setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        materialDialog.dismiss();
                                        finish();
                                    }
                                });
                                materialDialog.show();

                            }else if ("购买的产品不存在或已下架".equals(errorMessage)) {
                                ULog.e("tag"," " +
                                        "  errorMessage      已下架 "+errorMessage);
                                final MaterialDialog materialDialog = new MaterialDialog(ImmediatelyorderActivity.this);
                                materialDialog.setTitle("提示");
                                materialDialog.setMessage("当前的产品已下架");
                                materialDialog.setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        materialDialog.dismiss();
                                        finish();
                                    }
                                });
                                materialDialog.show();
                            }else{
                                // Text that is not JSON is toasted as it came, while a JSON body
                                // is not shown raw. The message is then parsed as JSON; text that
                                // is not JSON ends in the catch below, which only logs.
                                if (!errorMessage.trim().startsWith("{")) {
                                    showToast(errorMessage);
                                }
                                JSONObject jsonObject = new JSONObject(errorMessage);
                                if(jsonObject.has("ErrorMessage")) {
                                    jsonObject.getString("ErrorMessage");
                                }
                                // A Results member carries changed prices: a dialog asks the user
                                // to check them, and memberPrice and productPrice0 are replaced,
                                // so the next submit sends the new values.
                                if (jsonObject.has("Results")){
                                    final MaterialDialog materialDialog = new MaterialDialog(ImmediatelyorderActivity.this);
                                    materialDialog.setTitle("提示");
                                    materialDialog.setMessage("当前价格已变更，请确认后再次提交！");
                                    materialDialog.setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            materialDialog.dismiss();
                                        }
                                    });
                                    materialDialog.show();
                                    String results = jsonObject.getString("Results");
                                    JSONObject resultsObject = new JSONObject(results);
                                    if (resultsObject.has("MemberPrice")){
                                        memberPrice = resultsObject.getString("MemberPrice");
                                        // These labels are written as plain "元" text without the 万
                                        // scaling the setters use.
                                        tv_VIP_price.setText("会员价："+memberPrice+"元");
                                    }
                                    if (resultsObject.has("Price")) {
                                        productPrice0 = resultsObject.getString("Price");
                                        tv_order_price.setText("订单价："+productPrice0+"元");
                                    }
                                }

                            }
                        } catch (Exception e) {
                            // Any exception while handling the error, such as malformed JSON or a
                            // null message reaching trim, is only logged.
                            ULog.e("error", "   提交订单出错");
                        }

                    }

                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child view consumed land here. With a focused view the keyboard is
        // hidden and the result of hideSoftInputFromWindow is returned without calling super.
        boolean handled = false;
        if (getCurrentFocus() != null) {
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            handled = mInputMethodManager.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), 0);
        } else {
            handled = super.onTouchEvent(event);
        }
        return handled;
    }

}
