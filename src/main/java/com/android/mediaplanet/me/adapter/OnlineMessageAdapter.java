/*
 * Binds each Message into a row showing its date, text and member avatar, and, once the message
 * has been answered, the reply with a customer-service icon. The ViewHolder looks up the row's
 * views once per inflated view and is stored in its tag for reuse. The reply text and the reply
 * area's visibility are decided by two separate checks.
 */
package com.android.mediaplanet.me.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.mediaplanet.R;
import com.android.mediaplanet.base.XBaseAdapter;
import com.android.mediaplanet.me.model.Message;
import com.android.mediaplanet.me.util.StringUtil;
import com.android.mediaplanet.util.image.classs.XImage;
import de.hdodenhof.circleimageview.CircleImageView;

public class OnlineMessageAdapter extends XBaseAdapter<Message> {

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // With a null parent, the layout parameters from the item layout's root are not
            // applied to the row.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Message message = getItem(i);
        // The same pattern is passed for both input and output to StringUtil.getToTime.
        viewHolder.tv_time.setText(StringUtil.getToTime(message.getMessageTime(), "yyyy-MM-dd", "yyyy-MM-dd"));
        viewHolder.tv_content.setText(message.getMessageTxt());
        XImage.getInstance().display(message.getMemberPhoto(), viewHolder.iv_head);

        // The reply text is filled only when both a reply time and a non-empty reply message
        // exist.
        if (message.getReplyTime() != null && !com.android.mediaplanet.util.string.StringUtil.isNullOrEmpty(message.getReplyMessage())) {
            viewHolder.tv_content.setText(message.getMessageTxt());
            viewHolder.tv_content2.setText(message.getReplyMessage());
        }

        // Visibility depends only on the reply-state string: any value other than that exact
        // literal, null included, shows the icon and the reply text.
        if (!"未回复".equals(message.getReplyStateChar())) {
            viewHolder.iv_customer_service.setVisibility(View.VISIBLE);
            viewHolder.tv_content2.setVisibility(View.VISIBLE);

        } else {
            viewHolder.iv_customer_service.setVisibility(View.GONE);
            viewHolder.tv_content2.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * An inner class, so each holder keeps a reference to the adapter; it is created once for each
     * inflated row.
     */
    class ViewHolder {
        public View view;
        public TextView tv_time;
        public TextView tv_content;
        public TextView tv_content2;

        public CircleImageView iv_head;
        public CircleImageView iv_customer_service;

        public ViewHolder(View convertView) {
            view = convertView.findViewById(R.id.view);
            tv_time = (TextView) convertView.findViewById(R.id.tv_online_time);
            tv_content = (TextView) convertView.findViewById(R.id.tv_content1);
            tv_content2 = (TextView) convertView.findViewById(R.id.tv_content2);
            iv_head = (CircleImageView) convertView.findViewById(R.id.iv_head);
            iv_customer_service = (CircleImageView) convertView.findViewById(R.id.iv_customer_service);
        }
    }


}
