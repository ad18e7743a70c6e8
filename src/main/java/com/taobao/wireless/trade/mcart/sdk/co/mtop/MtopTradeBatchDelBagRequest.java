/*
 * Holds the parameters of a batch-delete cart request as a mutable bean. The API name and version
 * default to the update-bag constants in McartConstants, both need flags start true, and the
 * payload values feature, extStatus, cartFrom, p and exParams stay unset until their setters run.
 */
package com.taobao.wireless.trade.mcart.sdk.co.mtop;

import com.taobao.wireless.trade.mcart.sdk.utils.McartConstants;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTradeBatchDelBagRequest implements IMTOPDataObject{
	
	/**
	 * API name and version are per-instance fields with setters, so one request can be pointed at
	 * another API without touching the shared constants.
	 */
	private String API_NAME = McartConstants.UPDATEBAG_API_NAME;
	private String VERSION = McartConstants.UPDATEBAG_API_VERSION;
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;

	private String feature;

	/**
	 * Defaults to 0 when setExtStatus is never called.
	 */
	private int extStatus;

	private String cartFrom;

	private String p;

	private String exParams;

	public String getCartFrom() {
		return cartFrom;
	}

	public void setCartFrom(String cartFrom) {
		this.cartFrom = cartFrom;
	}

	public String getFeature() {
		return feature;
	}

	public void setFeature(String feature) {
		this.feature = feature;
	}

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

	public void setExParams(String exParams) {
		this.exParams = exParams;
	}

	public String getExParams() {
		return exParams;
	}

}
