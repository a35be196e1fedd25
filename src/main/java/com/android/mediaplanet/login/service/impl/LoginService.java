/*
 * Implements ILoginService by turning each call into a PostRequest that holds a relative url and,
 * for every call except userAgreement, a map of form fields. Each method hands the request, the
 * Context and the caller's Callback to the HttpManager singleton and returns, so the result
 * arrives only through the callback. Password arguments are never put in the map as given; each
 * one goes through UString.getPasswordSign first. The phone number is always sent under the key
 * "mophone", and that includes the user argument of login.
 */
package com.android.mediaplanet.login.service.impl;

import android.content.Context;

import com.android.mediaplanet.login.service.ILoginService;
import com.android.mediaplanet.net.entity.BaseResult;
import com.android.mediaplanet.net.http.post.PostRequest;
import com.android.mediaplanet.net.interfaces.Callback;
import com.android.mediaplanet.net.manager.HttpManager;
import com.android.mediaplanet.util.string.UString;

import java.util.HashMap;
import java.util.Map;

public class LoginService implements ILoginService {
      @Override
    public void sendMsg(Context context, String phone, Callback<BaseResult<String>> callback) {
        PostRequest request = new PostRequest();
        // sendMsg posts the phone to pwdmsg, while quickRegister posts the same single field to
        // sendmsg, so the two differ only in endpoint.
        request.url = "/api/account/pwdmsg";
        Map<String, Object> params = new HashMap<>();
        params.put("mophone", phone);
        request.params = params;
        HttpManager.getInstance().request(context, request, callback);
    }

       @Override
       public void userAgreement(Context context,Callback<BaseResult<String>> callback) {
           PostRequest request = new PostRequest();
           // No params are set, so the request goes out with whatever params PostRequest holds by
           // default.
           request.url = "/api/pcenter/qregprotocol";
           HttpManager.getInstance().request(context, request, callback);
       }

       @Override
       public void register(Context context, String msg,String pwd, String phone, Callback<BaseResult<String>> callback) {
           Map<String, Object> paramMap = new HashMap<>();
           paramMap.put("msg", msg);           //验证码
           paramMap.put("mophone", phone);     //手机号
           paramMap.put("pwd", UString.getPasswordSign(pwd));
           PostRequest request = new PostRequest();
           request.url = "/api/account/reg";   //注册接口
           request.params = paramMap;
           HttpManager.getInstance().request(context, request, callback);

       }

    @Override
    public void login(Context context, String user, String pwd, String ptag, Callback<BaseResult<String>> callback) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("mophone", user);
        paramMap.put("pwd", UString.getPasswordSign(pwd));
        paramMap.put("ptag", ptag);
        PostRequest request = new PostRequest();
        request.url = "/api/account/login";
        request.params = paramMap;
        HttpManager.getInstance().request(context, request, callback);
    }

       @Override
       public void forgotPassword(Context context, String phone, String msg, Callback<BaseResult<String>> callback) {
           PostRequest request = new PostRequest();
           // Sends only the phone and the code, with no password; findPassword carries the new
           // password without any code.
           request.url = "/api/account/chkmsg"; //忘记密码的验证接口
           Map<String, Object> paramMap = new HashMap<>();
           paramMap.put("mophone",phone);
           paramMap.put("msg", msg);
           request.params = paramMap;
           HttpManager.getInstance().request(context, request, callback);
       }

       @Override
       public void updatepassword(Context context, String phone, String oldpwd, String newpwd, Callback<BaseResult<String>> callback) {
           Map<String, Object> paramMap = new HashMap<>();
           paramMap.put("mophone",phone);                                    //手机号码
           paramMap.put("pwd", UString.getPasswordSign(oldpwd));             //旧密码
           paramMap.put("npwd", UString.getPasswordSign(newpwd));            //新密码
           PostRequest request = new PostRequest();
           request.url = "/api/account/transpwd";                   //修改密码的接口
           request.params = paramMap;
           HttpManager.getInstance().request(context, request, callback);
       }

    @Override
    public void quickRegister(Context context, String phone, Callback<BaseResult<String>> callback) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("mophone", phone);     //手机号
        PostRequest request = new PostRequest();
        request.url = "/api/account/sendmsg";
        request.params = paramMap;
        HttpManager.getInstance().request(context, request, callback);

    }

    @Override
    public void findPassword(Context context, String phone, String pwd, Callback<BaseResult<String>> callback) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("mophone", phone);
        paramMap.put("pwd", UString.getPasswordSign(pwd));
        PostRequest request = new PostRequest();
        request.url = "/api/account/chgpwd";
        request.params = paramMap;
        HttpManager.getInstance().request(context, request, callback);
    }
}
