package com.ixvanor.base.configcenter;

/**
 * Tells the config center whether the app is in the background, where it stops polling.
 */
public interface IBackgroundJudge {
    boolean isBackground();
}
