/*
 * Turns the data object of a category list response into a MsgCenterListResult with one
 * TopCategoryDO per key of its categoryMap object. parseData walks the keys and hands each value
 * to buildBigCategoryDO. That method copies the category fields and, when the category has
 * messages, the time and content of the first one. parseData returns null for a null input or when
 * any exception is thrown, such as when categoryMap is missing.
 */
package com.cyrarex.mobile.msgcenter.connectorhelper;

import android.text.TextUtils;

import com.cyrarex.mobile.msgcenter.data.MsgCenterListResult;
import com.cyrarex.mobile.msgcenter.data.TopCategoryDO;
import com.cyrarex.mobile.mtop.EtaoMtopDataParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgCenterParser implements EtaoMtopDataParser {
    private static final String API = "mtop.etao.messagecenter.category.unread.count";
    private static final String VERSION = "1.0";
    public static final String API_KEY = "api";
    public static final String VERSION_KEY = "v";

    private TopCategoryDO buildDefaultTopCategoryDO() {
        TopCategoryDO topCategoryDO = new TopCategoryDO();
        return topCategoryDO;
    }

    /**
     * Returns null for a null object, and also when the first messageList entry cannot be read as
     * a JSON object.
     */
    private TopCategoryDO buildBigCategoryDO(JSONObject jsObj) {
        if (null == jsObj) {
            return null;
        }
        TopCategoryDO item = new TopCategoryDO();
        String title = jsObj.optString("name");
        if (!TextUtils.isEmpty(title)) {
            item.setTitle(title);
        }
        // 获取主题ICON
        String picUrl = jsObj.optString("categoryIcon");
        // 获取消息个数
        int unReadCount = jsObj.optInt("messageCount");
        // 获取订阅状态
        int userReject = jsObj.optInt("userSwitch");
        // 获取主题ID
        String topCategoryId = jsObj.optString("categoryId");
        item.setTopCategoryId(topCategoryId);
        // optInt gives 0 when userSwitch is absent, and the subscription adapter shows 0 as off.
        item.setUserSwitch(userReject);

        String tips = jsObj.optString("tips");
        item.setTips(tips);

        JSONArray jsArray = jsObj.optJSONArray("messageList");

        // Unread count and time are set only on this branch. A category with an empty or missing
        // messageList keeps the default count and time and gets only its icon and id set here.
        if (jsArray != null && jsArray.length() > 0) {
            try {
                // Only index 0 is read; later messages in the array are ignored.
                JSONObject msgJson = jsArray.getJSONObject(0);
                if (msgJson != null) {
                    String time = msgJson.optString("gmtModify");
                    JSONObject contnetJson = msgJson.optJSONObject("contentJson");
                    if (null != contnetJson) {
                        String content = getMsgContent(contnetJson);
                        item.setContent(content);
                    }
                    item.setTime(time);
                    item.setTitle(title);
                    item.setUnReadCount(unReadCount);
                    item.setPicUrl(picUrl);
                    return item;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            item.setPicUrl(picUrl);
            item.setTopCategoryId(jsObj.optString("categoryId"));
            return item;
        }
        return null;
    }

    /**
     * Reads contentJson.content.msgContent, so {"content":{"msgContent":"hi"}} gives "hi". Without
     * a nested content object the result is "", and a missing msgContent also gives "" through
     * optString.
     */
    private String getMsgContent(JSONObject contentJson) throws JSONException {
        JSONObject js = contentJson.optJSONObject("content");
        if (null != js) {
            return js.optString("msgContent");
        }
        return "";
    }

    @Override
    public Object parseData(JSONObject dataJsonObject) {
        MsgCenterListResult result = new MsgCenterListResult();
        if (dataJsonObject != null) {
            try {
                // 类目
                JSONObject categoryMap = dataJsonObject.optJSONObject("categoryMap");
                // If categoryMap is absent, optJSONObject returns null and this call throws; the
                // catch below then makes parseData return null.
                Iterator<String> it = categoryMap.keys();
                List<TopCategoryDO> list = new ArrayList<TopCategoryDO>();
                while (it.hasNext()) {
                    String key = it.next();
                    JSONObject value = categoryMap.optJSONObject(key);
                    TopCategoryDO item = buildBigCategoryDO(value);
                    list.add(item);
                }
                result.setList(list);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
