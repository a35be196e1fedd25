/*
 * Replaces the inherited server with a JDK HttpServer on the same port. It records the last
 * request's method, UToken, Content-Type and body, counts hits, and answers each path from a table
 * of canned status and body pairs. Tests drive HttpManager with post and upload requests and a
 * Recorder callback. They wait for the first event, then idle the main looper so that a second
 * dispatch would also land in the list. Every assertion compares the whole event list, so each
 * answer must produce exactly one event.
 */
package com.android.mediaplanet.net;

import android.content.Context;
import android.net.ConnectivityManager;

import com.android.mediaplanet.ServerTest;
import com.android.mediaplanet.app.App;
import com.android.mediaplanet.net.entity.BaseResult;
import com.android.mediaplanet.net.entity.ErrorInfo;
import com.android.mediaplanet.net.http.RequestAbs;
import com.android.mediaplanet.net.http.post.PostRequest;
import com.android.mediaplanet.net.http.uploadfile.UpLoadFileRequest;
import com.android.mediaplanet.net.http.uploadfile.UpLoadFilesRequest;
import com.android.mediaplanet.net.interfaces.Callback;
import com.android.mediaplanet.net.manager.HttpManager;
import com.android.mediaplanet.net.manager.OkHttpManager;
import com.android.mediaplanet.util.string.UString;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The transport every job's call goes through (api.md Part A): HttpManager's parse and dispatch of
 * each kind of answer, the failures before or during sending, and OkHttpManager's signed form POST.
 * A recording server with canned answers takes the stand-in's port, where the app's host points.
 */
public class HttpRulesTest extends ServerTest {

    /**
     * Robolectric's application object serves as the request context, the source of the cache
     * directory and the connectivity service.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer recorder;
    /** path → {status, body} */
    private final Map<String, String[]> canned = new ConcurrentHashMap<>();
    /**
     * Counts every exchange that reaches the handler, whether or not its path is canned, so a
     * count of zero proves a request never left the device.
     */
    private final AtomicInteger hits = new AtomicInteger();
    /**
     * Volatile because the handler thread writes these fields and the test thread reads them after
     * the callback fires.
     */
    private volatile String lastBody;
    private volatile String lastUToken;
    private volatile String lastContentType;
    private volatile String lastMethod;

    @Before
    public void replaceServer() throws IOException {
        // The inherited server must release the port before the recorder can bind it; otherwise
        // create would fail with an address-in-use error.
        server.stop();
        recorder = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // The context matches every path under /service; the table key is the path with that
        // prefix removed, so "/service/api/a" looks up "/api/a".
        recorder.createContext("/service", ex -> {
            lastUToken = ex.getRequestHeaders().getFirst("UToken");
            lastContentType = ex.getRequestHeaders().getFirst("Content-Type");
            lastMethod = ex.getRequestMethod();
            // The request body is read in full before the response starts, so lastBody holds the
            // complete form.
            lastBody = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            hits.incrementAndGet();
            // An uncanned path gets a success with null Results, which the callback reports as "ok
            // null".
            String[] answer = canned.getOrDefault(ex.getRequestURI().getPath().substring("/service".length()),
                    new String[]{"200", "{\"IsSuccess\":true,\"Results\":null}"});
            byte[] bytes = answer[1].getBytes(StandardCharsets.UTF_8);
            // a third entry announces that many bytes more than are sent, so the body breaks off
            ex.sendResponseHeaders(Integer.parseInt(answer[0]),
                    bytes.length + (answer.length > 2 ? Integer.parseInt(answer[2]) : 0));
            // Closing the response stream ends the exchange.
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        });
        recorder.start();
    }

    @After
    public void stopRecorder() {
        recorder.stop(0);
    }

    /** What a screen's callback is told: "ok <Results>" or "err <message>", in order. */
    private static class Recorder implements Callback<BaseResult<String>> {
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());

        @Override
        public void onSuccesse(BaseResult<String> result) {
            // String concatenation turns a null Results into "ok null", which several assertions
            // rely on.
            events.add("ok " + result.Results);
        }

        @Override
        public void onError(ErrorInfo errorInfo) {
            events.add("err " + errorInfo.getErrorMessage());
        }
    }

    /**
     * Blocks until the first callback, then runs anything still queued on the main looper, so a
     * duplicate delivery would show up as a second entry.
     */
    private List<String> send(RequestAbs request) throws Exception {
        final Recorder callback = new Recorder();
        HttpManager.getInstance().request(context, request, callback);
        waitUntil(() -> !callback.events.isEmpty());
        ShadowLooper.idleMainLooper();
        return callback.events;
    }

    private List<String> post(String path, Map<String, Object> params) throws Exception {
        PostRequest request = new PostRequest();
        request.url = path;
        request.params = params;
        return send(request);
    }

    /**
     * Installs the canned answer before posting an empty form to the same path.
     */
    private List<String> answer(String path, int status, String body) throws Exception {
        canned.put(path, new String[]{String.valueOf(status), body});
        return post(path, new HashMap<String, Object>());
    }

    // HttpManager.parse (HttpManager.java:202-293) and RequestHandler.handleMessage (RequestHandler.java:20-42): each answer the
    // server can give reaches the screen's callback exactly once, as success or as error text.
    // (Success with Results, IsSuccess false without Results, and the price-change body with
    // Results are taken by the job tests.)
    @Test
    public void everyKindOfAnswerReachesTheCallbackOnce() throws Exception {
        assertEquals(Arrays.asList("err 原因"),
                answer("/api/a", 200, "{\"IsSuccess\":false,\"ErrorMessage\":\"原因\",\"Results\":null}"));
        // IsSuccess false with no ErrorMessage falls back to the generic failure text.
        assertEquals(Arrays.asList("err 请求数据失败"), answer("/api/b", 200, "{\"IsSuccess\":false}"));
        // IsSuccess true without Results is still an error.
        assertEquals(Arrays.asList("err 请求数据失败"), answer("/api/c", 200, "{\"IsSuccess\":true}"));
        // A body with Results but no IsSuccess flag counts as success.
        assertEquals(Arrays.asList("ok 裸数据"), answer("/api/d", 200, "{\"Results\":\"裸数据\"}"));
        // A non-JSON body yields the parse-error text, not the network error.
        assertEquals(Arrays.asList("err 解析出错"), answer("/api/e", 200, "<html>维护中</html>"));
        // The message comes from the HTTP reason phrase, not the body: the body here is "boom".
        assertEquals(Arrays.asList("err Internal Server Error"), answer("/api/f", 500, "boom"));
        assertEquals(Arrays.asList("err Not Found"), answer("/api/g", 404, "Not Found"));
        // a body that breaks off while it is read
        canned.put("/api/h", new String[]{"200", "{\"IsSuccess\":true,", "50"});
        // A truncated body is reported as a parse error, once, not as a network failure.
        assertEquals(Arrays.asList("err 解析出错"), post("/api/h", new HashMap<String, Object>()));
    }

    // HttpManager.request (HttpManager.java:60-67): a request object sent again, as a retry after an
    // error, still goes to its own path.
    @Test
    public void aRequestSentAgainGoesToTheSamePath() throws Exception {
        // Only /api/a is canned with "a". If the second send went to any other path, the default
        // answer would make it report "ok null".
        canned.put("/api/a", new String[]{"200", "{\"Results\":\"a\"}"});
        PostRequest request = new PostRequest();
        request.url = "/api/a";
        request.params = new HashMap<>();
        assertEquals(Arrays.asList("ok a"), send(request));
        assertEquals(Arrays.asList("ok a"), send(request));
    }

    // OkHttpManager.delete and getHttpDeleteRequest (OkHttpManager.java:86-100, 447-453) send a DELETE.
    @Test
    public void deleteSendsADelete() throws Exception {
        // Only the HTTP method of the built request is checked; the second argument is passed as
        // null.
        assertEquals("DELETE", OkHttpManager.getInstance().getHttpDeleteRequest(server.baseUrl(), null).method());
        final List<Integer> codes = Collections.synchronizedList(new ArrayList<Integer>());
        // The query string is passed separately from the URL; the callback is okhttp's own,
        // bypassing HttpManager's dispatch.
        OkHttpManager.getInstance().delete(server.baseUrl() + "/api/a", "?id=3", new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                codes.add(-1);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                codes.add(response.code());
                // Closing the body releases the connection.
                response.body().close();
            }
        });
        waitUntil(() -> !codes.isEmpty());
        // 200 is the default answer, since no path is canned in this test.
        assertEquals(Arrays.asList(200), codes);
        assertEquals("DELETE", lastMethod);
    }

    // HttpManager.request (HttpManager.java:128-192) and the okhttp onFailure (:84-89): a call that
    // cannot go out, or cannot reach the server, still ends the screen's wait with an error.
    @Test
    public void requestsThatCannotGoOutEndInAnError() throws Exception {
        // A null parameter value fails before anything is sent and yields the generic system-error
        // text.
        Map<String, Object> nullValue = new HashMap<>();
        nullValue.put("product", null);
        assertEquals(Arrays.asList("err 系统出错了"), post("/api/products/removecols", nullValue));

        UpLoadFileRequest one = new UpLoadFileRequest();
        one.url = "/upload.ashx";
        // The file is never created, so the single-file upload reports it missing without sending.
        one.file = new File(context.getCacheDir(), "gone.png");
        assertEquals(Arrays.asList("err 文件不存在"), send(one));
        UpLoadFilesRequest several = new UpLoadFilesRequest();
        several.url = "/upload.ashx";
        // An empty file list is reported with the same missing-file text.
        several.file = new ArrayList<File>();
        assertEquals(Arrays.asList("err 文件不存在"), send(several));
        // None of the three failures reached the server.
        assertEquals(0, hits.get());

        // With nothing listening, the connection is refused and the okhttp failure path reports
        // the network error.
        recorder.stop(0); // connection refused
        assertEquals(Arrays.asList("err 网络错误,请尝试重新请求"), post("/api/a", new HashMap<String, Object>()));

        // With no active network the request is refused before sending, with its own message
        // asking the user to check the network.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(Arrays.asList("err 请检查网络后尝试重新请求"), post("/api/a", new HashMap<String, Object>()));
    }

    // OkHttpManager.getHttpPostRequest (OkHttpManager.java:110-161), the signed form POST of every
    // /api call (api.md A.2): the caller's fields, ts in seconds and sign, sorted by key; the secret
    // "key" is signed but not sent; the UToken header carries the guid stored at login.
    @Test
    public void signedFormPostCarriesTsSignAndTheStoredGuid() throws Exception {
        // The stored guid must come back as the UToken header.
        App.saveGuid("guid-of-member");
        // Insertion order here (phone, pageindex, contact) differs from the expected key order, so
        // the key check proves the form is sorted.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("phone", "13800138000");
        params.put("pageindex", 2);
        // The space and ampersand make sure values are URL-encoded; otherwise splitting the body
        // on "&" below would break.
        params.put("contact", "张三 & 李四");
        // Seconds taken before and after bracket the ts the request must carry.
        long before = System.currentTimeMillis() / 1000;
        assertEquals(Arrays.asList("ok null"), post("/api/products/qorder", params));
        long after = System.currentTimeMillis() / 1000;

        assertEquals("guid-of-member", lastUToken);
        assertTrue(lastContentType, lastContentType.startsWith("application/x-www-form-urlencoded"));
        Map<String, String> form = new LinkedHashMap<>();
        // Each pair splits on its first "=" only, and each key and value is then URL-decoded.
        for (String pair : lastBody.split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        // Alphabetical order puts contact before pageindex, phone, sign and ts; "key" must not
        // appear.
        assertEquals(Arrays.asList("contact", "pageindex", "phone", "sign", "ts"), new ArrayList<>(form.keySet()));
        assertEquals("张三 & 李四", form.get("contact"));
        // The integer parameter is sent as its decimal text.
        assertEquals("2", form.get("pageindex"));
        long ts = Long.parseLong(form.get("ts"));
        assertTrue(ts >= before && ts <= after);
        // Rebuilds the signed set (caller's fields plus ts and key, sorted by TreeMap) and
        // recomputes UString.SHA1 over it to compare with the sent sign.
        Map<String, Object> signed = new TreeMap<>(params);
        signed.put("ts", ts);
        signed.put("key", "YOUR_REQUEST_KEY");
        assertEquals(UString.SHA1(signed), form.get("sign"));
    }
}
