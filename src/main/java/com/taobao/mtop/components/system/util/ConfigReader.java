/*
 * Fetches client configuration from the server on a timer and persists it in the private "CONFIG"
 * shared preferences, from which readConfig rebuilds a Config. run asks ApiConnector with
 * ConfigConnHelper for the smschannel and payflow groups, takes the parsed Config and passes it to
 * writeConfig. Stored keys are short names such as "cm" and "goodpid" that readConfig and
 * writeConfig must keep in step.
 */
package com.taobao.mtop.components.system.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.taobao.connector.ApiConnector;

import com.taobao.mtop.components.security.TBSessionData;
import com.taobao.mtop.components.system.connectorhelper.ConfigConnHelper;
import com.taobao.mtop.components.system.domain.Config;

import java.util.TimerTask;

public class ConfigReader extends TimerTask {
	/**
	 * readConfig repeats these defaults as literals, so changing a constant here does not change
	 * what readConfig falls back to.
	 */
	public static final String CONFIG = "CONFIG";
	public static final String SHOPSPID = "98";
	public static final String GOODSPID = "97";
	public static final String LBS_INTERVAL = "600000";
	public static final String TBS_INTERVAL = "300000";
	public static final String TBS_SWITCHER = "true";
	public static final String LBS_SWITCHER = "true";
	public static final String TBS_UPSIZE = "5000";
	private TBSessionData sessionData = null;

	public ConfigReader(TBSessionData paramTBSessionData) {
		this.sessionData = paramTBSessionData;
	}

	public static Config readConfig(Context paramContext) {
		Config localConfig = new Config();

		// Without a context only the three URL fields and the two pid fields are set; the rest
		// keep whatever Config initializes them to.
		if (paramContext == null) {
			localConfig.URL_MOBILE = "1069099988";
			localConfig.URL_UNICOM = "1069099988";
			localConfig.URL_TELCOM = "1069099988";
			localConfig.GOODSPID = "97";
			localConfig.SHOPSPID = "98";
		} else {
			SharedPreferences localSharedPreferences = paramContext
					.getSharedPreferences("CONFIG", 0);
			// Each read falls back to its default when the key has never been written, pay_flow to
			// 0.
			localConfig.pay_flow = localSharedPreferences.getInt("payflow", 0);
			localConfig.URL_MOBILE = localSharedPreferences.getString("cm",
					"1069099988");
			localConfig.URL_UNICOM = localSharedPreferences.getString("uc",
					"1069099988");
			localConfig.URL_TELCOM = localSharedPreferences.getString("ct",
					"1069099988");
			localConfig.GOODSPID = localSharedPreferences
					.getString("goodpid", "97");
			localConfig.SHOPSPID = localSharedPreferences.getString("shoppid",
					"98");
			localConfig.LBS_INTERVAL = localSharedPreferences.getString(
					"lbs_interval", "600000");
			localConfig.TBS_INTERVAL = localSharedPreferences.getString(
					"tbs_interval", "300000");
			localConfig.TBS_SWITCHER = localSharedPreferences.getString(
					"tbs_switcher", "true");
			localConfig.LBS_SWITCHER = localSharedPreferences.getString(
					"lbs_switcher", "true");
			localConfig.TBS_UPSIZE = localSharedPreferences.getString(
					"tbs_upsize", "5000");
		}
		return localConfig;
	}

	/**
	 * paramConfig must be non-null, since pay_flow is read unconditionally; null string fields are
	 * skipped, so their previously stored values survive. commit writes synchronously before
	 * returning.
	 */
	public static void writeConfig(Config paramConfig, TBSessionData data) {
		SharedPreferences.Editor localEditor = data.getContext()
				.getSharedPreferences("CONFIG", 0).edit();
		localEditor.putInt("payflow", paramConfig.pay_flow);
		if (paramConfig.URL_MOBILE != null)
			localEditor.putString("cm", paramConfig.URL_MOBILE);
		if (paramConfig.URL_UNICOM != null)
			localEditor.putString("uc", paramConfig.URL_UNICOM);
		if (paramConfig.URL_TELCOM != null)
			localEditor.putString("ct", paramConfig.URL_TELCOM);
		if (paramConfig.GOODSPID != null)
			localEditor.putString("goodpid", paramConfig.GOODSPID);
		if (paramConfig.SHOPSPID != null)
			localEditor.putString("shoppid", paramConfig.SHOPSPID);
		if (paramConfig.LBS_INTERVAL != null)
			localEditor.putString("lbs_interval", paramConfig.LBS_INTERVAL);
		if (paramConfig.LBS_SWITCHER != null)
			localEditor.putString("lbs_switcher", paramConfig.LBS_SWITCHER);
		if (paramConfig.TBS_INTERVAL != null)
			localEditor.putString("tbs_interval", paramConfig.TBS_INTERVAL);
		if (paramConfig.TBS_SWITCHER != null)
			localEditor.putString("tbs_switcher", paramConfig.TBS_SWITCHER);
		if (paramConfig.TBS_UPSIZE != null)
			localEditor.putString("tbs_upsize", paramConfig.TBS_UPSIZE);
		localEditor.commit();
	}

	public void run() {
		// syncConnect's result is cast to Config, so ConfigConnHelper's parser must return a
		// non-null Config for the write to succeed.
		writeConfig((Config) new ApiConnector((Application) this.sessionData.getApplicationContext(),
				"anclient", new ConfigConnHelper(this.sessionData, new String[] {
						"smschannel", "payflow" }), null)
				.syncConnect(null), this.sessionData);
	}
}
