package com.taobao.tao.sku.entity.dto;

/** An action a component of the sku panel asks its host to run: its name and its value. */
public class NotifyActionModel {
    public String action;
    public Object data;

    public NotifyActionModel(String action, Object data) {
        this.action = action;
        this.data = data;
    }
}
