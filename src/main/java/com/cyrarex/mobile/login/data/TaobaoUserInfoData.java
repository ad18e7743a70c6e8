/*
 * Plain holder for a user's rating count and avatar link, with one getter and setter each.
 */
package com.cyrarex.mobile.login.data;

public class TaobaoUserInfoData {
	private int rateNum;
	private String logo;

	public int getRateNum() {
		return rateNum;
	}

	public void setRateNum(int rateNum) {
		this.rateNum = rateNum;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

}
