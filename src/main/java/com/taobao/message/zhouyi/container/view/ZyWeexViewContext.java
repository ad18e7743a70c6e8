package com.taobao.message.zhouyi.container.view;

import java.util.Map;

/**
 * What a ZyWeexView builds: the container type ("weex") with its data ("weex_bundle_url",
 * "weexData"), whether to wait, and the callback told about it.
 */
public class ZyWeexViewContext {
    public String zyType;
    public Map<String, Object> zyData;
    public boolean zyDelayed;
    public ZyWeexViewCallBack zyCallBack;
}
