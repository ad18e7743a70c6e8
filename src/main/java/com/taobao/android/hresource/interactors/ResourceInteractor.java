package com.taobao.android.hresource.interactors;

import com.taobao.android.hresource.callback.SystemStatusCallback;
import com.taobao.android.hresource.model.ResourceInfo;
import com.taobao.android.hresource.model.SceneStatus;

/**
 * Talks to the device maker's performance resource service: system status, scene status, resource requests.
 */
public interface ResourceInteractor {
    void querySystemStatus(SystemStatusCallback callback);

    void updateSceneStatus(SceneStatus status);

    boolean applyResource(ResourceInfo info);

    void submit(String info);

    String getVersion();
}
