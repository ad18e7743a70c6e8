/*
 * The two handleEvent overloads take the same view, event name, params, data and context; the
 * second also passes a list.
 */
package com.taobao.android.dinamic.dinamic;

import android.view.View;

import java.util.ArrayList;

/**
 * 模板事件的处理者: 绑定数据时先收到 prepareBindEvent, 事件发生时收到 handleEvent.
 */
public interface DinamicEventHandler {

    void handleEvent(View view, String eventName, Object params, Object data, Object context);

    void handleEvent(View view, String eventName, Object params, Object data, Object context, ArrayList list);

    void prepareBindEvent(View view, Object params, Object data);
}
