package com.alibaba.ariver.remotedebug.extension;

import android.view.View;

import com.alibaba.ariver.kernel.api.extension.Extension;

/**
 * Extension point of an app's debug console: it makes the console view (handed back through the
 * callback), says how high it is, and hears when the console's toggle button shows or hides.
 */
public interface ConsolePanelPoint extends Extension {
    interface ConsoleViewCallback {
        void onConsoleViewCreated(View view);
    }

    void initConsoleView(ConsoleViewCallback callback);

    int getConsoleViewHeight();

    void setToggleButtonVisible(boolean visible);
}
