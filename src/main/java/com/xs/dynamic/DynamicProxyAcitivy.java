/*
 * Host activity that stands in for a plugin activity. onCreate reads the package and class extras
 * and looks the package up in ExternalPackageManager. It then loads and instantiates the class
 * through that package's dexClassLoader, attaches itself as proxy, and runs the plugin's create
 * step. A missing extra, an unknown package or any failure while loading logs an error and
 * finishes this activity.
 */
package com.xs.dynamic;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/**
 * 插件 Activity 的代理：按 Intent 里的 extras.package / extras.class 从已加载的插件包里取出类，创建并挂上代理后交给它创建界面。
 */
public class DynamicProxyAcitivy extends Activity {

    private static final String TAG = "DynamicProxyAcitivy";

    protected PatchActivity mPatchActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String packageName = getIntent().getStringExtra("extras.package");
        String className = getIntent().getStringExtra("extras.class");
        ExternalPackageInfo info = packageName == null ? null : ExternalPackageManager.getInstance(this).getPackage(packageName);
        if (info == null || className == null) {
            Log.e(TAG, "no patch package " + packageName);
            finish();
            return;
        }
        try {
            // The class must extend PatchActivity. A wrong type raises ClassCastException, which
            // the catch treats like any other load failure; forName with true also runs the
            // class's static initializers.
            mPatchActivity = (PatchActivity) Class.forName(className, true, info.dexClassLoader).newInstance();
        } catch (Exception e) {
            Log.e(TAG, "load patch class failed " + className, e);
            finish();
            return;
        }
        mPatchActivity.attachProxy(this, info);
        mPatchActivity.performProxyCreate(savedInstanceState);
    }
}
