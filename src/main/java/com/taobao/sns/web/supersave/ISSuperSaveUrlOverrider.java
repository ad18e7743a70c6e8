/*
 * Decides whether a URL is one of the super-save pages listed in a resource array. The
 * one-argument processUrl passes mustBeOpenTop as false, which opens the super-save page unless
 * the current activity already is SuperSaveActivity. With true, it only reports a prefix match and
 * does no navigation.
 */
package com.taobao.sns.web.supersave;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import com.uc.webview.export.WebView;

import com.taobao.etao.R;
import com.taobao.sns.ISApplication;
import com.taobao.sns.app.supersave.SuperSaveActivity;
import com.taobao.sns.router.AppPageInfo;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.web.IUrlOverrider;

public class ISSuperSaveUrlOverrider implements IUrlOverrider {
    /**
     * Loaded lazily on first use and then cached for this instance.
     */
    private String[] mSuperSaveUrls;

    @Override
    public boolean processUrl(@Nullable WebView view,String url) {
        return  processUrl(view,url,false);
    }

    public boolean processUrl(@Nullable WebView view,String url,boolean mustBeOpenTop) {
        boolean isIntercept = true;

        if(mSuperSaveUrls == null){
         mSuperSaveUrls = ISApplication.context.getResources().getStringArray(R.array.is_super_save_urls);
        }

        if (mSuperSaveUrls != null) {
            for (int i = 0; i < mSuperSaveUrls.length; i++) {
                // Match-only mode: returns true on a prefix hit and leaves opening the page to the
                // caller.
                if (mustBeOpenTop) {
                    if (url != null && url.startsWith(mSuperSaveUrls[i])) {
                        return isIntercept;
                    }
                } else {
                    Activity activity = PageRouter.getInstance().getCurrentActivity();
                    // Exact class comparison, so a subclass of SuperSaveActivity does not count as
                    // already being there.
                    boolean isSuperSaveActivity = (activity != null) && (activity.getClass() == SuperSaveActivity.class);

                    // When SuperSaveActivity is already showing, no navigation happens and the
                    // method ends up returning false.
                    if (url != null && url.startsWith(mSuperSaveUrls[i]) && !isSuperSaveActivity) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        PageRouter.getInstance().gotoPage(AppPageInfo.PAGE_SUPER_SAVE, bundle);
                        return isIntercept;
                    }
                }
            }
        }
        // Reached for a null URL, when no prefix matches, or when already inside
        // SuperSaveActivity.
        isIntercept = false;
        return isIntercept;
    }


}
