/*
 * Shared parsing for comment replies. fillStatus copies the status and paging fields into a
 * WankeGetCommentResult, and parseComment turns one JSON comment into a WankeCommentDO, calling
 * itself for each nested reply.
 */
package com.cyrarex.mobile.wanke.connectorhelper;

import com.cyrarex.mobile.common.util.EtaoLog;
import com.cyrarex.mobile.mtop.EtaoMtopDataParser;
import com.cyrarex.mobile.wanke.data.WankeCommentDO;
import com.cyrarex.mobile.wanke.result.WankeGetCommentResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mtop接口返回结果基类
 * 
 */
public abstract class WankeCommentBaseParser implements EtaoMtopDataParser {

    protected static final String PARAMS_KEY = "params";

    /**
     * 解析状态
     * 
     * @param result
     * @param jsonObject
     */
    protected void fillStatus(WankeGetCommentResult result, JSONObject jsonObject) {
        // rel defaults to -1, so a missing code reads as failure; total and end_id default to 0.
        int code = jsonObject.optInt("rel", -1);
        String msg = jsonObject.optString("msg");
        result.setSuccess(code == 0);
        result.setCode(String.valueOf(code));
        result.setTotal(jsonObject.optInt("total", 0));
        result.setEndId(jsonObject.optInt("end_id", 0));
        result.setMessage(msg);
    }

    /**
     * Shorthand for a comment that is not marked hot.
     */
    protected WankeCommentDO parseComment(JSONObject commentItem) {
        return parseComment(commentItem, false);
    }

    /**
     * 解析单条评论
     * 
     * @param commentItem
     * @param isHot 是否是热门评论
     * @return
     */
    protected WankeCommentDO parseComment(JSONObject commentItem, boolean isHot) {
        // A null item returns null, and so does any JSONException while reading it, after logging.
        if (commentItem != null) {
            try {
                WankeCommentDO wcdo = new WankeCommentDO();

                wcdo.id = commentItem.optLong("id", 0);
                wcdo.userId = commentItem.optLong("user_id", 0);
                wcdo.status = commentItem.optInt("status");
                wcdo.diggNum = commentItem.optInt("digg_num", 0);
                wcdo.wankeId = commentItem.optLong("obj_id", 0);
                wcdo.type = commentItem.optInt("type");
                wcdo.gmtCreate = commentItem.optString("gmt_create");
                wcdo.displayGmtCreate = commentItem.optString("display_gmt_create");
                wcdo.content = commentItem.optString("content");
                wcdo.nick = commentItem.optString("nick");

                // user_rank defaults to 1 and is_owner to 0; both flags below are true only for
                // the value 1.
                wcdo.userRank = commentItem.optInt("user_rank", 1);
                wcdo.avatar = commentItem.optString("avatar");
                wcdo.intro = commentItem.optString("intro");

                wcdo.isOwn = commentItem.optInt("is_owner", 0) == 1;
                wcdo.digg = commentItem.optInt("digg") == 1;
                // hot comes from the caller, not from the JSON.
                wcdo.hot = isHot;
                // images arrives as a JSON array encoded in a string; it is skipped when empty,
                // blank or the literal text null, and a malformed value discards the whole
                // comment.
                String images = commentItem.optString("images");
                if (images != null && !"null".equals(images) && images.trim().length() > 0) {
                    JSONArray imageJsonArray = new JSONArray(images);
                    if (imageJsonArray.length() > 0) {
                        List<String> imageList = new ArrayList<String>(9);
                        // Each entry is read as a URL string; imageList stays null when the array
                        // is empty.
                        for (int j = 0; j < imageJsonArray.length(); j++) {
                            String imageUrl = imageJsonArray.getString(j);
                            imageList.add(imageUrl);
                        }
                        wcdo.imageList = imageList;
                    }
                }
                wcdo.pid = commentItem.optLong("pid");
                wcdo.replyTotal = commentItem.optInt("reply_total");
                // Replies are parsed recursively as not hot; a reply that fails to parse is added
                // as a null entry, and replyCommentList stays null when there are no replies.
                JSONArray replyJsonArray = commentItem.optJSONArray("replies");
                if (replyJsonArray != null && replyJsonArray.length() > 0) {
                    List<WankeCommentDO> replyList = new ArrayList<WankeCommentDO>(2);
                    for (int j = 0; j < replyJsonArray.length(); j++) {
                        WankeCommentDO replyComment = parseComment(replyJsonArray.getJSONObject(j),
                                false);
                        replyList.add(replyComment);
                    }
                    wcdo.replyCommentList = replyList;
                }

                return wcdo;
            } catch (JSONException e) {
                EtaoLog.e("WankeGetCommentConnectorHelperV3.parseComment()", e.toString());
            }
        }

        return null;
    }

}
