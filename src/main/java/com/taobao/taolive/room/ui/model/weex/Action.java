package com.taobao.taolive.room.ui.model.weex;

import com.alibaba.fastjson.JSONObject;

/**
 * One step that the dynamic page runs for an intercepted click, e.g. type "openUrl" with params {"url"}.
 */
public class Action {
    public String type;
    public JSONObject params;
}
