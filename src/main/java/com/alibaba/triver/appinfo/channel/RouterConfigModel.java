package com.alibaba.triver.appinfo.channel;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

/**
 * The app-info router's config (group miniapp-appinfo-router-config): the channels that can answer
 * app info, the default one, and the strategies that pick a channel for an app (by white list, by
 * a hash ratio, or by a query the start url contains), highest weight first.
 */
public class RouterConfigModel {
    public Map<String, ChannelModel> channels;
    public String defaultChannel;
    public String deployVersion;
    public String protocolVersion;
    public List<PriorityModel> routerStrategies;

    /** The channel of that name, or null. */
    public ChannelModel findChannelByName(String name) {
        if (channels == null || TextUtils.isEmpty(name)) {
            return null;
        }
        return channels.get(name);
    }

    public ChannelModel getDefaultChannel() {
        return findChannelByName(defaultChannel);
    }

    /** One channel: its type (mtop, http ...), api, version, hosts and its fallback on errors. */
    public static class ChannelModel {
        public String name;
        public String type;
        public String api;
        public String version;
        public String preHost;
        public String onlineHost;
        public GuardConfig guardConfig;
    }

    /** On any of these error codes the request is repeated on the guard channel. */
    public static class GuardConfig {
        public String channel;
        public List<String> errorCode;
    }

    /** One strategy: its rules, tried in order, and its weight among the strategies. */
    public static class PriorityModel {
        public String name;
        public int weight;
        public List<BasePriority> data;
    }

    /** A rule that sends an app to a channel. */
    public static class BasePriority {
        public String channelName;
    }

    /** Apps whose id is listed. */
    public static class WhiteListPriority extends BasePriority {
        public List<String> appIds;
    }

    /** Devices whose hash falls strictly between ratioStart and ratioEnd. */
    public static class RatioPriority extends BasePriority {
        public int ratioStart;
        public int ratioEnd;
    }

    /** Start urls that contain the query, on devices whose hash falls in the range. */
    public static class UrlParamsPriority extends BasePriority {
        public String containsQuery;
        public int ratioStart;
        public int ratioEnd;
    }
}
