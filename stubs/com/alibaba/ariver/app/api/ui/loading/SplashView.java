/* Stand-in for the mini-program container's SplashView (outside SDK): the loading screen shown while a mini app
 * starts. */
package com.alibaba.ariver.app.api.ui.loading;

public interface SplashView {
    enum Status {
        LOADING,
        ERROR,
        EXITED
    }

    Status getStatus();

    /** Closes the splash; the listener (may be null) is told when it is gone. */
    void exit(Runnable onExited);
}
