/*
 * Turns a conversation content node into a chat page URL that includes a ccode and a fixed
 * needByPass=false flag. It reads the node's data using the identifier held by the base class,
 * URL-encodes the free-text targetId and ccode, and falls back to empty strings or -1 for missing
 * fields before formatting a fixed query string. A null node yields an empty string rather than a
 * URL.
 */
package com.taobao.message.support.conversation.func;

import android.annotation.SuppressLint;

import com.taobao.message.tree.core.compute.Function;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.util.BaseMutilUserObject;
import com.taobao.message.tree.util.ContentNodeUtil;
import com.taobao.message.tree.util.ValueUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;

public class BCActionUrlFunc extends BaseMutilUserObject implements Function<ContentNode, String> {

    public BCActionUrlFunc(String userIdentity) {
        super(userIdentity);
    }

    /**
     * String.format here uses Locale.US, which also governs how the two %d fields are
     * rendered.
     */
    @SuppressLint("DefaultLocale")
    @Override
    public String apply(ContentNode node) {
        if(null == node){
            return "";
        }
        Map<String, Object> data = ContentNodeUtil.getData(node, getIdentifier());
        String targetId = ValueUtil.getString(data, "targetId", "");
        try {
            // Encoding stops characters such as & or = in the id from splitting the query; if
            // encoding fails, the field is left empty so a URL is still produced.
            targetId = URLEncoder.encode(targetId, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            targetId = "";
            e.printStackTrace();
        }
        String ccode = ValueUtil.getString(data, "ccode", "");
        try {
            ccode = URLEncoder.encode(ccode, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ccode = "";
            e.printStackTrace();
        }
        String entityType = ValueUtil.getString(data, "entityType", "");
        // targetType is read as a string but defaults to "-1", in line with the -1 defaults of the
        // two integer fields.
        String targetType = ValueUtil.getString(data, "targetType", "-1");
        int cvsType = ValueUtil.getInteger(data, "cvsType", -1);
        String identifierType = ValueUtil.getString(data, "identifierType", "");
        int bizType = ValueUtil.getInteger(data, "bizType", -1);

        // Only targetId and ccode are encoded; entityType, targetType and identifierType are
        // inserted exactly as read.
        String url = "http://tb.cn/n/im/dynamic/chat.html?entityType=%s&targetType=%s&cvsType=%d&targetId=%s&datasourceType=%s&bizType=%d&ccode=%s&needByPass=false";
        return String.format(Locale.US, url, entityType, targetType, cvsType, targetId, identifierType, bizType, ccode);
    }
}
