package com.alibaba.ariver.resource.api.prepare;

import com.alibaba.ariver.app.api.EntryInfo;
import com.alibaba.ariver.resource.api.models.AppModel;

/**
 * What a launch's preparation had come to: the app id, its info and its entry info, each null
 * when not known yet.
 */
public class PrepareData {
    public String appId;
    public AppModel appModel;
    public EntryInfo entryInfo;
}
