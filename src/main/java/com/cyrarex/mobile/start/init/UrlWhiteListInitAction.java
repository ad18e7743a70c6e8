/*
 * Loads the URL white list at startup, skipping the server fetch for a day after each saved
 * update. When a fetch is due it sends the last stored id and returns without waiting; the
 * background success callback appends the new entries to a file, stores the new id and time, and
 * rebuilds the list, while an error or a skipped fetch rebuilds from what was stored before.
 */
package com.cyrarex.mobile.start.init;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyrarex.mobile.common.util.TimeStampUtil;
import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.EtaoMtopStandardHandler;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.cyrarex.mobile.webview.UrlWhiteListManager;
import com.cyrarex.mobile.webview.data.UrlWhiteListResult;
import com.taobao.tao.TaoApplication;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 在IO线程中初始化Url白名单
 */
public class UrlWhiteListInitAction implements BaseInitAction {

	public final static String URL_WHITE_LIST_FILE_NAME = "url_white_list.txt";
	private static final String URL_WHITE_LIST_SPACE = "url_white_list";
	private static final String URL_WHITE_LIST_LAST_ID = "last_id";
	private static final String URL_WHITE_LIST_LAST_TIMESTAMP = "last_timestamp";
	// 本地没有记录时使用的默认last id
	private static final String LOCAL_CONFIG_COUNT = "424";
	/**
	 * Built when the object is constructed, which happens as InitActionForm loads, so
	 * TaoApplication.context must already be set.
	 */
	SharedPreferences sp = TaoApplication.context
			.getSharedPreferences(URL_WHITE_LIST_SPACE, Context.MODE_PRIVATE);
	// 每天最多访问一次
	private static final long ONE_DAY_TIMESTAMP = 24 * 60 * 60 * 1000;

	@Override
	public boolean init() {
		if (needRequest()) {
			String lastId = sp.getString(URL_WHITE_LIST_LAST_ID, "");
			// No stored id yet, so the built-in default is sent as parameter s.
			if ("".equals(lastId)) {
				lastId = LOCAL_CONFIG_COUNT;
			}
			EtaoMtopConnector connector = new EtaoMtopConnector(
					MtopApiInfo.URL_WHITE_LIST);
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("s", lastId);
			connector.asyncRequest(paramMap, new EtaoMtopStandardHandler() {

				@Override
				public void onSuccessInUI(EtaoMtopResult mtopResult) {
				}

				@Override
				public void onSuccessInBackground(EtaoMtopResult mtopResult) {
					// 获取到白名单文字，保存在文件里
					UrlWhiteListResult result = (UrlWhiteListResult) mtopResult
							.getData();
					saveResult(result);
					UrlWhiteListManager.buildUrlWhileList();
				}

				@Override
				public void onErrorInUI(EtaoMtopResult mtopResult) {
				}

				@Override
				public void onErrorInBackground(EtaoMtopResult mtopResult) {
					// 获取网络数据失败，提取上次记录的数据
					UrlWhiteListManager.buildUrlWhileList();
				}

			});
		} else {
			UrlWhiteListManager.buildUrlWhileList();
		}
		return false;
	}

	/**
	 * The file is written before the preferences, so if writing throws, the id and time stay old
	 * and the next start asks again.
	 */
	private void saveResult(UrlWhiteListResult result) {
		try {
			saveUrlWhiteListInFile(result);
			updateXML(result);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将白名单逐行追加写入文件
	 * 
	 * @param result
	 * @throws IOException
	 * @throws FileNotFoundException
	 */
	private void saveUrlWhiteListInFile(UrlWhiteListResult result)
			throws IOException, FileNotFoundException {
		StringBuilder sb = new StringBuilder();
		for (String url : result.whiteList) {
			sb.append(url).append("\n");
		}
		// MODE_APPEND keeps earlier entries and adds these after them; text is encoded with the
		// platform default charset.
		FileOutputStream fos = TaoApplication.context.openFileOutput(
				URL_WHITE_LIST_FILE_NAME, Context.MODE_APPEND);
		try {
			fos.write(sb.toString().getBytes());
			fos.flush();
		} finally {
			fos.close();
		}
	}

	private void updateXML(UrlWhiteListResult result) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(URL_WHITE_LIST_LAST_ID, result.lastId);
		editor.putLong(URL_WHITE_LIST_LAST_TIMESTAMP, TimeStampUtil
				.getInstance().getCurrentTime());
		editor.commit();
	}

	/**
	 * Example: saved at T, now T + 3 h gives a gap under 86,400,000, so no request; T + 25 h
	 * requests; no saved time (0) always requests.
	 */
	private boolean needRequest() {
		boolean request = true;
		long lastTimestamp = sp.getLong(URL_WHITE_LIST_LAST_TIMESTAMP, 0);
		if (lastTimestamp == 0) {
			return request;
		} else {
			long nowTimestamp = TimeStampUtil.getInstance().getCurrentTime();
			if (nowTimestamp - lastTimestamp <= ONE_DAY_TIMESTAMP) {
				request = false;
			}
		}
		return request;
	}

}
