package com.taobao.taolive.sdk.utils;

import android.content.Context;

import java.util.Map;

/**
 * Hands a room's A/B test dye parameters to the A/B test SDK. That SDK runs no experiments here,
 * so dyeing leaves every switch at its default.
 */
public class ABTestUtils {

    public static void dye(Map params, Context context) {
    }
}
