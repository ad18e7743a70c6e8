/*
 * Callback given an activity and the loaded plugin package to set up.
 */
package com.xs.dynamic;

import android.app.Activity;

/**
 * 初始化动作
 */
public interface InitAction {
     void init(Activity activity, ExternalPackageInfo externalPackageInfo);
}
