package com.taobao.message.zhouyi.container.model;

import com.taobao.message.zhouyi.databinding.OBField;

import java.util.Map;

/**
 * The fields a weex placeholder layout binds: the bundle url, its page name and initial data, and
 * the global event (name, then data) sent to the running instance.
 */
public class ZyWeexModel {
    public OBField<String> weexBundleUrl = new OBField<>();
    public OBField<String> weexPage = new OBField<>();
    public OBField<String> weexData = new OBField<>();
    public OBField<String> weexGlobalEventName = new OBField<>();
    public OBField<Map<String, Object>> weexUpdata = new OBField<>();
}
