/*
 * Collects A/B experiment results into three shared static collections and uses them later to
 * rewrite tracking data. parseClient activates a client-side experiment and parseServer reads
 * server-sent groups; both record bucket ids in experiments, store variations whose names start
 * with "1002." as spm prefix replacements in spmDict, and split an "event" variation on "||" into
 * eventArray. changeSpm and changeArgs only read those collections, so they change nothing until
 * one of the parse methods has run. getUrl and the two activate methods call the A/B library
 * directly and leave the shared state alone. When $ipChange holds a dispatcher, each method passes
 * its arguments to it and returns that result instead of running its own body.
 */
package com.taobao.sns.abtest;

import android.text.TextUtils;

import com.alibaba.ut.abtest.UTABTest;
import com.alibaba.ut.abtest.Variation;
import com.alibaba.ut.abtest.VariationSet;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.sns.downgrade.SwitchConsult;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class UTAbtestManager {
    public static transient volatile IpChange $ipChange;

    private static final String EVENT_NAME = "event";
    /**
     * Both pipes are escaped because a bare "|" is regex alternation; the pattern matches only the
     * literal two-character separator "||".
     */
    private static final String REGEX = "\\|\\|";
    // 参加了几组实验
    private static HashSet<String> experiments = new HashSet<>();
    /**
     * Event names for which changeArgs appends the experiment ids; filled only from variations
     * named "event".
     */
    private static HashSet<String> eventArray = new HashSet<>();
    /**
     * Maps an spm prefix (a variation name starting "1002.") to its replacement; a later put for
     * the same name overwrites the earlier value.
     */
    private static HashMap<String, String> spmDict = new HashMap<>();

    public static void activate() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("activate.()V", new Object[0]);
            return;
        }
        // Activates the fixed "etaoTest"/"home" pair and discards the returned variation set.
        UTABTest.activate("etaoTest", "home");
    }

    /**
     * Returns every variation name/value pair of the activated experiment and also feeds the
     * shared collections. The bucket id is recorded before the null-iterator check, so it is kept
     * even when there are no variations to read.
     */
    public static HashMap<String, String> parseClient(String experimentGroup, String feature) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (HashMap) ipChange.ipc$dispatch("parseClient.(Ljava/lang/String;Ljava/lang/String;)Ljava/util/HashMap;", new Object[]{experimentGroup, feature});
        }
        HashMap<String, String> paramsMap = new HashMap<>();
        VariationSet variationSet = UTABTest.activate(experimentGroup, feature);
        Iterator<Variation> iterator = variationSet.iterator();
        // Concatenating with "" turns the numeric bucket id into a string, so it sits in the same
        // set as the string ids from parseServer.
        experiments.add("" + variationSet.getExperimentBucketId());
        if (iterator == null) {
            return paramsMap;
        }
        while (iterator.hasNext()) {
            Variation variation = iterator.next();
            String variationName = variation.getName();
            String variationValue = variation.getValueAsString(variationName);
            paramsMap.put(variationName, variationValue);
            // Unlike parseServer, this path does not skip empty values, so a "1002." variation
            // with an empty value still goes into spmDict.
            if (variationName.startsWith("1002.")) {
                spmDict.put(variationName, variationValue);
            } else if (EVENT_NAME.equals(variationName) && !TextUtils.isEmpty(variationValue)) {
                // Example: "a||b" splits to ["a", "b"]; split drops trailing empty strings, so
                // "a||" gives ["a"], but "||a" gives ["", "a"] and the empty entry lands in
                // eventArray, where changeArgs skips it.
                String[] events = variationValue.split(REGEX);
                if (events.length > 0) {
                    Collections.addAll(eventArray, events);
                }
            }
        }
        return paramsMap;

    }

    /**
     * Each entry that is a JSON object is activated with its "dataTrack"; a non-empty "bucketId"
     * is recorded, and its "variations" object is scanned by the same rules as parseClient except
     * that empty values are ignored. Entries that are not objects are skipped.
     */
    public static void parseServer(JSONArray experimentGroupsJsonArray) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("parseServer.(Lorg/json/JSONArray;)V", new Object[]{experimentGroupsJsonArray});
            return;
        }
        for (int i = 0; i < experimentGroupsJsonArray.length(); i++) {
            JSONObject experimentGroupsObject = experimentGroupsJsonArray.optJSONObject(i);
            if (experimentGroupsObject != null) {
                // optString returns "" for a missing "dataTrack", so activateServer is still
                // called for such a group.
                UTABTest.activateServer(experimentGroupsObject.optString("dataTrack"));
                String bucketId = experimentGroupsObject.optString("bucketId");
                if (!TextUtils.isEmpty(bucketId)) {
                    experiments.add(bucketId);
                }
                JSONObject variations = experimentGroupsObject.optJSONObject("variations");
                if (variations != null) {
                    Iterator keys = variations.keys();
                    while (keys.hasNext()) {
                        String variationName = keys.next().toString();
                        String variationValueObject = variations.optString(variationName);
                        // optString does not return null, so the empty check is what filters
                        // values out here.
                        if (variationValueObject != null && !TextUtils.isEmpty(variationValueObject)) {
                            if (variationName.startsWith("1002.")) {
                                spmDict.put(variationName, variationValueObject);
                            } else if (EVENT_NAME.equals(variationName) && !TextUtils.isEmpty(variationValueObject)) {
                                String[] events = variationValueObject.split(REGEX);
                                if (events.length > 0) {
                                    Collections.addAll(eventArray, events);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Rewrites a tracking spm string with the first spmDict key, in HashMap iteration order, that
     * prefixes it; it returns args unchanged when the A/B switch is off, args is empty, or nothing
     * matches. The check that args does not already start with the replacement keeps a second call
     * from rewriting again. Example: with {"1002.a": "1002.b"}, "1002.a.x" becomes "1002.b.x", and
     * "1002.b.x" is left alone. replace changes every occurrence of the key in args, not only the
     * prefix.
     */
    public static String changeSpm(String args) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("changeSpm.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{args});
        } else if (!SwitchConsult.isAbEnabled() || TextUtils.isEmpty(args)) {
            return args;
        } else {
            Iterator<String> iterator = spmDict.keySet().iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                String next = iterator.next();
                if (args.startsWith(next) && !args.startsWith(spmDict.get(next))) {
                    return args.replace(next, spmDict.get(next));
                }
            }
            return args;
        }
    }

    /**
     * Appends the experiment ids when any stored event string contains eventName; this is a
     * substring test, so "click" matches a stored "clickItem". Example: args "k=v" with ids {"12",
     * "34"} gives "k=v,etaoAB=[12, 34]" (set order is not fixed), while an empty args gives
     * "etaoAB=[12, 34]" with no comma.
     */
    public static String changeArgs(String eventName, String args) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("changeArgs.(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[]{eventName, args});
        } else {
            for (String eventString : eventArray) {
                if (!TextUtils.isEmpty(eventString) && eventString.contains(eventName)) {
                    if (!TextUtils.isEmpty(args)) {
                        return String.format("%s,etaoAB=%s", args, experiments.toString());
                    }
                    return String.format("%setaoAB=%s", args, experiments.toString());
                }
            }
            return args;
        }
    }

    /**
     * When the gray-publish switch is on, asks the "UTABTestNav" experiment for this module's
     * "bucket" variation and returns its value. A missing variation, an empty value, or the switch
     * being off all fall back to moduleName itself.
     */
    public static String getUrl(String moduleName) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getUrl.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{moduleName});
        } else if (SwitchConsult.isGrayPublishEnabled()) {
            Variation variation = UTABTest.activate("UTABTestNav", moduleName).getVariation("bucket");
            if (variation != null) {
                String bucketVal = variation.getValueAsString(null);
                if (!TextUtils.isEmpty(bucketVal)) {
                    return bucketVal;
                }
            }
            return moduleName;
        } else {
            return moduleName;
        }
    }

    /**
     * Activates from server-sent tracking data only; unlike parseServer it records nothing in the
     * shared collections.
     */
    public static void activateHomeAbTest(String dataTrack) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("activateHomeAbTest.(Ljava/lang/String;)V", new Object[]{dataTrack});
        } else {
            UTABTest.activateServer(dataTrack);
        }
    }
}
