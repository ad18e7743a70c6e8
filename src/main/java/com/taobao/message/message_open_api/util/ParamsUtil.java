/*
 * Converts fastjson JSONObject parameters into message SDK models and a SubscribeOption. Each
 * parse method reads fixed field names. parseConversationIdentifier reuses parseTarget for its
 * nested "target" object, so a missing target yields a null Target inside the identifier.
 */
package com.taobao.message.message_open_api.util;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.message_open_api.bean.SubscribeOption;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

/**
 * Description : tools for get object
 */
public class ParamsUtil {
    public static volatile transient /* synthetic */ IpChange $ipChange;
    /**
     * Builds a Target from "targetType" and "targetId". Either field may be absent and is then
     * passed on as null. A null object yields null.
     */
    public static Target parseTarget(JSONObject object) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (Target) ipChange.ipc$dispatch("parseTarget.(Lcom/alibaba/fastjson/JSONObject;)Lcom/taobao/messagesdkwrapper/messagesdk/model/Target;", new Object[]{object});
        } else if (object == null) {
            return null;
        } else {
            return Target.obtain(object.getString("targetType"), object.getString("targetId"));
        }
    }

    /**
     * Builds a MsgCode the same way from "messageId" and "clientId"; a null object yields null.
     */
    public static MsgCode parseMsgCode(JSONObject object) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (MsgCode) ipChange.ipc$dispatch("parseMsgCode.(Lcom/alibaba/fastjson/JSONObject;)Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/MsgCode;", new Object[]{object});
        } else if (object == null) {
            return null;
        } else {
            return MsgCode.obtain(object.getString("messageId"), object.getString("clientId"));
        }
    }

    public static ConversationIdentifier parseConversationIdentifier(JSONObject object){
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (ConversationIdentifier) ipChange.ipc$dispatch("parseConversationIdentifier.(Lcom/alibaba/fastjson/JSONObject;)Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/ConversationIdentifier;", new Object[]{object});
        } else if (object != null && object.getInteger("bizType") != null) {
            return new ConversationIdentifier(ParamsUtil.parseTarget(object.getJSONObject("target")), object.getString("bizType"), object.getString("entityType"));
        } else {
            return null;
        }
    }

    /**
     * object must be non-null, because getJSONObject is called on it directly.
     */
    public static SubscribeOption parseSubscribeOption(JSONObject object){
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (SubscribeOption) ipChange.ipc$dispatch("parseSubscribeOption.(Lcom/alibaba/fastjson/JSONObject;)Lcom/taobao/message/message_open_api/bean/SubscribeOption;", new Object[]{object});
        }
        // A missing "option" object, or a missing "intercept" or "sticky" key, leaves that
        // SubscribeOption field at its default. containsKey is checked before each assignment.
        SubscribeOption option = new SubscribeOption();
        JSONObject jsonObject = object.getJSONObject("option");
        if(jsonObject != null && jsonObject.containsKey("intercept")){
            option.intercept = jsonObject.getBoolean("intercept");
        }
        if(jsonObject != null && jsonObject.containsKey("sticky")){
            option.sticky = jsonObject.getBoolean("sticky");
        }
        return option;
    }

}
