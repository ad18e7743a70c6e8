/* Stand-in for the analytics SDK's manager (outside SDK): no analytics are sent, and as the app
 * starts signed out, no user id is known to it. */
package com.alibaba.analytics;

public class AnalyticsMgr {

    public static String getUid() {
        return null;
    }
}
