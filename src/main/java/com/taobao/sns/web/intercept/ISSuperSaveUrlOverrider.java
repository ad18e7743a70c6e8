/*
 * Intercepts web URLs that start with any prefix from the is_super_save_urls resource and opens
 * the native super-save page for them instead. The one-argument processUrl navigates, while the
 * checkOnly form only reports whether a URL matches.
 */
package com.taobao.sns.web.intercept;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.sns.ISApplication;
import com.taobao.sns.app.supersave.SuperSaveActivity;
import com.taobao.sns.router.AppPageInfo;
import com.taobao.sns.web.IUrlOverrider;
import com.uc.webview.export.WebView;

public class ISSuperSaveUrlOverrider implements IUrlOverrider {

    /**
     * Loaded from resources on first use and cached for later calls.
     */
    private String []mSuperSaveUrls = null;


    @Override
    public boolean processUrl(@Nullable WebView webView, String url) {
        return processUrl(webView,url,false);
    }


    public boolean processUrl(@Nullable WebView webView, String url,boolean checkOnly) {

        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if(mSuperSaveUrls == null){
            mSuperSaveUrls = ISApplication.context.getResources().getStringArray(R.array.is_super_save_urls);
        }

        if (mSuperSaveUrls == null) {
            return false;
        }

        for (int i = 0; i < mSuperSaveUrls.length; i++) {

            // In checkOnly mode it returns true at the first matching prefix and never touches the
            // page router.
            if(checkOnly){
                if (url != null && url.startsWith(mSuperSaveUrls[i])) {
                    return true;
                }
            }else {

                Activity activity =  EtaoComponentManager.getInstance().getPageRouter().getCurrentActivity();

                boolean isCurrentIsSuperSave = false;
                // The exact-class comparison ignores subclasses. When the current page is already
                // a SuperSaveActivity, no prefix can match, so the method returns false.
                if(activity != null && activity.getClass() == SuperSaveActivity.class){
                    isCurrentIsSuperSave = true;
                }

                if (url != null && url.startsWith(mSuperSaveUrls[i]) && !isCurrentIsSuperSave) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    EtaoComponentManager.getInstance().getPageRouter().gotoPage(AppPageInfo.PAGE_SUPER_SAVE, bundle);
                    return true;
                }
            }
        }
        return false;
    }
}
