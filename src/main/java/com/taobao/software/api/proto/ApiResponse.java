/*
 * Collects ApiResult entries for one batch in insertion order; setApiResults keeps the caller's
 * list, so later additions land in that list.
 */
package com.taobao.software.api.proto;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装多个Api执行结果
 * 
 */
public class ApiResponse {

	private List<ApiResult> apiResults = new ArrayList<ApiResult>();

	public void addApiResult(ApiResult apiResult){
		apiResults.add(apiResult);
	}

	public void setApiResults(List<ApiResult> apiResults) {
		this.apiResults = apiResults;
	}

	public List<ApiResult> getApiResults() {
		return apiResults;
	}

}
