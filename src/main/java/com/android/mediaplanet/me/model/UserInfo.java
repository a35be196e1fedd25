package com.android.mediaplanet.me.model;

/**
 * 认证申请信息, as typed in ApplyApproveActivity: the same fields as ApproveInfoBean.
 */
public class UserInfo extends ApproveInfoBean {

    /**
     * @param phoneNumber  the mobile number (ContactPhone)
     * @param contactPhone the telephone number (ContactTel)
     */
    public UserInfo(String compName, String compAddress, String contactName, String phoneNumber, String contactPhone) {
        CompName = compName;
        CompDetailAddress = compAddress;
        Contact = contactName;
        ContactPhone = phoneNumber;
        ContactTel = contactPhone;
    }
}
