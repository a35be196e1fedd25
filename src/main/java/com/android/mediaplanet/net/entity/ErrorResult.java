/*
 * Holds a price and a member price as strings, both null until set.
 */
package com.android.mediaplanet.net.entity;

public class ErrorResult {
	private String MemberPrice;
	private String Price;
	public String getMemberPrice() {
		return MemberPrice;
	}
	public void setMemberPrice(String memberPrice) {
		MemberPrice = memberPrice;
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	
}
