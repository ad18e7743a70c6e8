/* Stand-in for the older social share SDK's service settings (outside SDK): the sign-in handlers by request
   code and the platforms left on offer. */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class SocializeConfig {
    private final List<UMSsoHandler> mSsoHandlers = new ArrayList<UMSsoHandler>();
    private final Set<SHARE_MEDIA> mPlatforms = EnumSet.allOf(SHARE_MEDIA.class);

    public void setSsoHandler(UMSsoHandler handler) {
        removeSsoHandler(handler.getMedia());
        mSsoHandlers.add(handler);
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        for (UMSsoHandler handler : mSsoHandlers) {
            if (handler.getRequestCode() == requestCode) {
                return handler;
            }
        }
        return null;
    }

    public void removeSsoHandler(SHARE_MEDIA media) {
        for (int i = mSsoHandlers.size() - 1; i >= 0; i--) {
            if (mSsoHandlers.get(i).getMedia() == media) {
                mSsoHandlers.remove(i);
            }
        }
    }

    public void removePlatform(SHARE_MEDIA... medias) {
        mPlatforms.removeAll(Arrays.asList(medias));
    }

    public Set<SHARE_MEDIA> getPlatforms() {
        return mPlatforms;
    }
}
