package android.taobao.apirequest;

import java.util.Map;
import java.util.concurrent.Future;

/**
 * 一次异步请求的标识：持有请求的 Future、连接与参数，用于取消或重试。
 */
public class ApiID {

	public Future<ApiResult> m_future;
	public ApiConnector m_conn;
	public ApiProperty m_apiProperty;
	public MTOPConnectorHelper m_mtopConnectorHelper;

	public ApiID(Future<ApiResult> future, ApiConnector conn) {
		m_future = future;
		m_conn = conn;
	}

	/**
	 * The async task id sent in the "taskId" header of this request, or null when the request is
	 * no async continuation.
	 */
	public String getTaskId() {
		if (m_apiProperty == null) {
			return null;
		}
		Map<String, String> header = m_apiProperty.getInputConnectionHeader();
		return header == null ? null : header.get("taskId");
	}
}
