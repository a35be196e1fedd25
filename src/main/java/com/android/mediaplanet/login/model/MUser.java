/*
 * Plain holder of user profile values, with every field a public String.
 */
package com.android.mediaplanet.login.model;

public class MUser{
	public String MemberName;
	public String Headimg;
	public String Gender;
	public String Birth;
	public String MemberTag;
    public String Phone;
}
