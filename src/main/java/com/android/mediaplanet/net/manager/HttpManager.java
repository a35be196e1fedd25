/*
 * Turns a request object into an OkHttp call and reports outcomes to the caller as Handler
 * messages. The public request prefixes the URL with the API host, wraps the Callback in a
 * RequestHandler and takes a Type from the callback's class, which parse later uses to map the
 * JSON reply. The private request checks connectivity, then picks GET, form POST, JSON POST,
 * single-file or multi-file upload by the object's runtime class; an object matching none of them
 * gets no call and no message. The OkHttp callback turns network failures, parse results and parse
 * exceptions into messages whose what is an ErrorInfo code or REQUEST_SUCCESS.
 */
package com.android.mediaplanet.net.manager;

import com.android.mediaplanet.net.URLConstant;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.android.mediaplanet.net.entity.ErrorInfo;
import com.android.mediaplanet.net.entity.NetStatus;
import com.android.mediaplanet.net.http.RequestAbs;
import com.android.mediaplanet.net.http.RequestHandler;
import com.android.mediaplanet.net.http.TypeTake;
import com.android.mediaplanet.net.http.get.GetRequest;
import com.android.mediaplanet.net.http.post.PostJsonRequest;
import com.android.mediaplanet.net.http.post.PostRequest;
import com.android.mediaplanet.net.http.uploadfile.UpLoadFileRequest;
import com.android.mediaplanet.net.http.uploadfile.UpLoadFilesRequest;
import com.android.mediaplanet.net.interfaces.Callback;
import com.android.mediaplanet.util.log.ULog;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.lang.reflect.Type;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理网络请求
 */
public class HttpManager {

    private static final String TAG = HttpManager.class.getName();

    /**
     * Created lazily; getInstance is synchronized so two threads making the first call cannot
     * build two instances.
     */
    private static HttpManager hm;

    private HttpManager() {
        super();
    }

    public static synchronized HttpManager getInstance() {
        if (hm == null) {
            hm = new HttpManager();
        }
        return hm;
    }

    /**
     * 网络请求
     */
    public void request(final Context context, final RequestAbs param, final Callback callback) {
        // 拼接完整的url
        if (!param.url.startsWith(URLConstant.API_HOST)) {
            // Relative paths get the service prefix; the upload URL, or a request object sent again
            // (its field is changed in place), already carries it and is kept as is.
            param.url = URLConstant.API_HOST + param.url;
        }


        // The RequestHandler serves as the Handler for every message sent below and is built with
        // the caller's Callback.
        RequestHandler handler = new RequestHandler(context, callback);
        // Passes the callback's class and the Callback interface to TypeTake; the Type it returns
        // is what parse hands to fastjson as the target of the reply.
        Type type = TypeTake.getType(callback.getClass(), Callback.class);
        request(context, param, handler, type);
    }

    /**
     * 根据请求对象的类型发起对应的请求，结果通过handler发送
     */
    private void request(final Context context, final RequestAbs param, final Handler handler, final Type type) {
        // OkHttp runs these methods on its own worker thread, so results go out as messages to
        // handler rather than straight to the Callback.
        com.squareup.okhttp.Callback callback = new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                //在这里可以对IO异常进行处理
                Message message = Message.obtain(handler,
                        ErrorInfo.REQUEST_ERROR, "网络错误,请尝试重新请求");
                // Covers failures with no HTTP response at all; the message object here is a plain
                // String.
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                try {
                    // parse returns null, a String, an ErrorInfo or an object built by fastjson;
                    // only null and ErrorInfo are handled apart, so a String or a bare Object goes
                    // out under REQUEST_SUCCESS.
                    Object result = parse(response, type, handler); // 解析url请求结果
                    Message message = null;
                    if (result != null) {
                        if (result instanceof ErrorInfo) {
                            ErrorInfo errorObj = (ErrorInfo) result;
                            // The ErrorInfo's own code becomes the message what, so the handler
                            // may see REQUEST_ERROR, REQUEST_SUCCESS or an HTTP status such as
                            // 404.
                            message = Message.obtain(handler, errorObj.getErrorCode(), result);
                        } else {
                            message = Message.obtain(handler, ErrorInfo.REQUEST_SUCCESS, result);
                        }

                    } else {
                        // parse gives null when IsSuccess is false with no ErrorMessage, when
                        // IsSuccess is true with no Results, or when a Results lookup throws.
                        message = Message.obtain(handler,
                                ErrorInfo.REQUEST_ERROR, "请求数据失败");
                    }
                    handler.sendMessage(message);
                } catch (Exception e) {
                    // A JSON syntax failure, an IOException while reading the body or a failure of
                    // the type mapping all end here, so the callback still hears of it.
                    ErrorInfo errorInfo = new ErrorInfo(ErrorInfo.REQUEST_ERROR, "解析出错");
                    // This path sends an ErrorInfo as the message object, whereas the null-result
                    // path above sends a String.
                    Message message = Message.obtain(handler,
                            ErrorInfo.REQUEST_ERROR, errorInfo);
                    handler.sendMessage(message);
                }

            }
        };
        try {
            // Without a network no call is made, but the caller still gets a REQUEST_ERROR
            // message.
            if (!hasNetwork(context)) {
                Message message = Message.obtain(handler,
                        ErrorInfo.REQUEST_ERROR, "请检查网络后尝试重新请求");
                handler.sendMessage(message);
            } else if (param instanceof GetRequest) {
                GetRequest gParam = (GetRequest) param;

                // 根据封装的对象确定条用哪个请求方法
                String str = "";

                // map 转换成 params
                if (gParam.params != null) {
                    // Builds a fragment starting with '&': params {a=1, b=2} become "&a=1&b=2"
                    // once the trailing '&' is cut, and an empty map ends as an empty string; each
                    // value goes in through its toString form, in the map's key order.
                    str = str + "&";
                    for (String key : gParam.params.keySet()) {
                        str += key + "=" + gParam.params.get(key) + "&";
                    }
                    str = str.substring(0, str.length() - 1);
                } else if (gParam.paramString != null) {
                    // paramString is used only when params is null.
                    str = gParam.paramString;
                }

                // The URL and the fragment go to OkHttpManager separately; with neither params nor
                // paramString the fragment is empty.
                OkHttpManager.getInstance().get(gParam.url, str, callback);

            } else if (param instanceof PostRequest) {
                PostRequest pParam = (PostRequest) param;
                ULog.d(TAG , "POST请求url----->" + pParam.url);
                // The params map is handed on unchanged for a form POST.
                OkHttpManager.getInstance().post(pParam.url, pParam.params, callback);

            }else if (param instanceof PostJsonRequest) {
                PostJsonRequest pParam = (PostJsonRequest) param;
                ULog.d(TAG , "POST-JSON请求url----->" + pParam.url);

                // paramJson is passed as the body text of the POST.
                OkHttpManager.getInstance().post(pParam.url, pParam.paramJson, callback);
            } else if (param instanceof UpLoadFileRequest) {
                UpLoadFileRequest pParam = (UpLoadFileRequest) param;
                // A null file or a path that is not a regular file is refused before any call; an
                // empty file passes this check.
                if (pParam.file!=null && pParam.file.isFile() && pParam.file.exists()) {
                    // The listener is passed as is and may be null.
                    OkHttpManager.getInstance().upload(pParam.url, pParam.file,pParam.params, callback, pParam.listener);
                }else {
                    Message message = Message.obtain(handler,
                            ErrorInfo.REQUEST_ERROR, "文件不存在");
                    handler.sendMessage(message);
                }

            }else if (param instanceof UpLoadFilesRequest) {
                UpLoadFilesRequest pParam = (UpLoadFilesRequest) param;
                // Only a null or empty list is refused here; unlike the single-file branch, the
                // entries themselves are not checked.
                if (pParam.file != null && pParam.file.size()>0) {
                    OkHttpManager.getInstance().uploadMore(pParam.url, pParam.file, pParam.params, callback, pParam.listener);
                }else {
                    Message message = Message.obtain(handler,
                            ErrorInfo.REQUEST_ERROR, "文件不存在");
                    handler.sendMessage(message);
                }
            }
        } catch (Exception e) {
            // Any exception while building or starting a call becomes a REQUEST_ERROR message, so
            // the caller still gets an answer.
            Message message = Message.obtain(handler,
                    ErrorInfo.REQUEST_ERROR, "系统出错了");
            handler.sendMessage(message);
            if (e != null) {
                e.printStackTrace();
            }
        }
    }

    /**
     * http请求返回结果解析
     *
     * @param type     用户返回json数据转换成指定类型对象
     * @throws IOException
     * @throws JSONException
     */
    private Object parse(Response response, Type type, Handler handler) throws IOException,
            JSONException {
        // Only 200 and 201 are read as data; 500 gives an ErrorInfo with NetStatus text, and any
        // other code an ErrorInfo carrying the status and the HTTP reason phrase.
        int status = response.code();
        String msg = response.message();
        Object result = null;

        if (status == HttpsURLConnection.HTTP_OK
                || status == HttpsURLConnection.HTTP_CREATED) {
            ResponseBody body = response.body();
            // A length of 0 yields this String; a length of -1, meaning unknown, still goes on to
            // be read.
            if (body == null || body.contentLength() == 0) {
                result = "请求数据为空";
            } else {
                // string() consumes the body, so it is read once and the text is reused for
                // org.json and for fastjson.
                String strResult = body.string();
                ULog.d("JSON", strResult);

                JSONObject obj = new JSONObject(strResult);

                // Replies carrying IsSuccess are treated as an envelope; replies without it are
                // mapped straight onto type.
                if (obj.has("IsSuccess")) {
                    boolean isSuccess = obj.getBoolean("IsSuccess");
                    if (!isSuccess) {
                        if (obj.has("ErrorMessage")) {
                            String errMsg = obj.getString("ErrorMessage");
                            ULog.e("tag", "   errMsg  " + errMsg);
                            // For a failed reply with ErrorMessage: when Results holds a value the
                            // whole reply text is kept, otherwise just the message, both under
                            // REQUEST_SUCCESS; with no Results key the code is REQUEST_ERROR.
                            if (obj.has("Results")) {
                                // ErrorMessage有值，Results 有值
                                try {
                                    String s = obj.getString("Results");
                                    // A JSON null in Results reads back from getString as the text
                                    // null, which is what this compares against.
                                    if (!s.equals("null")) {
                                        ULog.e("tag", "    results " + s);
                                        result = new ErrorInfo(ErrorInfo.REQUEST_SUCCESS, strResult);
                                    } else {
                                        result = new ErrorInfo(ErrorInfo.REQUEST_SUCCESS, errMsg);
                                    }
                                } catch (Exception e) {
                                    ULog.e("error", "  请求失败，但有results ");
                                }
                            } else {
                                // ErrorMessage有值，Results 没有
                                result = new ErrorInfo(ErrorInfo.REQUEST_ERROR, errMsg);
                            }

                        }
                    } else {
                        if (obj.has("Results")) {
                            // 请求成功，Results有值 且 = null
                            try {
                                // A value found here leads to the whole reply text, envelope
                                // included, being mapped onto type by fastjson; if the lookup or
                                // the mapping throws, result stays null.
                                Object o = obj.get("Results");
                                if (o == null) {
                                    ULog.e("tag", "   success");
                                    result = new Object();
                                } else {
                                    // 请求成功 有值，按正常的解析处理
                                    result = com.alibaba.fastjson.JSONObject
                                            .parseObject(strResult, type);
                                }
                            } catch (Exception e) {
                            }

                        }

                    }
                } else {
                    // 外部不会返回这个数据格式，正常处理即可
                    result = com.alibaba.fastjson.JSONObject.parseObject(strResult, type);
                }
            }
        } else if (status == NetStatus.SC_INTERNAL_SERVER_ERROR) {
            // 服务器内部错误
            ResponseBody body = response.body();
            if (body != null) {
                // The 500 body is read and dropped; its text plays no part in the result.
                body.string();
                result = new ErrorInfo(status, NetStatus.getErrorMessage(status));
            } else {
                result = "请求数据为空";
            }
        } else {
            // 其他情况
            result = new ErrorInfo(status, msg);
        }
        return result;
    }

    /**
     * Reads the active network from ConnectivityManager; no active network or one that is not
     * available counts as offline, and the call needs the ACCESS_NETWORK_STATE permission.
     */
    public boolean hasNetwork(Context context) {

        ConnectivityManager con = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo workinfo = con.getActiveNetworkInfo();
        return workinfo != null && workinfo.isAvailable();
    }
}
