/* Stand-in for the mini-program container's debug console view (outside SDK): the panel the console extension
 * shows and feeds with messages. */
package com.alibaba.ariver.console.view;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

public interface IConsoleView {
    void sendMsg(String msgName, JSONObject msg);

    View getView();

    void destroy();
}
