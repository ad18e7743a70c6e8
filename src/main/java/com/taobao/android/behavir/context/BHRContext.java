package com.taobao.android.behavir.context;

import java.util.Map;

/**
 * The context of one run of a behaviour task: the page instance it runs for and the values its steps share.
 */
public interface BHRContext {
    String getInstanceId();

    Map<String, Object> getExtMap();
}
