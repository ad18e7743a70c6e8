package com.taobao.message.launcher.init.dependency;

/**
 * Message host of the imba channel; it uses the common message and conversation open points.
 */
public class NewIMBASdkOpenPointImpl extends NewSdkOpenPointImpl {

    public NewIMBASdkOpenPointImpl(String identity, String identityType) {
        super(identity, identityType);
    }
}
