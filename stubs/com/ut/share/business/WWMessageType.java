/* Stand-in for the share SDK's chat message types (outside SDK). */
package com.ut.share.business;

public class WWMessageType {
    public static final String WWMessageTypeDefault = "default";
    public static final String WWMessageTypeWeitao = "weitao";
}
