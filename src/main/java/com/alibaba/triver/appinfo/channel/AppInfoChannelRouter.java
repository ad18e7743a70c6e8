/*
 * Picks which channel to use to fetch app info for a given app id and URL parameter, from a JSON
 * router configuration. The singleton buckets the device into 0–9999 from its utdid once, at
 * construction. parseRouterConfig builds a RouterConfigModel of valid channels and weight-ordered
 * strategies. getChannel(appId, param) loads that config on first use, then walks the strategies
 * so the first matching entry picks the channel. Config reads and replacement are serialized on
 * mConfigLock, and the config object is swapped as a whole rather than edited.
 */
package com.alibaba.triver.appinfo.channel;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.Triver;
import com.alibaba.triver.appinfo.channel.RouterConfigModel.BasePriority;
import com.alibaba.triver.appinfo.channel.RouterConfigModel.ChannelModel;
import com.alibaba.triver.appinfo.channel.RouterConfigModel.GuardConfig;
import com.alibaba.triver.appinfo.channel.RouterConfigModel.PriorityModel;
import com.alibaba.triver.appinfo.channel.RouterConfigModel.RatioPriority;
import com.alibaba.triver.appinfo.channel.RouterConfigModel.UrlParamsPriority;
import com.alibaba.triver.appinfo.channel.RouterConfigModel.WhiteListPriority;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AppInfoChannelRouter {

    public final static String TAG = "AppInfoCenter";
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile AppInfoChannelRouter mInstance = null;
    /**
     * Device bucket in 0–9999, used by the ratio windows; stays -1 when utdid is empty, so such a
     * device only falls inside a window whose ratioStart is below -1.
     */
    private int mCurrentHashCode = -1;
    /**
     * Replaced by a new object only when a parse yields at least one valid channel; a bad or empty
     * config keeps the previous one.
     */
    private RouterConfigModel mConfig;
    /**
     * Guards every read and the replacement of mConfig.
     */
    private final Object mConfigLock = new Object();

    public AppInfoChannelRouter() {
        // The bucket depends only on the utdid, so a device keeps the same ratio position for
        // every routing decision.
        String utdid = Triver.getUtdid();
        if (!TextUtils.isEmpty(utdid)) {
            mCurrentHashCode = generateHashCode(utdid);
            if (mCurrentHashCode < 0) {
                mCurrentHashCode = generateHashCode(utdid);
            }
        }
    }

    public static AppInfoChannelRouter getInstance() {
        // The first null check avoids locking on every call; the second, under the class lock,
        // stops two threads from each building an instance.
        if (mInstance == null) {
            synchronized (AppInfoChannelRouter.class) {
                if (mInstance == null) {
                    mInstance = new AppInfoChannelRouter();
                }
            }
        }
        return mInstance;
    }

    public int getHashCode() {
        return mCurrentHashCode;
    }

    public String getDeployVersion() {
        synchronized (mConfigLock) {
            return mConfig != null ? mConfig.deployVersion : null;
        }
    }

    /**
     * 将字符串映射到 0-9999 的区间
     */
    private int generateHashCode(String utdid) {
        // The hash lives in a long and may wrap on long strings; only its low 31 bits are used
        // afterwards.
        long hash = 0;
        int length = utdid.length();
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                // Polynomial hash with base 131; for "ab" it gives 97, then 98 + 131 * 97 = 12805.
                hash = utdid.charAt(i) + 131 * hash;
            }
        }
        // Masking to 31 bits keeps the value non-negative before the modulo, so the result is
        // 0–9999; "ab" gives 12805 % 10000 = 2805.
        int absHasCode = (int) Math.abs((hash & 0x7fffffffL) % 10000L);
        return absHasCode;
    }

    /**
     * Empty input returns at once. The whole parse runs under mConfigLock, so readers see either
     * the old config or the finished new channel set. Any exception while reading channels is
     * logged and leaves mConfig unchanged.
     */
    public void parseRouterConfig(String routerConfig) {
        if (TextUtils.isEmpty(routerConfig)) {
            return;
        }
        synchronized (mConfigLock) {
            try {
                JSONObject configObj = JSON.parseObject(routerConfig);
                if (configObj == null || configObj.isEmpty()) {
                    return;
                }

                JSONObject channelsObj = configObj.getJSONObject("channels");
                if (channelsObj == null || channelsObj.isEmpty()) {
                    return;
                }
                Map<String, ChannelModel> channels = new HashMap<>();
                // Each key of "channels" is the channel name; entries that are not objects or are
                // empty are skipped.
                Iterator<String> iterator = channelsObj.keySet().iterator();
                String channelName;
                while (iterator.hasNext()) {
                    channelName = iterator.next();
                    JSONObject channelObj = channelsObj.getJSONObject(channelName);
                    if (channelObj == null || channelObj.isEmpty()) {
                        continue;
                    }
                    ChannelModel channel = new ChannelModel();
                    channel.name = channelName;
                    channel.type = channelObj.getString("type");
                    channel.api = channelObj.getString("api");
                    channel.version = channelObj.getString("version");
                    channel.preHost = channelObj.getString("preHost");
                    channel.onlineHost = channelObj.getString("onlineHost");

                    // A guard config is attached only when it names a channel and has at least one
                    // non-empty string error code; non-string codes are skipped one by one.
                    JSONObject guardJsonObject = channelObj.getJSONObject("guardConfig");
                    if (guardJsonObject != null) {
                        String guardChannel = guardJsonObject.getString("channel");
                        if (!TextUtils.isEmpty(guardChannel)) {
                            JSONArray errorCodeJsonArray = guardJsonObject.getJSONArray("errorCode");
                            if (errorCodeJsonArray != null) {
                                List<String> errorCodeList = new ArrayList<>();
                                for (Object codeObject : errorCodeJsonArray) {
                                    String errorCode;
                                    try {
                                        errorCode = (String) codeObject;
                                    } catch (Exception e) {
                                        continue;
                                    }
                                    if (!TextUtils.isEmpty(errorCode)) {
                                        errorCodeList.add(errorCode);
                                    }
                                }
                                if (!errorCodeList.isEmpty()) {
                                    GuardConfig guardConfig = new GuardConfig();
                                    guardConfig.channel = guardChannel;
                                    guardConfig.errorCode = errorCodeList;
                                    channel.guardConfig = guardConfig;
                                }
                            }
                        }
                    }

                    // Channels failing isChannelValid are dropped silently, so later strategies
                    // that name them are also dropped.
                    if (isChannelValid(channel)) {
                        channels.put(channelName, channel);
                    }
                }
                // With no valid channel the method returns before touching mConfig.
                if (channels.isEmpty()) {
                    return;
                }

                // From here on mConfig already holds the new channels, even if reading the
                // strategies fails below.
                mConfig = new RouterConfigModel();
                mConfig.channels = channels;
                mConfig.deployVersion = configObj.getString("deployVersion");
                mConfig.protocolVersion = configObj.getString("protocolVersion");
                mConfig.defaultChannel = configObj.getString("defaultChannel");
                // A missing defaultChannel falls back to the name "mtop", even when no channel of
                // that name was parsed.
                if (TextUtils.isEmpty(mConfig.defaultChannel)) {
                    //实在找不到默认，强制优先一次兜底
                    mConfig.defaultChannel = "mtop";
                }

                List<PriorityModel> priorityModels = new ArrayList<>();

                // Strategy errors are caught apart from channel errors, so a broken strategy list
                // still leaves the new channels in place.
                try {
                    JSONArray strategiesArray = configObj.getJSONArray("routerStrategies");
                    if (strategiesArray != null && !strategiesArray.isEmpty()) {
                        for (Object object : strategiesArray) {
                            if (object == null) {
                                continue;
                            }

                            JSONObject strategiesObject;
                            try {
                                strategiesObject = (JSONObject) object;
                            } catch (Exception e) {
                                continue;
                            }

                            // The strategy name selects how its data entries are read; entries
                            // without a channelName are skipped.
                            String strategiesName = strategiesObject.getString("name");
                            if (TextUtils.isEmpty(strategiesName)) {
                                continue;
                            }

                            JSONArray strategiesDataArray = strategiesObject.getJSONArray("data");
                            if (strategiesDataArray == null || strategiesDataArray.isEmpty()) {
                                continue;
                            }

                            List<BasePriority> priorityDataModels = new ArrayList<>();
                            for (Object priorityObj : strategiesDataArray) {
                                if (priorityObj == null) {
                                    continue;
                                }

                                JSONObject priorityObject;
                                try {
                                    priorityObject = (JSONObject) priorityObj;
                                } catch (Exception e) {
                                    continue;
                                }

                                String priorityChannelName = priorityObject.getString("channelName");
                                if (TextUtils.isEmpty(priorityChannelName)) {
                                    continue;
                                }
                                // Only three names are known; a strategy with any other name still
                                // gets added below, with an empty data list that routing passes
                                // over.
                                if (TextUtils.equals(strategiesName, "commonPriorities")) {
                                    RatioPriority commonPriorityModel = new RatioPriority();
                                    commonPriorityModel.channelName = priorityChannelName;
                                    commonPriorityModel.ratioStart = priorityObject.getInteger("ratioStart");
                                    commonPriorityModel.ratioEnd = priorityObject.getInteger("ratioEnd");
                                    // A ratio entry is kept only if ratioEnd > ratioStart and its
                                    // channel survived validation above.
                                    if (isPriorityValid(commonPriorityModel) && channels.containsKey(priorityChannelName)) {
                                        priorityDataModels.add(commonPriorityModel);
                                    }
                                } else if (TextUtils.equals(strategiesName, "appIdPriorities")) {
                                    WhiteListPriority whiteListPriorityModel = new WhiteListPriority();
                                    whiteListPriorityModel.channelName = priorityChannelName;
                                    JSONArray appIdsArray = priorityObject.getJSONArray("appIds");
                                    if (appIdsArray != null && !appIdsArray.isEmpty()) {
                                        // App-id entries need a non-empty appIds array and carry
                                        // no ratio window.
                                        whiteListPriorityModel.appIds = JSONUtils.toStringArray(appIdsArray);
                                        if (channels.containsKey(priorityChannelName)) {
                                            priorityDataModels.add(whiteListPriorityModel);
                                        }
                                    }
                                } else if (TextUtils.equals(strategiesName, "urlParamsPriorities")) {
                                    UrlParamsPriority urlParamsPriorityModel = new UrlParamsPriority();
                                    urlParamsPriorityModel.channelName = priorityChannelName;
                                    urlParamsPriorityModel.ratioStart = priorityObject.getInteger("ratioStart");
                                    urlParamsPriorityModel.ratioEnd = priorityObject.getInteger("ratioEnd");
                                    urlParamsPriorityModel.containsQuery = priorityObject.getString("containsQuery");
                                    // URL entries need a valid window and a non-empty
                                    // containsQuery.
                                    if (isPriorityValid(urlParamsPriorityModel) && channels.containsKey(priorityChannelName)) {
                                        priorityDataModels.add(urlParamsPriorityModel);
                                    }
                                }
                            }

                            PriorityModel priorityModel = new PriorityModel();
                            priorityModel.name = strategiesName;
                            priorityModel.data = priorityDataModels;
                            // The weight is checked only after the entries are built; a strategy
                            // with no weight is dropped with all of them.
                            Integer priorityModelWeight = strategiesObject.getInteger("weight");
                            if (priorityModelWeight == null) {
                                continue;
                            }
                            priorityModel.weight = priorityModelWeight;
                            sortAddByWeight(priorityModels, priorityModel);
                        }

                        // Set only after the loop ends. If an exception escapes the loop,
                        // routerStrategies stays unset and routing returns
                        // mConfig.getDefaultChannel().
                        mConfig.routerStrategies = priorityModels;
                    }
                } catch (Exception e) {
                    RVLogger.e(TAG, "parse routerStrategies error", e);
                }

            } catch (Exception e) {
                RVLogger.e(TAG, "parse config error", e);
            }
        }
    }

    /**
     * Name lookup in the current config; empty name or no config gives null.
     */
    public ChannelModel getChannel(String channelName) {
        synchronized (mConfigLock) {
            if (!TextUtils.isEmpty(channelName) && mConfig != null) {
                return mConfig.findChannelByName(channelName);
            }
        }
        return null;
    }

    /**
     * Routes by app id and URL parameter. The first call loads the config from the
     * "miniapp-appinfo-router-config" group and returns null if that is empty or yields no valid
     * channel.
     */
    public ChannelModel getChannel(String appId, String param) {
        if (mConfig == null) {
            String routerConfig = RVProxy.get(IConfigProxy.class).getCustomConfigsByGroup("miniapp-appinfo-router-config");
            if (TextUtils.isEmpty(routerConfig)) {
                return null;
            }
            parseRouterConfig(routerConfig);
            if (mConfig == null) {
                return null;
            }
        }

        synchronized (mConfigLock) {
            // The strategies come from sortAddByWeight, so the highest weight is tried first.
            List<PriorityModel> priorityModels = mConfig.routerStrategies;
            if (priorityModels == null || priorityModels.isEmpty()) {
                return mConfig.getDefaultChannel();
            }

            for (int i = 0, size = priorityModels.size(); i < size; i++) {
                PriorityModel priorityModel = priorityModels.get(i);
                if (priorityModel == null || priorityModel.data == null) {
                    continue;
                }

                BasePriority basePriority;
                List<BasePriority> priorityData = priorityModel.data;
                for (Iterator<BasePriority> iterator = priorityData.iterator(); iterator.hasNext(); ) {
                    basePriority = iterator.next();
                    // An app-id entry decides only when the list contains appId; otherwise the
                    // next entry is tried.
                    if (basePriority instanceof WhiteListPriority) {
                        WhiteListPriority whiteListPriorityModel = (WhiteListPriority) basePriority;
                        if (whiteListPriorityModel.appIds == null) {
                            continue;
                        }

                        if (whiteListPriorityModel.appIds.contains(appId)) {
                            return mConfig.findChannelByName(whiteListPriorityModel.channelName);
                        }
                    } else if (basePriority instanceof UrlParamsPriority) {
                        UrlParamsPriority paramsPriorityModel = (UrlParamsPriority) basePriority;
                        if (paramsPriorityModel.containsQuery == null) {
                            continue;
                        }

                        // Once the parameter contains the query, this entry decides: inside its
                        // window gives its channel, outside gives the default, and later entries
                        // are never reached.
                        if (urlHasQuery(param, paramsPriorityModel.containsQuery)) {
                            // Both bounds are exclusive: with ratioStart 0, ratioEnd 5000 and
                            // bucket 2805 the entry's channel wins, while bucket 0 or 5000 gets
                            // the default.
                            if (paramsPriorityModel.ratioStart < mCurrentHashCode && paramsPriorityModel.ratioEnd > mCurrentHashCode) {
                                return mConfig.findChannelByName(paramsPriorityModel.channelName);
                            } else {
                                return mConfig.getDefaultChannel();
                            }
                        }
                    } else if (basePriority instanceof RatioPriority) {
                        RatioPriority commonPriorityModel = (RatioPriority) basePriority;
                        // A ratio entry always ends the search, so entries listed after it in the
                        // same or a lower-weight strategy are never checked.
                        if (commonPriorityModel.ratioStart < mCurrentHashCode && commonPriorityModel.ratioEnd > mCurrentHashCode) {
                            return mConfig.findChannelByName(commonPriorityModel.channelName);
                        } else {
                            return mConfig.getDefaultChannel();
                        }
                    }
                }
            }
        }
        // Reached when no entry matched, for example when only app-id entries exist and none lists
        // appId.
        return mConfig.getDefaultChannel();
    }

    /**
     * A channel needs a type; "mtop" also needs api and "http" needs onlineHost, while any other
     * type is accepted with the type alone.
     */
    private boolean isChannelValid(ChannelModel channel) {
        if (TextUtils.isEmpty(channel.type)) {
            return false;
        }

        if (TextUtils.equals(channel.type, "mtop")) {
            if (TextUtils.isEmpty(channel.api)) {
                return false;
            }
        } else if (TextUtils.equals(channel.type, "http")) {
            if (TextUtils.isEmpty(channel.onlineHost)) {
                return false;
            }
        }

        return true;
    }

    private boolean isPriorityValid(RatioPriority ratioPriorityModel) {
        // Equal bounds are rejected, since with exclusive checks such a window could never match.
        return ratioPriorityModel.ratioEnd > ratioPriorityModel.ratioStart;
    }

    private boolean isPriorityValid(UrlParamsPriority urlParamsPriorityModel) {

        if (urlParamsPriorityModel.ratioEnd <= urlParamsPriorityModel.ratioStart) {
            return false;
        }

        if (TextUtils.isEmpty(urlParamsPriorityModel.containsQuery)) {
            return false;
        }
        return true;
    }

    /**
     * Inserts while keeping the list sorted by descending weight. A new model goes after any
     * existing models of equal weight, so ties keep their parse order.
     */
    private void sortAddByWeight(List<PriorityModel> models, PriorityModel priorityModel) {
        if (models.size() == 0) {
            models.add(priorityModel);
        } else {
            PriorityModel firstModel = models.get(0);
            // Index 0 is handled here, which is why the loop below starts at 1.
            if (priorityModel.weight > firstModel.weight) {
                models.add(0, priorityModel);
            } else {
                int sortAddIndex = -1;
                // Finds the first model lighter than the new one: adding weight 4 to [5, 3, 1]
                // stops at index 1, giving [5, 4, 3, 1].
                for (int i = 1, len = models.size(); i < len; i++) {
                    PriorityModel mode = models.get(i);
                    if (priorityModel.weight <= mode.weight) {
                        continue;
                    }
                    sortAddIndex = i;
                    break;
                }
                // Only -1 reaches this branch, meaning nothing lighter was found; adding 3 to [5,
                // 3] appends, giving [5, 3, 3].
                if (sortAddIndex <= 0) {
                    models.add(priorityModel);
                } else {
                    models.add(sortAddIndex, priorityModel);
                }
            }
        }
    }

    /**
     * 是否包含指定query
     */
    private boolean urlHasQuery(String param, String containsQuery) {
        if (!TextUtils.isEmpty(param)) {
            // Plain substring test on the raw parameter, so "a=1" also matches inside "xa=10".
            return param.contains(containsQuery);
        }
        return false;
    }

}
