package com.launch.biz.bx;

/**
 * Stand-in for the maker's on-device behaviour computing (BehaviX) start task: this build runs no
 * on-device computing, so checking its resources for updates does nothing. Reached as in Kotlin,
 * through BXTaskInit.Companion.getInstance().
 */
public class BXTaskInit {

    public static final Companion Companion = new Companion();

    private static final BXTaskInit sInstance = new BXTaskInit();

    public static final class Companion {
        public BXTaskInit getInstance() {
            return sInstance;
        }
    }

    public void checkBXResUpdate() {
    }
}
