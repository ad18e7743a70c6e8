package com.alibaba.triver.point;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Extension point handed the data requests an app's config asks to prefetch before its first page
 * (the page url or app id, the start time or token, the requests); it answers whether it took them.
 */
public interface DataPreloadPoint extends Extension {
    boolean onPreload(String appId, long startTime, List<JSONObject> apiList);
}
