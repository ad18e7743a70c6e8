package com.taobao.android.dinamicx;

/**
 * 业务方传给一次渲染的上下文, 渲染时放在 DXRuntimeContext 中, 供解析器和事件处理器取用.
 */
public class DXUserContext {
}
