package com.android.mediaplanet.home.adapter;

import com.android.mediaplanet.me.adapter.PushMsgAdapter;

/**
 * 搜索历史Adapter: one search word per cell, shown as PushMsgAdapter shows a string.
 */
public class SearchAdapter extends PushMsgAdapter {
}
