/*
 * Wraps a dynamic card message's field map, with getters that read a key on first access and cache
 * the value in a field. Setters write both the field and the map, so later reads stay consistent
 * with the map. Most keys hold plain strings. The add-expand section is kept under "add_expand" as
 * a JSON string and converted to and from an AddExpand object.
 */
package com.taobao.message.datasdk.facade.message.newmsgbody;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.Map;

/**
 * Description: 默认动态卡片Body
 */

public class DefaultDynamicCardMsgBody extends BaseMsgBody {

    /**
     * Local caches of map values; while one of them is null, its getter reads the map again.
     */
    private String bizType;
    private String bizUuid;
    private String opType;
    private String title;
    private String originMsgId;

    /**
     * Names the snake_case key used for this value, matching the key the accessors use.
     */
    @JSONField(name = "biz_account")
    private String bizAccount;

    private AddExpand addExpand;

    public DefaultDynamicCardMsgBody(Map<String, Object> originData) {
        super(originData);
    }

    public String getBizType() {
        if (bizType == null) {
            // Cast to String, so the entry under this key must be a String or null.
            bizType = (String) originData.get("bizType");
        }
        return bizType;
    }


    public void setBizType(String bizType) {
        this.bizType = bizType;
        // A null argument is written to the map as well, but the getter then treats the field as
        // unset and reads the map again.
        originData.put("bizType", bizType);
    }

    public String getBizUuid() {
        if (bizUuid == null) {
            bizUuid = (String) originData.get("bizUuid");
        }
        return bizUuid;
    }

    public void setBizUuid(String bizUuid) {
        this.bizUuid = bizUuid;
        originData.put("bizUuid", bizUuid);
    }

    public String getOpType() {
        if (opType == null) {
            opType = (String) originData.get("opType");
        }
        return opType;
    }

    public void setOpType(String opType) {
        this.opType = opType;
        originData.put("opType", opType);
    }

    public String getTitle() {
        if (title == null) {
            title = (String) originData.get("title");
        }
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        originData.put("title", title);
    }

    public String getOriginMsgId() {
        if (originMsgId == null) {
            originMsgId = (String) originData.get("originMsgId");
        }
        return originMsgId;
    }

    public void setOriginMsgId(String originMsgId) {
        this.originMsgId = originMsgId;
        originData.put("originMsgId", originMsgId);
    }

    public String getBizAccount() {
        if (bizAccount == null) {
            bizAccount = (String) originData.get("biz_account");
        }
        return bizAccount;
    }

    public void setBizAccount(String bizAccount) {
        this.bizAccount = bizAccount;
        originData.put("biz_account", bizAccount);
    }

    public AddExpand getAddExpand() {
        if (addExpand == null) {
            // The entry must be a JSON string, such as one produced by setAddExpand; a stored map
            // or object would fail the cast.
            addExpand = JSON.parseObject((String) originData.get("add_expand"), AddExpand.class);
        }
        return addExpand;
    }

    public void setAddExpand(AddExpand addExpand) {
        this.addExpand = addExpand;
        // Stored serialized, so originData keeps text; for example, templateContent "t" appears as
        // "template_content":"t".
        originData.put("add_expand", JSON.toJSONString(addExpand));
    }

    /**
     * Field names map to snake_case JSON keys through the annotations on the fields that need
     * them.
     */
    public static class AddExpand {
        public int status;

        @JSONField(name = "template_content")
        public String templateContent;

        @JSONField(name = "biz_account")
        public String bizAccount;

        @JSONField(name = "recent_update_time")
        public long recentUpdateTime;
    }
}
