package com.taobao.statistic.network.response;

import com.taobao.statistic.library.ApiResponse;

/**
 * An upload answer is valid when its "ret" says SUCCESS.
 */
public class ResponseValidator {

	public static boolean isValid(String response) {
		return response != null && ApiResponse.parseResult(response);
	}
}
