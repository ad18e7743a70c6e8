/*
 * Carries the outcome of a JSON request, either success with its data or failure with a message,
 * set through chained setters.
 */
package com.taobao.sns.event;

import in.srain.cube.request.JsonData;

public class SimpleJsonDataEvent {
    public boolean success;
    public JsonData data;
    public String message;

    public SimpleJsonDataEvent setSuccessData(JsonData jsonData) {
        this.success = true;
        this.data = jsonData;
        return this;
    }

    /**
     * Leaves data as it was; only success and message change.
     */
    public SimpleJsonDataEvent setFailMessage(String message) {
        this.success = false;
        this.message = message;
        return this;
    }
}
