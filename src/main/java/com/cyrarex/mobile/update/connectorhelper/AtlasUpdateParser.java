/*
 * Turns the raw bytes of an update-check response into an UpdateResult, reading whether an update
 * exists and, when present, the name, info, URL, version, size, type and md5 of the new build.
 * syncPaser decodes the bytes as UTF-8 and parses them as JSON, then delegates to parseData, which
 * sets the availability flag and calls fillData for the updateInfo object.
 */
package com.cyrarex.mobile.update.connectorhelper;

import android.util.Log;

import com.cyrarex.mobile.common.result.UpdateResult;
import com.cyrarex.mobile.mtop.EtaoMtopDataParser;
import com.cyrarex.util.NetWorkUtil;
import com.taobao.tao.TaoApplication;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 升级专用，更新专用
 */
public class AtlasUpdateParser implements EtaoMtopDataParser {
    private static final String name_value = TaoApplication.ttid;
    private static final String version_value = TaoApplication.version;
    private static final String androidVersion_value = "8";
    private static final String group_value = "etao4android";
    private static final String api_value = "mtop.atlas.getBaseUpdateList";
    private static final String v_value = "1.0";

    // 记录Json传递参数的key
    private static final String name_key = "name";
    private static final String version_key = "version";
    private static final String androidVersion_key = "androidVersion";
    private static final String netStatus_key = "netStatus";
    private static final String group_key = "group";
    private static final String api_key = "api";
    private static final String v_key = "v";

    private String netStatus_value;

    public AtlasUpdateParser() {
        // Records a network status code at construction, mapping 3 to "4" and 999 to "10"; other
        // types leave it null.
        switch (NetWorkUtil.getNetworkType()) {
            case 0:
                netStatus_value = "0";
                break;
            case 1:
                netStatus_value = "1";
                break;
            case 2:
                netStatus_value = "2";
                break;
            case 3:
                netStatus_value = "4";
                break;

            case 999:
                netStatus_value = "10";
                break;
            default:
                break;

        }
    }

    public Object syncPaser(byte[] all) {

        // Returned as is, with nothing filled in, when decoding or JSON parsing fails, so callers
        // get a non-null result on these failures.
        UpdateResult updateResult = new UpdateResult();
        String jsString;

        try {
            jsString = new String(all, "UTF-8");

            JSONObject json = new JSONObject(jsString);
            updateResult = (UpdateResult) this.parseData(json);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("UpdateConnectorHelper.syncPaser()", "解析更新数据异常", e);
        }
        return updateResult;
    }

    private void fillData(UpdateResult updateResult, JSONObject json) {
        // A missing updateInfo leaves every field at its default; keys missing inside it become
        // empty strings through optString.
        JSONObject updateInfo = json.optJSONObject("updateInfo");
        if (updateInfo != null) {
            updateResult.setName(updateInfo.optString("name"));
            updateResult.setInfo(updateInfo.optString("info"));
            updateResult.setUrl(updateInfo.optString("url"));
            updateResult.setVersion(updateInfo.optString("version"));
            updateResult.setSize(updateInfo.optString("size"));
            updateResult.setType(updateInfo.optString("type"));
            updateResult.setMd5(updateInfo.optString("md5"));
        }
    }

    @Override
    public Object parseData(JSONObject data) {
        UpdateResult updateResult = new UpdateResult();
        // Only the exact string true counts, so a missing key, where optString gives an empty
        // string, or any other value means no update; a JSON boolean true also reads as "true"
        // through optString.
        updateResult.setHasAvailableUpdate(data.optString("hasAvailableUpdate").equals("true"));
        this.fillData(updateResult, data);
        return updateResult;
    }
}
