/*
 * Intent that carries a plugin package name and an optional class name in two public fields; the
 * one-argument constructor leaves the class null.
 */
package com.xs.dynamic;

import android.content.Intent;

/**
 * 启动插件 Activity 的 Intent：指明插件包名和要打开的类（为空时打开插件的默认 Activity，以点开头时补上包名）。
 */
public class DynamicIntent extends Intent {

    public String mDynamicPackage;

    public String mDyNamicClass;

    public DynamicIntent(String dynamicPackage) {
        this(dynamicPackage, null);
    }

    public DynamicIntent(String dynamicPackage, String dynamicClass) {
        mDynamicPackage = dynamicPackage;
        mDyNamicClass = dynamicClass;
    }
}
