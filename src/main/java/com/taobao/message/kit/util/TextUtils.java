/*
 * Null-tolerant text checks: isEmpty treats null and zero length alike, and equals compares any
 * two CharSequence values character by character, with a shortcut when both are Strings.
 */
package com.taobao.message.kit.util;

import com.android.alibaba.ip.runtime.IpChange;

public class TextUtils {
    public static transient volatile IpChange $ipChange;

    public TextUtils() {
    }

    public static boolean isEmpty(CharSequence str) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Boolean)change.ipc$dispatch("isEmpty.(Ljava/lang/CharSequence;)Z", new Object[]{str});
        } else if (str != null && str.length() != 0) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean equals(CharSequence first, CharSequence second) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Boolean)change.ipc$dispatch("equals.(Ljava/lang/CharSequence;Ljava/lang/CharSequence;)Z", new Object[]{first, second});
        } else if (first == second) {
            return true;
        } else {
            if (first != null && second != null) {
                int length = first.length();
                if (length == second.length()) {
                    // Two Strings use String.equals. Other types compare char by char, so "ab"
                    // equals new StringBuilder("ab").
                    if (first instanceof String && second instanceof String) {
                        return first.equals(second);
                    }

                    for(int i = 0; i < length; ++i) {
                        if (first.charAt(i) != second.charAt(i)) {
                            return false;
                        }
                    }

                    return true;
                }
            }

            return false;
        }
    }
}
