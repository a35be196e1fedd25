package com.android.mediaplanet.net.http.post;

import com.android.mediaplanet.net.http.RequestAbs;

/**
 * post json request model
 */
public class PostJsonRequest extends RequestAbs {

    //请求参数
    public String paramJson;


}
