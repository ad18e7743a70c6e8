/* Stand-in for the older social share SDK's service factory (outside SDK): a fresh service per call. */
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.RequestType;

public class UMServiceFactory {

    public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
        return new UMSocialService(descriptor);
    }
}
