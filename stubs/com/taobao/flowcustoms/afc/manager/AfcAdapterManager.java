package com.taobao.flowcustoms.afc.manager;

/**
 * Stand-in for the maker's traffic-attribution (AFC) adapter registry, an analytics channel:
 * isUtReady tells whether its analytics link is up; it starts false and nothing here sets it.
 */
public class AfcAdapterManager {

    private static final AfcAdapterManager sInstance = new AfcAdapterManager();

    public boolean isUtReady;

    public static AfcAdapterManager getInstance() {
        return sInstance;
    }
}
