package com.taobao.message.container.common.model;

/**
 * What a click on a dynamic view does, e.g. "back".
 */
public class Action {
    public String actionType;

    @Override
    public String toString() {
        return "Action{" +
                "actionType='" + actionType + '\'' +
                '}';
    }
}
