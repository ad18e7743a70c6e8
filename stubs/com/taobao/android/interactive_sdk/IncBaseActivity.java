/* Stand-in for the interactive SDK's base activity (outside SDK): an AppCompat activity that can hide its action bar
 * and keeps the page name and entry tag the pages set for tracking (analytics: kept, not sent). */
package com.taobao.android.interactive_sdk;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class IncBaseActivity extends AppCompatActivity {
    private String mUTPageName;
    private String mEnterAdv;

    public void hideActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    public void setUTPageName(String pageName) {
        mUTPageName = pageName;
    }

    public String getUTPageName() {
        return mUTPageName;
    }

    public void setEnterAdv(String enterAdv) {
        mEnterAdv = enterAdv;
    }
}
