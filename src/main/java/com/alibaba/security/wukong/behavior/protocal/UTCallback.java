package com.alibaba.security.wukong.behavior.protocal;

import com.alibaba.security.wukong.behavior.service.UTTrackerImpl;
import com.ut.mini.module.trackerlistener.UTTrackerListener;

/**
 * The analytics listener that collects the user's actions for the behaviour-risk service; release drops what it
 * holds. Factory type 1 is the tracker that queues the actions (UTTrackerImpl).
 */
public abstract class UTCallback extends UTTrackerListener {

    public abstract void release();

    public static class Factory {

        public static UTCallback newInstance(int type) {
            if (type == 1) {
                return new UTTrackerImpl();
            }
            throw new IllegalArgumentException("unknown tracker type " + type);
        }
    }
}
