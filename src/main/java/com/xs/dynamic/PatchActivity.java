/*
 * Base for activities loaded from a plugin package. After attachProxy stores the host activity and
 * the package info, content views and view lookups go to the host. Resources come from the package
 * info whenever it has them. With no proxy attached, each override falls through to the Activity
 * superclass. The host has to call attachProxy before performProxyCreate for the redirection to
 * apply during onCreate.
 */
package com.xs.dynamic;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

/**
 * 插件中的 Activity 基类：由代理 Activity（DynamicProxyAcitivy）创建并挂上代理，界面、资源都走代理和插件的资源。
 */
public class PatchActivity extends Activity {

    protected Activity mProxyActivity;

    protected ExternalPackageInfo mPackageInfo;

    public void attachProxy(Activity proxyActivity, ExternalPackageInfo packageInfo) {
        mProxyActivity = proxyActivity;
        mPackageInfo = packageInfo;
    }

    /** 代理在自己的 onCreate 里调用 */
    public void performProxyCreate(Bundle savedInstanceState) {
        onCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // With a proxy attached, the superclass onCreate is skipped and the host activity's
        // onCreate has already run.
        if (mProxyActivity == null) {
            super.onCreate(savedInstanceState);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        if (mProxyActivity == null) {
            super.setContentView(layoutResID);
            return;
        }
        // The layout XML is read from getResources(), which prefers the plugin's resources, but is
        // inflated with the host's inflater so the views belong to the host. A null root leaves
        // the root's layout_ attributes unapplied.
        mProxyActivity.setContentView(mProxyActivity.getLayoutInflater().cloneInContext(mProxyActivity)
                .inflate(getResources().getLayout(layoutResID), null));
    }

    @Override
    public void setContentView(View view) {
        if (mProxyActivity == null) {
            super.setContentView(view);
        } else {
            mProxyActivity.setContentView(view);
        }
    }

    @Override
    public <T extends View> T findViewById(int id) {
        return mProxyActivity == null ? super.findViewById(id) : mProxyActivity.<T>findViewById(id);
    }

    @Override
    public Resources getResources() {
        // Plugin resources win over both the proxy's and the superclass's; the proxy's are used
        // only when the package info has none.
        if (mPackageInfo != null && mPackageInfo.resources != null) {
            return mPackageInfo.resources;
        }
        return mProxyActivity == null ? super.getResources() : mProxyActivity.getResources();
    }
}
