/* Stand-in for the older IM kit's plug-in registry of the expression-package kit (outside SDK): the plug-in is not
 * installed in this app, so there is no factory. */
package com.alibaba.mobileim.xplugin.expressionpkg;

import com.alibaba.mobileim.xplugin.expressionpkg.interfacex.IXExpressionPkgPluginKitFactory;

public class ExpressionPkgPluginKitFactoryMgr {

    private static final ExpressionPkgPluginKitFactoryMgr INSTANCE = new ExpressionPkgPluginKitFactoryMgr();

    public static ExpressionPkgPluginKitFactoryMgr getInstance() {
        return INSTANCE;
    }

    public IXExpressionPkgPluginKitFactory getPluginFactory() {
        return null;
    }
}
