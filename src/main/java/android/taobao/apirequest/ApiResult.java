package android.taobao.apirequest;

/**
 * 一次请求的结果：resultCode 为 200 表示连接成功（负数为本地错误，其余为 HTTP 状态），
 * errCode/errDescription 为接口返回码（"SUCCESS" 表示接口成功）。
 */
public class ApiResult {

	public static final ApiResult BadParam = new ApiResult(-2, "参数错误", null);
	public static final ApiResult Cancelled = new ApiResult(-3, "请求被取消", null);

	public int resultCode;
	public String description;
	public byte[] bytedata;
	public Object data;
	public String errCode;
	public String errDescription;
	/** Seconds the result may be cached. */
	public int expireTime;
	/** The timeout (ms) that ended the request, 0 when it did not time out. */
	public int timeoutTime;

	private AsyncMtopResult asyncResult;

	public ApiResult(int resultCode) {
		this.resultCode = resultCode;
	}

	public ApiResult(int resultCode, String description, byte[] bytedata) {
		this.resultCode = resultCode;
		this.description = description;
		this.bytedata = bytedata;
	}

	public boolean isSuccess() {
		return resultCode == 200;
	}

	/**
	 * The connection succeeded and the API answered SUCCESS (or gave no code).
	 */
	public boolean isApiSuccess() {
		return isSuccess() && (errCode == null || "SUCCESS".equals(errCode));
	}

	/**
	 * 410 to 419: the server refused the request as an attack.
	 */
	public boolean is41XResult() {
		return resultCode >= 410 && resultCode <= 419;
	}

	/**
	 * 420, 499 or 599: the API is locked for a while.
	 */
	public boolean isApiLockedResult() {
		return resultCode == 420 || resultCode == 499 || resultCode == 599;
	}

	/**
	 * A server error status (5xx) or a system error code (FAIL_SYS_...).
	 */
	public boolean isSystemError() {
		return (resultCode >= 500 && resultCode < 600 && !isApiLockedResult())
				|| (errCode != null && errCode.startsWith("FAIL_SYS_"));
	}

	/**
	 * The raw bytes of the answer.
	 */
	public byte[] getData() {
		return bytedata;
	}

	public String getDescription() {
		return description;
	}

	public AsyncMtopResult getAsyncResult() {
		return asyncResult;
	}

	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}

	public void setErrDescription(String errDescription) {
		this.errDescription = errDescription;
	}

	@Override
	public String toString() {
		return "ApiResult[resultCode=" + resultCode + ",description=" + description + ",errCode=" + errCode
				+ ",errDescription=" + errDescription + "]";
	}
}
