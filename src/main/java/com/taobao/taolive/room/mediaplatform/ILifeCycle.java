package com.taobao.taolive.room.mediaplatform;

/**
 * The page lifecycle that the room's containers and services follow.
 */
public interface ILifeCycle {

    void onResume();

    void onPause();

    void onDestroy();
}
