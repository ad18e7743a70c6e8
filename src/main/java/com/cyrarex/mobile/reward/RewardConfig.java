/*
 * Keeps the reward settings read from the config center under "reward_config" as one shared static
 * RewardConfigDO and answers lookups against it. The first getInstance call registers the object
 * as an observer of that key and parses the current value. Each later change notification parses
 * again and replaces the whole object. Whitelist checks, event names and experience or score
 * messages all read this shared config.
 */
package com.cyrarex.mobile.reward;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cyrarex.mobile.configcenter.data.ConfigCenterModule;
import com.cyrarex.mobile.configcenter.data.ConfigDO;
import com.cyrarex.mobile.configcenter.observer.ConfigChangeObserver;
import com.cyrarex.mobile.reward.data.RewardConfigDO;

import java.util.Map;

public class RewardConfig implements ConfigChangeObserver {
	private static final String CFG_KEY = "reward_config";
	private static RewardConfig instance;
	private static RewardConfigDO mConfigDO;

	private RewardConfig() {
	};

	/**
	 * Every parse runs as a static synchronized method, so it takes the same RewardConfig.class
	 * lock this creation block holds, and parses never interleave.
	 */
	public static RewardConfig getInstance() {
		if (instance == null) {
			synchronized (RewardConfig.class) {
				if (instance == null) {
					instance = new RewardConfig();
					ConfigCenterModule.getInstance().addObserver(CFG_KEY,
							instance);
					parseConfig();
				}
			}
		}
		return instance;
	}

	/**
	 * Replaces mConfigDO as a whole. If parsing throws or yields nothing, it falls back to an empty config whose tip
	 * total is 3.
	 */
	private static synchronized void parseConfig() {
		String cfgJson = ConfigCenterModule.getInstance().getConfig(CFG_KEY);
		try {
			mConfigDO = JSON.parseObject(cfgJson, RewardConfigDO.class);
		} catch (Exception e) {
			mConfigDO = null;
		}
		if (mConfigDO == null) {
			mConfigDO = new RewardConfigDO();
			mConfigDO.setTipTotalTimes(3);
		}
	}

	public RewardConfigDO getConfigDO() {
		return mConfigDO;
	}

	public int getTipTotalTimes() {
		if (mConfigDO == null) {
			parseConfig();
		}
		return mConfigDO.getTipTotalTimes();
	}

	public Map<String, String> getWhiteList4MtopApiName() {
		if (mConfigDO == null) {
			parseConfig();
		}
		return mConfigDO.getWhiteList();
	}

	public Map<Integer, String> getExp() {
		if (mConfigDO == null) {
			parseConfig();
		}
		return mConfigDO.getExp();
	}

	public Map<Integer, String> getScore() {
		if (mConfigDO == null) {
			parseConfig();
		}
		return mConfigDO.getScore();
	}

	/**
	 * 是否在白名单内
	 * 
	 * @param mtopApiName
	 * @return 是否在白名单内
	 */
	public boolean isWhiteList(String mtopApiName) {
		boolean result = false;
		if (!TextUtils.isEmpty(mtopApiName)) {
			Map<String, String> whiteLists = getWhiteList4MtopApiName();
			if (whiteLists != null && whiteLists.size() > 0) {
				// Only the lowercased name is looked up, so whitelist keys must be stored in lower
				// case: "Mtop.Etao.Foo" matches only a key "mtop.etao.foo".
				result = whiteLists.containsKey(mtopApiName.toLowerCase());
			}
		}
		return result;
	}

	/**
	 * 根据mtopApi名字找到对应事件前缀
	 * 
	 * @param mtopApiName
	 * @return 事件前缀
	 */
	public String getEventName4MtopApiName(String mtopApiName) {
		// An empty name gives "". Otherwise the result is the whitelist value for the lowercased
		// name, which is null when that name is absent.
		return TextUtils.isEmpty(mtopApiName) ? ""
				: getWhiteList4MtopApiName().get(mtopApiName.toLowerCase());
	}

	/**
	 * A missing map, a missing code or an empty message all come back as "", so callers never see
	 * null from here.
	 */
	public String getExpMsg(int code) {
		String result;
		Map<Integer, String> expMap = getExp();
		if (expMap == null) {
			result = "";
		} else {
			result = expMap.get(code);
			if (TextUtils.isEmpty(result)) {
				result = "";
			}
		}
		return result;
	}

	public String getScoreMsg(int code) {
		String result;
		Map<Integer, String> scoreMap = getScore();
		if (scoreMap == null) {
			result = "";
		} else {
			result = scoreMap.get(code);
			if (TextUtils.isEmpty(result)) {
				result = "";
			}
		}
		return result;
	}

	@Override
	public void configChange(ConfigDO config) {
		parseConfig();
	}

}
