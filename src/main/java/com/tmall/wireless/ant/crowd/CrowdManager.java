/*
 * Keeps the crowd tags this client belongs to, keyed by crowd key, both in memory and in a
 * serialized file under /ant_abtest. loadLocalCrowdInfo seeds the map from disk. syncCrowdInfo
 * merges pushed JSON into a copy, prunes expired entries, reports the valid ones, swaps the copy
 * in and writes it back. Both paths assign a new map to sCrowdServiceMaps and persist through
 * saveCrowdInfo, which writes whatever map is current.
 */
package com.tmall.wireless.ant.crowd;

import com.tmall.wireless.ant.utils.AntFileUtil;
import com.tmall.wireless.ant.utils.AntLogUtils;
import com.tmall.wireless.ant.utils.AntTrackCommitUtils;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrowdManager {
    /**
     * Live map from crowd key to item, read by ExpressionEvaluator for service.crowd; load and
     * sync assign a new map here, though sync edits existing item objects in place.
     */
    public static Map<String, CrowdServiceItem> sCrowdServiceMaps = new ConcurrentHashMap<String, CrowdServiceItem>();
    private static final String KEY_CROWD = "service.crowd";
    private static final String CROWD_FILE_NAME = "crowd_config_info";

    public static void loadLocalCrowdInfo() {
        try {
            // A result that is not a ConcurrentHashMap, or an empty one, leaves the current map
            // unchanged.
            Object config = AntFileUtil.restoreObject("/ant_abtest", CROWD_FILE_NAME);
            ConcurrentHashMap<String, CrowdServiceItem> crowdInfo = null;
            if (config instanceof ConcurrentHashMap) {
                crowdInfo = (ConcurrentHashMap<String, CrowdServiceItem>) config;
            }
            if (crowdInfo != null && !crowdInfo.isEmpty()) {
                // Expired entries are pruned before the map goes live, and the file is rewritten
                // only when something was pruned.
                boolean remove = checkExpireTime(crowdInfo);
                sCrowdServiceMaps = crowdInfo;
                printLocalCrowdInfo("loadLocalCrowdInfo sCrowdServiceMaps:");
                if (remove) {
                    saveCrowdInfo();
                }
            }
        } catch (Throwable e) {
            AntTrackCommitUtils.commitAntProtectPoint(e);
        }
    }

    /**
     * Returns true once the merged copy is live and saved; false means the payload was empty,
     * lacked service.crowd.items, or threw while its items were read.
     */
    public static boolean syncCrowdInfo(JSONObject crowdInfoObject) {
        if (crowdInfoObject == null || crowdInfoObject.length() == 0) {
            AntLogUtils.info("syncCrowdInfo crowdInfoObject is null");
            return false;
        }

        Map<String, CrowdServiceItem> newCrowds = new ConcurrentHashMap<String, CrowdServiceItem>();
        // putAll copies references, so items updated below are the same objects the live map
        // holds; their new version and flags show there at once, even if the sync later returns
        // false.
        newCrowds.putAll(sCrowdServiceMaps);
        try {
            JSONObject crowdRoot = crowdInfoObject.optJSONObject(KEY_CROWD);
            if (crowdRoot == null) {
                return false;
            }

            JSONArray crowdArr = crowdRoot.optJSONArray("items");
            if (crowdArr == null) {
                return false;
            }

            for (int i = 0; i < crowdArr.length(); i++) {
                // optJSONObject gives null for a non-object entry; the exception that follows is
                // caught below and abandons the whole batch.
                JSONObject crowd = crowdArr.optJSONObject(i);

                String key = crowd.optString("key");
                String action = crowd.optString("action");
                // A missing version or expireTime reads as 0; an expireTime of 0 is already past,
                // so such an item is pruned before it goes live.
                long version = crowd.optLong("version");
                long expireTime = crowd.optLong("expireTime");

                if (newCrowds.containsKey(key)) {
                    CrowdServiceItem crowdServiceItem = newCrowds.get(key);
                    // An update applies only with a strictly higher version and an action of add
                    // or del: with stored version 3, a push of version 3 is ignored, while version
                    // 4 with del marks the item invalid.
                    if (version > crowdServiceItem.version) {
                        if ("add".equals(action)) {
                            crowdServiceItem.valid = true;
                            crowdServiceItem.action = action;
                            crowdServiceItem.version = version;
                            crowdServiceItem.expireTime = expireTime;
                        } else if ("del".equals(action)) {
                            crowdServiceItem.valid = false;
                            crowdServiceItem.action = action;
                            crowdServiceItem.version = version;
                            crowdServiceItem.expireTime = expireTime;
                        }
                    }
                } else {
                    // A new key is stored whatever its action; valid is set only for add or del.
                    CrowdServiceItem crowdServiceItem = new CrowdServiceItem();
                    crowdServiceItem.key = key;
                    crowdServiceItem.action = action;
                    crowdServiceItem.version = version;
                    crowdServiceItem.expireTime = expireTime;

                    if ("add".equals(crowdServiceItem.action)) {
                        crowdServiceItem.valid = true;
                    } else if ("del".equals(crowdServiceItem.action)) {
                        crowdServiceItem.valid = false;
                    }

                    newCrowds.put(crowdServiceItem.key, crowdServiceItem);
                }
            }
        } catch (Exception e) {
            AntLogUtils.exception(e);
            return false;
        }

        // Pruning comes before reporting and swapping, so expired crowds are neither reported nor
        // made live.
        checkExpireTime(newCrowds);
        commitValidCrowdWithUt(newCrowds);
        sCrowdServiceMaps = newCrowds;
        saveCrowdInfo();
        printLocalCrowdInfo("syncCrowdInfo sCrowdServiceMaps:");
        return true;
    }

    /**
     * Reports every valid crowd as key to version, e.g. {"k1":4}; an empty set still sends "{}",
     * and a failure mid-build still sends what was collected.
     */
    private static void commitValidCrowdWithUt(Map<String, CrowdServiceItem> newCrowds) {
        JSONObject times = new JSONObject();
        try {
            Collection<CrowdServiceItem> values = newCrowds.values();

            for(CrowdServiceItem crowdServiceItem: values) {
                if(crowdServiceItem != null && crowdServiceItem.valid) {
                    times.put(crowdServiceItem.key, crowdServiceItem.version);
                }
            }
        } catch (Exception e) {
            AntLogUtils.exception(e);
        }

        AntTrackCommitUtils.commitValidCrowd(times.toString());
    }

    private static void saveCrowdInfo() {
        AntFileUtil.persistentObject(sCrowdServiceMaps, "/ant_abtest", CROWD_FILE_NAME);
    }

    /**
     * Removes from the given map, through its values view, every item whose expiry has passed, and
     * returns whether any was removed.
     */
    public static boolean checkExpireTime(Map<String, CrowdServiceItem> crowds) {
        boolean remove = false;
        long currentTime = System.currentTimeMillis();
        Collection<CrowdServiceItem> values = crowds.values();
        Iterator<CrowdServiceItem> iterator = values.iterator();
        while (iterator.hasNext()) {
            CrowdServiceItem next = iterator.next();
            boolean expire = isItemExpired(currentTime, next);
            if (expire) {
                iterator.remove();
                remove = true;
            }
        }
        return remove;
    }

    /**
     * Strict comparison: an item whose expireTime equals the current millisecond still counts as
     * live.
     */
    public static boolean isItemExpired(long currentTime, CrowdServiceItem crowd) {
        return crowd.expireTime < currentTime;
    }

    private static void printLocalCrowdInfo(String tag) {
        if (AntLogUtils.LOG_OPEN) {
            String cacheContent = sCrowdServiceMaps.toString();
            AntLogUtils.info(tag + cacheContent);
        }
    }
}
