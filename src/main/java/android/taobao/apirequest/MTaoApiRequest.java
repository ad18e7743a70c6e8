package android.taobao.apirequest;

import android.taobao.common.SDKConfig;
import android.taobao.util.PhoneInfo;
import android.taobao.util.TaoApiSign;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * mtop 请求：api、v 之外的业务参数放入 data（JSON），其余为系统参数。生成的地址为
 * base/api/v?data=JSON&系统参数；base 为空时取网关地址（系统属性 mtop.base）。
 */
public class MTaoApiRequest extends ApiRequest {

	public static final String BASE_PROPERTY = "mtop.base";
	private static final String DEFAULT_BASE = "http://127.0.0.1:8900";

	protected HashMap<String, String> dataParams = new HashMap<String, String>();

	private ApiProxy.DataStrConvertor mConvertor;

	public void setConvertor(ApiProxy.DataStrConvertor convertor) {
		mConvertor = convertor;
	}

	public void addDataParam(String key, String value) {
		if (key != null && value != null) {
			dataParams.put(key, value);
		}
	}

	/**
	 * Each element is a Map.Entry<String, String>.
	 */
	@SuppressWarnings("unchecked")
	public void addDataParam(Object[] entries) {
		if (entries != null) {
			for (Object entry : entries) {
				addDataParam(((Map.Entry<String, String>) entry).getKey(),
						((Map.Entry<String, String>) entry).getValue());
			}
		}
	}

	@SuppressWarnings("unchecked")
	public void addParams(Object[] entries) {
		if (entries != null) {
			for (Object entry : entries) {
				addParams(((Map.Entry<String, String>) entry).getKey(),
						((Map.Entry<String, String>) entry).getValue());
			}
		}
	}

	/**
	 * Puts the data parameters as one JSON object into the parameter data; the convertor, when
	 * set, may rewrite it.
	 */
	public String processDataParam() {
		String data = new JSONObject(dataParams).toString();
		if (mConvertor != null) {
			data = mConvertor.convert(data);
		}
		addParams("data", data);
		return data;
	}

	/**
	 * machineCheck and sign have no effect on the gateway; ttid, when given, goes along as a system
	 * parameter. ecode never goes into the address.
	 */
	public String generalRequestUrl(boolean machineCheck, String baseUrl, boolean sign, String ttid) {
		if (!TextUtils.isEmpty(ttid)) {
			addParams("ttid", ttid);
		}
		String api = params.get("api");
		String version = params.get("v");
		StringBuilder url = new StringBuilder(gatewayBase(baseUrl)).append('/').append(encode(api == null ? "" : api))
				.append('/').append(encode(version == null ? "*" : version))
				.append("?data=").append(encode(processDataParam()));
		for (Map.Entry<String, String> entry : params.entrySet()) {
			String key = entry.getKey();
			if ("api".equals(key) || "v".equals(key) || "data".equals(key) || "ecode".equals(key)) {
				continue;
			}
			url.append('&').append(encode(key)).append('=').append(encode(entry.getValue()));
		}
		return url.toString();
	}

	static String gatewayBase(String baseUrl) {
		String base = baseUrl;
		if (base == null || base.trim().length() == 0) {
			base = System.getProperty(BASE_PROPERTY);
		}
		if (base == null || base.trim().length() == 0) {
			base = DEFAULT_BASE;
		}
		base = base.trim();
		while (base.endsWith("/") || base.endsWith("?")) {
			base = base.substring(0, base.length() - 1);
		}
		return base;
	}

	/**
	 * The system parameters that a big-pipe entry is signed with; ecode only when asked for and
	 * given.
	 */
	public void addSysParamBigPipe(Map<String, String> to, long bigPipeTime, boolean needEcode) {
		SDKConfig config = SDKConfig.getInstance();
		putIfSet(to, "appKey", config.getGlobalAppkey());
		putIfSet(to, "imei", PhoneInfo.getImei(config.getGlobalContext()));
		putIfSet(to, "imsi", PhoneInfo.getImsi(config.getGlobalContext()));
		to.put("t", String.valueOf(bigPipeTime));
		if (needEcode && config.getGlobalIEcodeProvider() != null) {
			putIfSet(to, "ecode", config.getGlobalIEcodeProvider().getEcode());
		}
	}

	/**
	 * Signs the parameters with the app secret; null when no secret is set.
	 */
	public String doSign(String url, Map<String, String> signParams) {
		String secret = SDKConfig.getInstance().getGlobalAppSecret();
		if (TextUtils.isEmpty(secret)) {
			return null;
		}
		HashMap<String, String> all = new HashMap<String, String>(signParams);
		all.put("appSecret", secret);
		return TaoApiSign.getSign(all);
	}

	private static void putIfSet(Map<String, String> to, String key, String value) {
		if (value != null) {
			to.put(key, value);
		}
	}
}
