/*
 * Static wrapper around one SharedPreferences file. It stores primitives and strings under caller
 * keys, and whole objects as fastjson JSON under a key built from the class name plus
 * App.getGuid(). init must run before any other call, since the preferences and editor stay null
 * until then. Every put commits right away. clear wipes the whole file but saves and restores the
 * stored MHistory object, while clearHistory replaces it with a fresh one.
 */
package com.android.mediaplanet.util.prefrence;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.mediaplanet.R;
import com.android.mediaplanet.app.App;
import com.android.mediaplanet.home.model.MHistory;
import com.android.mediaplanet.util.string.UString;

/**
 * 描述:封装sp文件
 * 类中提供了存储整形，字符串类型，并且重载了任意对象的存储
 */
public class XPrefrence {

    /**
     * Default file name; init replaces it only when given a non-empty name.
     */
    private static String PREFRENCE_NAME = "xprefrence";
    private static SharedPreferences preferences = null;
    private static SharedPreferences.Editor editor = null;
    private static MHistory history;

    /**
     * Message carried by XParseException from getObject; init fills it from the app's string
     * resources.
     */
    private static String PARSE_ERROR = "";

    /**
     * Only the first call opens the file, because preferences is then non-null. A later call with
     * another name changes PREFRENCE_NAME but keeps the first file open, while PARSE_ERROR is
     * refreshed on every call.
     */
    public static void init(Context context,String perference){
        PARSE_ERROR = context.getString(R.string.parse_error);
        if(!TextUtils.isEmpty(perference))
        PREFRENCE_NAME = perference;
        if(preferences == null) {
            preferences = context.getSharedPreferences(PREFRENCE_NAME, context.MODE_PRIVATE);
            editor = preferences.edit();
        }
    }

    /**
     * 存入string类型
     */
    public static void putString(String key,String value){
        // A null key or value is ignored with no error. commit writes to disk synchronously before
        // returning.
        if(value!=null&&key!=null){
            editor.putString(key,value);
            editor.commit();
        }
    }

    /**
     * 存入int类型
     */
    public static void putInt(String key,int value){
        if(key!=null){
            editor.putInt(key, value);
            editor.commit();

        }
    }

    /**
     * 存入长整形类型
     */
    public static void putLong(String key,long value){
        if(key!=null){
            editor.putLong(key, value);
            editor.commit();

        }
    }

    /**
     * 存入浮点类型
     */
    public static void putFloat(String key,float value){
        if(key!=null){
            editor.putFloat(key, value);
            editor.commit();

        }
    }

    /**
     * 存入布尔类型
     */
    public static void putBoolean(String key,boolean value){
        if(key!=null) {
            editor.putBoolean(key, value);
            editor.commit();

        }
    }

    /**
     * The key is the class name followed by App.getGuid(), so each class keeps one object per
     * guid, and storing a second object of the same class overwrites the first. A null JSON result
     * is stored as an empty string.
     */
    public static void putObject(Object object){
            if(object!=null){
                String json = JSON.toJSONString(object);
                putString(object.getClass().getName() + App.getGuid(), json == null ? "" : json);
            }
    }


    /**
     * 取得String类型值
     * @param key
     * @return
     */
    public static String getString(String key,String defValue){
        return key != null ? preferences.getString(key, defValue) : defValue;
    }

    /**
     * 取得Int类型值
     * @param key
     * @return
     */
    public static int getInt(String key,int defValue){
        return key != null ? preferences.getInt(key, defValue) : defValue;
    }

    /**
     * 取得Float类型值
     * @param key
     * @return
     */
    public static float getFloat(String key,float defValue){
        return key != null ? preferences.getFloat(key, defValue) : defValue;
    }

    /**
     * 取得Boolean类型值
     * @param key
     * @return
     */
    public static boolean getBoolean(String key,boolean defValue){
        return  key != null ? preferences.getBoolean(key, defValue) : defValue;
    }

    /**
     * 取得Long类型值
     * @param key
     * @return
     */
    public static long getLong(String key,long defValue){
        return key != null ? preferences.getLong(key, defValue) :defValue;
    }

    /**
     * 取得String类型值
     * @param key
     * @return
     */
    public static String getString(String key){
        // Returns "" for a null or missing key, never null.
        return  key == null ? "" : getString(key,"");
    }

    /**
     * 取得Int类型值
     * @param key
     * @return
     */
    public static int getInt(String key){
        return  key != null ? getInt(key, 0) : 0;
    }

    /**
     * 取得Long类型值
     * @param key
     * @return
     */
    public static long getLong(String key){
        return  key != null ? getLong(key,0l) : 0;
    }


    /**
     * 取得Float类型值
     * @param key
     * @return
     */
    public static float getFloat(String key){
        return  key != null ? getFloat(key,0.0f):0.0f;
    }

    /**
     * 取得Boolean类型值
     * @param key
     * @return
     */
    public static boolean getBoolean(String key){
        return key!=null?getBoolean(key,false):false;
    }

    /**
     * 获取任意存的类型值
     * @param t
     * @return
     * @throws XParseException
     */
    public static <T> T getObject(Class t) throws XParseException {
        T result = null;
             // Reads from the same class-name-plus-guid key that putObject writes. A missing or
             // empty value returns null. Any fastjson failure is rethrown as XParseException with
             // code 1001, and the cast to T is unchecked.
             String strObject = getString(t.getName() + App.getGuid());
            if (!UString.isEmpty(strObject)) {
                try {
                    result = (T) JSON.parseObject(strObject, t);
                } catch (Exception e) {
                        throw new XParseException(1001,PARSE_ERROR);
                }
            }
        return result;
    }

    /**
     * 清除所有数据
     */
    public static void clear(){
        try {
            // The history object is read before the wipe, because editor.clear removes every key,
            // it included.
            history = getObject(MHistory.class);
        } catch (XParseException e) {
            e.printStackTrace();
        }
        editor.clear();
        editor.commit();
        App.setInstall(true);
        // Only the history object is written back, so it is the one entry that survives clear.
        if(history!=null)
        putObject(history);
    }

    /**
     * 只清空历史记录
     */
    public static void clearHistory(){
        // Overwrites the stored MHistory with a newly constructed instance and leaves every other
        // key untouched.
        putObject(new MHistory());
    }

}
