package com.android.mediaplanet.home.adapter;

import com.android.mediaplanet.me.adapter.PushMsgAdapter;

/**
 * 热门搜索Adapter: one hot search word per cell, shown as PushMsgAdapter shows a string.
 */
public class HotCityAdapter extends PushMsgAdapter {
}
