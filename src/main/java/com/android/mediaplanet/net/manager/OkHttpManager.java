/*
 * Builds OkHttp requests for the app's server calls and sends them asynchronously through one
 * shared client held by a lazily created singleton. Each public send method (post, get, delete,
 * upload, uploadMore) first asks a matching builder method for a Request, then enqueues it on
 * mOkHttpClient so the result arrives in the caller's Callback. Builder methods start from one of
 * three private header templates (form, file, JSON) and add a URL and a body; the signed form POST
 * also adds a timestamp, a signature and a UToken header. Callers reach the manager through
 * getInstance, because the constructor is private and is where the client timeouts are set.
 */
package com.android.mediaplanet.net.manager;

import android.annotation.TargetApi;
import android.util.Log;

import com.android.mediaplanet.app.App;
import com.android.mediaplanet.net.http.uploadfile.CountingFileRequestBody;
import com.android.mediaplanet.net.interfaces.ProgressListener;
import com.android.mediaplanet.util.log.ULog;
import com.android.mediaplanet.util.string.UString;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.net.CookieManager;
import java.text.CollationKey;
import java.text.Collator;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

/** OKHTTP操作网络工具类 */

public class OkHttpManager implements Comparator {
    public static String TAG = OkHttpManager.class.getName();
    /**
     * Used as the content type of every uploaded file part, whatever the file's real format.
     */
    private static final MediaType MEDIA_TYPE_IMAGE = MediaType.parse("image/*");
    public static final MediaType JSON = MediaType
            .parse("application/json; charset=utf-8");
    public CookieManager cookieManager;
    // OKHTTP的提交工具
    public OkHttpClient mOkHttpClient;
    /**
     * Single shared manager, so every caller uses the same OkHttpClient, its timeouts and its
     * queue of calls.
     */
    private static OkHttpManager instance;

    /**
     * Creates the manager on the first call and returns that same object on every later call.
     */
    public static OkHttpManager getInstance() {
        if (instance == null) {
            instance = new OkHttpManager();

        }

        return instance;
    }

    @TargetApi(9)
    private OkHttpManager() {
        mOkHttpClient = new OkHttpClient();
        mOkHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);// 设置连接超时时间
        mOkHttpClient.setWriteTimeout(10, TimeUnit.SECONDS);// 设置写的超时时间
        mOkHttpClient.setReadTimeout(30, TimeUnit.SECONDS);// 设置读取超时时间
            }

    /**
     * Returns null for a null URL. Otherwise the query string is appended verbatim, so it must
     * already carry its leading "?" and any URL encoding, e.g. "/list" plus "?page=2" gives
     * "/list?page=2"; a null or blank query leaves the URL unchanged.
     */
    public Request getHttpGetRequest(String requestUrl, String requestString) {
        Request request;
        if (requestUrl == null) {
            request = null;
        } else {
            if (requestString == null || requestString.trim().equals("")) {
            } else {
                requestUrl = requestUrl.concat(requestString);
            }
            ULog.d(TAG, "GET请求url---->" + requestUrl);
            // Uses the form header template even though a GET sends no body.
            Request.Builder builder = assembleFormRequestHeader().url(requestUrl);

            request = builder.build();
        }
        return request;
    }
    /**
     * Same null and query handling as the GET builder; delete() then turns the request into a
     * DELETE with no body.
     */
    public Request getHttpDeleteRequest(String requestUrl, String requestString) {
        Request request;
        if (requestUrl == null) {
            request = null;
        } else {
            if (requestString == null || requestString.trim().equals("")) {
            } else {
                requestUrl = requestUrl.concat(requestString);
            }
            Request.Builder builder = assembleFormRequestHeader().url(requestUrl).delete();

            request = builder.build();
        }
        return request;
    }


    /**
     *  创建post请求的request
     *
     * @param requestUrl  请求url
     * @param requestData 最初提交的参数
     * @return 创建post请求的request
     */
    public Request getHttpPostRequest(String requestUrl,
                                      Map<String, Object> requestData) {
        Request request;
        if (requestUrl == null) {
            request = null;
        } else {

            // 签名用的map额外包含key，提交的参数中不包含key，所以存在两个Map
            Map<String, Object> map = new TreeMap<>();
            // Holds the fields that are actually sent: the caller's data plus ts and sign, but not
            // key.
            Map<String, Object> paramsMap = new TreeMap<>();
            // Whole seconds, because integer division drops the milliseconds, e.g. 1234567890 ms
            // becomes 1234567. The same value goes into both maps, so the signed ts matches the
            // sent ts.
            long time = System.currentTimeMillis()/1000; // 秒
            if (requestData != null && !requestData.isEmpty()) {
                // The caller's data is copied first, so the put calls below overwrite any ts or
                // key the caller supplied. A null key in requestData makes TreeMap.putAll throw
                // NullPointerException.
                map.putAll(requestData);
            }
            map.put("ts", time);
            // key is only part of the signing input and is never sent as a form field.
            map.put("key", "YOUR_REQUEST_KEY");

            // 合并
            if (requestData != null && !requestData.isEmpty()) {
                paramsMap.putAll(requestData);
            }
            // 添加 ts 和 sign参数
            paramsMap.put("ts", time);
            // sha1签名
            paramsMap.put("sign",  UString.SHA1(map));
            // 参数排序分类
            Map paramsByUpSort = getParamsByUpSort(paramsMap);
            FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();

            // Fields are added in ascending key order, the same order the TreeMap gives the
            // signing input.
            Set<String> keySets = paramsByUpSort.keySet();
            for (String key : keySets) {

                // Each value is sent as its toString(); a null value throws NullPointerException
                // here.
                formEncodingBuilder.add(key, paramsByUpSort.get(key).toString());
            }

            Request.Builder builder = assembleFormRequestHeader().url(requestUrl).post(
                    formEncodingBuilder.build());

            // 添加 UToken
            Log.i("aa", "请求地址:" + builder.addHeader("UToken", App.getGuid()));
            request = builder.build();
        }
        return request;
    }

    /**
     * Builds a multipart form in which each requestData entry becomes a text part, followed by the
     * file as a part named "file" that reports upload progress to progressListener. Only a null
     * URL yields null; requestData and file must be non-null, because keySet() and getName() are
     * called on them unconditionally.
     */
    public Request getImageFileRequest(String requestUrl, File file,
                                       Map<String, Object> requestData, ProgressListener progressListener) {
        Request request;
        if (requestUrl == null) {
            request = null;
        } else {
            CountingFileRequestBody multiBody = new CountingFileRequestBody(
                    file, MEDIA_TYPE_IMAGE, progressListener);
            MultipartBuilder requestBuilder = new MultipartBuilder();
            Set<String> keySets = requestData.keySet();
            for (String key : keySets) {
                requestBuilder.addFormDataPart(key, requestData.get(key)
                        .toString());
            }
            requestBuilder
                    .type(MultipartBuilder.FORM)
                    .addPart(
                            Headers.of("Content-Disposition",
                                    "form-data; name=\"file\"; filename=\""
                                            + file.getName() + "\""),
                            multiBody);

            RequestBody requestBody = requestBuilder.build();

            // Starts from the file header template and adds UToken before the URL and body.
            Request.Builder builder = assembleFileRequestHeader().addHeader("UToken", App.getGuid()).url(requestUrl).post(
                    requestBody);
            ULog.e("tag", "yang++++++" + builder);
            request = builder.build();
        }
        return request;
    }

    /**
     * Works like getImageFileRequest but adds one part per list entry, each named "file". All
     * parts share one progressListener, so progress from every file reaches the same listener.
     */
    public Request getImageFilesRequest(String requestUrl, List<File> fileList,
                                        Map<String, Object> requestData, ProgressListener progressListener) {
        Request request;
        if (requestUrl == null) {
            request = null;
        } else {

            MultipartBuilder requestBuilder = new MultipartBuilder();
            Set<String> keySets = requestData.keySet();
            for (String key : keySets) {
                requestBuilder.addFormDataPart(key, requestData.get(key)
                        .toString());
            }

            for(int i=0 ; i<fileList.size() ; i++){
                CountingFileRequestBody multiBody = new CountingFileRequestBody(fileList.get(i), MEDIA_TYPE_IMAGE, progressListener);
                // The form type is set only inside this loop, so with an empty list the body keeps
                // MultipartBuilder's default type.
                requestBuilder
                    .type(MultipartBuilder.FORM)
                    .addPart(
                            Headers.of("Content-Disposition",
                                    "form-data; name=\"file\"; filename=\""
                                            + fileList.get(i).getName() + "\""),
                            multiBody);
            }

            RequestBody requestBody = requestBuilder.build();

            Request.Builder builder = assembleFileRequestHeader().addHeader("UToken", App.getGuid()).url(requestUrl).post(
                    requestBody);
            ULog.e("tag", "yang++++++" + builder);
            request = builder.build();
        }
        return request;
    }
    /**
     *  创建post请求的request
     *
     * @param requestHead 请求头部（未使用）
     * @param requestUrl  请求提交的EndUrl
     * @param requestData 发起请求的参数
     * @return 创建post请求的request
     */
    public Request getHttpPostRequest(String requestHead, String requestUrl,
                                      Map<String, Object> requestData) {
        // Sends requestData unsigned: there is no ts, sign or UToken, and fields follow the map's
        // own iteration order. requestHead is never read, and requestData must be non-null.
        Request request;
        if (requestUrl == null) {
            request = null;
        } else {

            Map<String, Object> paramsMap = new TreeMap<>();

            FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();

            Set<String> keySets = requestData.keySet();
            for (String key : keySets) {

                formEncodingBuilder.add(key, requestData.get(key).toString());
            }

            Request.Builder builder = assembleFormRequestHeader().url(
                    requestUrl).post(
                    formEncodingBuilder.build());

            request = builder.build();
        }
        return request;
    }

    /**
     *  创建post请求的request
     *
     * @param requestUrl  请求Url
     * @param jsonData 发起请求的数据包JSON
     * @return 创建post请求的request
     */
    public Request getHttpPostRequest(String requestUrl,
                                      String jsonData) {
        // A null jsonData is replaced by an empty string, so the request is still a POST, with a
        // zero-length JSON body.
        Request request;
        if (requestUrl == null) {
            request = null;
        } else {

            Request.Builder builder;
            // 包含json数据格式的post请求构建
            if (jsonData!=null) {

                RequestBody body = RequestBody.create(JSON, jsonData);
                builder = assembleJsonRequestHeader().url(requestUrl).post(body);
            }else{

                RequestBody body = RequestBody.create(JSON, "");
                builder = assembleJsonRequestHeader().url(requestUrl).post(body);

            }
            request = builder.build();
        }
        return request;
    }

    /**
     *  创建文件上传POST请求，requestData不为空时请求体改为表单参数
     *
     * @param requestUrl  请求的地址
     * @param file 文件
     * @param requestData 请求数据包MAP
     * @return 文件上传请求
     */
    public Request getFileRequest(String requestUrl,
                                      File file, Map<String, Object> requestData) {
        // Starts with a multipart body holding the file as part "file". When requestData has
        // entries, the second post() call replaces that body with a URL-encoded form, so the
        // request then carries the fields but not the file.
        Request request;
        if (requestUrl == null) {
            request = null;
        } else {

            RequestBody body = new MultipartBuilder().type(MultipartBuilder.FORM)
                    .addFormDataPart("file", file.getName(), RequestBody.create(MEDIA_TYPE_IMAGE, file))
                    .build();
            Request.Builder builder = assembleFormRequestHeader().url(requestUrl).post(body);
            if (requestData != null && ! requestData.isEmpty()) {
                FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
                Set<String> keySets = requestData.keySet();
                for (String key : keySets) {
                    formEncodingBuilder.add(key, requestData.get(key).toString());
                }
                builder.post(
                        formEncodingBuilder.build());
            }

            request = builder.build();
        }

        return request;
    }

    /**
     * 组装普通的基础表单Request 包头
     * @return request header BUILDER
     */
    private Request.Builder assembleFormRequestHeader() {
        // Returns a new builder on each call, so headers from one request never carry over to
        // another. Each of the three templates sends Connection: close, asking the server to close
        // the connection after each response.
        return new Request.Builder()
                .addHeader("Content-Type",
                        "application/x-www-form-urlencoded").addHeader(
                        "Accept", "application/json;charset=utf-8").addHeader(
                        "Connection", "close");
    }

    /**
     * 组装FILE Request 包头
     * @return request header BUILDER
     */
    private Request.Builder assembleFileRequestHeader() {
        // Template for multipart uploads; only the Content-Type value differs from the form
        // template.
        return new Request.Builder()
                .addHeader("Content-Type",
                        "application/form-data").addHeader(
                        "Accept", "application/json;charset=utf-8").addHeader(
                        "Connection", "close");
    }

    /**
     * 组装JSON Request 包头
     * @return request header BUILDER
     */
    private Request.Builder assembleJsonRequestHeader() {
        // Template for raw JSON bodies; only the Content-Type value differs from the form
        // template.
        return new Request.Builder()
                .addHeader("Content-Type",
                        "application/json").addHeader(
                        "Accept", "application/json;charset=utf-8").addHeader(
                        "Connection", "close");
    }

    /**
     * okhttp post异步请求，表单提交
     * @param requestUrl - 请求URL
     * @param requestData - 请求的参数数据包
     * @param callback -
     *            请求回调
     */
    public void post(String requestUrl, Map<String, Object> requestData,
                     Callback callback) {

        // Goes through the signed builder, so these calls carry ts, sign and the UToken header.
        Request request = getHttpPostRequest(requestUrl, requestData);

        mOkHttpClient.newCall(request).enqueue(callback);
    }

    /**
     * okhttp post异步请求，表单提交
     * @param requestHead - 请求的头
     * @param requestUrl - 请求URL
     * @param requestData - 请求的参数数据包
     * @param callback -
     *            请求回调
     */
    public void post(String requestHead, String requestUrl, Map<String,
            Object> requestData,
                     Callback callback) {

        // Goes through the unsigned builder, so the data is sent exactly as given, with no ts,
        // sign or UToken.
        Request request = getHttpPostRequest(requestHead, requestUrl, requestData);

        mOkHttpClient.newCall(request).enqueue(callback);
    }

    /**OKHTTP post组包方式变更 方式无需签名 - json 数据包
     * okhttp post异步请求
     * @param requestUrl - 请求URL
     * @param jsonData - JSON 数据包
     * @param callback -
     *            请求回调
     */
    public void post(String requestUrl,
                     String jsonData ,
                     Callback callback) {

        // Sends even when jsonData is null, because the builder then posts an empty JSON body.
        Request request = getHttpPostRequest(requestUrl, jsonData);
        Log.i("aa", "post:No Head!~");
        mOkHttpClient.newCall(request).enqueue(callback);
    }

    /**
     * okhttp get异步请求
     * @param requestUrl - 请求URL
     * @param requestDataString - 请求参数
     * @param callback
     */
    public void get(String requestUrl, String requestDataString,
                    Callback callback) {


        // The query string is appended to the URL as given, with no encoding added here.
        Request request = getHttpGetRequest(requestUrl, requestDataString);
        mOkHttpClient.newCall(request).enqueue(callback);
        
    }
    /**
     * okhttp delete异步请求
     * @param requestUrl - 请求URL
     * @param requestDataString - 请求参数
     * @param callback
     */
    public void delete(String requestUrl, String requestDataString,
                    Callback callback) {


        // Builds the DELETE with the same query handling as get.
        Request request = getHttpDeleteRequest(requestUrl, requestDataString);
        mOkHttpClient.newCall(request).enqueue(callback);

    }

    /**
     * okhttp文件提交，文件以参数"file"的方式发送，requestData作为其他表单参数
     * @param requestUrl
     * @param file
     * @param callback
     */
    public void upload(String requestUrl, File file, Map<String, Object> requestData, Callback callback, ProgressListener progressListener) {

        // Requires a non-null URL, because the returned request is dereferenced for logging before
        // it is enqueued.
        Request fileRequest = getImageFileRequest(requestUrl, file, requestData, progressListener);
        ULog.e("tag", "    fileRequest   " + fileRequest.headers().names());
        ULog.e("tag", "    fileRequest   body " + fileRequest.body().toString());
        ULog.e("tag", "    fileRequest   " + fileRequest);
        mOkHttpClient.newCall(fileRequest).enqueue(callback);
        ULog.e("tag", "    new  call   enqueue   " + fileRequest.toString());
    }

    /**
     * 根据Tag删除mOkHttpClient中正在进行的任务
     * @param tag
     */
    public void cancelRequest(Object tag){
        // Cancels queued or running calls whose Request tag equals tag. The builders in this class
        // set no tag of their own.
        mOkHttpClient.cancel(tag);
    }
    /**
     * 对参数按key升序排序
     * @param params 待排序的参数
     * @return 排序后的参数
     */
    public Map<String, Object> getParamsByUpSort(Map<String, Object> params) {
        // Copies the entries into a TreeMap, which orders String keys by natural UTF-16 order
        // rather than by the Collator in compare, e.g. "b", "a", "A" come out as "A", "a", "b".
        Map<String, Object> returnParams;
        returnParams = new TreeMap<>();
        returnParams.putAll(params);
        return returnParams;
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Compares the toString() forms with the default-locale Collator, returning a negative,
        // zero or positive result; a null argument throws NullPointerException.
        Collator instance = Collator.getInstance();
        CollationKey key1 = instance.getCollationKey(o1.toString());
        CollationKey key2 = instance.getCollationKey(o2.toString());

        return key1.compareTo(key2);
    }

    /**
     * okhttp多文件提交，每个文件以参数"file"的方式发送，requestData作为其他表单参数
     * @param requestUrl
     * @param file
     * @param callback
     */
    public void uploadMore(String requestUrl, List<File> file, Map<String, Object> requestData, Callback callback, ProgressListener progressListener) {

        // Same flow as upload but with one part per file, and it likewise requires a non-null URL
        // because the request is logged before it is enqueued.
        Request fileRequest = getImageFilesRequest(requestUrl, file, requestData, progressListener);
        ULog.e("tag", "    fileRequest   " + fileRequest.headers().names());
        ULog.e("tag", "    fileRequest   body " + fileRequest.body().toString());
        ULog.e("tag", "    fileRequest   " + fileRequest);
        mOkHttpClient.newCall(fileRequest).enqueue(callback);
        ULog.e("tag", "    new  call   enqueue   " + fileRequest.toString());
    }
}
