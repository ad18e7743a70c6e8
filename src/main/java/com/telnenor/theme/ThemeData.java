package com.telnenor.theme;

import com.alibaba.fastjson.JSONObject;

/**
 * The theme part of a page template, as its JSON gives it.
 */
public class ThemeData {
    public JSONObject data;
}
