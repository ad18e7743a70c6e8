/*
 * Builds the request parameters for posting a comment and turns the reply into a
 * WankeAddCommentResult. The result is never null: a null payload or a parsing error leaves its
 * defaults in place, and the error is logged.
 */
package com.cyrarex.mobile.wanke.connectorhelper;

import com.cyrarex.mobile.common.util.EtaoLog;
import com.cyrarex.mobile.wanke.result.WankeAddCommentResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 添加评论接口返回结果
 *
 */
public class WankeAddCommentParser extends WankeCommentBaseParser {

    private static final String WANKE_ID_KEY = "obj_id";

    private static final String IMAGES_KEY = "images";

    private static final String MID_KEY = "m_id";

    private static final String CODE_KEY = "etao_mtop_inf_code";

    private static final String CODE_VALUE = "0014";

    private static final String USER_ID_KEY = "user_id";

    private static final String CONTENT_KEY = "content";

    private static final String TYPE_KEY = "client_type";

    private static final String TYPE_VALUE = "50";

    private static final String PID_KEY = "pid";
    
    public static Map<String, String> getRequestParams(String wankeId, String pid, String content,
            String userId, List<String> imageList, String feedId) {
        // Null arguments are stored as null values, which HashMap permits.
        Map<String, String> params = new HashMap<String, String>(10);
        params.put(WANKE_ID_KEY, wankeId);
        params.put(PID_KEY, pid);
        params.put(CONTENT_KEY, content);
        params.put(USER_ID_KEY, userId);
        // Images are sent only when present, as one JSON array string, e.g. ["a.jpg","b.jpg"]; a
        // null or empty list leaves the key out.
        if (imageList != null && imageList.size() > 0) {
            params.put(IMAGES_KEY, new JSONArray(imageList).toString());
        }
        params.put(TYPE_KEY, TYPE_VALUE);
        // The feed id travels under the m_id key.
        params.put(MID_KEY,feedId);
        return params;
    }

    @Override
    public Object parseData(JSONObject dataJsonObject) {
        WankeAddCommentResult result = new WankeAddCommentResult();
        if (dataJsonObject != null) {
            try {
                fillData(result, dataJsonObject);
            } catch (Exception e) {
                EtaoLog.e("WankeAddCommentParser", e.toString());
            }
        }
        return result;
    }

    private void fillData(WankeAddCommentResult result, JSONObject jsonObject) {
        if (jsonObject != null) {
            // A missing rel gives -1, so success is true only when the server sends rel 0.
            int code = jsonObject.optInt("rel", -1);
            String msg = jsonObject.optString("msg");
            result.setSuccess(code == 0);
            result.setCode(String.valueOf(code));
            result.setMessage(msg);
            // comment_id is 0 when absent.
            long commentId = jsonObject.optLong("comment_id", 0);
            result.commentId = commentId;
        }
    }

}
