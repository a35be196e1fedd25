/*
 * Date and countdown helpers. toCurTime turns a fixed-layout timestamp into the milliseconds left
 * until it. countDownTime drives a one-second button countdown, using the static TIME, handler and
 * runnable shared by every caller. The handler is created when the class loads, so its callbacks
 * run on that thread's looper.
 */
package com.android.mediaplanet.util.timeutil;

import android.os.Handler;
import android.widget.Button;

import com.android.mediaplanet.util.log.ULog;

import java.util.Calendar;

public class TimeUtil {

    /**
     * Seconds left in the countdown; -1 before any countdown has started.
     */
    public static int TIME = -1;

    public static Handler handler = new Handler();

    public static Runnable runnable;

    //返回距指定时间的剩余毫秒数，已过期则返回0
    public static long toCurTime(String dateTime){
        // Reads fixed character positions, so the text must follow the yyyy-MM-dd HH:mm:ss layout.
        // Shorter text throws StringIndexOutOfBoundsException, and non-digits throw
        // NumberFormatException.
        String year = dateTime.substring(0,4);
        int yearInt = Integer.parseInt(year);

        String month = dateTime.substring(5,7);
        int monthInt = Integer.parseInt(month);

        String day = dateTime.substring(8,10);
        int dayInt = Integer.parseInt(day);

        String hour = dateTime.substring(11,13);
        int hourInt = Integer.parseInt(hour);

        String min = dateTime.substring(14,16);
        int minInt = Integer.parseInt(min);

        String sec = dateTime.substring(17,19);
        int secInt = Integer.parseInt(sec);

        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, hence monthInt-1. The fields are read in the device's
        // default time zone.
        calendar.set(yearInt,monthInt-1,dayInt,hourInt,minInt,secInt);
        long times = calendar.getTimeInMillis();
        return times>=System.currentTimeMillis()?times-System.currentTimeMillis():0;
    }

    /**
     * 按钮倒计时，每秒更新按钮文字，结束后恢复为指定文字,不支持多个倒计时
     * @param end_time_second 倒计时秒数
     */
    public static void countDownTime(int end_time_second,final Button btn,final String finishText){
        // Only one countdown runs at a time. A call while one is running only resets TIME and
        // keeps the first button; once one has run out (TIME at 0) a call starts a new one.
        boolean running = runnable != null && TIME > 0;
        TIME = end_time_second;
        if(!running) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    // The count drops before it is shown, so a 3-second countdown shows 2s, then
                    // 1s, and at 0 the finish text replaces the label and the button is enabled
                    // again.
                    TIME -= 1;
                    ULog.e("tag", "    time  " + TIME);
                    btn.setEnabled(false);
                    btn.setText(TIME + "s后重新获取");
                    // The next tick is posted before the check, so at zero removeCallbacks cancels
                    // that pending post and stops the loop.
                    handler.postDelayed(runnable, 1000);
                    if (TIME <= 0){
                        handler.removeCallbacks(runnable);
                        btn.setText(finishText);
                        btn.setEnabled(true);
                    }
                }
            };
            handler.post(runnable);
        }

    }

    /**
     * Cancels the pending tick and nulls runnable, so the next countDownTime starts a new
     * countdown. It does nothing when no countdown has been created.
     */
    public static void removeCountDownTime(Button btn,String text){
        if(runnable!=null){
            handler.removeCallbacks(runnable);
            runnable = null;
            btn.setText(text);
            btn.setEnabled(true);

        }
    }
}
