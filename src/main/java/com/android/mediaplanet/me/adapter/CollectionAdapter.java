/*
 * Adapter for the collection screen of MyCollectionActivity: rows loaded into mList are shown in
 * swipeable items, and ticked rows are kept in select_items. setData or addData fill mList, and
 * fillValues binds each row. A checkbox listener updates select_items and tells the activity
 * whether to show the delete and select-all buttons. deleteSelectCollections, or a row's delete
 * button, calls one of the cancelCollect overloads, which call MeService.removeCols and trim mList
 * and select_items on success. Membership checks on select_items use List.contains, containsAll
 * and remove, so they depend on the bean's equals.
 */
package com.android.mediaplanet.me.adapter;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mediaplanet.R;
import com.android.mediaplanet.application.UApplication;
import com.android.mediaplanet.me.activity.MyCollectionActivity;
import com.android.mediaplanet.me.model.CollectionRes;
import com.android.mediaplanet.me.service.IMeService;
import com.android.mediaplanet.me.service.impl.MeService;
import com.android.mediaplanet.net.entity.BaseResult;
import com.android.mediaplanet.net.entity.ErrorInfo;
import com.android.mediaplanet.net.interfaces.Callback;
import com.android.mediaplanet.util.clickutil.ClickUtils;
import com.android.mediaplanet.util.image.classs.XImage;
import com.android.mediaplanet.util.log.ULog;
import com.android.mediaplanet.util.string.StringUtil;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CollectionAdapter extends BaseSwipeAdapter {

    private MyCollectionActivity curActivity;
    /**
     * Read only in fillValues, where it chooses between a visible and an invisible checkbox;
     * setEditState rebinds rows after changing it.
     */
    private boolean isEdit = false;
    /**
     * Rows ticked by the user. It is filled by the checkbox listener or selectAllColections, and
     * emptied after a successful batch removal.
     */
    private List<CollectionRes.ListBean> select_items = new ArrayList();
    /**
     * Both are rebuilt at the start of every deleteSelectCollections call and only feed the next
     * cancelCollect.
     */
    private String curProductsNo = "";
    private boolean isAll = false;
    /**
     * Backing list for getCount and getItem; it is never null, so the null check in getCount never
     * triggers.
     */
    private List<CollectionRes.ListBean> mList = new ArrayList<>();

    public CollectionAdapter(MyCollectionActivity activity) {
        curActivity = activity;
    }

    /**
     * Replaces the rows, but a null or empty list is ignored, so calling this with no results
     * leaves the old rows on screen.
     */
    public void setData(List<CollectionRes.ListBean> list) {
        if (list != null && list.size() > 0) {
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends a further page; a null or empty page changes nothing.
     */
    public void addData(List<CollectionRes.ListBean> list) {
        if (list != null && list.size() > 0) {
            mList.addAll(list);
            notifyDataSetChanged();
        }

    }

    /**
     * If every row is selected and every collection on the server is loaded, the request goes out
     * with isAll true and an empty string. Otherwise the selected product numbers are joined with
     * commas, e.g. "a,b,c", so rows on pages not loaded yet stay collected.
     */
    public void deleteSelectCollections() {
        // Reset first so values from an earlier call do not leak into this request.
        curProductsNo = "";
        isAll = false;
        // containsAll is also true when mList is empty, so an empty list that is fully loaded
        // takes the isAll path.
        if (select_items.containsAll(mList) && curActivity.isAllLoaded()) {
            isAll = true;
        } else {
            for (int i = 0; i < select_items.size(); i++) {

                // The first number has no leading comma; each later one is prefixed with ",".
                if (StringUtil.isNullOrEmpty(curProductsNo)) {
                    curProductsNo = select_items.get(i).getProductNo();
                } else {
                    curProductsNo += "," + select_items.get(i).getProductNo();
                }
            }
        }

        cancelCollect(curProductsNo, isAll);
    }

    /**
     * Copies only the rows loaded now; rows added later by addData start unticked.
     */
    public void selectAllColections() {
        select_items.clear();
        select_items.addAll(mList);
        notifyDataSetChanged();
    }

    public void cancelSelectAll() {
        select_items.clear();
        notifyDataSetChanged();
    }

    /**
     * Every position uses the same swipe layout id, which BaseSwipeAdapter uses to find the
     * SwipeLayout inside each item.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe_my_order;
    }

    @Override
    public View generateView(final int position, ViewGroup parent) {
        View v = LayoutInflater.from(UApplication.context).inflate(R.layout.item_collection, parent, false);
        SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));

        swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {
                // Each time a row is swiped open, the trash view plays a short Tada animation
                // after a one-second delay.
                YoYo.with(Techniques.Tada).duration(50).delay(1000).playOn(layout.findViewById(R.id.trash));
            }
        });

        swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {
            @Override
            public void onDoubleClick(SwipeLayout layout, boolean surface) {
            }
        });

        return v;
    }

    /**
     * Runs on every bind of a possibly reused view, so each widget is set again from the row at
     * position.
     */
    @Override
    public void fillValues(final int position, View convertView) {
        Button delete = (Button) convertView.findViewById(R.id.delete);

        // The listener captures position; the row is looked up again only when the button is
        // clicked.
        addDeleteOnClick(position, delete);
        ImageView img_collection_logo = (ImageView) convertView.findViewById(R.id.img_collection_logo);
        final CheckBox img_check = (CheckBox) convertView.findViewById(R.id.img_check);
        TextView tv_collection_product_name = (TextView) convertView.findViewById(R.id.tv_collection_product_name);
        TextView tv_collection_agenc = (TextView) convertView.findViewById(R.id.tv_collection_agenc);
        TextView tv_VIP_price_col = (TextView) convertView.findViewById(R.id.tv_VIP_price_col);
        TextView tv_price_col = (TextView) convertView.findViewById(R.id.tv_price_col);
        TextView tv_collection = (TextView) convertView.findViewById(R.id.tv_collection);


        // setFlags replaces the paint's flags with strike-through alone, so anti-aliasing is
        // turned back on on the next line.
        tv_price_col.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        tv_price_col.getPaint().setAntiAlias(true);//抗锯齿


        final CollectionRes.ListBean info = getItem(position);

        XImage.getInstance().display(info.getProductPic(), img_collection_logo);
        // INVISIBLE rather than GONE keeps the checkbox's space, so row content does not shift
        // when edit mode is toggled.
        if (isEdit) {
            img_check.setVisibility(View.VISIBLE);
        } else {
            img_check.setVisibility(View.INVISIBLE);
        }

        // Turns the img src back into a resource id; it only works for the numeric src written by
        // the group-buying branch below.
        Html.ImageGetter imageGetter = new Html.ImageGetter() {

            @Override
            public Drawable getDrawable(String source) {
                int id = Integer.parseInt(source);
                //根据id从资源文件中获取图片对象
                Drawable d = UApplication.context.getResources().getDrawable(id);
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                return d;
            }
        };


        if (!StringUtil.isNullOrEmpty(info.getProductName())) {
            if (info.isIsGroup()) {
                // The drawable's resource id is written as the img src, so imageGetter can parse
                // it back into the icon shown before the name.
                tv_collection_product_name.setText(Html.fromHtml("<img src=\"" + R.mipmap.group_buying + "\"/><font  >&nbsp;" + info.getProductName() + "</font>", imageGetter, null));

            } else {
                tv_collection_product_name.setText(info.getProductName());
            }


        }
        if (!StringUtil.isNullOrEmpty(info.getAdvertiserName())) {
            // The advertiser name is converted to half-width by ToDBC; when it is missing, both
            // the label and the value are hidden.
            tv_collection_agenc.setText(ToDBC(info.getAdvertiserName()));
            tv_collection_agenc.setVisibility(View.VISIBLE);
            tv_collection.setVisibility(View.VISIBLE);

        } else {
            tv_collection_agenc.setText(ToDBC(""));
            tv_collection_agenc.setVisibility(View.GONE);
            tv_collection.setVisibility(View.GONE);

        }
        // Throws if the price string is null or not numeric. From 10000 on the price is shown in
        // units of ten thousand, e.g. 25000 gives "2.50万元"; below that 5000 gives "5000.00元".
        double vipPrice = Double.parseDouble(info.getProductPrice0());
        if (vipPrice >= 10000) {
            double wan = vipPrice / 10000;
            BigDecimal bigDecimal = new BigDecimal(wan);
            BigDecimal scaledPrice = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            tv_VIP_price_col.setText(scaledPrice + "万元");
            tv_VIP_price_col.setVisibility(View.VISIBLE);
        } else {
            BigDecimal bigDecimal = new BigDecimal(vipPrice);
            BigDecimal scaledPrice = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            tv_VIP_price_col.setText(scaledPrice + "元");
            tv_VIP_price_col.setVisibility(View.VISIBLE);
        }
        // The list price follows the same ten-thousand rule as the VIP price and is shown struck
        // through.
        double price = Double.parseDouble(info.getProductPrice());

        if (price >= 10000) {
            double wan = price / 10000;
            BigDecimal bigDecimal = new BigDecimal(wan);
            BigDecimal scaledPrice = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            tv_price_col.setText(scaledPrice + "万元");

        } else {
            BigDecimal bigDecimal = new BigDecimal(price);
            BigDecimal scaledPrice = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            tv_price_col.setText(scaledPrice + "元");
        }

        // detach the recycled view's listener so it doesn't act on the previous item
        img_check.setOnCheckedChangeListener(null);
        img_check.setChecked(select_items.contains(info));
        // Attached only after setChecked, so restoring the state above cannot change select_items.
        setCheckedBottonListener(img_check, info);

    }

    private void setDeleteBtnVis(boolean isHaveSelect) {
        curActivity.setDeleteBtnVis(isHaveSelect);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public CollectionRes.ListBean getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable once rows are removed.
        return i;
    }

    /**
     * 转化一个字符串
     */
    public static String ToDBC(String input) {
        // Maps full-width characters to half-width: U+3000 becomes an ASCII space, and chars
        // strictly between U+FF00 and U+FF5F drop by 65248, e.g. U+FF21 becomes 'A' (U+0041). A
        // null input throws.
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uff00' && c[i] < '\uff5f') {
                c[i] = (char) (c[i] - 65248);

            }
        }
        return new String(c);
    }



    /**
     * Batch removal. isdel true asks the server to drop everything and, on success, clears mList
     * and the selection. Otherwise only the selected rows are removed locally.
     */
    private void cancelCollect(String productsNo, final boolean isdel) {
        // A new MeService is created for each request, and the loading progress stays up until one
        // of the callbacks runs.
        IMeService mesevice = new MeService();
        curActivity.showLoadingProgress();
        ULog.e("tag", "   cancelCollect    " + productsNo + "     isdel  " + isdel+"     select_items   "+select_items);
        mesevice.removeCols(UApplication.context, productsNo, isdel, new Callback<BaseResult<String>>() {
            @Override
            public void onSuccesse(BaseResult<String> response) {
                curActivity.dissmissLoadingProgress();
                Toast.makeText(UApplication.context, "取消收藏成功", Toast.LENGTH_SHORT).show();
                // With isdel true, the server was asked to drop everything, so every local row and
                // tick is cleared as well.
                if (isdel) {
                    mList.clear();
                    select_items.clear();
                } else {
                    for (int i = 0; i < select_items.size(); i++) {
                        ULog.e("tag", "   select_items  " + i);

                        // The argument is a bean, so this calls remove(Object), not remove(int).
                        // Each call refreshes the list.
                        CollectionAdapter.this.remove(select_items.get(i));
                    }
                    select_items.clear();
                }
                // Both activity buttons are reset because the selection is now empty.
                curActivity.setDeleteBtnVis(false);
                curActivity.setAllCancelSelect();
                notifyDataSetChanged();

            }


            @Override
            public void onError(ErrorInfo errorInfo) {
                // On failure select_items is kept, so the same rows stay ticked for another
                // attempt.
                curActivity.dissmissLoadingProgress();
                ULog.e("tag", "onError: " + errorInfo.getErrorMessage());
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Removes one row by its product number with isdel false, as the row's delete button does.
     */
    private void cancelCollect(final CollectionRes.ListBean info) {
        IMeService mesevice = new MeService();
        curActivity.showLoadingProgress();
        mesevice.removeCols(UApplication.context, info.getProductNo(), false, new Callback<BaseResult<String>>() {
            @Override
            public void onSuccesse(BaseResult<String> response) {
                curActivity.dissmissLoadingProgress();

                // The bean is passed as an Object, so the row is removed by equality, not by
                // index.
                CollectionAdapter.this.remove(info);
                // A ticked row that is removed leaves the selection too.
                select_items.remove(info);
                setDeleteBtnVis(select_items.size() > 0);
                notifyDataSetChanged();
            }


            @Override
            public void onError(ErrorInfo errorInfo) {
                curActivity.dissmissLoadingProgress();
                curActivity.showToast(errorInfo.getErrorMessage());
                ULog.e("tag", "onError: " + errorInfo.getErrorMessage());
                notifyDataSetChanged();
            }
        });
    }


    private void setCheckedBottonListener(final CheckBox img_check, final CollectionRes.ListBean info) {
        img_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Both guards keep select_items free of duplicates and ignore repeated events with
                // the same state.
                if (isChecked && !select_items.contains(info)) {

                    select_items.add(info);

                } else if (!isChecked && select_items.contains(info)) {
                    select_items.remove(info);

                }
                // Each toggle rechecks whether every row is ticked and updates the activity's
                // select-all button.
                setAllItemButton();
                ULog.e("tag", "   select_items.size()   " + select_items.size());
                if (select_items.size() <= 0) {
                    setDeleteBtnVis(false);
                } else {
                    setDeleteBtnVis(true);
                }

            }
        });
    }

    /**
     * getItem(position) runs at click time against the current mList. Clicks that ClickUtils
     * reports as a fast double click are ignored.
     */
    private void addDeleteOnClick(final int position, Button delete) {
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ClickUtils.isFastDoubleClick()) {
                    cancelCollect(getItem(position));

                }

            }
        });
    }

    private void setAllItemButton() {

        if (isAllSelect()) {
            curActivity.setAllSelectBotton();
        } else {
            curActivity.setAllCancelSelect();
        }

    }

    private boolean isAllSelect() {
        ULog.e("tag", "  isAllSelect  " + select_items);
        // True when mList is empty, since containsAll of an empty list always holds.
        return select_items.containsAll(mList);
    }

    /**
     * Both overloads refresh the list right away; remove(Object) removes the first equal element.
     */
    public void remove(int location) {
        mList.remove(location);
        notifyDataSetChanged();
    }

    public void remove(Object object) {
        mList.remove(object);
        notifyDataSetChanged();
    }


    public void setEditState(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }
}
