package android.taobao.windvane.cache.config;

import android.taobao.windvane.config.WVServerConfig;
import android.taobao.windvane.connect.api.ApiResponse;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// 使用 org.json 解析，urlcache 中每项格式如下
// {"pattern|url":{"cp":0, "v":"1.0", "tp":"cache", "ispagerule":0}}

public class CacheRule {
	public static class RuleData {
		public int cp;
		public String tp;
		public String v;
		public int ispagerule;
	}

	private Map<String, RuleData> urlcache = null;

	public Map<String, RuleData> getUrlcache() {
		return urlcache;
	}

	public void setUrlcache(Map<String, RuleData> urlcache) {
		this.urlcache = urlcache;
	}
	
	/**
	 * Parsing has side effects: the flags in WVServerConfig are rewritten from the payload. If the
	 * envelope does not parse, urlcache stays null, and parseRule treats that as a failed rule.
	 */
	public CacheRule(String dataString) throws JSONException{
	    JSONObject jsObj = null;
	    
        ApiResponse response = new ApiResponse();
        if (response.parseJsonResult(dataString).success) {
            jsObj = response.data;
        }
        
	    if (jsObj != null) {
	        urlcache = new HashMap<String, RuleData>();
	        
	        // "lock" and "cdn" default to enabled when absent. "log" and "statistics" default to
	        // disabled.
	        WVServerConfig.CACHE = jsObj.optInt("lock", 0) == 0;
	        WVServerConfig.LOG = jsObj.optInt("log") == 1;
	        WVServerConfig.STATISTICS = jsObj.optInt("statistics") == 1;
	        WVServerConfig.CDN = jsObj.optInt("cdn", 1) == 1;
	        WVServerConfig.DOMAIN_PATTERN = jsObj.optString("alidomain");
	        // Reset each time DOMAIN_PATTERN is replaced.
	        WVServerConfig.domainPat = null;
	        
	        if (jsObj.has("urlcache")) {
	            JSONObject res = jsObj.getJSONObject("urlcache");
	            
	            Iterator<String> it = res.keys();
	            while (it.hasNext()) {
	                String key = it.next();
	                JSONObject value = (JSONObject)res.get(key);
	                RuleData resdata = new RuleData();
	                // cp is required. A missing cp throws JSONException, which discards the whole
	                // rule set, not just this entry.
	                resdata.cp = value.getInt("cp");
	                resdata.tp = value.optString("tp");
	                resdata.v = value.optString("v");
	                resdata.ispagerule = value.optInt("ispagerule");
	                urlcache.put(key, resdata);
	            }
	        }
	    }
	}
}
