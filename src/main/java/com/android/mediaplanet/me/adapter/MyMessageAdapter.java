/*
 * Binds each message item from XBaseAdapter into a reused row: a MyMsgViewHolder stored in the
 * view's tag holds the title, text and time views. The title and its colour are chosen from
 * NewsType, and the body and push time are copied from the bean.
 */
package com.android.mediaplanet.me.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.mediaplanet.R;
import com.android.mediaplanet.application.UApplication;
import com.android.mediaplanet.base.XBaseAdapter;
import com.android.mediaplanet.me.model.MyMessageBean;
import com.android.mediaplanet.me.viewholder.MyMsgViewHolder;

public class MyMessageAdapter extends XBaseAdapter<MyMessageBean.ListBean> {
    @Override
    public View getView(int idx, View convertView, ViewGroup parent) {
        MyMsgViewHolder holder = null;
        // The views are looked up only when a new row is inflated; reused rows get the holder back
        // from their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(UApplication.context).inflate(R.layout.my_msg_item, parent, false);
            holder = new MyMsgViewHolder();
            holder.tv_my_msg = (TextView) convertView.findViewById(R.id.tv_msg);
            holder.tv_msg_date = (TextView) convertView.findViewById(R.id.tv_time_message);
            holder.tv_msg_title = (TextView) convertView.findViewById(R.id.tv_title_message);
            convertView.setTag(holder);
        } else {
            holder = (MyMsgViewHolder) convertView.getTag();
        }

        MyMessageBean.ListBean myMessage = getItem(idx);

        // Types 1 and 3 set a title. Any other type shows none, in the layout's colour, whatever
        // the reused row had before.
        switch (myMessage.NewsType) {
            case 1:
                holder.tv_msg_title.setText("订单变更");
                holder.tv_msg_title.setTextColor(UApplication.context.getResources().getColor(R.color.message_blue));
                break;

            case 3:
                holder.tv_msg_title.setText("消息推送");
                holder.tv_msg_title.setTextColor(UApplication.context.getResources().getColor(R.color.message_red));
                break;

            default:
                holder.tv_msg_title.setText("");
                holder.tv_msg_title.setTextColor(0xFF333333);
                break;

        }
        // The body and the time are set on every bind, so a reused row never shows the previous
        // item's text.
        holder.tv_my_msg.setText(myMessage.Msg);
        holder.tv_msg_date.setText(myMessage.PushTime);
        return convertView;
    }
}
