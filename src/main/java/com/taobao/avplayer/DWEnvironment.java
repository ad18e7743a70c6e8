package com.taobao.avplayer;

/**
 * The video SDK's environment values that go with its requests.
 */
public class DWEnvironment {

    /** The SDK's version, sent as "sdkVersion". */
    public static final String VERSION = "1.0.0";
}
