package com.taobao.android.behavix.behavixswitch;

/**
 * Matches a value (a page, an action, a user habit) against a configured pattern.
 */
public interface IPatternMatcher {
    boolean match(String value);
}
