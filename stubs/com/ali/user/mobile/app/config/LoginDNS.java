/* Stand-in for the sign-in SDK's gateway host table (outside SDK): the current environment's gateway
 * domain and its plain IP for the retry; this machine unless set. */
package com.ali.user.mobile.app.config;

public class LoginDNS {

    private static String sCurrentEnvDomain = "localhost";
    private static String sCurrentEnvIp = "127.0.0.1";

    public static String getCurrentEnvDomain() {
        return sCurrentEnvDomain;
    }

    public static String getCurrentEnvIp() {
        return sCurrentEnvIp;
    }

    public static void setCurrentEnv(String domain, String ip) {
        sCurrentEnvDomain = domain;
        sCurrentEnvIp = ip;
    }
}
