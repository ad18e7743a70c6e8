/*
 * Fetches one URL from the helper by HTTP GET, retrying on I/O failure, and hands the body bytes
 * to the helper's syncPaser and then to the data listener. Each attempt goes through connect,
 * which reports status code, size and time to the static status listener shared by every instance,
 * whether the attempt succeeds or fails. The volatile cancelled flag is cleared at each
 * syncConnect and checked between attempts, between buffer reads and after reading; once set, it
 * turns the result into null.
 */
package android.taobao.connector;

import android.content.Context;
import android.taobao.apirequest.ApiConnectorStatusListener;
import android.taobao.util.TaoLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 同步连接：从 ConnectorHelper 取地址，以 HttpURLConnection 发出 GET 请求，
 * 把返回的字节交给 ConnectorHelper 解析。
 */
public class ApiConnector {

	private static final String TAG = "ApiConnector";

	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	// Shared by all connectors: told of every finished connection.
	private static ApiConnectorStatusListener m_stautsListener;

	private final String userAgent;
	private final ConnectorHelper helper;
	private final ConnectorHelper.AsyncDataListener dataListener;
	private boolean followRedirects = true;
	private volatile boolean cancelled;

	public ApiConnector(Context context, String userAgent, ConnectorHelper helper,
			ConnectorHelper.AsyncDataListener dataListener) {
		this.userAgent = userAgent;
		this.helper = helper;
		this.dataListener = dataListener;
	}

	public static void setStautsListener(ApiConnectorStatusListener listener) {
		m_stautsListener = listener;
	}

	public void setFollowRedirects(boolean followRedirects) {
		this.followRedirects = followRedirects;
	}

	/**
	 * The running connection gives no result once cancelled.
	 */
	public void cancel() {
		cancelled = true;
	}

	public Object syncConnect(Object param) {
		return syncConnect(param, null, 1);
	}

	public Object syncConnect(Object param, Map<String, String> header) {
		return syncConnect(param, header, 1);
	}

	/**
	 * Tries up to retryTimes times (at least once); returns what the helper parses from the
	 * answer, or null when no answer came or the connection was cancelled.
	 */
	public Object syncConnect(Object param, Map<String, String> header, int retryTimes) {
		// Clearing the flag here means a cancel made before this call is lost, and a connector can
		// run again after a cancel.
		cancelled = false;
		String url = helper == null ? null : helper.getApiUrl();
		if (url == null || url.length() == 0) {
			TaoLog.Loge(TAG, "no url to connect");
			return null;
		}
		// Example: a retryTimes of 0 or -1 still gives one attempt, and 3 gives up to three.
		int times = Math.max(1, retryTimes);
		for (int i = 0; i < times && !cancelled; i++) {
			try {
				byte[] data = connect(url, header);
				if (cancelled) {
					return null;
				}
				Object result = helper.syncPaser(data);
				if (dataListener != null) {
					dataListener.onDataArrive(result);
				}
				return result;
			} catch (IOException e) {
				TaoLog.Logw(TAG, "connect " + url + " failed (" + (i + 1) + "/" + times + "): " + e);
			}
		}
		return null;
	}

	private byte[] connect(String url, Map<String, String> header) throws IOException {
		long start = System.currentTimeMillis();
		// These stay -1 and 0 when no status arrives, and those are the values the status listener
		// receives.
		int code = -1;
		int size = 0;
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setInstanceFollowRedirects(followRedirects);
			if (userAgent != null && userAgent.length() > 0) {
				conn.setRequestProperty("User-Agent", userAgent);
			}
			if (header != null) {
				for (Map.Entry<String, String> entry : header.entrySet()) {
					if (entry.getKey() != null && entry.getValue() != null) {
						conn.setRequestProperty(entry.getKey(), entry.getValue());
					}
				}
			}
			code = conn.getResponseCode();
			// Example: a 404 or 500 throws and is retried; a 3xx passes, so with redirects off the
			// redirect response's body is read.
			if (code < 200 || code >= 400) {
				throw new IOException("HTTP " + code);
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int len;
				// A cancel stops reading at the next buffer; the partial bytes are returned but
				// then dropped by the caller.
				while (!cancelled && (len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				size = out.size();
				return out.toByteArray();
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
			if (m_stautsListener != null) {
				m_stautsListener.onFinish(code, size, System.currentTimeMillis() - start, url);
			}
		}
	}
}
