/*
 * Handles actions sent to a ChatLayer component. nav takes the action's data map, adds a cached
 * biz type for goalTargetId, and appends every other non-empty entry to the map's url as a query
 * parameter. It then opens that URL through Nav. utClick and utExpose have empty bodies.
 */
package com.taobao.message.chat.component.chat;

import android.content.Context;
import android.net.Uri;

import com.taobao.android.nav.Nav;
import com.taobao.message.chat.component.messageflow.preload.cache.MessageSenderRelationBizTypeCache;
import com.taobao.message.container.annotation.annotaion.ActionMethod;
import com.taobao.message.container.common.action.ActionBridge4Component;
import com.taobao.message.container.common.action.ActionParam;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ValueUtil;

import java.util.Map;
import java.util.Set;

public class ChatLayerActionBridge extends ActionBridge4Component<ChatLayer> {

    @ActionMethod(threadMode = "main")
    public void nav(ActionParam param) {
        // The map from getData is changed in place: goalTargetBizType is added and url is removed.
        Map paramsMap = param.getData();
        if (paramsMap != null && paramsMap.containsKey("goalTargetId")) {
            // The id is turned into a string with String.valueOf, so a null id looks up "null". If
            // the cache returns null, the entry is added but skipped later by the null-value
            // check.
            Object bizType = MessageSenderRelationBizTypeCache.getInstance().get(String.valueOf(paramsMap.get("goalTargetId")));
            paramsMap.put("goalTargetBizType", bizType);
        }

        if(paramsMap != null) {
            String url = ValueUtil.getString(paramsMap, "url");
            paramsMap.remove("url");
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // remaining params are appended to the target url as query parameters
            Uri.Builder builder = Uri.parse(url).buildUpon();
            if (builder != null) {
                for (Map.Entry<String, Object> entry : (Set<Map.Entry<String, Object>>) paramsMap.entrySet()) {
                    if (TextUtils.isEmpty(entry.getKey()) || entry.getValue() == null) {
                        continue;
                    }
                    builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            Context context = param.getContext();
            if (context == null){
               // Falls back to the component's runtime context when the action carries none.
               context = mComponent.getRuntimeContext().getContext();
            }
            Nav.from(context).toUri(builder != null ? builder.build().toString() : url);
        }
    }

    /**
     * Empty body, so utClick and utExpose actions have no effect.
     */
    @ActionMethod(threadMode = "main")
    public void utClick(ActionParam param) {

    }

    @ActionMethod(threadMode = "main")
    public void utExpose(ActionParam param) {

    }
}
