package com.taobao.android.sku.autotest.mtop;

import com.alibaba.fastjson.JSONArray;

import java.io.Serializable;

/** Submits the results of a task's re-run test cases. */
public class ATSubmitTaskParams implements Serializable {
    public String taskId;
    public JSONArray results;

    public ATSubmitTaskParams(String taskId, JSONArray results) {
        this.taskId = taskId;
        this.results = results;
    }
}
