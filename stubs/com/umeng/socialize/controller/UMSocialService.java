/* Stand-in for the older social share SDK's service (outside SDK): holds the settings of one descriptor. */
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;

public class UMSocialService {
    private final SocializeEntity mEntity;
    private final SocializeConfig mConfig = new SocializeConfig();

    UMSocialService(String descriptor) {
        mEntity = new SocializeEntity(descriptor);
    }

    public SocializeConfig getConfig() {
        return mConfig;
    }

    public SocializeEntity getEntity() {
        return mEntity;
    }
}
