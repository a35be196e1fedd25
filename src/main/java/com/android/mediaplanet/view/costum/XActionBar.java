/*
 * Builds a title bar from an inflated layout that holds a left button, a right button and a centre
 * title, all TextViews. It also offers setters for their text, visibility, compound icons,
 * backgrounds, colours and click handlers. init inflates the layout and picks one of two height
 * dimensions, showing the status view only on KitKat and newer. When XML attributes are present,
 * it applies them through the same setters and makes the left button finish a hosting
 * BaseActivity. The background overrides keep the bar and the inflated content view on one
 * background, and each setter returns silently when its target view is null.
 */
package com.android.mediaplanet.view.costum;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.mediaplanet.R;
import com.android.mediaplanet.base.BaseActivity;

/**
 * ActionBar
 */
public class XActionBar extends LinearLayout {
    /**
     * Assigned once in init from findViewById on the inflated layout; every setter null-checks
     * them, so a layout lacking one of the ids makes the matching setters do nothing.
     */
    private TextView btn_left;
    private TextView btn_right;
    private TextView btn_title;

    private View contentView;

    /**
     * Subtracted from each icon's minimum width and height when its bounds are set; nothing here
     * assigns it, so with 0 a drawable whose minimum size is 24x24 gets bounds 0,0,24,24.
     */
    private int scale = 0;

    /**
     * Passes null attributes, so init skips every styled attribute and the left button gets no
     * default finish listener.
     */
    public XActionBar(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * XML inflation path: styled attributes are applied and the left button is wired to finish the
     * activity.
     */
    public XActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @SuppressWarnings("deprecation")
    private void init(Context context, AttributeSet attrs) {
        // Inflated with a null parent, so the root's XML layout params are dropped; setHeight
        // supplies the params afterwards.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_xactionbar, null);
        btn_left = (TextView) contentView.findViewById(R.id.btn_left);
        btn_right = (TextView) contentView.findViewById(R.id.btn_right);
        btn_title = (TextView) contentView.findViewById(R.id.tv_title);
        // Starts from one dimension resource and hides the status view; on API 19 or newer the
        // taller dimension replaces it and the status view is shown.
        int height = (int) context.getResources().getDimension(R.dimen.dp88);
        View status = contentView.findViewById(R.id.status);
        status.setVisibility(View.GONE);
        addView(contentView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            height = (int) context.getResources().getDimension(R.dimen.dp138);
            status.setVisibility(View.VISIBLE);
        }
        // Applied in both constructors, so even a bar built in code gets a MATCH_PARENT width and
        // the chosen height.
        setHeight(height);
        if (attrs != null) {
            // Each attribute is read at its R.styleable.XActionBar_* index.
            TypedArray type = context.obtainStyledAttributes(attrs, R.styleable.XActionBar);
            boolean leftVisiable = type.getBoolean(R.styleable.XActionBar_leftVisible, true);
            boolean rightVisiable = type.getBoolean(R.styleable.XActionBar_rightVisible, true);
            boolean titleVisiable = type.getBoolean(R.styleable.XActionBar_titleVisible, true);
            boolean subTitleVisiable = type.getBoolean(R.styleable.XActionBar_titleVisible, true);
            String leftTopText = type.getString(R.styleable.XActionBar_leftText);
            String rightTopText = type.getString(R.styleable.XActionBar_rightText);
            String mainTitle = type.getString(R.styleable.XActionBar_mainTitle);
            String subTitle = type.getString(R.styleable.XActionBar_subTitle);
            // An absent colour falls back to the transparent colour resource; the later nonzero
            // checks leave the layout's own button background in place whenever the resolved value
            // is 0.
            int leftBgColor = type.getColor(R.styleable.XActionBar_leftBgColor, getResources().getColor(R.color.color_transparent));
            int rightBgColor = type.getColor(R.styleable.XActionBar_rightBgColor, getResources().getColor(R.color.color_transparent));
            Drawable centertitleBg = type.getDrawable(R.styleable.XActionBar_titleBg);
            Drawable leftIconToLeft = type.getDrawable(R.styleable.XActionBar_leftIconLeft);
            Drawable leftIconToRight = type.getDrawable(R.styleable.XActionBar_leftIconRight);
            Drawable rightIcontoLeft = type.getDrawable(R.styleable.XActionBar_rightIconLeft);
            Drawable rightIcontoRight = type.getDrawable(R.styleable.XActionBar_rightIconRight);
            Drawable titleIconLeft = type.getDrawable(R.styleable.XActionBar_titleIconLeft);
            Drawable titleIconRight = type.getDrawable(R.styleable.XActionBar_titleIconRight);
            // Defaults to the white colour resource and, unlike the other attributes, is applied
            // to all three labels unconditionally.
            int textColor = type.getColor(R.styleable.XActionBar_barTextColor, getResources().getColor(R.color.color_white));
            type.recycle();
            // Hidden views use INVISIBLE rather than GONE, so they still take their space in the
            // layout.
            if (leftVisiable) {
                btn_left.setVisibility(View.VISIBLE);
            } else {
                btn_left.setVisibility(View.INVISIBLE);
            }
            if (rightVisiable) {
                btn_right.setVisibility(View.VISIBLE);
            } else {
                btn_right.setVisibility(View.INVISIBLE);
            }
            if (titleVisiable) {
                btn_title.setVisibility(View.VISIBLE);
            } else {
                btn_title.setVisibility(View.INVISIBLE);
            }
            // getString returns null for an absent attribute, so text from the layout resource is
            // kept unless XML overrides it.
            if (leftTopText != null) {
                btn_left.setText(leftTopText);
            }
            if (rightTopText != null) {
                btn_right.setText(rightTopText);
            }
            if (mainTitle != null) {
                btn_title.setText(mainTitle);
            }
            if (leftBgColor != 0) {
                btn_left.setBackgroundColor(leftBgColor);
            }
            if (rightBgColor != 0) {
                btn_right.setBackgroundColor(rightBgColor);
            }
            btn_left.setTextColor(textColor);
            btn_right.setTextColor(textColor);
            btn_title.setTextColor(textColor);
            if (mainTitle != null) {
                btn_title.setText(mainTitle);
            }
            // Icons go through the Drawable setters below, which size them by minimum size minus
            // scale before attaching them.
            if (titleIconLeft != null) {
                setTitleIconToLeft(titleIconLeft);
            }
            if (titleIconRight != null) {
                setTitleIconToRight(titleIconRight);
            }
            if (centertitleBg != null) {
                btn_title.setBackgroundDrawable(centertitleBg);
            }
            if (leftIconToLeft != null) {
                setLeftIconToLeft(leftIconToLeft);
            }
            if (leftIconToRight != null) {
                setLeftIconToRight(leftIconToRight);
            }
            if (rightIcontoLeft != null) {
                setRightIconToLeft(rightIcontoLeft);
            }
            if (rightIcontoRight != null) {
                setRightIconToRight(rightIcontoRight);
            }
            // By this point the LinearLayout constructor has applied any XML background to the
            // bar; it is copied here because contentView did not exist when the overrides ran.
            if (this.getBackground() != null) {
                contentView.setBackgroundDrawable(this.getBackground());
            }

            // Default back behaviour; a later setLeftOnclickListener call replaces it, since a
            // view holds one click listener.
            setLeftOnclickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a BaseActivity context is finished; with any other context, such as a
                    // ContextWrapper, the click does nothing.
                    if (v.getContext() instanceof BaseActivity) {
                        BaseActivity activity = (BaseActivity) v.getContext();
                        activity.finish();
                    }
                }
            });
        }
    }

    /**
     * One params object, MATCH_PARENT wide and height pixels tall with CENTER_VERTICAL gravity, is
     * given to both the bar and contentView. LayoutParams here resolves to
     * LinearLayout.LayoutParams through inheritance.
     */
    public void setHeight(int height) {
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, height);
        params.gravity = Gravity.CENTER_VERTICAL;
        this.setLayoutParams(params);
        contentView.setLayoutParams(params);
    }

    /******
     * 修改部分数据
     *********/
    public void setLeftVisiable(boolean visiable) {
        if (btn_left == null) {
            return;
        }
        if (visiable) {
            btn_left.setVisibility(View.VISIBLE);
        } else {
            btn_left.setVisibility(View.INVISIBLE);
        }
    }

    public void setRightVisiable(boolean visiable) {
        if (btn_right == null) {
            return;
        }
        if (visiable) {
            btn_right.setVisibility(View.VISIBLE);
        } else {
            btn_right.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * res must name a string resource; setText(int) throws Resources.NotFoundException otherwise.
     */
    public void setLeftText(int res) {
        if (btn_left == null) {
            return;
        }
        btn_left.setText(res);
    }

    /**
     * For null or empty input both paths end with an empty label, because TextView shows null as
     * empty text.
     */
    public void setLeftText(String strLeft) {
        if (btn_left == null) {
            return;
        }
        if (TextUtils.isEmpty(strLeft)) {
            btn_left.setText("");
        }
        btn_left.setText(strLeft);
    }


    /**
     * Same empty and null handling as setLeftText(String).
     */
    public void setRightText(String strRight) {
        if (btn_right == null) {
            return;
        }
        if (TextUtils.isEmpty(strRight)) {
            btn_right.setText("");
        }
        btn_right.setText(strRight);
    }

    public void setRightText(int res) {
        if (btn_right == null) {
            return;
        }
        btn_right.setText(res);
    }

    public void setTitle(int res) {
        if (btn_title == null) {
            return;
        }
        btn_title.setText(res);
    }

    /**
     * Same empty and null handling as setLeftText(String).
     */
    public void setTitle(String strTitle) {
        if (btn_title == null) {
            return;
        }
        if (TextUtils.isEmpty(strTitle)) {
            btn_title.setText("");
        }
        btn_title.setText(strTitle);
    }

    /************
     * 修改标题(center)的icon(left)
     *******************/
    public void setTitleIconToLeft(int res) {
        if (btn_title == null) {
            return;
        }
        Drawable drawable = getResources().getDrawable(res);
        // setCompoundDrawables draws with the drawable's existing bounds, unlike the
        // WithIntrinsicBounds variant, so bounds are set first. Passing null for the other three
        // slots clears any icon set earlier on another side of the title.
        drawable.setBounds(0, 0, drawable.getMinimumWidth() - scale, drawable.getMinimumHeight() - scale);
        btn_title.setCompoundDrawables(drawable, null, null, null);
    }

    /************
     * 修改标题(center)的icon(right)
     *******************/
    public void setTitleIconToRight(int res) {
        if (btn_title == null) {
            return;
        }
        Drawable drawable = getResources().getDrawable(res);
        drawable.setBounds(0, 0, drawable.getMinimumWidth() - scale, drawable.getMinimumHeight() - scale);
        btn_title.setCompoundDrawables(null, null, drawable, null);
    }

    /************
     * 修改标题(center)的icon(left)
     *******************/
    public void setTitleIconToLeft(Drawable drawable) {
        if (btn_title == null) {
            return;
        }
        if (drawable == null) {
            return;
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth() - scale, drawable.getMinimumHeight() - scale);
        btn_title.setCompoundDrawables(drawable, null, null, null);
    }

    /************
     * 修改标题(center)的icon(right)
     *******************/
    public void setTitleIconToRight(Drawable drawable) {
        if (btn_title == null) {
            return;
        }
        if (drawable == null) {
            return;
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth() - scale, drawable.getMinimumHeight() - scale);
        btn_title.setCompoundDrawables(null, null, drawable, null);
    }

    /*************
     * 修改左侧(left)的icon
     *********************/
    public void setLeftIconToLeft(int res) {
        if (btn_left == null) {
            return;
        }
        Drawable drawable = getResources().getDrawable(res);
        drawable.setBounds(0, 0, drawable.getMinimumWidth() - scale, drawable.getMinimumHeight() - scale);
        btn_left.setCompoundDrawables(drawable, null, null, null);
    }

    /*************
     * 修改左侧(right)的icon
     *********************/
    public void setLeftIconToRight(int res) {
        if (btn_left == null) {
            return;
        }
        Drawable drawable = getResources().getDrawable(res);
        drawable.setBounds(0, 0, drawable.getMinimumWidth() - scale, drawable.getMinimumHeight() - scale);
        btn_left.setCompoundDrawables(null, null, drawable, null);
    }

    /*************
     * 修改左侧(left)的icon
     *********************/
    public void setLeftIconToLeft(Drawable drawable) {
        if (btn_left == null) {
            return;
        }
        if (drawable == null) {
            return;
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth() - scale, drawable.getMinimumHeight() - scale);
        btn_left.setCompoundDrawables(drawable, null, null, null);
    }

    /*************
     * 修改左侧(right)的icon
     *********************/
    public void setLeftIconToRight(Drawable drawable) {
        if (btn_left == null) {
            return;
        }
        if (drawable == null) {
            return;
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth() - scale, drawable.getMinimumHeight() - scale);
        btn_left.setCompoundDrawables(null, null, drawable, null);
    }

    /************
     * 修改右侧(left)的icon
     **********************/
    public void setRightIconToLeft(Drawable drawable) {
        if (btn_right == null) {
            return;
        }
        if (drawable == null) {
            return;
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth() - scale, drawable.getMinimumHeight() - scale);
        btn_right.setCompoundDrawables(drawable, null, null, null);
    }

    /************
     * 修改右侧(right)的icon
     **********************/
    public void setRightIconToRight(Drawable drawable) {
        if (btn_right == null) {
            return;
        }
        if (drawable == null) {
            return;
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth() - scale, drawable.getMinimumHeight() - scale);
        btn_right.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Resource variant; the id must resolve to a drawable, or getDrawable throws.
     */
    public void setRightIconToLeft(int res) {
        if (btn_right == null) {
            return;
        }
        Drawable drawable = getResources().getDrawable(res);
        drawable.setBounds(0, 0, drawable.getMinimumWidth() - scale, drawable.getMinimumHeight() - scale);
        btn_right.setCompoundDrawables(drawable, null, null, null);
    }

    public void setRightIconToRight(int res) {
        if (btn_right == null) {
            return;
        }
        Drawable drawable = getResources().getDrawable(res);
        drawable.setBounds(0, 0, drawable.getMinimumWidth() - scale, drawable.getMinimumHeight() - scale);
        btn_right.setCompoundDrawables(null, null, drawable, null);
    }

    /**************
     * 字体背景
     *************************/
    public void setLeftBackgoundColor(int color) {
        if (btn_left == null) {
            return;
        }
        btn_left.setBackgroundColor(color);
    }

    public void setRightBackgroundColor(int color) {
        if (btn_right == null) {
            return;
        }
        btn_right.setBackgroundColor(color);
    }

    /**
     * 设置titleView的背景
     **/
    public void setTitleBackground(int res) {
        if (btn_title == null) {
            return;
        }
        btn_title.setBackgroundResource(res);
    }

    /**
     * A null drawable is ignored, so the current title background stays.
     */
    public void setTitleBackgroundDrawable(Drawable bg_drawable) {
        if (btn_title == null) {
            return;
        }
        if (bg_drawable == null) {
            return;
        }
        btn_title.setBackgroundDrawable(bg_drawable);
    }

    /************
     * 点击事件
     *******************/
    public void setLeftOnclickListener(OnClickListener listener) {
        if (btn_left == null) {
            return;
        }
        if (listener == null) {
            return;
        }
        btn_left.setOnClickListener(listener);
    }

    public void setRightOnclickListener(OnClickListener listener) {
        if (btn_right == null) {
            return;
        }
        if (listener == null) {
            return;
        }
        btn_right.setOnClickListener(listener);
    }

    public void setCentrerOnclickListener(OnClickListener listener) {
        if (btn_title == null) {
            return;
        }
        if (listener == null) {
            return;
        }
        btn_title.setOnClickListener(listener);
    }

    /**************
     * 设置背景色
     **************/
    public void setXActionBarBackgroundColor(int color) {
        this.setBackgroundColor(color);
        contentView.setBackgroundColor(color);
    }

    /**
     * Null is ignored here, while the setBackgroundDrawable override itself accepts null and
     * clears the bar.
     */
    public void setXBackgroundDrawable(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        this.setBackgroundDrawable(drawable);
        contentView.setBackgroundDrawable(drawable);
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        if (color == 0) {
            return;
        }
        // contentView is still null while the LinearLayout constructor applies an XML background,
        // so this guard prevents a NullPointerException then.
        if (contentView != null) {
            contentView.setBackgroundColor(color);
        }
    }

    @Override
    @Deprecated
    public void setBackgroundDrawable(Drawable background) {
        // A null background clears the bar only and leaves contentView unchanged.
        super.setBackgroundDrawable(background);
        if (background == null) {
            return;
        }
        if (contentView != null) {
            contentView.setBackgroundDrawable(background);
        }
    }

    @Override
    public void setBackgroundResource(int resid) {
        // Resource id 0 clears the bar's background only; contentView keeps its own.
        super.setBackgroundResource(resid);
        if (resid == 0) {
            return;
        }
        if (contentView != null) {
            contentView.setBackgroundResource(resid);
        }
    }

    /**
     * 设置字体颜色
     **/
    public void setTextColor(int textColor) {
        btn_left.setTextColor(textColor);
        btn_right.setTextColor(textColor);
        btn_title.setTextColor(textColor);
    }

    /**
     * Exposes the underlying views so callers can change properties that have no setter here.
     */
    public View getLeftView() {
        return btn_left;
    }

    public View getRightView() {
        return btn_right;
    }

    /**
     * Returns the layout's constant ids rather than looking them up, so they hold even before the
     * views are attached.
     */
    public int getLeftViewId() {
        return R.id.btn_left;
    }

    public int getRightViewId() {
        return R.id.btn_right;
    }

    public int getTitleViewId() {
        return R.id.tv_title;
    }

}
