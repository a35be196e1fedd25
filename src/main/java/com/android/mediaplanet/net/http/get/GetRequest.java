package com.android.mediaplanet.net.http.get;

import com.android.mediaplanet.net.http.RequestAbs;

import java.util.Map;

/**
 * all get request model
 */
public class GetRequest extends RequestAbs {

    //请求参数
    public Map<String, Object> params;
    // 参数字符串
    public String paramString;

}
