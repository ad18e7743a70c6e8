/*
 * Sends a map of fields to one url as a multipart/form-data POST and returns the raw answer body.
 * post repeats postOnce until it gets a body. postOnce writes the body by hand between fixed
 * boundary lines and turns a non-200 status or any exception into null.
 */
package com.taobao.statistic.module.data;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Posts form fields as multipart/form-data (byte arrays as file parts).
 */
public class HttpClient {

	private static final String BOUNDARY = "----StatisticUploadBoundary";

	/**
	 * Tries up to tries times; the body of the first 200 answer, or null.
	 */
	public static byte[] post(int tries, String url, Map<String, Object> params) {
		// Math.max makes a tries value of 0 or less still send once; tries 3 sends at most three
		// requests and stops at the first non-null body.
		for (int i = 0; i < Math.max(1, tries); i++) {
			byte[] result = postOnce(url, params);
			if (result != null) {
				return result;
			}
		}
		return null;
	}

	private static byte[] postOnce(String url, Map<String, Object> params) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			OutputStream out = conn.getOutputStream();
			try {
				for (Map.Entry<String, Object> entry : params.entrySet()) {
					Object value = entry.getValue();
					out.write(("--" + BOUNDARY + "\r\n").getBytes("UTF-8"));
					// A byte[] value goes as a raw file part named after its key; any other value
					// is written as its string text in UTF-8, so a null value is sent as "null".
					if (value instanceof byte[]) {
						out.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + entry.getKey()
								+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
						out.write((byte[]) value);
					} else {
						out.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n" + value).getBytes("UTF-8"));
					}
					out.write("\r\n".getBytes("UTF-8"));
				}
				// The closing boundary ends with "--", which marks the last part of the multipart
				// body.
				out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			} finally {
				out.close();
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					body.write(buffer, 0, n);
				}
				return body.toByteArray();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// Any exception, such as a bad url or a timeout (10 s to connect, 30 s to read), gives
			// null, so post tries again.
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
