package android.taobao.apirequest;

/**
 * mtop 接口请求的入口：连接交给 TaoAppApiRequestMgr 执行；同步请求用 helper 解析应答。
 */
public class ApiRequestMgr {

	private static final ApiRequestMgr instance = new ApiRequestMgr();

	private ApiRequestMgr() {
	}

	public static ApiRequestMgr getInstance() {
		return instance;
	}

	public ApiID asyncConnect(String url, AsyncDataListener listener, ApiProperty property) {
		return TaoAppApiRequestMgr.getInstance().asyncConnect(url, listener, property, true);
	}

	public boolean cancelConnect(ApiID id) {
		return TaoAppApiRequestMgr.getInstance().cancelConnect(id, false);
	}

	public ApiResult syncConnect(String url) {
		return TaoAppApiRequestMgr.getInstance().syncConnect(url);
	}

	/**
	 * The answer of a successful connection is parsed by the helper (its ApiResult carries the
	 * output object in data); a failed connection is returned as it is.
	 */
	public Object syncConnect(MTOPConnectorHelper helper, ApiProperty property) {
		ApiResult result = TaoAppApiRequestMgr.getInstance().syncConnect(helper.getApiUrl(), property);
		if (result != null && result.isSuccess() && result.data == null) {
			return helper.syncPaser(result.bytedata);
		}
		return result;
	}
}
