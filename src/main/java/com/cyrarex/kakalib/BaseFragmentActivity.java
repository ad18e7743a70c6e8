package com.cyrarex.kakalib;

import android.support.v4.app.FragmentActivity;

import com.cyrarex.kakalib.util.KakaLibLog;

/**
 * Base activity of the scan screens: a support FragmentActivity that remembers the page name
 * the screen reports itself under.
 */
public class BaseFragmentActivity extends FragmentActivity {

    private String pageName;

    public void setPageName(String pageName) {
        this.pageName = pageName;
        KakaLibLog.Logd("BaseFragmentActivity", "page " + pageName);
    }

    public String getPageName() {
        return pageName != null ? pageName : getClass().getSimpleName();
    }
}
