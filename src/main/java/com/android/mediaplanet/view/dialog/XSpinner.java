/*
 * Shows a full-width popup list of CategoryItem names, colours the entry whose name matches a
 * chosen text, and passes row taps to an XSpinnerListener. The constructor inflates the layout,
 * fills the inner adapter and sizes the list before the popup can be shown. The styling setters
 * only store values in the adapter, which reads them each time a row is bound. Each show and
 * dismiss override first calls the base method, then tells an optional XSpinnerChangedListener
 * true or false, so a caller can track whether the list is open.
 */
package com.android.mediaplanet.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.mediaplanet.R;
import com.android.mediaplanet.base.XBaseAdapter;
import com.android.mediaplanet.home.model.CategoryItem;
import com.android.mediaplanet.util.apputil.XDevice;

import java.util.List;

public class XSpinner extends PopupWindow {
    private XSpinnerAdapter adapter;
    private XSpinnerListener spinnerListener;
    private XSpinnerChangedListener changedListener;
    /**
     * Width matches the parent and height wraps the content; menus must not be null, because init
     * reads its size.
     */
    public XSpinner(Context context, List<CategoryItem> menus, boolean cancelEnable, XSpinnerListener spinnerListener){
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.spinnerListener=spinnerListener;
        init(context, menus, cancelEnable, spinnerListener);
    }

    private void init(Context context, List<CategoryItem> menus, boolean cancelEnable, XSpinnerListener spinnerListener) {
        View view= LayoutInflater.from(context).inflate(R.layout.pop_spinner,null);
        ListView listView=view.findViewById(R.id.lv_spinner);
        LinearLayout ll_root=view.findViewById(R.id.ll_root);
        adapter=new XSpinnerAdapter();
        listView.setAdapter(adapter);
        adapter.setData(menus);
        // Tapping an item here only dismisses the popup; the selection callback comes from the
        // click listener that getView sets on each row's text view.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                XSpinner.this.dismiss();
            }
        });
        // With cancelEnable set, a tap on the root layout around the list also closes the popup.
        if(cancelEnable){
            ll_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    XSpinner.this.dismiss();
                }
            });
        }
        // More than six items caps the list at half the screen height so that it scrolls; six or
        // fewer let it wrap. For example, a 1920-pixel-high screen with 8 items gives a 960-pixel
        // list; both cases use the full screen width.
        if(menus.size()>6){
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams((Integer) XDevice.getScreenInfo(context).get("WIDTH"),(Integer) XDevice.getScreenInfo(context).get("HEIGHT")/2);
            listView.setLayoutParams(params);
        }else {
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams((Integer) XDevice.getScreenInfo(context).get("WIDTH"),LinearLayout.LayoutParams.WRAP_CONTENT);
            listView.setLayoutParams(params);
        }
        // With cancelEnable and an Activity context, any touch that reaches the decor view closes
        // an open popup; returning false lets the touch go on to normal handling.
        // setOnTouchListener replaces any listener already on the decor view.
        if(cancelEnable && context instanceof Activity){
            setOutsideTouchable(true);
            Activity activity= (Activity) context;
            View decorView=activity.getWindow().getDecorView();
            if(decorView!=null) {
                decorView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (XSpinner.this.isShowing()) {
                            XSpinner.this.dismiss();
                        }
                        return false;
                    }
                });
            }
        }
        setOutsideTouchable(true);
        setContentView(view);
    }

    public void setTextColor(int color){
        adapter.setTextColor(color);
    }

    public void setSelectedTextColor(int color){
        adapter.setSelectedTextColor(color);
    }

    public void setSelectText(String selectText){
        adapter.setSelectText(selectText);
    }

    public void setDividerMargin(int left,int right){
        adapter.setDividerMargin(left,right);
    }

    public void setDividerColor(int color){
        adapter.setDividerColor(color);
    }

    public void setGravity(int gravity){
        adapter.setGravity(gravity);
    }

    /**
     * Reports false after every dismissal, including those from row taps, root taps and decor-view
     * touches.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if(changedListener !=null){
            changedListener.onChanging(false);
        }
    }

    /**
     * Each show overload reports true only after the base call has shown the window.
     */
    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        if(changedListener !=null){
            changedListener.onChanging(true);
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        if(changedListener !=null){
            changedListener.onChanging(true);
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        if(changedListener !=null){
            changedListener.onChanging(true);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        if(changedListener !=null){
            changedListener.onChanging(true);
        }
    }

    /**
     * May be null, in which case show and dismiss skip the notification; a listener set after a
     * show call is not told about that earlier show.
     */
    public void setOnXSpinnerChangedListener(XSpinnerChangedListener changedListener){
        this.changedListener = changedListener;
    }

    /**
     * Zero means "not set" for gravity, divider colour and both text colours, so a colour whose
     * int value is 0 cannot be applied through these setters.
     */
    class XSpinnerAdapter extends XBaseAdapter<CategoryItem> {
        private int color;
        private int gravity;
        private int selectedTextColor;
        private String selectedText;
        private int left;
        private int right;
        private int dividerColor;
        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ViewHolder viewHolder;
            if(convertView==null){
                convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.x_plugs__item_spinner,null);
                viewHolder=new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }else {
                viewHolder= (ViewHolder) convertView.getTag();
            }
            CategoryItem data=getItem(position);
            viewHolder.tv_content.setText(data.getName());
            viewHolder.tv_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    spinnerListener.onSpinnerSelected(v,position);
                }
            });
            // Gravity is applied only when non-zero; otherwise the layout's own gravity stays in
            // place.
            if(gravity!=0){
                viewHolder.tv_content.setGravity(gravity);
            }
            // Padding is set on every bind, so left and right default to 0 until setDividerMargin
            // is called.
            viewHolder.divider.setPadding(left, 0, right,0);
            if(dividerColor!=0){
                viewHolder.divider.setBackgroundColor(dividerColor);
            }
            // Matching is by name through TextUtils.equals, which treats two nulls as equal. For
            // example, with the select text "News" and items "News" and "Sports", row 0 takes the
            // selected colour and row 1 takes the plain colour or the inflated default.
            if(TextUtils.equals(selectedText, data.getName())){
                // If no selected colour has been set, the matching row's colour is left as it is.
                if(selectedTextColor!=0) {
                    viewHolder.tv_content.setTextColor(selectedTextColor);
                }
            }else {
                if(color!=0) {
                    viewHolder.tv_content.setTextColor(color);
                }else {
                    // a recycled row may still have the selected colour
                    viewHolder.tv_content.setTextColor(viewHolder.textColors);
                }
            }
            return convertView;
        }

        /**
         * Each setter only stores its value; rows already on screen pick it up when they are next
         * bound.
         */
        public void setTextColor(int color){
            this.color = color;
        }

        public void setSelectedTextColor(int color){
            this.selectedTextColor=color;
        }

        public void setSelectText(String selectText){
            this.selectedText=selectText;
        }

        public void setDividerMargin(int left,int right){
            this.left=left;
            this.right=right;
        }

        public void setDividerColor(int color){
            this.dividerColor=color;
        }

        public void setGravity(int gravity){
            this.gravity=gravity;
        }

        /**
         * The text colours are read right after inflation, before any setTextColor call, so
         * getView can restore the layout's default colours.
         */
        class ViewHolder{
            private TextView tv_content;
            private View divider;
            private ColorStateList textColors;
            ViewHolder(View contentView){
                tv_content=contentView.findViewById(R.id.tv_content);
                textColors=tv_content.getTextColors();
                divider=contentView.findViewById(R.id.divider);
            }
        }
    }

    /**
     * Receives the tapped text view and the row's position in the menus list.
     */
    public interface XSpinnerListener {
        void onSpinnerSelected(View view, int position);
    }

    public interface XSpinnerChangedListener {
        /**
         * Called with true after a show call and with false after dismiss.
         */
        void onChanging(boolean show);
    }
}
