/*
 * Fills the middle slot of the bottom tabs in TabConstant, so it returns layout id 0 and does
 * nothing in each setup hook.
 */
package com.android.mediaplanet.main;

import android.view.View;

import com.android.mediaplanet.base.BaseFragment;

public class EmptyFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView(View contentView) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initClick() {

    }
}
