/*
 * Holds an ordered batch of ApiCall entries to send together; setApiCalls keeps the caller's list
 * itself rather than a copy.
 */
package com.taobao.software.api.proto;

import java.util.ArrayList;
import java.util.List;

public class ApiRequest {

	private List<ApiCall> apiCalls = new ArrayList<ApiCall>();

	public void addApiCall(ApiCall apiCall){
		apiCalls.add(apiCall);
	}

	public void setApiCalls(List<ApiCall> apiCalls) {
		this.apiCalls = apiCalls;
	}

	public List<ApiCall> getApiCalls() {
		return apiCalls;
	}

}
