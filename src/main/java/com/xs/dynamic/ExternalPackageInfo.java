/*
 * Holds what is needed to use one loaded plugin APK: its class loader, resources, asset manager
 * and parsed package info, with the package name and default activity taken from that package info
 * when constructed.
 */
package com.xs.dynamic;

import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;

import dalvik.system.DexClassLoader;

/**
 * 外部加载插件的数据封装
 */
public class ExternalPackageInfo {
    public String packageName;
    public String defaultActivity;
    public DexClassLoader dexClassLoader;
    public Resources resources;
    public AssetManager assetManager;
    public PackageInfo packageInfo;
    public ExternalPackageInfo(DexClassLoader dexClassLoader, Resources resources, PackageInfo packageInfo){
        this.packageName = packageInfo.packageName;
        this.dexClassLoader = dexClassLoader;
        this.assetManager = resources.getAssets();
        this.resources = resources;
        this.packageInfo = packageInfo;
        // Resolved once here; ExternalPackageManager falls back to it when an intent names no
        // class.
        defaultActivity = LoadUtils.getDefaultActivityName(packageInfo);
    }
}
