/*
 * Receives a broadcast and only logs, at error level, that a push message arrived; the intent's
 * contents are never read.
 */
package com.android.mediaplanet.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.mediaplanet.util.log.ULog;

public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ULog.e("tag", "   收到推送消息了！！！！");
    }
}
