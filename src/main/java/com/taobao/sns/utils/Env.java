package com.taobao.sns.utils;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IAppEnvironment;

/**
 * The server environment the app talks to: 1 online (prod), 2 pre-release, 3 daily. It follows
 * the registered app environment; without one the app is online.
 */
public class Env {
    public static final int ENV_PROD = 1;
    public static final int ENV_PRE = 2;
    public static final int ENV_DAILY = 3;

    public static int getEnv() {
        IAppEnvironment environment = UNWManager.getInstance().getService(IAppEnvironment.class);
        if (environment == null) {
            return ENV_PROD;
        }
        if (environment.isDaily()) {
            return ENV_DAILY;
        }
        if (environment.isPre()) {
            return ENV_PRE;
        }
        return ENV_PROD;
    }

    public static boolean isProd() {
        return getEnv() == ENV_PROD;
    }

    public static boolean isPre() {
        return getEnv() == ENV_PRE;
    }

    public static boolean isDaily() {
        return getEnv() == ENV_DAILY;
    }
}
