/*
 * Shows the fragment_classify layout and, when the view is set up, reads its int "id" argument
 * from the arguments Bundle into a field; initData and initClick do nothing.
 */
package com.android.mediaplanet.home.fragment;

import android.os.Bundle;
import android.view.View;

import com.android.mediaplanet.R;
import com.android.mediaplanet.base.BaseFragment;

public class CategoryFragment extends BaseFragment {
    private int id;
    /**
     * Putting id in the arguments Bundle rather than a constructor lets it come back when Android
     * recreates the fragment.
     */
    public static CategoryFragment getInstance(int id){
        CategoryFragment fragment = new CategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id",id);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_classify;
    }

    @Override
    public void initView(View contentView) {
        Bundle bundle = getArguments();
        if(bundle != null){
          id=  bundle.getInt("id");

        }

    }

    @Override
    public void initData() {

    }

    @Override
    public void initClick() {

    }
}
