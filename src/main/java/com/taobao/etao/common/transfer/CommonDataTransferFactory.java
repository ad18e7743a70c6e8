/*
 * Keeps one static, process-wide map from API name to response converter. initLocal fills six
 * fixed entries by direct put, replacing whatever was already there. registDataAdapter adds a
 * converter or replaces one by priority, and findDataAdapter reads the map.
 */
package com.taobao.etao.common.transfer;

import com.taobao.sns.request.ApiInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CommonDataTransferFactory {

	private static Map<String, CommonBaseDataTransfer> mAdapterHashMap = new ConcurrentHashMap<String, CommonBaseDataTransfer>();

	/**
	 * 初始化，本地写死, 不用外部和内部优先级划分
	 */
	public static void initLocal() {
		mAdapterHashMap.put(ApiInfo.API_RESERVED.getAPIName(), new RebateActiDataTransfer());
		mAdapterHashMap.put(ApiInfo.API_SAVE_ACTI.getAPIName(), new SaveActiDataTransfer());
		mAdapterHashMap.put(ApiInfo.API_GUESS_RESULT.getAPIName(), new GuessDataTransfer());
		// The nine-rebate API uses the same converter type as the guess results, as a separate
		// instance.
		mAdapterHashMap.put(ApiInfo.API_NINE_REBATE.getAPIName(), new GuessDataTransfer());
		mAdapterHashMap.put(ApiInfo.API_SUPER_REBATE_LIST.getAPIName(), new SuperRebateDataTransfer());
		mAdapterHashMap.put(ApiInfo.API_MY_ORDER.getAPIName(), new RebateOrderTransfer());
	}

	/**
	 * 对外的注册转换接口
	 * 
	 * @param key
	 * @param baseDataTransfer
	 */
	public static void registDataAdapter(String key, CommonBaseDataTransfer baseDataTransfer) {
		if (baseDataTransfer == null) {
			return;
		}
		// An existing converter is replaced only by one of strictly higher priority: with an
		// existing 1, a new 1 keeps the old converter and a new 2 replaces it. A null converter is
		// ignored.
		CommonBaseDataTransfer dataAdapter = mAdapterHashMap.get(key);
		if (dataAdapter != null) {
			if (dataAdapter.priority < baseDataTransfer.priority) {
				mAdapterHashMap.put(key, baseDataTransfer);
			}
		} else {
			mAdapterHashMap.put(key, baseDataTransfer);
		}
	}

	/**
	 * 查询对应key的转换类
	 * 
	 * @param key
	 * @return
	 */
	public static CommonBaseDataTransfer findDataAdapter(String key) {
		// ConcurrentHashMap.get throws NullPointerException on a null key, so this guard returns
		// null instead.
		if (key == null) {
			return null;
		}
		return mAdapterHashMap.get(key);
	}
}
