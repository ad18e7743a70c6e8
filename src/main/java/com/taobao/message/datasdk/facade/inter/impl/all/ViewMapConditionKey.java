package com.taobao.message.datasdk.facade.inter.impl.all;

/**
 * Picks the view map rows of one profile or group: target id, target type and biz type together.
 */
public class ViewMapConditionKey {

    public String targetId;

    public String targetType;

    public String bizType;

    @Override
    public String toString() {
        return "ViewMapConditionKey{targetId=" + targetId + ", targetType=" + targetType + ", bizType=" + bizType + "}";
    }
}
