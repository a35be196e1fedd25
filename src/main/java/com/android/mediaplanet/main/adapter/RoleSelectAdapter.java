/*
 * Supplies the two pages of a role picker. Each page inflates role_select once and reuses the view
 * when the pager hands back a recycled one. It then sets the picture for its position: choose_vip
 * on page 0 and choose_visitor on page 1.
 */
package com.android.mediaplanet.main.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.mediaplanet.R;
import com.android.mediaplanet.application.UApplication;
import com.android.mediaplanet.home.recycleutils.RecyclingPagerAdapter;
import com.android.mediaplanet.main.viewholder.RoleViewHolder;

public class RoleSelectAdapter extends RecyclingPagerAdapter {

    private Activity curActivity;

    public RoleSelectAdapter(Activity curActivity) {
        this.curActivity = curActivity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        RoleViewHolder holder;
        // A new view keeps its ImageView in a RoleViewHolder stored as the view's tag, and a
        // recycled view gets it back from the tag without calling findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(UApplication.context).inflate(R.layout.role_select, container, false);
            holder = new RoleViewHolder();
            holder.iv_role_name = (ImageView) convertView.findViewById(R.id.iv_role_name);
            convertView.setTag(holder);
        } else {
            holder = (RoleViewHolder) convertView.getTag();
        }
        // Only positions 0 and 1 reach this switch, because getCount returns 2.
        switch (position) {
            case 0:
                holder.iv_role_name.setImageResource(R.mipmap.choose_vip);
                break;
            case 1:
                holder.iv_role_name.setImageResource(R.mipmap.choose_visitor);
                break;
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
