/*
 * Fetches a server timestamp by GET from Constants.TIMESTAMP_SERVER_URL. After the first HTTP 200
 * it stores the "t" value of the JSON "data" object through
 * NetworkTimestamp.setServerSideTimestamp and stops. On another status or an IOException it sleeps
 * and doubles the wait: 5000, 10000, then 20000 ms, after which it disables TBStatistic and stops.
 * setExitFlag ends the loop from another thread, checked only before each attempt.
 */
package com.taobao.statistic;

import com.taobao.statistic.library.ApiResponse;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化的时候同步服务器端时间戳
 */

class SyncTimestampThread extends Thread {
	private final String TIMESTAMP_SERVER_URL = Constants.TIMESTAMP_SERVER_URL;
	private HttpParams httpParams = null;
	private HttpClient httpClient = null;
	private HttpGet httpGet = null;
	private HttpEntity entity = null;
	
	/**
	 * 休眠时间
	 */
	private int SLEEP_TIME = 5000;
	/**
	 * 最大每次休眠时间
	 */
	private static final int MAX_PER_SLEEP_TIME = 15000;
	
	/**
	 * 退出的标志
	 */
	private volatile boolean exitFlag = false;
	
	/**
	 * 初始化Http连接基础参数
	 */
	public SyncTimestampThread() {
		httpParams = new BasicHttpParams();
		// A 2 s connect timeout and a 3 s read timeout bound each attempt.
		HttpConnectionParams.setConnectionTimeout(httpParams, 2 * 1000);
		HttpConnectionParams.setSoTimeout(httpParams, 3 * 1000);
		// DefaultHttpClient 是可以处理Cookie的
		httpClient = new DefaultHttpClient(httpParams);
		httpGet = new HttpGet(TIMESTAMP_SERVER_URL);
	}

	/**
	 * 设置退出循环的标志
	 * @param exitFlag 是否退出循环的标志，true退出，false继续
	 */
	public void setExitFlag(boolean exitFlag) {
		this.exitFlag = exitFlag;
	}
	
	/**
	 * 线程启动后，实际执行的代码，从服务器端获取最新时间戳
	 */
	@Override
	public void run() {
		ECLog.i(SyncTimestampThread.class.getSimpleName(), "Run");
		while (exitFlag == false) {
			try {
				HttpResponse response;
				response = httpClient.execute(httpGet);
				// Any 200 ends the loop, even if the body is empty, not JSON or lacks "t"; in
				// those cases nothing is stored.
				if (response.getStatusLine().getStatusCode() == 200) {
					// 网络访问正常
					entity = response.getEntity();
					if (entity.getContentLength() > 0) {
						InputStream is = entity.getContent();
						if (is != null) {
							// The buffer is sized from Content-Length, and the loop reads until it
							// is full or the stream ends. offset then limits decoding to the bytes
							// actually read; a length of zero or -1 skips parsing.
							byte[] data = new byte[(int)entity.getContentLength()];
							// 读数据，直到读满或流结束
							int offset = 0;
							int count;
							while (offset < data.length && (count = is.read(data, offset, data.length - offset)) != -1) {
								offset += count;
							}
							if (data != null) {
								String result = new String(data, 0, offset, "UTF-8");
								// ApiResponse.parseResult must return true before the JSON is
								// opened.
								if (ApiResponse.parseResult(result)) {
									JSONObject json = null;
									try {
										json = new JSONObject(result);
									} catch (JSONException ex) {
										ex.printStackTrace();
									}
									if (json != null && json.has("data")) {
										JSONObject jsonData = null;
										try {
											jsonData = json.getJSONObject("data");
										} catch (JSONException ex) {
											ex.printStackTrace();
										}
										if (jsonData != null) {
											if (jsonData.has("t")) {
												// If "t" is present but not a number, the device's
												// current time is stored in its place.
												long timestamp = System.currentTimeMillis();
												try {
													timestamp = Long.parseLong(jsonData.getString("t"));
												} catch (JSONException ex) {
													ex.printStackTrace();
												} catch (NumberFormatException ex) {
													ex.printStackTrace();
												}
												// 存储服务器端的时间戳
												NetworkTimestamp.getInstance().setServerSideTimestamp(timestamp);
											}
										}
									}
								}
							}
						}
					}
					// 同步后，线程退出
					break;
				} else {
					ECLog.i("GET", "Bad Request!");
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// 指定休眠后，再循环获取
			try {
				ECLog.i(SyncTimestampThread.class.getSimpleName(), "Sleep " + SLEEP_TIME);
				// An interrupt is only printed and does not end the loop; exitFlag does that.
				sleep(SLEEP_TIME);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// 每次获取不到时间戳就再翻倍
			if (SLEEP_TIME > MAX_PER_SLEEP_TIME) {
				TBStatistic.getInstance().setEnable(false);
				break;
			}
			SLEEP_TIME = SLEEP_TIME * 2;
		}
		// Runs on every exit path of the loop, releasing the client's connections.
		httpClient.getConnectionManager().shutdown();
	}
}
