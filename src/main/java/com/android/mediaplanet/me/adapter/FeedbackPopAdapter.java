package com.android.mediaplanet.me.adapter;

/**
 * 意见反馈类型列表Adapter: one feedback type per row, shown as PushMsgAdapter shows a string.
 */
public class FeedbackPopAdapter extends PushMsgAdapter {
}
