/*
 * Splits a comma-separated pattern once, then tries each alternative in turn, either as exact
 * equality or as a left-to-right wildcard walk.
 */
package com.taobao.android.behavix.behavixswitch;

import android.text.TextUtils;

/**
 * A pattern of alternatives separated by ","; an alternative matches the whole value, where "*" stands for
 * any text (so "*" alone matches everything).
 */
public class NormalPatternMatcher implements IPatternMatcher {
    private final String[] alternatives;

    public NormalPatternMatcher(String pattern) {
        // An empty or null pattern leaves no alternatives, so match returns false for every value.
        this.alternatives = TextUtils.isEmpty(pattern) ? new String[0] : pattern.split(",");
    }

    @Override
    public boolean match(String value) {
        if (value == null) {
            return false;
        }
        for (String alternative : alternatives) {
            if (matchOne(alternative.trim(), value)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matchOne(String pattern, String value) {
        if (pattern.indexOf('*') < 0) {
            return pattern.equals(value);
        }
        // Limit -1 keeps empty pieces, so "a*" gives ["a", ""] and the empty last piece accepts
        // any ending.
        String[] parts = pattern.split("\\*", -1);
        int pos = 0;
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i];
            if (i == 0) {
                if (!value.startsWith(part)) {
                    return false;
                }
                pos = part.length();
            } else if (i == parts.length - 1) {
                // The length check stops the ending from overlapping text already consumed:
                // "ab*ba" against "aba" fails because 3 - 2 < 2.
                return value.length() - part.length() >= pos && value.endsWith(part);
            } else {
                // Middle pieces are taken at their earliest place after pos.
                int found = value.indexOf(part, pos);
                if (found < 0) {
                    return false;
                }
                pos = found + part.length();
            }
        }
        return true;
    }
}
