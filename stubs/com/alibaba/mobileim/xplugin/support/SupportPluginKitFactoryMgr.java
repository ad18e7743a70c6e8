/* Stand-in for the IM kit's support plug-in registry (outside SDK): the support plug-in (friend picker ...) is not
 * part of this build, so no factory is registered unless one is set. */
package com.alibaba.mobileim.xplugin.support;

import com.alibaba.mobileim.xplugin.support.interfacex.IXSupportPluginKitFactory;

public class SupportPluginKitFactoryMgr {

    private static final SupportPluginKitFactoryMgr INSTANCE = new SupportPluginKitFactoryMgr();

    private IXSupportPluginKitFactory pluginFactory;

    public static SupportPluginKitFactoryMgr getInstance() {
        return INSTANCE;
    }

    public IXSupportPluginKitFactory getPluginFactory() {
        return pluginFactory;
    }

    public void setPluginFactory(IXSupportPluginKitFactory pluginFactory) {
        this.pluginFactory = pluginFactory;
    }

    public String getPluginNotFoundHint() {
        return "The IM support plug-in is not part of this app";
    }
}
