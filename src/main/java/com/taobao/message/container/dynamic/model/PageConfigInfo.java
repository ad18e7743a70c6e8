package com.taobao.message.container.dynamic.model;

import com.taobao.message.container.common.component.ComponentInfo;

import java.util.List;

/**
 * A page's config as the config center gives it (JSON): its tag and version, its user-track page
 * name and spm, and the layers that make up the page.
 */
public class PageConfigInfo {
    public String pageTag;
    public int pageVersion;
    public UserTrackInfo userTrack;
    public List<ComponentInfo> layers;

    public static class UserTrackInfo {
        public String pageName;
        public String spm;
    }
}
