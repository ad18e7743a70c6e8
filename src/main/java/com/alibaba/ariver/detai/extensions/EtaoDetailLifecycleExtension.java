/*
 * Extends the app lifecycle handling so that, after the superclass runs, each resumed page's
 * activity is set as current in the IRouter service. Page pause only delegates to the superclass.
 */
package com.alibaba.ariver.detai.extensions;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IRouter;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.triver.extensions.AppLifecycleExtension;

public class EtaoDetailLifecycleExtension extends AppLifecycleExtension {


    @Override
    public void onPagePause(Page page) {
        super.onPagePause(page);
    }

    @Override
    public void onPageResume(Page page) {
        super.onPageResume(page);
        // When the page, its context or its activity is null, the router's current activity is
        // left unchanged.
        if (page != null && page.getPageContext() != null && page.getPageContext().getActivity() != null) {
            IRouter iRouter = UNWManager.getInstance().getService(IRouter.class);
            if (iRouter != null) {
                iRouter.setCurrent(page.getPageContext().getActivity());
            }
        }
    }
}
