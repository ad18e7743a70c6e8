package com.taobao.pha.core.phacontainer;

import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The PHA app manifest as the container reads it: window props, tab bar, pages with their frames, worker and
 * resources. PHAManifest fills it from the manifest JSON (toJavaObject); AbstractTabContainer builds it by hand
 * from tab data. It travels in a Bundle (key_pha_model), so it is Serializable.
 */
public class PHAContainerModel implements Serializable {

    public String pageUrl;
    public String pageName;
    public ArrayList<String> icons = new ArrayList<>();
    public String backgroundColor;
    public String title;
    public String titleBarColor;
    public String titleBarBtnColor;
    public String titleImage;
    public String titleImageClickUrl;
    public String titleTextColor;
    public TabBar tabBar;
    public ArrayList<Page> pages = new ArrayList<>();
    public ArrayList<String> offlineResources = new ArrayList<>();
    public JSONObject packageResources;
    /** A JSONArray of prefetch entries when the manifest has them. */
    public Object dataPrefetch;
    public AppWorker worker;
    public ArrayList<String> queryPass;
    public ArrayList<String> queryPassIgnore;
    public boolean disableCapture;
    public boolean splashViewClose;
    public long splashViewTimeout = 3000;
    public float swiperThreshold = 0.2f;

    /**
     * Gives a page and its frames the app's offline resources (where they have none) and numbers the frames by
     * their position, which the page fragments use as their layout index.
     */
    public static void setUpLayoutIndex(PHAContainerModel model, Page page, List<String> offlineResources, Uri uri) {
        if (page == null) {
            return;
        }
        if (page.offlineResources == null) {
            page.offlineResources = offlineResources;
        }
        if (page.frames != null) {
            for (int i = 0; i < page.frames.size(); i++) {
                Page frame = page.frames.get(i);
                if (frame == null) {
                    continue;
                }
                frame.layoutIndex = i;
                if (frame.offlineResources == null) {
                    frame.offlineResources = offlineResources;
                }
            }
        }
    }

    public static class AppWorker implements Serializable {
        public String url;
        public String source;
        public boolean prefetch;
    }

    public static class Page implements Serializable {
        private String url;
        public String key;
        public String html;
        @JSONField(name = "downgrade_url")
        public String downgradeUrl;
        public String priority;
        public int layoutIndex;
        public boolean manifestPreset;
        public boolean pullRefresh;
        public String backgroundColor;
        public String title;
        public String titleBarColor;
        public String titleBarBtnColor;
        public String titleImage;
        public String titleImageClickUrl;
        public String titleTextColor;
        public TabHeader tabHeader;
        public ArrayList<Page> frames = new ArrayList<>();
        public List<String> offlineResources;
        public ArrayList<String> queryPass;
        public ArrayList<String> queryPassIgnore;
        public JSONObject requestHeaders;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public static class TabHeader implements Serializable {
        public int selectedIndex;
    }

    public static class TabBar implements Serializable {
        public String backgroundColor;
        public String textColor;
        public String selectedColor;
        public int selectedIndex;
        public int iconSize = 24;
        public int fontSize = 12;
        public int height = 50;
        public int spacing = 2;
        public int lineHeight = 14;
        public ArrayList<TabBarItem> items = new ArrayList<>();
    }

    public static class TabBarItem implements Serializable {
        public String pagePath;
        public String name;
        public String icon;
        public String activeIcon;
    }
}
