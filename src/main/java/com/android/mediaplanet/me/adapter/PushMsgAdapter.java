/*
 * Lists push messages as plain strings, one text row each, and reuses row views through a
 * PushMsgViewHolder stored in each view's tag.
 */
package com.android.mediaplanet.me.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.mediaplanet.R;
import com.android.mediaplanet.application.UApplication;
import com.android.mediaplanet.base.XBaseAdapter;
import com.android.mediaplanet.me.viewholder.PushMsgViewHolder;

/**
 * 推送消息列表Adapter
 */
public class PushMsgAdapter extends XBaseAdapter<String> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PushMsgViewHolder viewHolder;
        // A new row is inflated only when no view is offered for reuse; otherwise the holder from
        // the tag saves the findViewById lookup.
        if (convertView == null) {
            convertView = LayoutInflater.from(UApplication.context).inflate(R.layout.push_msg_item, parent, false);
            viewHolder = new PushMsgViewHolder();
            viewHolder.tv_msg = (TextView) convertView.findViewById(R.id.tv_msg);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PushMsgViewHolder) convertView.getTag();
        }
        viewHolder.tv_msg.setText(getItem(position));
        return convertView;
    }
}
