/* Stand-in for the behaviour-risk SDK's action node (outside SDK): one tracked user action (its event id, its type,
 * which starts as the event id, its page and first argument, its tracking properties and when it happened), written
 * into a sequence as "type|page|arg1". A Pattern, written "type|page|arg1#key", matches the actions whose parts
 * equal the pattern's (a missing, empty or "*" part matches any); its key names the property a feature reads. */
package com.alibaba.security.wukong.behavior;

import android.text.TextUtils;

import java.util.Map;

public class BehaviorNode {

    public final String eventId;
    public String eventType;
    public final String eventScene;
    public final String eventArg1;
    private final Map<String, String> properties;
    private final long ts;

    public BehaviorNode(String eventId, String pageName, String arg1, Map<String, String> properties) {
        this.eventId = eventId;
        this.eventType = eventId;
        this.eventScene = pageName;
        this.eventArg1 = arg1;
        this.properties = properties;
        this.ts = System.currentTimeMillis();
    }

    public long getTs() {
        return ts;
    }

    public String convertSequence() {
        return part(eventType) + "|" + part(eventScene) + "|" + part(eventArg1);
    }

    public String fetchFeature(String key) {
        return properties == null ? null : properties.get(key);
    }

    private static String part(String value) {
        return value == null ? "" : value;
    }

    public static class Pattern {

        public final String rawString;
        public final String key;
        private final String[] parts;

        public Pattern(String rawString) {
            this.rawString = rawString;
            if (rawString == null) {
                key = null;
                parts = null;
                return;
            }
            int hash = rawString.indexOf('#');
            key = hash >= 0 ? rawString.substring(hash + 1) : null;
            parts = (hash >= 0 ? rawString.substring(0, hash) : rawString).split("\\|", -1);
        }

        public boolean match(BehaviorNode node) {
            if (parts == null || node == null) {
                return false;
            }
            String[] values = {node.eventType, node.eventScene, node.eventArg1};
            for (int i = 0; i < parts.length && i < values.length; i++) {
                if (!TextUtils.isEmpty(parts[i]) && !"*".equals(parts[i]) && !parts[i].equals(values[i])) {
                    return false;
                }
            }
            return true;
        }
    }
}
