package com.tmall.wireless.ant;

import com.tmall.wireless.ant.lifecycle.AntLifecycle;
import com.tmall.wireless.ant.tracker.AntTracker;

/**
 * The whole experiment service: queries, lifecycle and page tracking.
 */
public interface TMAnt extends Ant, AntLifecycle, AntTracker {
}
