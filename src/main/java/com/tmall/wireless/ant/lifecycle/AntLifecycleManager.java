package com.tmall.wireless.ant.lifecycle;

import com.tmall.wireless.ant.internal.AntImpl;

/**
 * Entry of the ant lifecycle (init and data updates), served by the AntImpl singleton.
 */
public class AntLifecycleManager {

    public static AntLifecycle getInstance() {
        return AntImpl.getInstance();
    }

    private AntLifecycleManager() {
    }
}
