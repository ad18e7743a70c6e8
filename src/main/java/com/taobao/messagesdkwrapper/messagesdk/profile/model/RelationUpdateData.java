/*
 * Pairs the key of one relation with a map of column values to write; both are kept by reference,
 * and @Keep stops code shrinking from removing or renaming the class and its members.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import androidx.annotation.Keep;

import java.util.Map;

/**
 * One relation update: which relation, and the column values to write.
 */
@Keep
public class RelationUpdateData {

    private RelationParam param;
    private Map<String, Object> data;

    public RelationParam getParam() {
        return param;
    }

    public void setParam(RelationParam param) {
        this.param = param;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }
}
