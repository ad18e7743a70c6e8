/* Stand-in for the social share SDK's share builder (outside SDK, share service): share() hands the text to
   Android's ACTION_SEND chooser, aimed at the platform's app when it is installed. The chooser reports nothing
   back, so the listener is told only onStart, or onError when no screen takes the share. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private String mText;
    private UMImage mMedia;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        mMedia = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public void share() {
        if (mListener != null) {
            mListener.onStart(mPlatform);
        }
        String text = mText == null ? "" : mText;
        if (mMedia != null && !TextUtils.isEmpty(mMedia.toUrl())) {
            text = text + " " + mMedia.toUrl();
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        if (mPlatform != null && UMShareAPI.get(mActivity).isInstall(mActivity, mPlatform)) {
            send.setPackage(mPlatform.getPackageName());
        }
        try {
            mActivity.startActivity(Intent.createChooser(send, null));
        } catch (Exception e) {
            if (mListener != null) {
                mListener.onError(mPlatform, e);
            }
        }
    }
}
