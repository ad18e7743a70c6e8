package com.gardelix.adapter.global;

import android.app.Application;

/**
 * 宿主的全局对象。
 */
public interface IGlobals {

    Application getApplication();
}
