package com.android.mediaplanet.net.http.post;

import com.android.mediaplanet.net.http.RequestAbs;

import java.util.Map;

/**
 * all post request model
 */
public class PostRequest extends RequestAbs {

    //请求参数
    public Map<String, Object> params;


}
