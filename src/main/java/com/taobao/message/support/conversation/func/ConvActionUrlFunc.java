/*
 * Builds the same chat page URL as the variant that carries ccode, but without the ccode and
 * needByPass parameters. Node data is read with the base class identifier, only targetId is
 * URL-encoded, and missing fields fall back to empty strings or -1. A null node gives an empty
 * string.
 */
package com.taobao.message.support.conversation.func;

import com.taobao.message.tree.core.compute.Function;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.util.BaseMutilUserObject;
import com.taobao.message.tree.util.ContentNodeUtil;
import com.taobao.message.tree.util.ValueUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;

public class ConvActionUrlFunc extends BaseMutilUserObject implements Function<ContentNode, String> {

    public ConvActionUrlFunc(String identify) {
        super(identify);
    }

    @Override
    public String apply(ContentNode node) {
        if (null == node) {
            return "";
        }
        Map<String, Object> data = ContentNodeUtil.getData(node, getIdentifier());
        String targetId = ValueUtil.getString(data, "targetId", "");
        try {
            // If UTF-8 encoding fails, targetId becomes empty instead of passing the exception on.
            targetId = URLEncoder.encode(targetId, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            targetId = "";
            e.printStackTrace();
        }
        String entityType = ValueUtil.getString(data, "entityType", "");
        String targetType = ValueUtil.getString(data, "targetType", "-1");
        int cvsType = ValueUtil.getInteger(data, "cvsType", -1);
        String identifierType = ValueUtil.getString(data, "identifierType", "");
        int bizType = ValueUtil.getInteger(data, "bizType", -1);
        String url = "http://tb.cn/n/im/dynamic/chat.html?entityType=%s&targetType=%s&cvsType=%d&targetId=%s&datasourceType=%s&bizType=%d";
        // Locale.US keeps the two %d values in ASCII digits whatever the device locale, so cvsType
        // 1 and bizType 11001 print as "1" and "11001".
        return String.format(Locale.US, url, entityType, targetType, cvsType, targetId, identifierType, bizType);
    }
}
