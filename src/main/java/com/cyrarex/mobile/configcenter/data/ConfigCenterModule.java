/*
 * Serves named configuration strings from a three-level lookup: the in-memory map first, then the
 * local database through ConfigCenterDBO, then bundled files under the config_center assets
 * folder. startRquest sends each known name with its stored date string. ConfigCenterResultHandler
 * receives the parsed ConfigCenterResult, and doNetWorkCallBack saves each returned ConfigDO,
 * caches it and notifies the observers held by the ConfigChangeInformer base. The map, database
 * object and main-thread handler are static but are created by the private constructor, so
 * getInstance must run before static methods such as needUpdate read them.
 */
package com.cyrarex.mobile.configcenter.data;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cyrarex.mobile.configcenter.data.db.ConfigCenterDBO;
import com.cyrarex.mobile.configcenter.data.result.ConfigCenterResult;
import com.cyrarex.mobile.configcenter.observer.ConfigChangeInformer;
import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.EtaoMtopStandardHandler;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.cyrarex.util.NumberUtil;
import com.taobao.tao.TaoApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigCenterModule extends ConfigChangeInformer {

	/**
	 * The what value handled by MyHandler; the message's obj must be a List of ConfigDO.
	 */
	public static final int MSG_NETWORK_CONFIG = 1000;

	private static Handler handler;
	private static ConfigCenterModule instance;
	private static ConcurrentHashMap<String, ConfigDO> configMap;

	private static String[] configNames;

	private static ConfigCenterDBO dbo;

	/**
	 * Cleared by the first getConfigFromServer call, which is the only call that skips the
	 * ten-minute offset.
	 */
	private static boolean requestNow = true;// 打开淘宝APP的时候不管配置有没有变化，直接取拉取

	private ConfigCenterModule() {
		// Bound to the main looper, so doNetWorkCallBack and the observer notifications it
		// triggers run on the UI thread.
		handler = new MyHandler(Looper.getMainLooper());
		configMap = new ConcurrentHashMap<String, ConfigDO>();
		dbo = new ConfigCenterDBO();
	}

	public static synchronized ConfigCenterModule getInstance() {
		if (instance == null) {
			instance = new ConfigCenterModule();
		}
		return instance;
	}

	/**
	 * Builds the request map from config name to date string. With isForce, every asset name is
	 * sent with "0". Otherwise each cached entry sends its own date, and asset names not yet
	 * cached are added with "0". Example: assets a, b and c with a cached and dated 170 give
	 * {a=170, b=0, c=0}.
	 */
	private static ConcurrentHashMap<String, String> getRequestConfig(
			boolean isForce) {

		ConcurrentHashMap<String, String> map = new ConcurrentHashMap<String, String>();
		// Asset names are read once and kept in the static array; an empty array is read again on
		// the next call.
		if (configNames == null || configNames.length == 0) {
			configNames = getConfigNamesFromAsserts();
		}
		if (isForce) {
			for (String configName : configNames) {
				map.put(configName, "0");
			}
		} else {
			if (configMap.size() >= 0) {
				for (Map.Entry<String, ConfigDO> entry : configMap.entrySet()) {
					map.put(entry.getKey(), entry.getValue().getDateStr());
				}
			} else {
				for (String configName : configNames) {
					ConfigDO config = dbo.getConfig(configName);
					map.put(configName, config.getDateStr());
				}
			}
			// When the sizes differ, the loop adds every asset name missing from the map.
			if (configNames.length != map.size()) {
				for (String configName : configNames) {
					if (!map.containsKey(configName)) {
						map.put(configName, "0");
					}
				}
			}
		}
		return map;
	}

	/**
	 * Lists the file names in the config_center asset folder, which serve as the set of known
	 * config names. On IOException it returns null.
	 */
	private static String[] getConfigNamesFromAsserts() {
		String[] ss = null;
		try {
			ss = TaoApplication.context.getResources().getAssets().list(
					"config_center");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ss;
	}

	/**
	 * Returns true only when the given date is all digits and the cached date exceeds it by at
	 * least 2. For example, a given 100 against a cached 102 is true, but against 101 it is false.
	 * A name that is not cached returns false.
	 */
	public static boolean needUpdate(ConfigDO configDO) {
		String configName = configDO.getConfigName();
		if (configMap.containsKey(configName)) {
			try {
				if (TextUtils.isDigitsOnly(configDO.getDateStr())) {
					long fromDate = NumberUtil
							.toLong(configDO.getDateStr(), 0L);
					long toDate = NumberUtil.toLong(configMap
							.get(configName).getDateStr(), 0L);
					if (fromDate + 1 < toDate) {
						return true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return false;
	}

	/**
	 * Reads the whole asset config_center/<name> as UTF-8 text in 1 KB chunks. Any failure, such
	 * as a missing file, yields an empty string.
	 */
	public static String getConfigFromAssert(String configName) {
		InputStream fis = null;
		try {
			fis = TaoApplication.context.getResources().getAssets()
					.open("config_center/" + configName);
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = fis.read(buffer)) != -1) {
				output.write(buffer, 0, len);
			}
			output.close();
			fis.close();
			return new String(output.toString("utf-8"));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return "";
	}

	/**
	 * Time of the last server request, shared by all callers and compared against by
	 * getConfigFromServer.
	 */
	static Calendar calendar = Calendar.getInstance();

	/**
	 * Expects msg.obj to be a List of ConfigDO; the cast is unchecked.
	 */
	class MyHandler extends Handler {

		public MyHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_NETWORK_CONFIG: {
				List<ConfigDO> list = (List<ConfigDO>) msg.obj;
				doNetWorkCallBack(list);
				break;
			}
			}
		}
	}

	/**
	 * Only configs that saveOrUdateConfig accepted replace the cached entry and reach observers. A
	 * null or empty list does nothing.
	 */
	private void doNetWorkCallBack(List<ConfigDO> list) {

		if (list == null || list.size() == 0) {
			return;
		} else {
			ConfigCenterDBO dbo = new ConfigCenterDBO();
			for (ConfigDO config : list) {
				if (dbo.saveOrUdateConfig(config)) {
					configMap.put(config.getConfigName(), config);
					doNotify(config);
				}
			}
		}
	}

	private void doNotify(ConfigDO config) {
		notifyConfig(config);
	}

	private EtaoMtopConnector mMtopConnector;

	/**
	 * Returns content from memory, else from the database, caching it, else from the assets. Asset
	 * content is cached only when it is not empty, so a config found nowhere returns an empty
	 * string and is looked up again on the next call.
	 */
	public String getConfig(String configName) {
		String content = null;
		ConfigDO config = configMap.get(configName);
		if (config == null) {
			try {
				// A database failure is logged and treated like a missing row.
				config = dbo.getConfig(configName);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (config != null) {
				configMap.put(configName, config);
				content = config.getContent();
			} else {
				content = this.getConfigFromAssertAndFreshToMemroy(configName);
			}
		} else {
			content = config.getContent();
		}
		return content;
	}

	/**
	 * Uses the same lookup as getConfig but always returns a ConfigDO. In the asset case it builds
	 * a new object dated "0", separate from the one cached in the map.
	 */
	public ConfigDO getConfigDO(String configName) {
		ConfigDO result = null;
		ConfigDO config = configMap.get(configName);
		if (config == null) {
			try {
				config = dbo.getConfig(configName);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (config != null) {
				configMap.put(configName, config);
				result = config;
			} else {
				config = new ConfigDO();
				config.setContent(getConfigFromAssertAndFreshToMemroy(configName));
				config.setDateStr("0");
				config.setConfigName(configName);
				result = config;
			}
		} else {
			result = config;
		}
		return result;
	}

	public String getConfigFromAssertAndFreshToMemroy(String configName) {
		String result = getConfigFromAssert(configName);
		if (!TextUtils.isEmpty(result)) {
			ConfigDO config = new ConfigDO();
			config.setConfigName(configName);
			config.setContent(result);
			// Date "0" is the same value getRequestConfig sends for a name that was never cached.
			config.setDateStr("0");
			configMap.put(configName, config);
		}
		return result;
	}

	public void getConfigFromServeer(boolean isForceServer) {
	}

	/**
	 * Throttles requests so that, after the first call, a request is sent only when more than ten
	 * minutes have passed since the last one. Example: with the last request at 12:00, a call at
	 * 12:08 is moved back to 11:58 and sends nothing, while a call at 12:11 becomes 12:01 and
	 * sends.
	 */
	public void getConfigFromServer() {
		Calendar now = Calendar.getInstance();
		if (requestNow) {
			requestNow = false;
		} else {
			now.add(Calendar.MINUTE, -10);
		}
		if (now.after(calendar)) {
			startRquest();
			// The timestamp is reset only when a request is actually started.
			calendar = Calendar.getInstance();
		}
	}

	public void startRquest() {
		startRquest(false);
	}

	public void startRquest(boolean isForce) {
		// The name-to-date map goes as pretty-printed JSON in the p parameter, beside the current
		// custom bucket.
		String paraJson = JSON.toJSONString(getRequestConfig(isForce), true);
		ConcurrentHashMap<String, String> paramMap = new ConcurrentHashMap<String, String>();
		paramMap.put("p", paraJson);
		paramMap.put("bucket", String.valueOf(TaoApplication.customBucket));
		// Each call creates a new connector; the field keeps only the latest one.
		mMtopConnector = new EtaoMtopConnector(MtopApiInfo.CONFIG_CENTER);
		mMtopConnector.asyncRequest(paramMap, new ConfigCenterResultHandler());
	}

	private class ConfigCenterResultHandler extends EtaoMtopStandardHandler {
		@Override
		public void onSuccessInUI(EtaoMtopResult mtopResult) {
			ConfigCenterResult result = (ConfigCenterResult) mtopResult
					.getData();
			if (result != null) {
				TaoApplication.bucket = result.getBucket();
				doNetWorkCallBack(result.getTempletList());
			}
		}

		@Override
		public void onErrorInUI(EtaoMtopResult mtopResult) {

		}
	}
}
