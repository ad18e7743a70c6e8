package com.telnenor.unwmetax.interfaces;

import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in for the maker's MetaX page engine (pages built from server templates): the answer channel of a message
 * sent to the page host.
 */
public interface IOnReceveMessageCallback {
    void onCallback(JSONObject result);
}
