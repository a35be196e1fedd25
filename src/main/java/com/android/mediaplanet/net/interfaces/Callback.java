/*
 * Receives either a result of type T or an ErrorInfo.
 */
package com.android.mediaplanet.net.interfaces;

import com.android.mediaplanet.net.entity.ErrorInfo;

/**
 *  请求后的回调接口
 */
public interface Callback<T> {

    public void onSuccesse(T t);

    public void onError(ErrorInfo errorInfo);


}
