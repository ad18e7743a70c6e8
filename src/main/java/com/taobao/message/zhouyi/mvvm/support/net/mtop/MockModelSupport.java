/*
 * Serves canned responses from JSON asset files in the "zy_mock" folder instead of calling the
 * network. On the first readMockData call it lists every file in that folder, parses each one, and
 * caches its raw JSON text in a static map keyed by the file's "api" value joined to its "v"
 * value. Each later call looks up that key and deserializes the text into the requested response
 * class. The result is wrapped in a NetResult with code 200. Loading and lookup run under the
 * class lock, because the cache is shared by all instances.
 */
package com.taobao.message.zhouyi.mvvm.support.net.mtop;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.zhouyi.databinding.support.model.BaseModelSupport;
import com.taobao.message.zhouyi.mvvm.support.net.NetResult;
import com.taobao.message.zhouyi.util.AppUtil;
import com.taobao.message.zhouyi.util.FileUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 *
 * 类 名: MockModelSupport<br>
 */

public class MockModelSupport extends BaseModelSupport {
    private static String TAG = "MockModelSupport";
    /**
     * Keys join name and version with no separator, so "a.b" plus "1.0" gives "a.b1.0". A later
     * file with the same pair replaces the earlier one. Values are unparsed JSON strings.
     */
    private static Map<String, Object> mockDatas = new HashMap<>();
    private boolean isMockDataInit;

    private static void initMockData() {
        String[] mockFiles = null;
        try {
            // An IOException here skips the remaining files, but files already read stay cached.
            mockFiles = AppUtil.getApplication().getAssets().list("zy_mock");
            for (int i = 0; i < mockFiles.length; i++) {
                String mFile = mockFiles[i];
                String mock_json_path = "zy_mock" + "/" + mFile;
                createMockData(mock_json_path);
            }
        } catch (IOException e) {
            Log.e(TAG, "load mock data failed!", e);
        }
    }

    public static void createMockData(String mock_json_path) {
        String mockDataJson = FileUtil.readAsset(mock_json_path);
        JSONObject jsonObject = JSON.parseObject(mockDataJson);
        // Both "api" and "v" must be JSON strings, or these casts throw.
        String apiName = (String) jsonObject.get("api");
        String version = (String) jsonObject.get("v");
        mockDatas.put(apiName + version, mockDataJson);
    }

    public synchronized NetResult readMockData(String apiName, String version, Class responseClass) {
        String mockDataJson;
        synchronized (MockModelSupport.class) {
            if (!isMockDataInit) {
                initMockData();
                isMockDataInit = true;
            }
            mockDataJson = (String) mockDatas.get(apiName + version);
        }
        NetResult response = new NetResult();
        // The whole file, including its "api" and "v" fields, is deserialized into responseClass.
        response.setData(JSON.parseObject(mockDataJson, responseClass));
        response.setResponseCode(200);
        response.setErrDescription("SUCCESS");
        return response;
    }
}
