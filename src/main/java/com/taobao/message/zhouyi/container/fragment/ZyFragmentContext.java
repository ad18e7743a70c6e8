package com.taobao.message.zhouyi.container.fragment;

import java.util.Map;

/**
 * What a ZyFragment builds: the container type (only "weex" so far) with its data
 * ("weex_bundle_url", "weexData"), whether to wait until the fragment is visible, and the
 * callback told about it.
 */
public class ZyFragmentContext {
    public String zyType;
    public Map<String, Object> zyData;
    public boolean zyDelayed;
    public ZyFragmentCallBack zyCallBack;
}
