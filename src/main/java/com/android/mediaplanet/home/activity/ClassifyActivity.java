/*
 * Shows ad categories as swipeable tabs, each backed by a CategoryFragment, and drops down the
 * subcategories of the selected tab. initView prepares a FragmentPagerItems creator. initData
 * fetches categories through HomeService.adtypes, and setData builds one tab per category and
 * opens the first tab's dropdown. Tab clicks and page changes both call showPop, which dismisses
 * any open dropdown before showing a new one. Choosing a subcategory opens SearchItemActivity with
 * the subcategory id.
 */
package com.android.mediaplanet.home.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;

import com.android.mediaplanet.R;
import com.android.mediaplanet.base.BaseActivity;
import com.android.mediaplanet.home.fragment.CategoryFragment;
import com.android.mediaplanet.home.model.Category;
import com.android.mediaplanet.home.model.CategoryItem;
import com.android.mediaplanet.home.model.CategoryList;
import com.android.mediaplanet.home.service.IHomeService;
import com.android.mediaplanet.home.service.impl.HomeService;
import com.android.mediaplanet.net.entity.BaseResult;
import com.android.mediaplanet.net.entity.ErrorInfo;
import com.android.mediaplanet.net.interfaces.Callback;
import com.android.mediaplanet.product.activity.SearchItemActivity;
import com.android.mediaplanet.view.dialog.XSpinner;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.List;

public class ClassifyActivity extends BaseActivity {

    private ViewPager viewPager;
    /**
     * Categories from the last non-empty response. showPop indexes it by tab position, so tab
     * index and list index must match.
     */
    private List<Category> classifyInfo;
    private FragmentPagerItemAdapter adapter;
    /**
     * Created in initView; setData adds tabs to it, so it must exist before the response arrives.
     */
    private FragmentPagerItems.Creator creator;
    private FragmentPagerItems fragmentPagerItems;
    private SmartTabLayout tabLayout;
    private XSpinner xSpinner;

    @Override
    public int getLayoutId() {
        return R.layout.activity_classify;
    }

    @Override
    public void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (SmartTabLayout) findViewById(R.id.viewpagertab);

        creator = FragmentPagerItems.with(this);
    }

    @Override
    public void initData() {
        getAdType();
    }

    private void getAdType() {

        // The loading indicator is dismissed on both the success and the error path.
        showLoadingProgress();
        IHomeService homeService = new HomeService();
        homeService.adtypes(this,new Callback<BaseResult<CategoryList>>() {
            @Override
            public void onSuccesse(BaseResult<CategoryList> response) {
                dissmissLoadingProgress();
                setData(response.getResults());
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                dissmissLoadingProgress();
                showToast(errorInfo.getErrorMessage());
            }
        });
    }

    private void setData(CategoryList data) {

        // A null response or a null or empty list leaves the pager without tabs.
        if (data == null) return;
        classifyInfo = data.getData();
        if (classifyInfo == null || classifyInfo.isEmpty()) return;
        // Each category becomes one tab titled by AdTypeName, in list order. This keeps tab
        // position equal to the index in classifyInfo.
        for (Category categoryOne : classifyInfo) {
            String title = categoryOne.AdTypeName;
            creator.add(title, CategoryFragment.class);
        }
        fragmentPagerItems = creator.create();
        adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), fragmentPagerItems);
        // The pager gets its adapter before the tab strip is bound to it.
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);

        // 显示下级分类
        viewPager.setCurrentItem(0);
        // Selecting page 0 on a fresh pager does not fire onPageSelected, so the first category's
        // dropdown is opened explicitly.
        showPop(0);
    }

    @Override
    public void initClick() {

        // A tab click and the page change it causes can both call showPop; each call replaces the
        // dropdown, so only one stays visible.
        tabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                showPop(position);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                showPop(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    private void showPop(int position) {

        // A visible dropdown is dismissed and dropped before a new one is built, keeping at most
        // one on screen.
        if (xSpinner != null && xSpinner.isShowing()) {
            xSpinner.dismiss();
            xSpinner = null;
        }
        // Nodes holds the second-level categories of the tab at position; when it is null, no
        // dropdown appears.
        final List<CategoryItem> secondClassify = classifyInfo.get(position).Nodes;
        if (secondClassify != null) {
            // Inside the listener, position is the row picked in the dropdown, not the tab
            // position, and it indexes secondClassify.
            xSpinner = new XSpinner(ClassifyActivity.this, secondClassify, false, new XSpinner.XSpinnerListener() {

                @Override
                public void onSpinnerSelected(View view, int position) {

                    int id = secondClassify.get(position).getId();
                    Intent intent = new Intent(ClassifyActivity.this, SearchItemActivity.class);
                    // The subcategory id travels under the "adtype" extra key.
                    intent.putExtra("adtype", id);
                    startActivity(intent);
                }
            });
            xSpinner.setGravity(Gravity.CENTER);
            // The dropdown is anchored below the tab strip with centered gravity.
            xSpinner.showAsDropDown(tabLayout);
        }
    }

}
