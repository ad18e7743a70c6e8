/*
 * Holds an empty nested MessageItem type with no fields or behavior.
 */
package com.taobao.sns.moreAction;

public class ActionItem {
    public static class MessageItem {
    }
}
