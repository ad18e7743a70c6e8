package com.taobao.android.behavir.action;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.solution.ContextImpl;

/**
 * What a task does with its decision (request, callback, pop layer, notification), known by its name.
 */
public interface Action {
    String getName();

    void handle(ContextImpl context, JSONObject data);
}
