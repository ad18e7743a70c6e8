package android.taobao.windvane.config;

/**
 * What the app tells WindVane about itself at init: device and app identity, the app's tag and
 * version, and the browser kernel's key and debug switch.
 */
public class WVAppParams {
	public String imei;
	public String imsi;
	public String deviceId;
	public String appKey;
	public String ttid;
	public String appTag;
	public String appVersion;
	public String[] ucsdkappkeySec;
	public boolean openUCDebug;
}
