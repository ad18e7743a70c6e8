package com.alibaba.security.wukong.behavior.algo;

/**
 * A behaviour-sequence algorithm: it tells its callback each sequence it detects in the actions it is given.
 */
public interface BehaviorAlgo {

    void setCallback(Callback callback);
}
