/*
 * Wraps each "me"-area server call as a method. Each method builds a fresh request object, sets
 * only a URL path, fills a parameter map from its arguments and passes it to
 * HttpManager.getInstance().request with the caller's context and callback. The callback's type
 * argument sets the model each endpoint's response is typed as. Methods share no state, so they
 * can be called in any order. The two upload methods also add a timestamp and a SHA1 signature
 * over a sorted map, then attach one or several files.
 */
package com.android.mediaplanet.me.service.impl;

import android.content.Context;

import com.android.mediaplanet.app.App;
import com.android.mediaplanet.me.model.ApproveInfoBean;
import com.android.mediaplanet.me.model.CollectionRes;
import com.android.mediaplanet.me.model.MessageRes;
import com.android.mediaplanet.me.model.MyMessageBean;
import com.android.mediaplanet.me.model.OrderDetailRes;
import com.android.mediaplanet.me.model.OrderRes;
import com.android.mediaplanet.me.model.PersonData;
import com.android.mediaplanet.me.model.UserItem;
import com.android.mediaplanet.me.service.IMeService;
import com.android.mediaplanet.net.entity.BaseResult;
import com.android.mediaplanet.net.entity.Result;
import com.android.mediaplanet.net.http.post.PostRequest;
import com.android.mediaplanet.net.http.uploadfile.UpLoadFileRequest;
import com.android.mediaplanet.net.http.uploadfile.UpLoadFilesRequest;
import com.android.mediaplanet.net.interfaces.Callback;
import com.android.mediaplanet.net.manager.HttpManager;
import com.android.mediaplanet.util.string.UString;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MeService implements IMeService {

    /**
     * Sends the numeric feedback type tq and the free text txt. The result is typed as a plain
     * string.
     */
    @Override
    public void AddFeedBack(Context context, int tq, String txt, Callback<BaseResult<String>> callback) {

        PostRequest post = new PostRequest();

        // Only a path is set here, with no host, and the same pattern is used by every method
        // below.
        post.url = "/api/pcenter/newfeedback";
        Map<String, Object> params = new HashMap<>();

        params.put("tq", tq);

        params.put("txt", txt);

        post.params = params;

        HttpManager.getInstance().request(context, post, callback);
    }

    /**
     * Sets no params, so the request carries whatever PostRequest holds by default. It uses the
     * same path as checkPersonInfo but types the result as a raw String.
     */
    @Override
    public void FindVIPMyCenter(Context context, Callback<BaseResult<String>> callback) {

        PostRequest post = new PostRequest();

        post.url = "/api/pcenter/pdata";

        HttpManager.getInstance().request(context, post, callback);
    }

    /**
     * pageindex and pagesize are forwarded unchanged, with no range check, so zero or negative
     * values reach the server as given.
     */
    @Override
    public void FindVIPOrder(Context context, int pageindex, int pagesize, Callback<BaseResult<OrderRes>> callback) {
        PostRequest post = new PostRequest();
        post.url = "/api/products/qorder";

        Map<String, Object> params = new HashMap<>();

        params.put("pageindex", pageindex);

        params.put("pagesize", pagesize);

        post.params = params;

        HttpManager.getInstance().request(context, post, callback);
    }

    @Override
    public void FindCollection(Context context, int pageindex, int pagesize, Callback<BaseResult<CollectionRes>> callback) {
        PostRequest post = new PostRequest();

        post.url = "/api/pcenter/querycols";
        Map<String, Object> params = new HashMap<>();

        params.put("pageindex", pageindex);

        params.put("pagesize", pagesize);

        post.params = params;

        HttpManager.getInstance().request(context, post, callback);
    }

    /**
     * The product number is sent under the key "product", not "productno". isdel is boxed to a
     * Boolean in the map.
     */
    @Override
    public void removeCols(Context context, String productno, boolean isdel, Callback<BaseResult<String>> callback) {
        PostRequest post = new PostRequest();

        post.url = "/api/pcenter/removecols";
        Map<String, Object> params = new HashMap<>();

        params.put("product", productno);

        params.put("isdel", isdel);

        post.params = params;

        HttpManager.getInstance().request(context, post, callback);
    }

    @Override
    public void FindOrder(Context context, String orderNo, Callback<BaseResult<OrderDetailRes>> callback) {
        PostRequest post = new PostRequest();

        post.url = "/api/products/qorderdetail";
        Map<String, Object> params = new HashMap<>();

        params.put("orderNo", orderNo);

        post.params = params;

        HttpManager.getInstance().request(context, post, callback);
    }

    /**
     * The reason is sent under "txt", the same key AddFeedBack uses for its text.
     */
    @Override
    public void CancleOrder(Context context, String orderNo, String cancelReason, Callback<BaseResult<String>> callback) {
        PostRequest post = new PostRequest();

        post.url = "/api/products/cancelorder";
        Map<String, Object> params = new HashMap<>();

        params.put("orderNo", orderNo);

        params.put("txt", cancelReason);

        post.params = params;

        HttpManager.getInstance().request(context, post, callback);
    }

    /**
     * HashMap accepts null values, so any null argument reaches the request layer as a null entry
     * rather than being dropped.
     */
    @Override
    public void CommitApprove(Context context, String comp, String address, String contact, String tel, String phone, Callback<BaseResult<String>> callback) {

        PostRequest post = new PostRequest();

        post.url = "/api/pcenter/newaudit";
        Map<String, Object> params = new HashMap<>();

        params.put("comp", comp);

        params.put("address", address);

        params.put("contact", contact);

        params.put("tel", tel);

        params.put("phone", phone);

        post.params = params;

        HttpManager.getInstance().request(context, post, callback);

    }

    /**
     * Queries the same path as Audit, but leaves the response untyped as a String.
     */
    @Override
    public void FindApprove(Context context, Callback<BaseResult<String>> callback) {
        PostRequest post = new PostRequest();

        post.url = "/api/pcenter/qaudit";

        HttpManager.getInstance().request(context, post, callback);

    }

    /**
     * Unlike most calls here, the result is typed as BaseResult<Result>.
     */
    @Override
    public void CommitEmail(Context context, String email, Callback<BaseResult<Result>> callback) {
        PostRequest post = new PostRequest();

        post.url = "/api/pcenter/commitemail";
        Map<String, Object> params = new HashMap<>();

        params.put("email", email);

        post.params = params;

        HttpManager.getInstance().request(context, post, callback);

    }

    /**
     * Sets an explicitly empty map, unlike FindVIPMyCenter, which sets none.
     */
    @Override
    public void FindUserInfo(Context context, Callback<BaseResult<UserItem>> callback) {

        PostRequest post = new PostRequest();

        post.url = "/api/pcenter/qmember";
        Map<String, Object> params = new HashMap<>();

        post.params = params;

        HttpManager.getInstance().request(context, post, callback);

    }

    /**
     * birth is passed as a string with no format check, and gender as a boxed Boolean.
     */
    @Override
    public void EditUserInfo(Context context, String nick, boolean gender, String birth, Callback<BaseResult<UserItem>> callback) {
        PostRequest post = new PostRequest();

        post.url = "/api/pcenter/editmember";
        Map<String, Object> params = new HashMap<>();

        params.put("nick", nick);

        params.put("gender", gender);

        params.put("birth", birth);

        post.params = params;

        HttpManager.getInstance().request(context, post, callback);

    }

    /**
     * Pages through messages with the same pageindex/pagesize pair as the order and collection
     * lists.
     */
    @Override
    public void MsgList(Context context, int pageindex, int pagesize, Callback<BaseResult<MessageRes>> callback) {
        PostRequest post = new PostRequest();

        post.url = "/api/pcenter/qmsg";
        Map<String, Object> params = new HashMap<>();

        params.put("pageindex", pageindex);

        params.put("pagesize", pagesize);

        post.params = params;

        HttpManager.getInstance().request(context, post, callback);

    }

    @Override
    public void SubmitMsg(Context context, String msg, Callback<BaseResult<String>> callback) {
        PostRequest post = new PostRequest();

        post.url = "/api/pcenter/submitmsg";
        Map<String, Object> params = new HashMap<>();

        params.put("msg", msg);

        post.params = params;

        HttpManager.getInstance().request(context, post, callback);

    }

    /**
     * 上传图片
     */
    @Override
    public void Upload(Context context, File file, Callback<BaseResult<String>> callback) {
        // Converts to whole seconds by integer division, so 5999 ms becomes 5.
        long ts = System.currentTimeMillis() / 1000;

        UpLoadFileRequest upLoadFileRequest = new UpLoadFileRequest();
        upLoadFileRequest.url = "/upload.ashx";

        HashMap<String, Object> params = new HashMap<>();

        // TreeMap orders keys naturally, so the signature input is always ordered category, key,
        // ts, utk, whatever order they were put in.
        Map<String, Object> map = new TreeMap<>();

        // A fixed category value, different from the one UploadMore uses.
        params.put("category", "35184e61-2895-402e-a166-d4e63abba6ba");
        params.put("ts", ts);

        // utk and key go only into the signing map, never into params, so neither is sent as a
        // request field.
        map.put("utk", App.getGuid());
        map.put("key", "YOUR_UPLOAD_SIGN_KEY");
        map.putAll(params);


        // sign is added after map is built, so it is not part of its own input. Moving this line
        // before map.putAll would change the signature.
        params.put("sign", UString.SHA1(map));
        upLoadFileRequest.file = file;
        upLoadFileRequest.params = params;

        HttpManager.getInstance().request(context, upLoadFileRequest, callback);
    }

    /**
     * 上传多张图片
     */
    @Override
    public void UploadMore(Context context, List<File> files, Callback<BaseResult<String>> callback) {
        // Follows the same signing steps as Upload, but with its own category and a list of files.
        long ts = System.currentTimeMillis() / 1000;

        UpLoadFilesRequest upLoadFileRequest = new UpLoadFilesRequest();
        upLoadFileRequest.url = "/upload.ashx";

        HashMap<String, Object> params = new HashMap<>();

        Map<String, Object> map = new TreeMap<>();

        params.put("category", "E0721087-D232-47C6-9875-33C44EAD165D");
        params.put("ts", ts);

        map.put("utk", App.getGuid());
        map.put("key", "YOUR_UPLOAD_SIGN_KEY");

        map.putAll(params);

        params.put("sign", UString.SHA1(map));
        // The field is named file but holds the whole list.
        upLoadFileRequest.file = files;
        upLoadFileRequest.params = params;

        HttpManager.getInstance().request(context, upLoadFileRequest, callback);
    }

    /**
     * Hits the same path as FindApprove, but parses into ApproveInfoBean.
     */
    @Override
    public void Audit(Context context, Callback<BaseResult<ApproveInfoBean>> callback) {
        PostRequest post = new PostRequest();

        post.url = "/api/pcenter/qaudit";

        HttpManager.getInstance().request(context, post, callback);
    }

    /**
     * Reads the same path as FindVIPMyCenter, typed as PersonData.
     */
    @Override
    public void checkPersonInfo(Context context, Callback<BaseResult<PersonData>> callback) {
        PostRequest post = new PostRequest();

        post.url = "/api/pcenter/pdata";

        HttpManager.getInstance().request(context, post, callback);
    }

    @Override
    public void removeOrder(Context context, String orderNo, Callback<BaseResult<String>> callback) {
        PostRequest post = new PostRequest();

        post.url = "/api/products/removeorder";
        Map<String, Object> params = new HashMap<>();

        params.put("orderNo", orderNo);

        post.params = params;

        HttpManager.getInstance().request(context, post, callback);

    }

    /**
     * Builds params before the request object. The order has no effect, because both are set
     * before request is called.
     */
    @Override
    public void checkMyMessage(Context context, int pageindex, int pagesize, Callback<BaseResult<MyMessageBean>> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageindex", pageindex);
        params.put("pagesize", pagesize);
        PostRequest post = new PostRequest();
        post.url = "/api/pcenter/qunews";
        post.params = params;
        HttpManager.getInstance().request(context, post, callback);
    }
}
