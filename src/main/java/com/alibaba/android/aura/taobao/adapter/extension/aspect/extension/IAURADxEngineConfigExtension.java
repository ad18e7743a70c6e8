package com.alibaba.android.aura.taobao.adapter.extension.aspect.extension;

import androidx.annotation.NonNull;

import com.alibaba.android.aura.service.IAURAExtension;
import com.taobao.android.dinamicx.DXEngineConfig;
import com.taobao.android.dinamicx.DinamicXEngineRouter;

/**
 * Sets up the template engine of an AURA page: the engine's config (business, image settings), then
 * its parsers, widgets, event handlers and abilities once the engine exists.
 */
public interface IAURADxEngineConfigExtension extends IAURAExtension {
    @NonNull
    DXEngineConfig getConfig();

    void configDXEngine(@NonNull DinamicXEngineRouter dinamicXEngineRouter);
}
