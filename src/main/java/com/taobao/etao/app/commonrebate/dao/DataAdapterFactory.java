/*
 * Keeps a static map from API name to the BaseDataAdapter that converts its responses. initLocal
 * seeds two built-in entries. registDataAdapter adds or replaces an entry by priority, and
 * findDataAdapter looks one up.
 */
package com.taobao.etao.app.commonrebate.dao;

import com.taobao.sns.request.ApiInfo;

import java.util.HashMap;

public class DataAdapterFactory {

    private static HashMap<String, BaseDataAdapter> mAdapterHashMap = new HashMap<String, BaseDataAdapter>();

    public static void initLocal() {
        // A plain put, so it overwrites any adapter registered earlier for these names, whatever
        // its priority.
        mAdapterHashMap.put(ApiInfo.API_RESERVED.getAPIName(), new RebateActiDataAdapter());
        mAdapterHashMap.put(ApiInfo.API_SAVE_ACTI.getAPIName(),new SaveActiDataAdapter());
    }

    synchronized public static void registDataAdapter(String apiName, BaseDataAdapter dataAdapter) {
        if (dataAdapter != null) {
            BaseDataAdapter localDataAdapter = mAdapterHashMap.get(apiName);
            if (localDataAdapter != null) {
                // Only a strictly higher priority replaces the entry; on a tie the earlier
                // registration stays.
                if (localDataAdapter.priority < dataAdapter.priority) {
                    mAdapterHashMap.put(apiName, dataAdapter);
                }
            } else {
                mAdapterHashMap.put(apiName, dataAdapter);
            }
        }
    }

    synchronized public static BaseDataAdapter findDataAdapter(String apiName) {
        // Returns null for an unregistered name.
        return mAdapterHashMap.get(apiName);
    }

}
