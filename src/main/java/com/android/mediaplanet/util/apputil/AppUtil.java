/*
 * Static helpers for placing a phone call, checking a mobile-number format, and testing whether
 * any network is active.
 */
package com.android.mediaplanet.util.apputil;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;

import com.android.mediaplanet.util.log.ULog;
import com.android.mediaplanet.util.string.StringUtil;

public class AppUtil {

    /**
     * 拨打电话
     *
     * @param phoneNum
     */
    public static void call(Context context, String phoneNum) {
        // The method returns without doing anything when StringUtil.isNull rejects the number, and
        // also when CALL_PHONE is not granted, so the caller gets no signal in either case.
        if (StringUtil.isNull(phoneNum)) {
            return;
        }
        if (PackageManager.PERMISSION_GRANTED
                == context.checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE)) {
            Intent intent = null;
            try {
                // ACTION_CALL dials directly instead of opening the dialer. NEW_TASK is needed
                // because context may be a non-Activity context, from which startActivity requires
                // that flag.
                intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + PhoneNumberUtils.formatNumber(phoneNum)));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ULog.e("Customer service phone", "ActivityNotFoundException : " + e);
            }
        }
    }


    /**
     * 手机号码验证
     *
     * @param mobiles
     * @return boolean
     * @Description 验证手机号码
     */
    public static boolean isMobileNO(String mobiles) {
        // Example: "13812345678" matches (1, then 3, then nine digits). "12812345678" fails on the
        // second digit, and a 12-digit string fails because matches() must cover the whole string.
        String telRegex = "[1][3578]\\d{9}";// "[1]"代表第1位为数字1，"[3578]"代表第二位可以为3、5、7、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        if (StringUtil.isEmpty(mobiles))
            return false;
        else {
            return mobiles.matches(telRegex);

        }
    }

    /**
     * 验证是否可以连接到网络
     *
     * @param mContext
     * @return True:可用，false:不可用
     */
    public static boolean hasNetwork(Context mContext) {
        ConnectivityManager con = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo workinfo = con.getActiveNetworkInfo();
        // A null active network means no connection at all and is reported as false.
        return workinfo != null && workinfo.isAvailable();
    }


}
