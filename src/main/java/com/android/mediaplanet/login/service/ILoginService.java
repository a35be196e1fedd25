/*
 * Declares the account calls: sending and checking SMS codes, registering, logging in, fetching
 * the user agreement, and changing or resetting the password. Every method returns void and takes
 * a Callback typed to BaseResult<String>, so the caller gets each outcome only through that
 * callback.
 */
package com.android.mediaplanet.login.service;

import android.content.Context;

import com.android.mediaplanet.net.entity.BaseResult;
import com.android.mediaplanet.net.interfaces.Callback;

public interface ILoginService{
     void sendMsg(Context context, String phone, Callback<BaseResult<String>> callback);
     void userAgreement(Context context,Callback<BaseResult<String>> callback);
     void register(Context context,  String  msg,String pwd,String phone, Callback<BaseResult<String>> callback);
     void login(Context context, String user, String pwd, String ptag, Callback<BaseResult<String>> callback);
    void forgotPassword(Context context,String phone,String msg,Callback<BaseResult<String>> callback);
    void updatepassword(Context context,String phone,String oldpwd,String newpwd,Callback<BaseResult<String>> callback);
    void quickRegister(Context context,String phone,Callback<BaseResult<String>> callback);
    void findPassword(Context context,String phone,String pwd,Callback<BaseResult<String>> callback);
}
