/*
 * Static helpers that share only the compiled EMAIL pattern. getToTime reformats date text from
 * one pattern to another, and isEmail checks a whole string against EMAIL. getDateSetDate opens a
 * DatePickerDialog that writes the chosen date into a TextView and then signals a Handler.
 */
package com.android.mediaplanet.me.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Handler;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 个人中心用到的时间、邮箱工具类
 */
public class StringUtil {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /**
     * 时间格式转换: parses time with fromPattern and formats it with toPattern (SimpleDateFormat
     * patterns). Text that is null or does not parse is returned as it is ("" for null).
     */
    public static String getToTime(String time, String fromPattern, String toPattern) {
        if (time == null) {
            return "";
        }
        try {
            // New formatters are made on each call, since SimpleDateFormat is not thread-safe and
            // these helpers are static. parse reads from the start of the text and ignores any
            // trailing text.
            Date date = new SimpleDateFormat(fromPattern, Locale.CHINA).parse(time);
            return new SimpleDateFormat(toPattern, Locale.CHINA).format(date);
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * 是否为邮箱格式 (null 返回 false)
     */
    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /**
     * 选择日期: shows a date picker starting at the date in textView (yyyy-MM-dd) or today. A
     * picked date is written into textView as yyyy-MM-dd, then message 1 is sent to handler.
     */
    public static void getDateSetDate(Context context, final Handler handler, final TextView textView) {
        Calendar calendar = Calendar.getInstance();
        try {
            // Empty or differently formatted text throws ParseException and leaves the calendar at
            // the current date.
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(textView.getText().toString()));
        } catch (ParseException e) {
            // 没有日期时从今天开始
        }
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, hence the +1: month index 0 is written as 01, and the
                // zero padding keeps the text parseable as yyyy-MM-dd next time.
                textView.setText(String.format(Locale.CHINA, "%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
                // Sent only after the text is set, so the handler reads the new date.
                handler.sendEmptyMessage(1);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
