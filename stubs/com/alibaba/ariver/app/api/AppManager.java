/* Stand-in for the mini-program container's AppManager (outside SDK): the running mini apps, newest on top, found by
 * their start token. */
package com.alibaba.ariver.app.api;

import java.util.Stack;

public class AppManager {

    private final Stack<App> mAppStack = new Stack<>();

    public synchronized App findAppByToken(long startToken) {
        for (App app : mAppStack) {
            if (app.getStartToken() == startToken) {
                return app;
            }
        }
        return null;
    }

    public Stack<App> getAppStack() {
        return mAppStack;
    }

    public synchronized void addApp(App app) {
        mAppStack.remove(app);
        mAppStack.push(app);
    }

    public synchronized void removeApp(App app) {
        mAppStack.remove(app);
    }
}
