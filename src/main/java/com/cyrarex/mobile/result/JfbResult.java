/*
 * Plain holder for a jfb reward reply. It pairs a success flag, a numeric code and a message with
 * an amount, an int image value and a clickable flag, each exposed through a getter and setter
 * that do no checks.
 */
package com.cyrarex.mobile.result;

import com.cyrarex.mobile.mtop.EtaoMtopResult;

public class JfbResult extends EtaoMtopResult {
	private boolean jfbSuccess;// 是否成功
	private int jfbCode;// 返回的编码
	private String jfbMessage;// 返回的消息
	private int jfbAmount;// 集分宝数额
	private int jfbImage;// 集分宝图片
	private boolean jfbClickable;// 此处可点击

	public boolean isJfbSuccess() {
		return jfbSuccess;
	}

	public void setJfbSuccess(boolean jfbSuccess) {
		this.jfbSuccess = jfbSuccess;
	}

	public int getJfbCode() {
		return jfbCode;
	}

	public void setJfbCode(int jfbCode) {
		this.jfbCode = jfbCode;
	}

	public String getJfbMessage() {
		return jfbMessage;
	}

	public void setJfbMessage(String jfbMessage) {
		this.jfbMessage = jfbMessage;
	}

	public int getJfbAmount() {
		return jfbAmount;
	}

	public void setJfbAmount(int jfbAmount) {
		this.jfbAmount = jfbAmount;
	}

	public int getJfbImage() {
		return jfbImage;
	}

	public void setJfbImage(int jfbImage) {
		this.jfbImage = jfbImage;
	}

	public boolean isJfbClickable() {
		return jfbClickable;
	}

	public void setJfbClickable(boolean jfbClickable) {
		this.jfbClickable = jfbClickable;
	}

}
