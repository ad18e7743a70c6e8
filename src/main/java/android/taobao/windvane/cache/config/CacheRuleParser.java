package android.taobao.windvane.cache.config;

import android.taobao.windvane.config.WVServerConfig;
import android.taobao.windvane.connect.api.ApiResponse;
import android.taobao.windvane.util.ConfigStorage;
import android.taobao.windvane.util.TaoLog;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缓存配置规则 解析类
 */
public class CacheRuleParser {
    private static final String SPNAME = "CacheRuleStorage";
	private CacheRule cacheRule = null;
	private Map<String, Pattern> rulePat = new HashMap<String, Pattern>();

	/**
	 * Loads the stored rule right away, so matching can work before any download.
	 */
	public CacheRuleParser(){
		getCacheRule();
	}

	/**
	 * 获得缓存规则
	 * 
	 * @return CacheRule规则，为null表示没有获取成功过
	 */
	public CacheRule getCacheRule() {
		// A failed parse leaves cacheRule null. Storage is then re-read and re-parsed on every
		// call until one succeeds.
		if (cacheRule == null) {
		    String content = ConfigStorage.getStringVal(SPNAME, "wv-data");
			cacheRule = parseRule(content);
			return cacheRule;
		}
		return cacheRule;
	}
	
    /**
     * 获得缓存规则配置
     * @return CacheRule规则的JSON串
     */
    public String getRuleConfig(){
        return ConfigStorage.getStringVal(SPNAME, "wv-data");
    }

	/**
	 * 获取规则数据
	 * 
	 * @return url 对应且 cp 为 1 的规则数据，没有则为 null
	 */
	public CacheRule.RuleData getRuleData(String url) {
		// This is an exact key lookup, unlike isMatched. Only prefix (cp 1) entries are returned.
		CacheRule cache = getCacheRule();
		if (cache != null) {
			Map<String, CacheRule.RuleData> urlcache = cache.getUrlcache();
			if (urlcache != null) {
				CacheRule.RuleData ruleData = urlcache.get(url);
				if (ruleData != null && 1 == ruleData.cp) {
					return ruleData;
				}
			}
		}
		return null;
	}
	
	/**
	 * 配置是否请求更新，距离上次更新超过6小时才更新，启动时检查超过30分钟即更新
	 * 
	 * @param startApp 是否启动时发的判断，如果是就可用短一点的时间来判断是否应该发请求加载，否则用6小时判断
	 */
	public boolean isNeedUpdate(boolean startApp){
	    long ltime = ConfigStorage.getLongVal(SPNAME, "wv-time");
        long ntime = System.currentTimeMillis();
        // The limits are 1,800,000 ms (30 min) at startup and 21,600,000 ms (6 h) otherwise. A
        // negative gap means the clock moved back, and it forces an update.
        long mistime = ntime - ltime;
        // 避免系统时间被修改为以前，导致很久都无法更新配置的问题
        if((startApp && mistime > 1000 * 60 * 30) 
                || (!startApp && mistime > 1000 * 60 * 60 * 6)
                || mistime < 0){
            return true;
        }
        return false;
	}
	
	/**
	 * 保存配置数据串
	 * 
	 * @param result 服务端返回的配置数据
	 */
	public void saveConfigData(String result){
		if (!TextUtils.isEmpty(result)) {
		    JSONObject jsonObj = null;
		    
		    ApiResponse response = new ApiResponse();
		    // Which response format is expected depends on the current CDN flag, and parsing a new
		    // rule can change that flag.
		    if (WVServerConfig.CDN && response.parseJsonResult(result).success) {
                jsonObj = response.data;
            } else if (!WVServerConfig.CDN && response.parseResult(result).success) {
                jsonObj = response.data;
            }
		    
		    if (jsonObj != null) {
		        String content = jsonObj.toString();
		        // The payload is parsed before it is stored, so an invalid payload never
		        // overwrites the stored rule or its timestamp.
		        CacheRule cacheRule = parseRule(content);
		        if (cacheRule != null) {
		            this.cacheRule = cacheRule;
		            // Compiled patterns are keyed by rule string, so patterns from replaced rules
		            // are dropped here.
		            rulePat.clear();
                    ConfigStorage.putStringVal(SPNAME, "wv-data", content);
                    ConfigStorage.putLongVal(SPNAME, "wv-time", System.currentTimeMillis());
		        }
		    }
		}
	}

	/**
	 * 解析缓存规则配置
	 * 
	 * @param content 规则数据串
	 */
	private CacheRule parseRule(String content) {
		CacheRule cacheRule = null;
		if (!TextUtils.isEmpty(content)) {
			try {
				cacheRule = new CacheRule(content);
			} catch (JSONException e) {
				TaoLog.e("CacheRuleParser", "parseRule error. content="+content);
			}
		}
		if (cacheRule == null || cacheRule.getUrlcache() == null) {
			if(TaoLog.getLogStatus())TaoLog.w("CacheRuleParser", "parseRule: cacheRule is null. content="+content);
			return null;
		} else {
			return cacheRule;
		}
	}

	/**
	 * 解析缓存规则
	 * 
	 * @param url 待匹配的url
	 * @return 匹配到的规则内容，没有则为 null
	 */
	public CacheRule.RuleData isMatched(String url) {
		// Reads only the in-memory rule and never reloads it from storage.
		if (url == null || null == cacheRule || cacheRule.getUrlcache() == null) {
			return null;
		}
		// HashMap order is unspecified, so when several rules match a URL, which one is returned
		// is not fixed.
		Set<Map.Entry<String, CacheRule.RuleData>> rules = cacheRule.getUrlcache().entrySet();
		for (Map.Entry<String, CacheRule.RuleData> entry : rules) {
			CacheRule.RuleData value = entry.getValue();
			if (value == null) {
				continue;
			}

			String patStr = entry.getKey();// pattern key (rule string)
			if (value.cp == 0) {
				// value==0,使用正则表达式
				Pattern pattern = rulePat.get(patStr);
				if (pattern == null) {
					try {
						// An invalid regex is not cached, so it is recompiled and logged again on
						// every call.
						pattern = Pattern.compile(patStr);
						rulePat.put(patStr, pattern);
					} catch (PatternSyntaxException ex) {
						TaoLog.e("CacheRuleParser", "PatternSyntaxException, pattern:" + patStr);
					}
				}
				if (pattern != null) {
					// 已有正则表达式
					Matcher matcher = pattern.matcher(url);
					// matches() requires the whole URL to match, not just a substring.
					if (matcher.matches()) {
						// 返回规则内容
						return value;
					}
				}
			} else if (value.cp == 1) {
				// value==1,前缀匹配
				if (url.startsWith(patStr)) {
					// 返回规则内容
					return value;
				}
			}
		}

		return null;
	}
}
