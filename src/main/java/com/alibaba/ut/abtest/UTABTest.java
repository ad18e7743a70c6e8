package com.alibaba.ut.abtest;

import android.content.Context;

/**
 * Entry of the A/B test SDK. No experiment is fetched from a server, so every group is activated
 * empty and the callers keep their default behaviour.
 */
public class UTABTest {

    private static UTABConfiguration configuration;
    private static Context context;
    private static String userNick;
    private static String userId;

    public static UTABConfiguration.Builder newConfigurationBuilder() {
        return new UTABConfiguration.Builder();
    }

    public static synchronized void initialize(Context appContext, UTABConfiguration config) {
        context = appContext;
        configuration = config;
    }

    /**
     * The variations of the group for this component and module: none, as no experiment runs.
     */
    public static VariationSet activate(String component, String module) {
        return new VariationSet();
    }

    public static VariationSet getVariations(String component, String module) {
        return new VariationSet();
    }

    /**
     * Reports that the page used the server experiments named in dataTrack; nothing is reported.
     */
    public static void activateServer(String dataTrack) {
    }

    public static void activateServer(String dataTrack, Object context) {
    }

    public static synchronized void updateUserAccount(String nick, String id) {
        userNick = nick;
        userId = id;
    }
}
