package com.taobao.android.sku.autotest.mtop;

import java.io.Serializable;

/** Asks for the addresses of the test cases of a task. */
public class ATGetCasesFromTaskParams implements Serializable {
    public String taskId;

    public ATGetCasesFromTaskParams(String taskId) {
        this.taskId = taskId;
    }
}
