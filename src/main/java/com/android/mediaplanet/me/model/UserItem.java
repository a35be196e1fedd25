/*
 * Plain holder of a member's profile, with one getter and setter per field and no checks. Fields
 * stay null, or false for Gender, until set.
 */
package com.android.mediaplanet.me.model;

/**
 * 个人信息: the Results of /api/pcenter/qmember, also stored by XPrefrence. Fields carry the
 * server's JSON names.
 */
public class UserItem {

    private String MemberName;
    /**
     * true = 男, false = 女
     */
    private boolean Gender;
    private String Birth;
    private String Phone;
    private String Headimg;

    public String getMemberName() {
        return MemberName;
    }

    public void setMemberName(String memberName) {
        MemberName = memberName;
    }

    /**
     * Returns false both for 女 and for a profile where Gender was never set, so the two cannot be
     * told apart.
     */
    public boolean getGender() {
        return Gender;
    }

    public void setGender(boolean gender) {
        Gender = gender;
    }

    public String getBirth() {
        return Birth;
    }

    public void setBirth(String birth) {
        Birth = birth;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getHeadimg() {
        return Headimg;
    }

    public void setHeadimg(String headimg) {
        Headimg = headimg;
    }
}
