/*
 * A RecyclerView adapter that renders Message items as chat rows. A message whose reply state
 * equals "未回复" gets view type 0 and the chat_a layout, which shows its messageTxt. Every other
 * message gets type 1 and the chat_b layout, which shows its replyMessage. Both row types show the
 * member photo. replaceAll swaps the whole list, and addAll appends to it with a range
 * notification.
 */
package com.android.mediaplanet.me.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.mediaplanet.R;
import com.android.mediaplanet.me.model.Message;
import com.android.mediaplanet.util.image.classs.XImage;

import java.util.ArrayList;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.BaseViewHolder> {

    private ArrayList<Message> dataList = new ArrayList<>();

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHoder = null;

        // getItemViewType only ever returns 0 or 1, so one of these two cases always matches.
        switch (viewType) {
            case 0:
                viewHoder = new ChatAViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_a, parent, false));
                break;

            case 1:
                viewHoder = new ChatBViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_b, parent, false));
                break;
        }

        return viewHoder;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        holder.setData(dataList.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // equals is called on the literal, so a null reply state gives type 1 instead of throwing.
        return "未回复".equals(dataList.get(position).getReplyStateChar()) ? 0 : 1;
    }

    /**
     * The list is cleared first, so a null or empty argument leaves the adapter empty. Either way
     * the whole set is refreshed.
     */
    public void replaceAll(ArrayList<Message> dataList) {
        this.dataList.clear();
        if (dataList != null && dataList.size() > 0)
            this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }

    public void addAll(ArrayList<Message> dataList){
        if (this.dataList == null ||dataList == null)
            return;
        // The old size is captured before appending, so the inserted range starts right after the
        // existing rows. For example, with 5 rows present and 3 added, this notifies an insert at
        // position 5 with count 3.
        int start = this.dataList.size();
        this.dataList.addAll(dataList);
        notifyItemRangeInserted(start, dataList.size());
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The base version does nothing. Each subclass overrides it and casts the object to
         * Message.
         */
        void setData(Object object){

        }
    }

    private class ChatBViewHolder extends BaseViewHolder {
        /**
         * Field initializers run after super(itemView) returns, so itemView is already set when
         * these lookups run.
         */
        private ImageView ic_user = (ImageView) itemView.findViewById(R.id.ic_user);
        private TextView tv = (TextView) itemView.findViewById(R.id.tv);

        public ChatBViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        void setData(Object object) {
            super.setData(object);
            Message model = (Message) object;
            XImage.getInstance().display(model.getMemberPhoto(), ic_user);
            tv.setText(model.getReplyMessage());
        }
    }

    private class ChatAViewHolder extends BaseViewHolder{
        private ImageView ic_user = (ImageView) itemView.findViewById(R.id.ic_user);
        private TextView tv = (TextView) itemView.findViewById(R.id.tv);

        public ChatAViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        void setData(Object object) {
            super.setData(object);
            Message model = (Message) object;
            XImage.getInstance().display(model.getMemberPhoto(), ic_user);
            tv.setText(model.getMessageTxt());
        }
    }
}
