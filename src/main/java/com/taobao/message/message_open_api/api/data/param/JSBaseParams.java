/*
 * Turns the JSON parameter object of a JS data-API call into typed fields that the call handlers
 * read: the data source, an account identifier, single and list forms of conversation identifiers
 * and targets, and a fetch strategy. The static obtain method is the only place that fills these
 * fields. Handlers call it first and then read the public fields directly. Fields that are absent
 * in the JSON stay null, and the two lists stay empty.
 */
package com.taobao.message.message_open_api.api.data.param;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.message_open_api.util.ParamsUtil;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;

import java.util.ArrayList;
import java.util.List;

public class JSBaseParams {
    public com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier conversationIdentifier;
    public List<com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier> conversationIdentifierList = new ArrayList<>();
    public FetchStrategy fetchStrategy;
    public String dataSource;
    public com.taobao.messagesdkwrapper.messagesdk.model.Target target;
    public List<com.taobao.messagesdkwrapper.messagesdk.model.Target> targetList = new ArrayList<com.taobao.messagesdkwrapper.messagesdk.model.Target>();
    public String identifier;

    /**
     * Builds a fresh instance for each call. On null input it returns at once, so identifier,
     * dataSource and fetchStrategy stay null and both lists stay empty; the identifier fallback
     * below does not run in that case.
     */
    public static JSBaseParams obtain(JSONObject paramMap) {
        JSBaseParams jsBaseParams = new JSBaseParams();
        if (paramMap == null) {
            return jsBaseParams;
        }
        jsBaseParams.dataSource = paramMap.getString("dataSource");
        jsBaseParams.identifier = paramMap.getString("identifier");
        // A missing or empty "identifier" falls back to TaoIdentifierProvider's identifier. Later
        // empty-identifier checks therefore fail only if that provider also returns an empty
        // value.
        if (TextUtils.isEmpty(jsBaseParams.identifier)){
            jsBaseParams.identifier = TaoIdentifierProvider.getIdentifier();
        }

        jsBaseParams.conversationIdentifier = ParamsUtil.parseConversationIdentifier(paramMap.getJSONObject("conversationIdentifier"));

        // Each element of "conversationIdentifiers" is parsed in array order and appended. The
        // single "conversationIdentifier" above is parsed on its own and does not appear in this
        // list.
        JSONArray jsonArray = paramMap.getJSONArray("conversationIdentifiers");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                jsBaseParams.conversationIdentifierList.add(ParamsUtil.parseConversationIdentifier(jsonArray.getJSONObject(i)));
            }
        }
        jsBaseParams.target = ParamsUtil.parseTarget(paramMap.getJSONObject("target"));

        jsonArray = paramMap.getJSONArray("targets");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                jsBaseParams.targetList.add(ParamsUtil.parseTarget(jsonArray.getJSONObject(i)));
            }
        }
        // Maps the string to the enum: "force_local" gives FORCE_LOCAL, "force_remote" gives
        // FORCE_REMOTE, and "remote_while_lack_local" gives REMOTE_WHILE_INVALID_LOCAL. Any other
        // value, or a missing one, leaves fetchStrategy null.
        String fetchStrategy = paramMap.getString("fetchStrategy");
        if ("force_local".equals(fetchStrategy)) {
            jsBaseParams.fetchStrategy = FetchStrategy.FORCE_LOCAL;
        } else if ("force_remote".equals(fetchStrategy)) {
            jsBaseParams.fetchStrategy = FetchStrategy.FORCE_REMOTE;
        } else if ("remote_while_lack_local".equals(fetchStrategy)) {
            jsBaseParams.fetchStrategy = FetchStrategy.REMOTE_WHILE_INVALID_LOCAL;
        } else if ("local_and_remote".equals(fetchStrategy)) {
            // This exception leaves obtain, and the handler that called it, as a thrown exception.
            // It is not passed to the caller's observer.
            throw new RuntimeException("local_and_remote not supported");
        }
        return jsBaseParams;
    }
}
