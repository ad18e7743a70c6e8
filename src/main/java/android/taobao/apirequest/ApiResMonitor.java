/*
 * Sorts a result that has a URL and an error code into a network failure, an API success or an API
 * failure, and checks API failures against ignoreErro.
 */
package android.taobao.apirequest;

public class ApiResMonitor {

	static String[] ignoreErro = { "ALREADY_COLLECT",
		"ER_PARAM_DEVICE_ID",
		"ER_BIZ_BIND_USER_WITHOUT_USERINFO",
		"ERR_SID_INVALID",
		"ERRCODE_AUTH_REJECT",
		"ERRCODE_NOTIFY_TOO_MANY",
		"ERROR_PARAM_DEVICE_ID",
		"FAIL::登录失败",
		"INVALID_TOKEN",
		"NO_RATES",
		"PUSH_TOKEN_CHECK_INVALID"};

	static void report(ApiResult res,String apiUrl){
		if(res != null && (apiUrl!=null)
				&&(res.errCode !=  null)) {
			if (!res.isSuccess()) {
				// 网络失败
			} else if (res.isApiSuccess()) {
				// do nothing
			} else {
				// 接口失败，对于错误码需要筛选
				int i=0;
				for (i=0;i<ignoreErro.length;i++) {
					// This is a prefix match, and the loop stops at the first hit.
					if (res.errCode.startsWith(ignoreErro[i])) {
						//命中
						break;
					}
				}
			}
		}
	}
}
