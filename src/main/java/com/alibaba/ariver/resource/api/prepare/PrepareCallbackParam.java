package com.alibaba.ariver.resource.api.prepare;

import android.os.Bundle;

import com.alibaba.ariver.resource.api.models.AppModel;

/**
 * What a prepared launch starts with: the app info and the start and scene parameters.
 */
public class PrepareCallbackParam {
    public AppModel appModel;
    public Bundle startParams;
    public Bundle sceneParams;
}
