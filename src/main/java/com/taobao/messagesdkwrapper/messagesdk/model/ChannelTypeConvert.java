package com.taobao.messagesdkwrapper.messagesdk.model;

/**
 * The number the native SDK uses for a channel type ("im_cc", "im_bc", "imba"); 0 for any other.
 */
public class ChannelTypeConvert {

    public static int convert(String type) {
        if ("im_cc".equals(type)) {
            return 1;
        }
        if ("im_bc".equals(type)) {
            return 2;
        }
        if ("imba".equals(type)) {
            return 3;
        }
        return 0;
    }
}
