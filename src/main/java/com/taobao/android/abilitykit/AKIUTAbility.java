/*
 * Sends one custom tracking event with page, event id, three args and extras.
 */
package com.taobao.android.abilitykit;

import java.util.Map;

/**
 * 能力的埋点接口.
 */
public interface AKIUTAbility {
    void trackCustom(String pageName, int eventId, String arg1, String arg2, String arg3, Map<String, String> args);
}
