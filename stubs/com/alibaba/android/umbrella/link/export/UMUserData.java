/* Stand-in for the link-monitoring SDK's user data (outside SDK): key-value arguments attached to a logged
   error, built in a chain. */
package com.alibaba.android.umbrella.link.export;

import java.util.HashMap;
import java.util.Map;

public class UMUserData {
    private final Map<String, Object> args = new HashMap<>();

    public static UMUserData fromArg(String key, Object value) {
        return new UMUserData().putArg(key, value);
    }

    public UMUserData putArg(String key, Object value) {
        if (key != null) {
            args.put(key, value);
        }
        return this;
    }

    public Map<String, Object> getArgs() {
        return args;
    }
}
