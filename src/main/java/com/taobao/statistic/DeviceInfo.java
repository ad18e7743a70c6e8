/*
 * Collects device and app details into one JSONObject for statistics upload: SDK and OS versions,
 * device ID, model, app version, brand, locale, timezone, screen resolution, network type,
 * carrier, CPU, IMEI and IMSI, keyed by the constants declared here. Lookups that can fail on some
 * devices fall back inside their own guards to "Unknown", "-" or a timezone of 8. A missing
 * TelephonyManager, a JSONException or a SecurityException abandons the partly built object and
 * returns null.
 */
package com.taobao.statistic;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.taobao.statistic.utils.NetworkUtils;
import com.taobao.statistic.utils.PhoneInfo;
import com.taobao.statistic.utils.StringUtils;
import com.taobao.statistic.utils.SystemUtils;

import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取应用的基础配置信息，即统计上传的用户设备信息。
 * 
 */
final class DeviceInfo {

	/**
	 * JSON key names written by getBaseParameter.
	 */
	static final String	VERSION			= "version";

	static final String	APPKEY			= "app_key";
	static final String	CHANNEL			= "channel";

	static final String	DEVICE_ID		= "device_id";
	static final String	DEVICE_MODEL	= "device_model";

	static final String	APP_VERSION		= "app_version";
	static final String	VERSION_CODE	= "version_code";

	static final String	BRAND			= "brand";

	static final String	COUNTRY			= "country";
	static final String	LANGUAGE		= "language";
	static final String	TIMEZONE		= "timezone";

	static final String	RESOLUTION		= "resolution";
	static final String	ACCESS			= "access";
	static final String	ACCESS_SUBTYPE	= "access_subtype";

	static final String	CARRIER			= "carrier";

	static final String	CPU				= "cpu";
	
	static final String IMEI			= "imei";
	static final String IMSI            = "imsi";

	/**
	 * 获取基础配置信息
	 * 
	 * @param context 要获得信息的 Application context 对象
	 * @return 返回 JSONObject 对象；<br>如果获取失败，返回 null
	 */
	static JSONObject getBaseParameter(Context context) {
		// Fields are put in a fixed order. An early return discards everything put so far rather
		// than returning a partial object.
		JSONObject jsonObject = new JSONObject();

		try {
			// statistics sdk所使用的jar包版本
			jsonObject.put(VERSION, "3.0.0");

			// 获取 TelephonyManager，为空时无法获取设备信息
			TelephonyManager localTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Without a TelephonyManager the carrier lookup below is impossible, so the whole
			// result is null.
			if (localTelephonyManager == null) {
				ECLog.w("BaseParameter", "localTelephonyManager is null.");
				return null;
			}

			// 手机号码，各种手机支持的不一样，只能采用默认值。默认值为"-"
			jsonObject.put("phone_number", "-");

			// device_id:设备ID，获取本地唯一的设备号
			jsonObject.put(DEVICE_ID, PhoneInfo.getPhysicalDeviceID(context));

			// model is the end-user-visible name for the end product(手机型号)
			jsonObject.put("device_model", Build.MODEL);

			// APP版本信息
			try {
				PackageManager localPackageManager = context.getPackageManager();
				// Flag 0 asks for no extra package details; only versionName and versionCode are
				// read.
				PackageInfo pI = localPackageManager.getPackageInfo(context.getPackageName(), 0);

				// app版本名称:自动文本，应用版本，定义为，android在AndroidManifest中设置。
				String appVersionName = pI.versionName;

				// app版本号：自动文本，版本号，定义为，android本地获取应用版本号。
				int appVersionCode = pI.versionCode;

				jsonObject.put(APP_VERSION, appVersionName);
				jsonObject.put(VERSION_CODE, appVersionCode);
				
			} catch (PackageManager.NameNotFoundException e) {
				// On this path VERSION_CODE holds the string "Unknown" instead of an int, so
				// readers of the JSON may see either type.
				jsonObject.put(APP_VERSION, "Unknown");
				jsonObject.put(VERSION_CODE, "Unknown");
			}			
			
			// 手机品牌。例如：HTC,Mirosoft,Apple
			jsonObject.put(BRAND, Build.BRAND); // xiaomi

			// 手机客户端版本类型（固定为Android）
			jsonObject.put("sdk_type", "Android");
			// 手机客户端版本号
			jsonObject.put("sdk_version", "1.0.25");

			// 手机操作系统平台
			jsonObject.put("os", "Android");
			// 操作系统版本号
			jsonObject.put("os_version", Build.VERSION.RELEASE); // 2.2.2

			Configuration conf = new Configuration();
			Settings.System.getConfiguration(context.getContentResolver(), conf);
			
			// With no locale in the system configuration, country and language become "Unknown"
			// and the timezone defaults to 8.
			if (conf != null && conf.locale != null) {
				// 国家代码。例如：CN
				jsonObject.put(COUNTRY, conf.locale.getCountry()); // cn
				
				// 语言代码。例如：zh_CN
				jsonObject.put(LANGUAGE, conf.locale.toString());  //zh_CN

				// 所在时区(获取不到时默认为东八区)
				Calendar cal = Calendar.getInstance(conf.locale);
				if (cal != null) {
					TimeZone timezone = cal.getTimeZone();
					if (timezone != null) {
						// getRawOffset is in milliseconds and excludes daylight saving. Integer
						// division by 3,600,000 truncates: UTC+8 gives 28,800,000 / 3,600,000 = 8,
						// and UTC+5:30 gives 19,800,000 / 3,600,000 = 5.
						jsonObject.put(TIMEZONE, timezone.getRawOffset() / (1000 * 60 * 60));
					} else {
						jsonObject.put(TIMEZONE, 8);
					}
				} else {
					jsonObject.put(TIMEZONE, 8);
				}
				
			} else {
				jsonObject.put(COUNTRY, "Unknown");
				jsonObject.put(LANGUAGE, "Unknown");
				jsonObject.put(TIMEZONE, 8);
			}			

			// 手机分辨率。格式为：高*宽
			// resolution:自动文本，定义为，获取手机分辨率。
			try {
				DisplayMetrics dm = new DisplayMetrics();
				WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				// Any exception here, including a null WindowManager, is caught below and stores
				// "Unknown".
				wm.getDefaultDisplay().getMetrics(dm);
			
				int width = dm.widthPixels;
				int height = dm.heightPixels;
				
				// 比较出大小
				if (width > height) {
					// The XOR swap puts the smaller side in width without a temporary. For 1920
					// and 1080: width = 1920^1080, height = (1920^1080)^1080 = 1920, width =
					// (1920^1080)^1920 = 1080. The string is always the longer side first, e.g.
					// "1920*1080", whatever the orientation.
					width = width ^ height;
					height = width ^ height;
					width = width ^ height;
				}
				String resolution = new StringBuilder(String.valueOf(height)).append("*").append(String.valueOf(width)).toString();
				
				jsonObject.put(RESOLUTION, resolution);
			} catch (Exception e) {
				jsonObject.put(RESOLUTION, "Unknown");
			}

			// 当前网络类型。例如：wifi，OTHER
			try {
				String[] networkState = NetworkUtils.getNetworkState(context);
				
				// Index 0 is the network type and index 1 the subtype; the subtype is kept only
				// when the type is "2G/3G".
				jsonObject.put(ACCESS, networkState[0]); // WIFI
				
				if (networkState[0].equals("2G/3G")) {
					jsonObject.put(ACCESS_SUBTYPE, networkState[1]); // 3GNET
				} else {
					jsonObject.put(ACCESS_SUBTYPE, "Unknown");
				}
				
			} catch (Exception e) {
				// If the failure comes before the subtype is put, ACCESS_SUBTYPE is left out of
				// the JSON entirely.
				jsonObject.put(ACCESS, "Unknown");
			}

			// 手机当前运营商名称。例如：中国移动
			String carrier = localTelephonyManager.getNetworkOperatorName();
			// An empty operator name, e.g. with no SIM, is stored as "-".
			if (StringUtils.isEmpty(carrier)) {
				carrier = "-";
			}
			jsonObject.put(CARRIER, carrier); // CMCC

			// CPU型号
			String cpu = SystemUtils.getCpuInfo();  // 高通
			jsonObject.put(CPU, cpu);

			// 手机IMEI号
			jsonObject.put(IMEI, PhoneInfo.getImei(context)); 
			
			// 手机IMSI号
			jsonObject.put(IMSI, PhoneInfo.getImsi(context)); 

		} catch (JSONException e) {
			// Either exception, e.g. a platform call refusing access because a permission is
			// missing, discards the partial object and returns null.
			return null;
		} catch (SecurityException e) {
			return null;
		}

		ECLog.i("BaseParameter", jsonObject.toString());
		return jsonObject;
	}
}
