/*
 * Stand-in for the app framework's URL router (outside SDK): opens a URL with an ACTION_VIEW intent kept to
 * this app's own package (unless allowEscape), with the extras, flags and request code the caller gives.
 * Registered preprocessors see each intent first and may stop it. toUri answers false when the URL is bad,
 * a preprocessor stops it or no activity handles it.
 */
package com.taobao.android.nav;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Nav {
    private static final String TAG = "Nav";

    /** Sees each intent before it starts; false stops the navigation. */
    public interface NavPreprocessor {
        boolean beforeNavTo(Intent intent);
    }

    private static final List<NavPreprocessor> sPreprocessors = new CopyOnWriteArrayList<NavPreprocessor>();

    private final Context mContext;
    private Bundle mExtras;
    private int mFlags;
    private int mRequestCode = -1;
    private boolean mDisableTransition;
    private boolean mAllowEscape;

    private Nav(Context context) {
        mContext = context;
    }

    public static Nav from(Context context) {
        return new Nav(context);
    }

    public static void registerPreprocessor(NavPreprocessor preprocessor) {
        if (preprocessor != null && !sPreprocessors.contains(preprocessor)) {
            sPreprocessors.add(preprocessor);
        }
    }

    public Nav withExtras(Bundle extras) {
        if (extras != null) {
            if (mExtras == null) {
                mExtras = new Bundle();
            }
            mExtras.putAll(extras);
        }
        return this;
    }

    public Nav withFlags(int flags) {
        mFlags |= flags;
        return this;
    }

    /** Starts the activity for a result with requestCode (from an Activity context only). */
    public Nav forResult(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    /** No window animation for this navigation. */
    public Nav disableTransition() {
        mDisableTransition = true;
        return this;
    }

    /** Lets the URL open in another app when this app has no activity for it. */
    public Nav allowEscape() {
        mAllowEscape = true;
        return this;
    }

    /** The intent toUri would start for url, kept to this app's package. */
    public Intent intentForUri(String url) {
        return TextUtils.isEmpty(url) ? null : intentForUri(Uri.parse(url));
    }

    public Intent intentForUri(Uri uri) {
        if (uri == null || mContext == null) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage(mContext.getPackageName());
        if (mExtras != null) {
            intent.putExtras(mExtras);
        }
        if (mFlags != 0) {
            intent.addFlags(mFlags);
        }
        if (mDisableTransition) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        return intent;
    }

    public boolean toUri(String url) {
        return !TextUtils.isEmpty(url) && toUri(Uri.parse(url));
    }

    public boolean toUri(Uri uri) {
        Intent intent = intentForUri(uri);
        if (intent == null) {
            return false;
        }
        for (NavPreprocessor preprocessor : sPreprocessors) {
            if (!preprocessor.beforeNavTo(intent)) {
                return false;
            }
        }
        if (mContext.getPackageManager().resolveActivity(intent, 0) == null) {
            if (!mAllowEscape) {
                Log.w(TAG, "no activity of this app for " + uri);
                return false;
            }
            intent.setPackage(null);
            if (mContext.getPackageManager().resolveActivity(intent, 0) == null) {
                Log.w(TAG, "no activity for " + uri);
                return false;
            }
        }
        try {
            if (mRequestCode >= 0 && mContext instanceof Activity) {
                ((Activity) mContext).startActivityForResult(intent, mRequestCode);
            } else {
                if (!(mContext instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                mContext.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no activity for " + uri, e);
            return false;
        }
        if (mDisableTransition && mContext instanceof Activity) {
            ((Activity) mContext).overridePendingTransition(0, 0);
        }
        return true;
    }
}
