/* Stand-in for the social share SDK's entry point (outside SDK, sign-in): a platform counts as installed when
   its app's package is on the device; authorization starts signed out and completes with a local session for
   this run (no platform server is asked). The SDK opens no screens of its own, so results passed back to it
   are ignored. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public class UMShareAPI {
    private static UMShareAPI sInstance;

    private final Context mContext;
    private final Set<SHARE_MEDIA> mAuthorized = EnumSet.noneOf(SHARE_MEDIA.class);

    private UMShareAPI(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI(context);
        }
        return sInstance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA media) {
        String packageName = media.getPackageName();
        if (packageName == null) {
            return false;
        }
        try {
            mContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public synchronized boolean isAuthorize(Activity activity, SHARE_MEDIA media) {
        return mAuthorized.contains(media);
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA media, UMAuthListener listener) {
        if (listener != null) {
            listener.onStart(media);
        }
        synchronized (this) {
            mAuthorized.add(media);
        }
        if (listener != null) {
            listener.onComplete(media, 0, Collections.<String, String>emptyMap());
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
