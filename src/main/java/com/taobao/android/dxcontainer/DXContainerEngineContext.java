/*
 * Bundles an engine, its config and a template business type. bizTypeSame is false when there is
 * no config, and true when the template type is null, empty or equal to the config's type; for
 * example, with config type "home", a null template type gives true and "cart" gives false.
 */
package com.taobao.android.dxcontainer;

import android.text.TextUtils;

/**
 * 容器引擎的上下文: 引擎、它的配置, 以及渲染用的模板引擎的业务名.
 */
public class DXContainerEngineContext {

    /**
     * Public and mutable, so bizTypeSame reads whatever config is set at the time of the call.
     */
    public DXContainerEngineConfig engineConfig;
    private final DXContainerEngine engine;
    /**
     * 模板引擎 (DinamicX) 的 bizType; 为空时与容器的 bizType 相同
     */
    private final String dxBizType;

    public DXContainerEngineContext(DXContainerEngine engine, DXContainerEngineConfig engineConfig, String dxBizType) {
        this.engine = engine;
        this.engineConfig = engineConfig;
        this.dxBizType = dxBizType;
    }

    public DXContainerEngine getEngine() {
        return engine;
    }

    /**
     * 容器与模板引擎是否是同一业务: 是时, 主列表收到的模板通知也要刷新各 tab
     */
    public boolean bizTypeSame() {
        if (engineConfig == null) {
            return false;
        }
        return TextUtils.isEmpty(dxBizType) || TextUtils.equals(dxBizType, engineConfig.getBizType());
    }
}
