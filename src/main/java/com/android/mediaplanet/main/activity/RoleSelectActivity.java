/*
 * Shows a two-page role picker: a swipeable banner with one indicator dot per page, four
 * decorative animations, and a start button whose target depends on the page in view. initView
 * finds the views and starts a thread that loads the animations and hands them to the main thread.
 * initData and initClick use the views initView found, so they rely on it having run first. The
 * dot row is built once and then kept in step with the banner by onPageSelected, which reads and
 * updates oldPosition.
 */
package com.android.mediaplanet.main.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.mediaplanet.R;
import com.android.mediaplanet.base.BaseActivity;
import com.android.mediaplanet.home.recycleutils.AutoScrollViewPager;
import com.android.mediaplanet.home.recycleutils.DisplayUtil;
import com.android.mediaplanet.login.activity.LoginActivity;
import com.android.mediaplanet.main.adapter.RoleSelectAdapter;
import com.android.mediaplanet.util.clickutil.ClickUtils;

public class RoleSelectActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	//imagebutton
	private ImageButton ib_start;
	//banner
	private AutoScrollViewPager scroll_view_pager;
	private RoleSelectAdapter adapter;
	private RelativeLayout layout;
	private LinearLayout ll_pointer;
	/**
	 * Page whose dot is white at the moment. It starts at 0 because initDots makes the first dot
	 * white.
	 */
	private int oldPosition;
	/**
	 * Guards initDots so a second call cannot add a second row of dots.
	 */
	private boolean dotsBuilt = false;
	private int index;
	//animation
	private ImageView animation_top_left;
	private ImageView animation_top_right;
	private ImageView animation_top_right2;
	private ImageView animation_top_right3;
	private Thread t;

	@Override
	public int getLayoutId() {
		return R.layout.activity_role_select;
	}

	@Override
	public void initView() {
		scroll_view_pager = (AutoScrollViewPager) findViewById(R.id.scroll_view_pager_role);
		ib_start = (ImageButton) findViewById(R.id.ib_vip_start);
		layout = (RelativeLayout) findViewById(R.id.layout);
		ll_pointer = (LinearLayout) findViewById(R.id.ll_pointer_role);
		animation_top_left = (ImageView) findViewById(R.id.animation_top_left);
		animation_top_right = (ImageView) findViewById(R.id.animation_top_right);
		animation_top_right2 = (ImageView) findViewById(R.id.animation_top_right2);
		animation_top_right3 = (ImageView) findViewById(R.id.animation_top_right3);
		// Kept in a field so onDestroy can interrupt it while it is still alive. It only loads
		// the four decorative animations, which are started on the main thread.
		t = new Thread(new Runnable() {
			@Override
			public void run() {
				final Animation anim1 = AnimationUtils.loadAnimation(RoleSelectActivity.this, R.anim.role_select_bg);
				final Animation anim2 = AnimationUtils.loadAnimation(RoleSelectActivity.this, R.anim.animation_right);
				final Animation anim3 = AnimationUtils.loadAnimation(RoleSelectActivity.this, R.anim.animation_right2);
				final Animation anim4 = AnimationUtils.loadAnimation(RoleSelectActivity.this, R.anim.animation_right3);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						animation_top_left.startAnimation(anim1);
						animation_top_right.startAnimation(anim2);
						animation_top_right2.startAnimation(anim3);
						animation_top_right3.startAnimation(anim4);
					}
				});
			}
		});
		t.start();
	}

	@Override
	public void initData() {
		adapter = new RoleSelectAdapter(this);
		scroll_view_pager.setAdapter(adapter);
		// onPageSelected looks up dots by page position, so this count must cover every page the
		// adapter can show, or getChildAt returns null there.
		initDots(2);
	}

	@Override
	public void initClick() {
		ib_start.setOnClickListener(this);
		scroll_view_pager.addOnPageChangeListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ib_vip_start:
				if (!ClickUtils.isFastDoubleClick()) {
					// Page 0 leads to LoginActivity and page 1 to MainActivity. Any other page
					// does nothing. Both branches call finish(), so Back does not return to this
					// screen.
					switch (scroll_view_pager.getCurrentItem()) {
						case 0:
							Intent intent1 = new Intent(RoleSelectActivity.this, LoginActivity.class);
							startActivity(intent1);
							finish();
							break;
						case 1:
							Intent intent = new Intent(RoleSelectActivity.this, MainActivity.class);
							startActivity(intent);
							finish();
							break;
					}

				}
				break;
		}
	}

	private void initDots(int size) {
		// Dot 0 starts white and the rest grey. With size 2 that gives white, grey, which matches
		// oldPosition = 0.
		if (!dotsBuilt) {
			for (int i = 0; i < size; i++) {
				if (i == 0) {
					ll_pointer.addView(createDot(R.drawable.point_white));
				} else {
					ll_pointer.addView(createDot(R.drawable.point_grey));
				}
			}
			dotsBuilt = true;
		}
	}

	private View createDot(int id) {
		View dot = new View(mActivity);
		// Each dot is an 8 dp square, converted to pixels for this screen by DisplayUtil.dip2px.
		// The 5 margins below are raw pixels, so the gap between dots does not scale with density.
		LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(DisplayUtil.dip2px(this, 8), DisplayUtil.dip2px(this, 8));
		dotParams.setMargins(5, 5, 5, 5);
		dot.setLayoutParams(dotParams);
		dot.setBackgroundResource(id);
		return dot;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		index = position;
		// Swiping from page 0 to 1 greys dot 0, whites dot 1 and sets oldPosition to 1, so exactly
		// one dot is white after each change.
		ll_pointer.getChildAt(oldPosition).setBackgroundResource(R.drawable.point_grey);
		ll_pointer.getChildAt(position).setBackgroundResource(R.drawable.point_white);
		oldPosition = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The loader thread is interrupted only if it has not finished yet.
		if (t.isAlive()){
			t.interrupt();
		}
	}
}
