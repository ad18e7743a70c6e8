/*
 * Describes a shop page's gateway request for prefetching. The constructor sets the api and
 * version fields it inherits, and toMap gives the copied data fields as the request's parameters.
 */
package com.alibaba.triver.prefetch.mtop;

import android.os.Bundle;

import com.alibaba.triver.kit.api.model.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * A shop page's gateway request to prefetch: its api, version and data fields.
 */
public class ShopMtopRequestParam extends RequestParams {
    /**
     * Holds its own copy of the fields passed in. A null map leaves it empty.
     */
    private final Map<String, Object> data = new HashMap<>();

    public ShopMtopRequestParam(String appId, Bundle startParams, String api, String version, Map<String, Object> data) {
        super(appId, startParams);
        this.api = api;
        this.version = version;
        if (data != null) {
            this.data.putAll(data);
        }
    }

    @Override
    public Map<String, Object> toMap() {
        // Returns this map itself, so anything the caller puts into it becomes part of this
        // request.
        return data;
    }
}
