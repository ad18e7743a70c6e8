/* Stand-in for the update SDK's lifecycle hook (outside SDK): told when the app comes to the foreground or goes
   to the background; does nothing unless a subclass acts. */
package com.taobao.update.framework;

public abstract class UpdateLifeCycle {

    public void onForeground() {
    }

    public void onBackground() {
    }
}
