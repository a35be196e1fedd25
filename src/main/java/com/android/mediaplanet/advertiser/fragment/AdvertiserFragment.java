/*
 * Shows advertisers fetched from the network as a set of logos, plus a detail area with a large
 * logo, name and description for the selected one. initData starts the request; on success the
 * callback turns each result into a User and sends message 0 to the handler. The handler picks a
 * layout by count: up to 8 logos go in one grid, more are split into pages of 8 inside a
 * ViewPager. Grid clicks and page changes store the choice in curUser and refresh the detail area.
 * Tapping the large logo opens the product search for that advertiser, and an ellipsized
 * description gets a "more" button for the full text.
 */
package com.android.mediaplanet.advertiser.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Layout;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.mediaplanet.R;
import com.android.mediaplanet.advertiser.activity.DetailActivity;
import com.android.mediaplanet.advertiser.adapter.CompanyLogoPageAdapter;
import com.android.mediaplanet.advertiser.adapter.LogoAdapter;
import com.android.mediaplanet.advertiser.model.CompanyRes;
import com.android.mediaplanet.advertiser.model.User;
import com.android.mediaplanet.advertiser.service.IadvertiserService;
import com.android.mediaplanet.advertiser.service.impl.AdvertiserService;
import com.android.mediaplanet.application.UApplication;
import com.android.mediaplanet.base.BaseFragment;
import com.android.mediaplanet.net.entity.BaseResult;
import com.android.mediaplanet.net.entity.ErrorInfo;
import com.android.mediaplanet.net.interfaces.Callback;
import com.android.mediaplanet.product.activity.SearchItemActivity;
import com.android.mediaplanet.util.clickutil.ClickUtils;
import com.android.mediaplanet.util.image.classs.XImage;
import com.android.mediaplanet.util.log.ULog;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 广告的fragment 负责显示广告logo图片、广告描述、广告名称
 */

public class AdvertiserFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView img_logo_large;
    private Dialog advertiserDialog;
    private TextView tv_company_introduction;
    private TextView tv_logo_name;
    /**
     * Paging values passed unchanged to FindAdDetails: page 1 with a page size of 800.
     */
    private Integer pIndex = 1;
    private Integer pSize = 800;
    private GridView gvAdlist;
    /**
     * Only written inside the success callback, where it holds each User while logos is built.
     */
    private User user;
    private List<User> logos;
    private View line;
    private RelativeLayout rl_logo;
    private ViewPager viewPager;
    /**
     * One GridView per page of up to 8 logos, filled by the handler and indexed again by
     * onPageSelected.
     */
    private List<View> companyViews = new ArrayList<>();
    private Handler handler;
    private CompanyLogoPageAdapter logoPageAdapter;
    private int total = 0;
    /**
     * Stays -1 until a response arrives; after that it is the logo count, which picks the layout
     * branch and the page count used for the modulo in onPageSelected.
     */
    private int curSize = -1;
    private Button btnMore;
    private CompanyLogoPageAdapter topAdapter;
    /**
     * Advertiser shown in the detail area and used by the large-logo click and the dialog; it is
     * null until the first selection, so the click handler checks it.
     */
    private User curUser;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_adversiter;
    }

    @Override
    public void initView(View contentView) {
        img_logo_large = (ImageView) contentView.findViewById(R.id.img_logo_large);
        tv_company_introduction = (TextView) contentView.findViewById(R.id.tv_company_introduction);
        tv_logo_name = (TextView) contentView.findViewById(R.id.tv_logo_name);
        line = contentView.findViewById(R.id.line);
        gvAdlist = (GridView) contentView.findViewById(R.id.gv_adlist);

        btnMore = (Button) contentView.findViewById(R.id.btn_more);
        btnMore.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//加下划线
        rl_logo = (RelativeLayout) contentView.findViewById(R.id.rl_logo1);
        // The pager lives inside rl_logo, which is made visible only when there are more than 8
        // logos.
        viewPager = (ViewPager) rl_logo.findViewById(R.id.viewPager);
    }

    @Override
    public void initData() {
        // The request starts before the handler exists, so initViewPage must have built it by the
        // time onSuccesse calls handler.sendEmptyMessage(0).
        getAdvertiserList();
        initViewPage();
    }

    private void initViewPage() {
        // Message 0 arrives after logos and curSize are set, and it builds the logo UI on the
        // thread that created this handler.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        // At most 8 logos, including none: everything fits in the single gvAdlist
                        // grid, whose item clicks go to this fragment's onItemClick with positions
                        // that index logos directly.
                        if (curSize <= 8) {
                            final LogoAdapter adapter = new LogoAdapter();
                            gvAdlist.setSelection(0);
                            adapter.setData(logos);
                            gvAdlist.setAdapter(adapter);
                            gvAdlist.setVisibility(View.VISIBLE);
                            gvAdlist.setOnItemClickListener(AdvertiserFragment.this);
                            // The first advertiser is preselected only if the list has entries; an
                            // empty result leaves the detail area untouched.
                            if (!logos.isEmpty()) {
                                curUser = logos.get(0);
                                setDetailAd(curUser);
                            }
                            // Returning here skips the pager setup below, which reads
                            // companyViews.get(0) and would find no pages in this branch.
                            return;
                        } else if (curSize > 8 && curSize <= 16) {
                            gvAdlist.setVisibility(View.GONE);
                            rl_logo.setVisibility(View.VISIBLE);
                            // The outer loop adds every page twice. For example, curSize 12 gives
                            // ceil(12/8) = 2 pages and 4 pager views, and onPageSelected maps them
                            // back with position % 2.
                            for (int j = 0; j < 2; j++) {
                                for (int i = 0; i < Math.ceil((float) curSize / 8); i++) {
                                    // Page i covers logos [i*8, min((i+1)*8, curSize)). With 12
                                    // logos that is [0,8) and [8,12), so the last page can hold
                                    // fewer than 8.
                                    List<User> users = logos.subList(i * 8, Math.min((i + 1) * 8, curSize));
                                    GridView gridView = new GridView(UApplication.context);
                                    gridView.setNumColumns(4);
                                    gridView.setGravity(Gravity.CENTER);
                                    LogoAdapter adapter = new LogoAdapter();
                                    adapter.setData(users);
                                    gridView.setAdapter(adapter);
                                    // Each grid gets its own listener holding its sublist, because
                                    // click positions are relative to that page.
                                    setGridViewOnItemClick(gridView, users); //item click
                                    companyViews.add(gridView);
                                }
                            }
                        } else if (curSize > 16 && curSize <= 24) {
                            gvAdlist.setVisibility(View.GONE);
                            rl_logo.setVisibility(View.VISIBLE);
                            for (int j = 0; j < 2; j++) {
                                for (int i = 0; i < Math.ceil((float) curSize / 8); i++) {
                                    List<User> users = logos.subList(i * 8, Math.min((i + 1) * 8, curSize));
                                    GridView gridView = new GridView(UApplication.context);
                                    gridView.setNumColumns(4);
                                    gridView.setGravity(Gravity.CENTER);
                                    LogoAdapter adapter = new LogoAdapter();
                                    adapter.setData(users);
                                    gridView.setAdapter(adapter);
                                    setGridViewOnItemClick(gridView, users);
                                    companyViews.add(gridView);
                                }
                            }

                        } else if (curSize > 24) {
                            gvAdlist.setVisibility(View.GONE);
                            rl_logo.setVisibility(View.VISIBLE);
                            for (int i = 0; i < Math.ceil((float) curSize / 8); i++) {
                                List<User> users = logos.subList(i * 8, Math.min((i + 1) * 8, curSize));
                                GridView gridView = new GridView(UApplication.context);
                                gridView.setNumColumns(4);
                                LogoAdapter adapter = new LogoAdapter();
                                adapter.setData(users);
                                gridView.setAdapter(adapter);
                                setGridViewOnItemClick(gridView, users);
                                companyViews.add(gridView);

                            }
                        }
                        // The pager is built only after every page view has been added to
                        // companyViews.
                        logoPageAdapter = new CompanyLogoPageAdapter(companyViews);
                        viewPager.setAdapter(logoPageAdapter);
                        // The first logo of the first page becomes the initial selection, so the
                        // detail area matches the page shown first.
                        GridView curGrid = (GridView) companyViews.get(0);
                        curUser = ((LogoAdapter) curGrid.getAdapter()).getItem(0);
                        setDetailAd(curUser);
                        break;
                }
            }

            // Maps a click on a page's grid to that page's sublist, then updates curUser and the
            // detail area.
            private void setGridViewOnItemClick(GridView gridView, final List<User> users) {
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        User user = users.get(position);
                        curUser = user;
                        setDetailAd(user);
                    }
                });
            }
        };
    }


    /**
     * Shows user in the detail area. The description and name are set only when non-null, so a
     * null field leaves the previous text in place. The "more" button check runs after layout
     * because of the posted Runnable.
     */
    private void setDetailAd(final User user) {
        ULog.e("tag", "   curUser   id  " + curUser);
        XImage.getInstance().display(user.url, img_logo_large);
        if (user.desc != null) {
            tv_company_introduction.setText(user.desc);
            tv_company_introduction.setVisibility(View.VISIBLE);
            // The TextView's Layout exists only after the new text has been laid out, so the
            // ellipsis check is posted to run after that pass.
            tv_company_introduction.post(new Runnable() {
                @Override
                public void run() {
                    Layout layout = tv_company_introduction.getLayout();
                    if (layout != null) {
                        int lineCount = layout.getLineCount(); //总行数
                        if (lineCount > 0) {
                            // The last line's ellipsis count is above 0 only when the text was cut
                            // off. For example, text that fits within the view's line limit gives
                            // 0 and hides the button.
                            int ellipsisCount = layout.getEllipsisCount(lineCount - 1);//获得最后一行被省略的字符数
                            if (ellipsisCount > 0) { //超出部分的文字
                                setBtnMore();
                            } else {
                                // INVISIBLE rather than GONE keeps the button's space, so the
                                // layout does not shift between advertisers.
                                btnMore.setVisibility(View.INVISIBLE);
                            }
                        }
                    } else {
                        ULog.e("tag", "Layout is null");
                    }
                }

                // The click listener is set again on every selection, so the dialog always shows
                // whatever curUser is at tap time.
                private void setBtnMore() {
                    btnMore.setVisibility(View.VISIBLE);
                    btnMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showAdvertiserDialog();
                        }
                    });
                }


            });
        }

        if (user.name != null) {
            tv_logo_name.setText(user.name);
            tv_logo_name.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (topAdapter != null) {
            topAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initClick() {
        img_logo_large.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                GridView curGrid = (GridView) companyViews.get(position % (int) Math.ceil((float) curSize / 8));
                curUser = ((LogoAdapter) curGrid.getAdapter()).getItem(0);
                setDetailAd(curUser);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Shows the loading indicator, requests the advertisers, and on success fills logos and
     * curSize before triggering the handler. Both outcomes close the indicator.
     */
    private void getAdvertiserList() {
        mActivity.showLoadingProgress(); //显示加载动画
        IadvertiserService service = new AdvertiserService();
        service.FindAdDetails(mActivity, pIndex, pSize, new Callback<BaseResult<CompanyRes>>() {
            @Override
            public void onSuccesse(BaseResult<CompanyRes> response) {
                mActivity.dissmissLoadingProgress();
                // Total from the response is stored, while the layout branches use curSize, the
                // number of entries actually returned.
                total = response.getResults().Total;
                line.setVisibility(View.VISIBLE);
                logos = new ArrayList<>();
                // Each result entry is copied into a User: AdvertiserNo becomes id, Logo becomes
                // url, CompDesc becomes desc and CompName becomes name, in response order.
                for (int j = 0; j < response.getResults().List.size(); j++) {
                    user = new User();
                    user.id = response.getResults().List.get(j).AdvertiserNo;
                    user.url = response.getResults().List.get(j).Logo;
                    user.desc = response.getResults().List.get(j).CompDesc;
                    user.name = response.getResults().List.get(j).CompName;
                    logos.add(user);
                }
                curSize = logos.size();
                // The UI is built in the handler and not inline here, so the callback only
                // prepares the data.
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                // On failure the handler is not messaged, so no logos are shown and curUser stays
                // null.
                mActivity.dissmissLoadingProgress(); //加载失败，关闭加载动画
                ULog.e("tag", "    on  error   " + errorInfo.getErrorMessage().toString());
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_logo_large: //广告logo,点击跳转广告商品列表
                // A click that ClickUtils reports as a fast repeat is dropped, so one tap opens
                // the product list at most once.
                if (ClickUtils.isFastDoubleClick()) { //双击无效
                    return;
                }
                if (curUser != null) {
                    openAdProductList();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Passes the selected advertiser's id as the "adproduct" extra to the product search screen.
     */
    private void openAdProductList() {
        Intent intent = new Intent(UApplication.context, SearchItemActivity.class);
        intent.putExtra("adproduct", curUser.id);
        startActivity(intent);
    }


    /**
     * Handles clicks in the single gvAdlist grid used for up to 8 logos, where position indexes
     * logos directly. It updates the detail area like setDetailAd does, except that its "more"
     * button opens DetailActivity instead of the dialog.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        User user = logos.get(position);
        curUser = user;
        ULog.e("tag", "   curUser   id  " + curUser.id);
        XImage.getInstance().display(user.url, img_logo_large); //item 的图片被点击显示
        if (user.desc != null) {
            // The description is copied into a final local so the button listener sends the text
            // of this item even if curUser changes later.
            final String detailDesc = user.desc;
            tv_company_introduction.setText(user.desc); //item 的内容
            tv_company_introduction.setVisibility(View.VISIBLE);
            tv_company_introduction.post(new Runnable() {
                @Override
                public void run() {
                    Layout layout = tv_company_introduction.getLayout();
                    if (layout != null) {
                        int lineCount = layout.getLineCount(); //总行数
                        if (lineCount > 0) {
                            int ellipsisCount = layout.getEllipsisCount(lineCount - 1);//获得最后一行被省略的字符数
                            if (ellipsisCount > 0) { //超出部分的文字
                                setBtnMore();
                            } else {
                                btnMore.setVisibility(View.INVISIBLE);
                            }
                        }
                    } else {
                        ULog.e("tag", "Layout is null");
                    }
                }

                // Sends the full description as the "detail" extra, which DetailActivity reads and
                // displays.
                private void setBtnMore() {
                    btnMore.setVisibility(View.VISIBLE);
                    btnMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(UApplication.context, DetailActivity.class);
                            intent.putExtra("detail", detailDesc);
                            startActivity(intent);
                        }
                    });
                }


            });
        }

        if (user.name != null) {
            tv_logo_name.setText(user.name);
            tv_logo_name.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a new dialog with curUser's logo, name and full description, so curUser must be
     * non-null when it is called. Any dialog still showing is dismissed first, so only one is open
     * at a time.
     */
    private void showAdvertiserDialog() {
        if (advertiserDialog != null && advertiserDialog.isShowing()) {
            advertiserDialog.dismiss();
            advertiserDialog = null;
        }

        advertiserDialog = new Dialog(mActivity, R.style.dialog);
        View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.layout_advertiser_dialog, null);
        RelativeLayout rl_advertiser = (RelativeLayout) dialogView.findViewById(R.id.rl_advertiser);
        ImageView img_logo_large = (ImageView) dialogView.findViewById(R.id.img_logo_large);
        TextView tv_logo_name = (TextView) dialogView.findViewById(R.id.tv_logo_name);
        TextView tv_company_introduction_detail = (TextView) dialogView.findViewById(R.id.tv_company_introduction_detail);
        // The logo, name, description and container all close the dialog when tapped, because each
        // gets a dismissing listener.
        img_logo_large.setOnClickListener(advertiserClick());
        tv_logo_name.setOnClickListener(advertiserClick());
        tv_company_introduction_detail.setOnClickListener(advertiserClick());
        rl_advertiser.setOnClickListener(advertiserClick());
        XImage.getInstance().display(curUser.url, img_logo_large);
        tv_logo_name.setText(curUser.name);
        tv_company_introduction_detail.setText(curUser.desc);
        advertiserDialog.setContentView(dialogView);
        advertiserDialog.show();
        // The width is applied after show() and set to the display width, so the dialog spans the
        // screen horizontally.
        WindowManager windowManager = mActivity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = advertiserDialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        advertiserDialog.getWindow().setAttributes(lp);
    }

    /**
     * Returns a new listener that dismisses the dialog if it is showing. The field is not cleared
     * here, so a later showAdvertiserDialog simply replaces it.
     */
    private View.OnClickListener advertiserClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (advertiserDialog != null && advertiserDialog.isShowing()) {
                    advertiserDialog.dismiss();
                }
            }
        };
    }

}
