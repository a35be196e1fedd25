/*
 * Shows a list of orders in swipeable rows, lets the user delete an order from its row or cancel a
 * booked one through a dialog, and keeps the rows in step with the server's answers. Rows are
 * built by generateView and bound per position by fillValues, which wires the delete and cancel
 * buttons. Cancelling runs setCancelDialog, then the confirm listener from createClick, then
 * CancelOrder, which reads the reason through isValid. The dialog and its text field are shared
 * fields, so only one cancel dialog is live at a time. Server answers update the OrderItemRes in
 * mList and call notifyDataSetChanged, so rows redraw from the model.
 */
package com.android.mediaplanet.me.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mediaplanet.R;
import com.android.mediaplanet.application.UApplication;
import com.android.mediaplanet.me.model.OrderItemRes;
import com.android.mediaplanet.me.service.IMeService;
import com.android.mediaplanet.me.service.impl.MeService;
import com.android.mediaplanet.net.entity.BaseResult;
import com.android.mediaplanet.net.entity.ErrorInfo;
import com.android.mediaplanet.net.interfaces.Callback;
import com.android.mediaplanet.util.clickutil.ClickUtils;
import com.android.mediaplanet.util.image.classs.XImage;
import com.android.mediaplanet.util.log.ULog;
import com.android.mediaplanet.util.string.StringUtil;
import com.android.mediaplanet.util.string.UString;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 订单列表Adapter
 *
 */
public class OrderAdapter extends BaseSwipeAdapter {

    /**
     * Backing list for every row: setData replaces it, addData appends to it and the remove
     * overloads shrink it.
     */
    private List<OrderItemRes> mList = new ArrayList<OrderItemRes>();

    /**
     * Activity that hosts the cancel dialog and supplies the window manager used to size it; the
     * application context is used everywhere else.
     */
    private Activity curActivity;

    public OrderAdapter(Activity curActivity) {
        super();
        this.curActivity = curActivity;
    }

    /**
     * Replaces the rows only when data has at least one item, so a null or empty list leaves the
     * current rows shown rather than clearing them.
     */
    public void setData(List<OrderItemRes> data) {
        if (data != null && data.size() > 0) {
            this.mList.clear();
            this.mList.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends further orders after the existing rows; null or empty input changes nothing.
     */
    public void addData(List<OrderItemRes> data) {
        if (data != null && data.size() > 0) {
            this.mList.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same SwipeLayout id, which is looked up inside the view that
        // generateView returns.
        return R.id.swipe;
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        View v = LayoutInflater.from(UApplication.context).inflate(R.layout.item_myorder, parent, false);
        SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));

        // Each time a row is swiped open, its trash view plays a short shake animation lasting 100
        // ms after a 50 ms delay.
        swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {
                YoYo.with(Techniques.Tada).duration(100).delay(50).playOn(layout.findViewById(R.id.trash));
            }
        });
        swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {
            @Override
            public void onDoubleClick(SwipeLayout layout, boolean surface) {
                Toast.makeText(UApplication.context, "DoubleClick", Toast.LENGTH_SHORT).show();
            }
        });
        return v;
    }

    /**
     * Binds one order to a row view; every text, listener and visibility is set again here because
     * a row view can be bound to other positions.
     */
    @Override
    public void fillValues(int position, final View convertView) {
        final OrderItemRes info = getItem(position);
        // 单项删除
        Button delete = (Button) convertView.findViewById(R.id.delete);
        // The delete listener keeps this index and reads mList at tap time, so it removes whatever
        // order sits at that index when tapped.
        addDeleteOnclick(position, delete);
        TextView tv_order_time = (TextView) convertView.findViewById(R.id.tv_order_time);
        TextView btn_order_submitted = (TextView) convertView.findViewById(R.id.btn_order_submitted);
        ImageView img_my_order1 = (ImageView) convertView.findViewById(R.id.img_my_order1);
        TextView tv_order_product_name = (TextView) convertView.findViewById(R.id.tv_order_product_name);
        TextView tv_advertising_agenc = (TextView) convertView.findViewById(R.id.tv_advertising_agenc);
        TextView tv_price = (TextView) convertView.findViewById(R.id.tv_price);
        TextView tv_VIP_price = (TextView) convertView.findViewById(R.id.tv_VIP_price);
        TextView tv_order_price = (TextView) convertView.findViewById(R.id.tv_order_price);
        final Button col_delete = (Button) convertView.findViewById(R.id.col_delete);
        TextView tv_sale_time = (TextView) convertView.findViewById(R.id.tv_sale_time_my_order);
        TextView tv_order_advertising = (TextView) convertView.findViewById(R.id.tv_order_advertising);

        XImage.getInstance().display(info.getPicName(), img_my_order1);
        if (!StringUtil.isNullOrEmpty(info.getOrderTime())) {
            tv_order_time.setText("时间:" + com.android.mediaplanet.me.util.StringUtil.getToTime(info.getOrderTime(), "yyyy-MM-dd", "yyyy-MM-dd"));
        } else {
            tv_order_time.setText("时间:" + com.android.mediaplanet.me.util.StringUtil.getToTime("", "yyyy-MM-dd", "yyyy年MM月dd日"));
        }

        // When the server sent no state text, a prompt label is shown instead.
        if (!StringUtil.isNullOrEmpty(info.getOrderStateChar())) {
            btn_order_submitted.setText(info.getOrderStateChar());
        } else {
            btn_order_submitted.setText("请重新确认订单");
        }
        // Reads each img src as an integer resource id and loads that drawable at its intrinsic
        // size; a src that is not a number throws NumberFormatException.
        Html.ImageGetter imageGetter = new Html.ImageGetter() {
            public Drawable getDrawable(String source) {
                int id = Integer.parseInt(source);
                Drawable d = UApplication.context.getResources().getDrawable(id);
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                return d;
            }
        };

        // When the name is null or empty the text view is left untouched, so a reused row keeps
        // the name it showed before.
        if (!StringUtil.isNullOrEmpty(info.getProductName())) {
            if (info.isIsGroup()) {
                // Group orders get the group-buying icon before the name: the resource id is
                // written into src as a decimal number, imageGetter parses it back to load the
                // icon, and a non-breaking space separates icon and name.
                String html = "<img src=\"" + R.mipmap.group_buying + "\"/>" + "<font  >" + "&nbsp;" + info.getProductName() + "</font>";
                tv_order_product_name.setText(Html.fromHtml(html, imageGetter, null));
            } else {
                tv_order_product_name.setText(info.getProductName());
            }
        }

        // The agency value and its label are shown or hidden together.
        if (!StringUtil.isNullOrEmpty(info.getAdvertiserName())) {
            tv_advertising_agenc.setText(info.getAdvertiserName());
            tv_advertising_agenc.setVisibility(View.VISIBLE);
            tv_order_advertising.setVisibility(View.VISIBLE);
        } else {
            tv_advertising_agenc.setVisibility(View.GONE);
            tv_order_advertising.setVisibility(View.GONE);
        }

        // The list price is shown exactly as sent, with no rounding.
        if (!StringUtil.isNullOrEmpty(info.getPrice())) {
            tv_price.setText("官方刊例价:" + info.getPrice() + "元");
        } else {
            tv_price.setText("官方刊例价:");
        }

        if (!StringUtil.isNullOrEmpty(info.getOrderAmount())) {
            tv_VIP_price.setText("会员价:" + info.getMemberPrice() + "元");
        } else {
            tv_VIP_price.setText("会员价:");
        }

        // A null or empty member price shows the bare label; any other must parse as a number. From
        // 10000 on it is shown in units of ten thousand: "123456" becomes 12.3456 and is scaledPrice
        // half-up to "12.35万元". Below that "6500" is shown as "6500.00元".
        if (StringUtil.isNullOrEmpty(info.getMemberPrice())) {
            tv_order_price.setText("订单价:");
        } else if (Double.parseDouble(info.getMemberPrice()) >= 10000.00) {

            // At the boundary, "10000" gives 1.0, which is shown as "1.00万元".
            double wan = Double.parseDouble(info.getMemberPrice()) / 10000;
            // new BigDecimal(double) keeps the double's exact binary value, and setScale then
            // rounds that value half-up to two decimal places.
            BigDecimal b = new BigDecimal(wan);

            BigDecimal scaledPrice = b.setScale(2, BigDecimal.ROUND_HALF_UP);
            tv_order_price.setText("订单价:" + scaledPrice + "万元");
        } else {
            BigDecimal b = new BigDecimal(Double.parseDouble(info.getMemberPrice()));
            BigDecimal scaledPrice = b.setScale(2, BigDecimal.ROUND_HALF_UP);
            tv_order_price.setText("订单价:" + scaledPrice + "元");
        }
        // The listing time is blanked for orders in the 已下架 state even when a time was sent.
        if (!StringUtil.isNullOrEmpty(info.getPublishTime()) && !"已下架".equals(info.getOrderStateChar())) {
            tv_sale_time.setText("上架时间：" + info.getPublishTime());
        } else {
            tv_sale_time.setText("上架时间：");
        }

        //点击上架时间右侧的删除Item
        col_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener keeps this row's order and views, which the dialog and the cancel
                // request update later.
                switch (view.getId()) {
                    case R.id.col_delete:
                        setCancelDialog(info, btn_order_submitted, col_delete);
                        break;
                }
            }
        });

        // Cancelling is offered only for orders in the 已预约 state; for every other state the button
        // is hidden.
        if ("已预约".equals(info.getOrderStateChar())) {
            col_delete.setVisibility(View.VISIBLE);
        } else {
            col_delete.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the cancel request only when isValid finds a non-blank reason; with a blank reason the
     * method does nothing, and createClick has already closed the dialog.
     */
    private void CancelOrder(final OrderItemRes info, final TextView btn_order_submitted, final Button col_delete) {
        if (isValid()) {

            IMeService mesevice = new MeService();
            // camcel_reason is the trimmed text that isValid stored just above.
            mesevice.CancleOrder(UApplication.context, info.getOrderNo(), camcel_reason,
                    new Callback<BaseResult<String>>() {
                        @Override
                        public void onSuccesse(BaseResult<String> response) {

                            // The state label and the cancel button are updated in place, and the
                            // rows are redrawn from the model in case the views now show another
                            // order.
                            Toast.makeText(UApplication.context, "取消订单成功", Toast.LENGTH_SHORT).show();
                            btn_order_submitted.setText(R.string.order_cancel);
                            col_delete.setVisibility(View.GONE);
                            // With the model state set to 已取消, col_delete stays hidden when
                            // fillValues binds this order again, because it is shown only for 已预约.
                            info.setOrderStateChar("已取消");
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onError(ErrorInfo errorInfo) {
                            // Any failure while handling the error, such as a message that is not
                            // JSON, is caught and only logged.
                            try {
                                ULog.e("erroe", "   CancleOrder   " + errorInfo.getErrorMessage());
                                if (errorInfo.getErrorMessage() != null) {
                                    // The length-limit message is matched as exact text and
                                    // answered with a shorter toast; any other message is parsed
                                    // as a JSON object.
                                    if ("取消订单的原因最大长度为150位".equals(errorInfo.getErrorMessage())) {
                                        Toast.makeText(UApplication.context, "取消原因不能超过150个字", Toast.LENGTH_SHORT).show();
                                    } else {
                                        JSONObject jsonObject = new JSONObject(errorInfo.getErrorMessage());
                                        // A Results field means the order's state changed on the
                                        // server. Its code picks the new label, text colour and
                                        // model state, and each known code hides the cancel
                                        // button.
                                        if (jsonObject.has("Results")) {
                                            String results = jsonObject.getString("Results");
                                            if (!StringUtil.isNullOrEmpty(results)) {
                                                Toast.makeText(UApplication.context, "订单状态已变更！", Toast.LENGTH_SHORT).show();
                                            }
                                            // Codes 1 to 4 map to paid, signed, cancelled and
                                            // booked. Any other code matches no case, so the row
                                            // keeps its state and is still redrawn below.
                                            switch (results) {
                                                case "1":
                                                    btn_order_submitted.setText(R.string.order_pay);
                                                    col_delete.setVisibility(View.GONE);
                                                    info.setOrderStateChar("已付款");
                                                    btn_order_submitted.setTextColor(UApplication.context.getResources().
                                                            getColor(R.color.color_black));
                                                    break;
                                                case "2":
                                                    btn_order_submitted.setText("已签约");
                                                    col_delete.setVisibility(View.GONE);
                                                    info.setOrderStateChar("已签约");
                                                    btn_order_submitted.setTextColor(UApplication.context.getResources().
                                                            getColor(R.color.color_red));
                                                    break;
                                                case "3":
                                                    btn_order_submitted.setText("已取消");
                                                    col_delete.setVisibility(View.GONE);
                                                    info.setOrderStateChar("已取消");
                                                    btn_order_submitted.setTextColor(UApplication.context.getResources().
                                                            getColor(R.color.color_black));
                                                    break;
                                                case "4":
                                                    btn_order_submitted.setText("已预约");
                                                    col_delete.setVisibility(View.GONE);
                                                    info.setOrderStateChar("已预约");
                                                    btn_order_submitted.setTextColor(UApplication.context.getResources().
                                                            getColor(R.color.color_yellow));
                                                    break;
                                            }
                                            notifyDataSetChanged();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                ULog.e("error", " 取消订单出错！ " + String.valueOf(getClass()));
                            }
                        }
                    });
        }
    }

    /**
     * Builds and shows the cancel dialog for one row. A dialog still showing is dismissed first,
     * so cancelDialog and ed_camcel_reason always refer to the newest dialog.
     */
    private void setCancelDialog(final OrderItemRes info, final
    TextView btn_order_submitted, final Button col_delete) {

        if (cancelDialog != null && cancelDialog.isShowing()) {
            cancelDialog.dismiss();
            cancelDialog = null;
        }

        cancelDialog = new Dialog(curActivity, R.style.dialog);
        View dialogView = LayoutInflater.from(curActivity).inflate(R.layout.dialog_order_cancel_layout, null);
        ed_camcel_reason = (EditText) dialogView.findViewById(R.id.camcel_reason);
        Button btn_confirm = (Button) dialogView.findViewById(R.id.btn_confirm);
        // The confirm listener carries this row's order and views through to CancelOrder.
        btn_confirm.setOnClickListener(createClick(info, btn_order_submitted, col_delete));

        cancelDialog.setContentView(dialogView);
        cancelDialog.show();//显示对话框
        WindowManager windowManager = curActivity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = cancelDialog.getWindow().getAttributes();
        // The width is set after show(), at eight ninths of the screen width in integer pixels: a
        // width of 1080 gives 960.
        lp.width = display.getWidth() * 8 / 9; //设置宽度
        cancelDialog.getWindow().setAttributes(lp);

    }

    /**
     * Confirm closes the dialog first; CancelOrder then reads the reason from the field that
     * ed_camcel_reason still refers to.
     */
    private View.OnClickListener createClick(final OrderItemRes info, final TextView btn_order_submitted, final Button col_delete) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();
                //取消订单操作
                CancelOrder(info, btn_order_submitted, col_delete);
            }
        };
    }

    /**
     * Reason text that isValid reads from the dialog and CancelOrder sends.
     */
    private String camcel_reason;
    /**
     * Text field of the most recent cancel dialog, set by setCancelDialog before any confirm click
     * can reach isValid.
     */
    private EditText ed_camcel_reason;
    private Dialog cancelDialog;

    /**
     * Stores the trimmed reason as a side effect and returns whether it is non-empty, so a reason
     * made only of spaces counts as empty.
     */
    private boolean isValid() {
        camcel_reason = ed_camcel_reason.getText().toString().trim();
        return !UString.isEmpty(camcel_reason);
    }


    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public OrderItemRes getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is the position itself, so an order's id changes when rows above it are
        // removed.
        return i;
    }

    /**
     * Deletes on the server first. The order tapped is removed locally only on success, wherever
     * its row is by then.
     */
    private void removeOrder(String orderNo, final int position) {
        final OrderItemRes item = mList.get(position);
        MeService service = new MeService();
        service.removeOrder(UApplication.context, orderNo, new Callback<BaseResult<String>>() {
            @Override
            public void onSuccesse(BaseResult<String> response) {
                Toast.makeText(UApplication.context, "删除成功", Toast.LENGTH_SHORT).show();
                // item is an OrderItemRes, so this calls remove(Object), which drops the first
                // list element equal to it rather than the element at an index.
                remove(item);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                // On failure the server's message is shown and the list stays unchanged.
                Toast.makeText(UApplication.context, errorInfo.getErrorMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 单项删除
     */
    private void addDeleteOnclick(final int position, Button delete) {
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that ClickUtils reports as a fast double click are ignored.
                if (!ClickUtils.isFastDoubleClick()) {
                    removeOrder(mList.get(position).getOrderNo(), position);
                }
            }
        });
    }


    /**
     * Removes by index and redraws; an index outside the list throws IndexOutOfBoundsException.
     */
    public void remove(int location) {
        this.mList.remove(location);
        notifyDataSetChanged();
    }

    /**
     * Removes the first element equal to object, if there is one, and redraws in either case.
     */
    public void remove(Object object) {
        this.mList.remove(object);
        notifyDataSetChanged();
    }
}
