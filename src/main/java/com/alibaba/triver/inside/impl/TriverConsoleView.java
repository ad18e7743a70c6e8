/*
 * Adapts a Page to the IConsoleView interface. Messages go to the page's render, the view shown is
 * the render's view, and destroying the console destroys the page. All three calls go through the
 * Page given to the constructor, so that Page must be non-null.
 */
package com.alibaba.triver.inside.impl;

import android.view.View;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.console.view.IConsoleView;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

public class TriverConsoleView implements IConsoleView {

    public static transient volatile IpChange $ipChange;

    private Page mPage;

    public TriverConsoleView(Page page) {
        mPage = page;
    }

    @Override
    public void sendMsg(String msgName, JSONObject msg) {
        IpChange ipChange = $ipChange;
        if (ipChange != null
            && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("sendMsg.(Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;)V",
                new Object[] { this, msgName, msg });
            return;
        }

        EngineUtils.sendToRender(mPage.getRender(), msgName, msg, null);
    }

    @Override
    public View getView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null
            && ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("getView.()Landroid/view/View;", new Object[] { this });
        }

        return mPage.getRender().getView();
    }

    @Override
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null
            && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("destroy.()V", new Object[] { this });
            return;
        }

        // Destroys the whole wrapped page, not just a console view; after this, sendMsg and
        // getView reach the render of a destroyed page.
        mPage.destroy();
    }
}
