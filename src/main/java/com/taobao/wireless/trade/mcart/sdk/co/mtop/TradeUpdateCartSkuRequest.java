/*
 * Carries cart SKU update parameters behind the CartBaseRequest type, defaulting API name and
 * version to the update-bag constants and both need flags to true. The fields feature, extStatus
 * and p sit between the accessors, which Java allows. Each keeps null or 0 until its setter runs,
 * and no setter validates its input.
 */
package com.taobao.wireless.trade.mcart.sdk.co.mtop;

import com.taobao.wireless.trade.mcart.sdk.utils.McartConstants;

public class TradeUpdateCartSkuRequest  implements  CartBaseRequest {
	private String API_NAME = McartConstants.UPDATEBAG_API_NAME;
	private String VERSION = McartConstants.UPDATEBAG_API_VERSION;
	private boolean NEED_ECODE = true;
	  private boolean NEED_SESSION = true;

	public String getFeature() {
		return feature;
	}
	public void setFeature(String feature) {
		this.feature = feature;
	}
	private String feature;
	private int extStatus;
	private String p;
	
	
	public int getExtStatus() {
		return extStatus;
	}
	public void setExtStatus(int extStatus) {
		this.extStatus = extStatus;
	}
	public void setP(String p) {
		this.p = p;
	}
	public String getP() {
		return p;
	}
	public String getAPI_NAME() {
		return API_NAME;
	}
	public void setAPI_NAME(String aPI_NAME) {
		API_NAME = aPI_NAME;
	}
	public String getVERSION() {
		return VERSION;
	}
	/**
	 * Only this instance's version changes.
	 */
	public void setVERSION(String vERSION) {
		VERSION = vERSION;
	}
	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}
	public void setNEED_ECODE(boolean nEED_ECODE) {
		NEED_ECODE = nEED_ECODE;
	}
	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}
	public void setNEED_SESSION(boolean nEED_SESSION) {
		NEED_SESSION = nEED_SESSION;
	}

	
}
