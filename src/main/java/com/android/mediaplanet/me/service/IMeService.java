package com.android.mediaplanet.me.service;

import android.content.Context;

import com.android.mediaplanet.me.model.ApproveInfoBean;
import com.android.mediaplanet.me.model.CollectionRes;
import com.android.mediaplanet.me.model.MessageRes;
import com.android.mediaplanet.me.model.MyMessageBean;
import com.android.mediaplanet.me.model.OrderDetailRes;
import com.android.mediaplanet.me.model.OrderRes;
import com.android.mediaplanet.me.model.PersonData;
import com.android.mediaplanet.me.model.UserItem;
import com.android.mediaplanet.net.entity.BaseResult;
import com.android.mediaplanet.net.entity.Result;
import com.android.mediaplanet.net.interfaces.Callback;

import java.io.File;
import java.util.List;

/**
 * Every call takes a Context and hands its result, wrapped in BaseResult, to the callback instead
 * of returning it. Paged calls pass pageIndex and pageSize on as given, and nothing here checks
 * them. CancleOrder and removeOrder key on the OrderNo String. removeCols takes the product number
 * as a String plus its delete-all flag, while CollectionItemRes stores ProductNo as an Integer, so
 * convert it first.
 */
public interface IMeService
{
    /**
     * Upload and UploadMore both report a single String, however many files are sent.
     */
    void Upload(Context context, File file, Callback<BaseResult<String>> callback);

    /**
     * gender is a boolean and birth a String, the same types as UserItem.Gender and Birth.
     * The result is a UserItem, the same type FindUserInfo returns.
     */
    void EditUserInfo(Context context, String memberName, boolean gender, String birth,
                      Callback<BaseResult<UserItem>> callback);

    /**
     * FindApprove reports a plain String, while Audit returns a parsed ApproveInfoBean.
     * CommitEmail alone yields BaseResult<Result>.
     */
    void FindUserInfo(Context context, Callback<BaseResult<UserItem>> callback);

    /**
     * 我的页面 用户相关信息
     *
     * @param context
     * @param callback
     */
    void checkPersonInfo(Context context,
                         Callback<BaseResult<PersonData>> callback);

    /**
     * 我的页面 我的消息列表
     *
     * @param context
     * @param pageIndex
     * @param pageSize
     * @param callback
     */
    void checkMyMessage(Context context,int pageIndex,int pageSize,
                        Callback<BaseResult<MyMessageBean>> callback);

    /**
     * 我的收藏列表
     *
     * @param context
     * @param pageIndex
     * @param pageSize
     * @param callback
     */
    void FindCollection(Context context, int pageIndex, int pageSize, Callback<BaseResult<CollectionRes>> callback);


    /**
     * 订单列表
     *
     * @param context
     * @param pageIndex
     * @param pageSize
     * @param callback
     */
    void FindVIPOrder(Context context, int pageIndex, int pageSize, Callback<BaseResult<OrderRes>> callback);

    /**
     * 订单列表详情
     *
     * @param context
     * @param OrderNo
     * @param callback
     */
    void FindOrder(Context context, String OrderNo, Callback<BaseResult<OrderDetailRes>> callback);


    /**
     * 对订单执行取消操作
     *
     * @param context     上下文
     * @param OrderNo     订单号
     * @param CancleMsg   取消原因
     * @param callback    回调
     */
    void CancleOrder(Context context, String OrderNo, String CancleMsg,  Callback<BaseResult<String>> callback);

    /**
     * 删除某个订单
     *
     * @param context  上下文
     * @param OrderNo  订单号
     * @param callback 回调
     */
    void removeOrder(Context context, String OrderNo, Callback<BaseResult<String>> callback);

    /**
     * app 反馈
     *
     * @param context
     * @param type
     * @param text
     * @param callback
     */
    void AddFeedBack(Context context, int type, String text, Callback<BaseResult<String>> callback);

    /**
     * app 反馈列表
     * @param context
     * @param pageIndex
     * @param pageSize
     * @param callback
     */
    void MsgList(Context context, int pageIndex, int pageSize,  Callback<BaseResult<MessageRes>> callback);

    /**
     * 提交反馈
     * @param context
     * @param text
     * @param callback
     */
    void SubmitMsg(Context context, String text, Callback<BaseResult<String>> callback);

    /**
     * 上传多个文件
     * @param context
     * @param files
     * @param callback
     */
    void UploadMore(Context context, List<File> files, Callback<BaseResult<String>> callback);

    /**
     * 查询认证审核状态
     */
    void FindApprove(Context context, Callback<BaseResult<String>> callback);

    /**
     * 最新认证结果
     * @param context
     * @param callback
     */
    void Audit(Context context, Callback<BaseResult<ApproveInfoBean>> callback);

    /**
     * 会员中心信息
     */
    void FindVIPMyCenter(Context context, Callback<BaseResult<String>> callback);

    /**
     * 提交认证信息
     * @param context
     * @param compName  单位名称
     * @param compDetailAddress 单位地址
     * @param contact     联系人
     * @param contactTel  联系电话
     * @param contactPhone // 手机
     * @param callback
     */
    void CommitApprove(Context context, String compName, String compDetailAddress,
                       String contact, String contactTel, String contactPhone,
                       Callback<BaseResult<String>> callback);

    /**
     * 提交会员中心认证信息
     */
    void CommitEmail(Context context, String compName, Callback<BaseResult<Result>> callback);

    /**
     * 我的收藏删除
     * @param context
     * @param no
     * @param isdel
     * @param callback
     */
    void removeCols(Context context, String no, boolean isdel, Callback<BaseResult<String>> callback);
}
