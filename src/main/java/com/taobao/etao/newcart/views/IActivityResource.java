/*
 * Contract for parsing activity resources from JSON, refreshing theme, closing.
 */
package com.taobao.etao.newcart.views;

import com.alibaba.fastjson.JSONObject;

public interface IActivityResource {
    void parseActivityResource(JSONObject args);

    void refreshActivityTheme();

    void closeResult();
}
