/*
 * Builds an ApproveInfoBean from the five typed-in values. It fills CompName, CompDetailAddress,
 * Contact, ContactPhone and ContactTel and leaves every other inherited field untouched.
 */
package com.android.mediaplanet.me.model;

/**
 * 认证申请信息, as typed in ApplyApproveActivity: the same fields as ApproveInfoBean.
 */
public class UserInfo extends ApproveInfoBean {

    /**
     * @param contactPhone the mobile number (ContactPhone)
     * @param contactTel   the telephone number (ContactTel)
     */
    public UserInfo(String compName, String compAddress, String contactName, String contactPhone, String contactTel) {
        CompName = compName;
        CompDetailAddress = compAddress;
        Contact = contactName;
        ContactPhone = contactPhone;
        ContactTel = contactTel;
    }
}
