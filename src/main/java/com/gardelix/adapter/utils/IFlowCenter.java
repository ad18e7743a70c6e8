package com.gardelix.adapter.utils;

import android.content.Context;

/**
 * 流量统计：按业务记录上行与下行字节数。
 */
public interface IFlowCenter {

    void commitFlow(Context context, String bizName, String url, long upBytes, long downBytes);
}
