/*
 * Plain data holder for a page configuration: its list of components, per-component configurable
 * settings keyed by string, and user-tracking info extended with three extra string-to-string
 * property maps.
 */
package com.taobao.message.container.dynamic.model;

import com.taobao.message.container.common.component.ComponentInfo;
import com.taobao.message.container.common.component.support.ComponentConfigurableInfo;

import java.util.List;
import java.util.Map;

public class PageConfigProtocol {
    public List<ComponentInfo> components;
    public UserTrackInfoEx userTrack;
    public Map<String, ComponentConfigurableInfo> componentConfig;

    public static class UserTrackInfoEx extends PageConfigInfo.UserTrackInfo {
        public Map<String, String> cntProps; //add usertrack props
        public Map<String, String> utProps; //add usertrack props
        public Map<String, String> urlProps; //add usertrack props
    }
}
