package com.taobao.pha.core;

import android.app.Activity;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

/**
 * Page tracking the host app hands to PHA through PHAAdapter.Builder.setUserTrack; the tab container reports
 * its page appear/disappear and names through it.
 */
public interface IUserTrack {

    void pageAppearDoNotSkip(FragmentActivity activity, Uri uri);

    void pageDisAppear(FragmentActivity activity);

    void skipPage(FragmentActivity activity);

    void updatePageName(FragmentActivity activity, String pageName);

    void updatePageStatusH5InWebView(Activity activity);
}
