/*
 * Event object that carries a raw JsonData payload in a public, mutable field.
 */
package com.cyrarex.mobile.common.event;

import in.srain.cube.request.JsonData;

public class JsonDataBaseEvent {

    public JsonData rawData;

    public JsonDataBaseEvent(JsonData rawData) {
        this.rawData = rawData;
    }


}
