/*
 * Extends MtopRequest with its own fields for the API name, version, session and ecode flags, a
 * parameter map and a data string, each stored exactly as set. toString joins the name, version
 * and data into one line.
 */
package com.cyrarex.mobile.mtop;

import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;

/**
 * 一次 MTOP 调用的请求描述：接口名、版本、是否需要会话，以及业务参数（data 为其 JSON 串）
 */
public class EtaoMtopRequest extends MtopRequest {

	private String apiName;
	private String version;
	private boolean needSession;
	private boolean needEcode;
	/**
	 * Stored separately from data; nothing in this class builds one from the other.
	 */
	private Map<String, String> bizParams;
	private String data;

	public String getApiName() {
		return apiName;
	}

	public void setApiName(String apiName) {
		this.apiName = apiName;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public boolean isNeedSession() {
		return needSession;
	}

	public void setNeedSession(boolean needSession) {
		this.needSession = needSession;
	}

	public boolean isNeedEcode() {
		return needEcode;
	}

	public void setNeedEcode(boolean needEcode) {
		this.needEcode = needEcode;
	}

	public Map<String, String> getBizParams() {
		return bizParams;
	}

	public void setBizParams(Map<String, String> bizParams) {
		this.bizParams = bizParams;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	@Override
	public String toString() {
		// For example, apiName "a.b", version "1.0" and data "{}" give "a.b/1.0?data={}", and
		// unset fields print as null.
		return apiName + "/" + version + "?data=" + data;
	}
}
