/*
 * Eagerly created singleton entry point. getConfigCenter returns the config center's own
 * singleton, so every caller reaches the same registered configs.
 */
package com.taobao.android.behavir;

import com.taobao.android.behavir.config.BHRConfigCenter;

/**
 * Entry of the behaviour recognition engine.
 */
public class BehaviR {
    private static final BehaviR sInstance = new BehaviR();

    public static BehaviR getInstance() {
        return sInstance;
    }

    public BHRConfigCenter getConfigCenter() {
        return BHRConfigCenter.getInstance();
    }
}
