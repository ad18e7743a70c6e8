package com.taobao.software.api.proto;

/**
 * One numbered call of a request: the API's name and its parameter object.
 */
public class ApiCall {

	private int requestNo;
	private String apiName;
	private Object parameter;

	public ApiCall(int requestNo, String apiName, Object parameter) {
		this.requestNo = requestNo;
		this.apiName = apiName;
		this.parameter = parameter;
	}

	public int getRequestNo() {
		return requestNo;
	}

	public String getApiName() {
		return apiName;
	}

	public Object getParameter() {
		return parameter;
	}
}
