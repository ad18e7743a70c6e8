package com.alibaba.ariver.resource.api.appinfo;

import android.os.Bundle;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

/**
 * Chooses the app-info updater for an app by the rules the project manifests give (an app-id
 * pattern and the updater class serving it). Without a matching rule there is no updater, and
 * callers skip the update.
 */
public class AppUpdaterFactory {
    private static final String TAG = "AriverRes:AppUpdaterFactory";
    private static final List<Rule> sRules = new CopyOnWriteArrayList<>();

    /** A rule of a manifest: which apps (by id pattern) an updater class serves. */
    public static class Rule {
        public final String appIdPattern;
        public final String updaterClass;

        public Rule(String appIdPattern, String updaterClass) {
            this.appIdPattern = appIdPattern;
            this.updaterClass = updaterClass;
        }
    }

    public static void addRules(List<Rule> rules) {
        if (rules != null) {
            sRules.addAll(rules);
        }
    }

    /** A new updater of the first rule whose pattern matches the app id, or null. */
    public static IAppUpdater createUpdater(String appId, Bundle startParams) {
        if (appId == null) {
            return null;
        }
        for (Rule rule : sRules) {
            if (rule.appIdPattern == null || !Pattern.matches(rule.appIdPattern, appId)) {
                continue;
            }
            try {
                return (IAppUpdater) Class.forName(rule.updaterClass).newInstance();
            } catch (Throwable e) {
                RVLogger.e(TAG, "create updater " + rule.updaterClass, e);
            }
        }
        return null;
    }
}
