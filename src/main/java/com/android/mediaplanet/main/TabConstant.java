/*
 * Four parallel arrays describe the bottom tabs by position: label, normal icon, selected icon and
 * fragment class. MainActivity reads all four with one index, so they must keep the same length
 * and order. It also uses each label as the tab's tag and checks positions 0, 2 and 4 by their
 * label. Position 2 is the middle slot, with an empty label, a transparent color as its icon and
 * EmptyFragment.
 */
package com.android.mediaplanet.main;

import com.android.mediaplanet.R;
import com.android.mediaplanet.advertiser.fragment.AdvertiserFragment;
import com.android.mediaplanet.home.fragment.HomeFragment;
import com.android.mediaplanet.me.fragment.MeFragment;
import com.android.mediaplanet.product.fragment.ProductFragment;

public class TabConstant {
    /** 底部Tab 名称 */
    public final static String[] TAB_TEXT = {"首页",
            "产品", "", "广告商", "我的"};

    /** 底部Tab 普通图标 */
    public final static int[] TAB_ICONS_NORMAL = {
            R.drawable.tab_home,
            R.drawable.tab_product,
            R.color.color_transparent,
            R.drawable.tab_partner,
            R.drawable.tab_personal};

    /** 底部Tab 被点击图标 */
    public final static int[] TAB_ICONS_CLICKED = {
            R.drawable.tab_home_click,
            R.drawable.tab_product_click,
            R.color.color_transparent,
            R.drawable.tab_partner_click,
            R.drawable.tab_personal_click};

    /** 底部Tab 对应 Fragment */
    public final static Class[] TAB_FRAGMENTS = {
            HomeFragment.class,
            ProductFragment.class,
            EmptyFragment.class,
            AdvertiserFragment.class,
            MeFragment.class};
}
