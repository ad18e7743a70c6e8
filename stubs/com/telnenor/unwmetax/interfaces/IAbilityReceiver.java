package com.telnenor.unwmetax.interfaces;

import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in for the maker's MetaX page engine (pages built from server templates): a page host receiving named messages
 * from its templates, with a callback for the answer.
 */
public interface IAbilityReceiver {
    void onReceiveMessage(String name, JSONObject data, IOnReceveMessageCallback callback);
}
