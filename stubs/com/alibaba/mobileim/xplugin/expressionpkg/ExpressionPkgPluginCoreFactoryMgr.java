/* Stand-in for the older IM kit's plug-in registry of the expression-package core (outside SDK): the plug-in is not
 * installed in this app, so there is no factory. */
package com.alibaba.mobileim.xplugin.expressionpkg;

public class ExpressionPkgPluginCoreFactoryMgr {

    private static final ExpressionPkgPluginCoreFactoryMgr INSTANCE = new ExpressionPkgPluginCoreFactoryMgr();

    public static ExpressionPkgPluginCoreFactoryMgr getInstance() {
        return INSTANCE;
    }

    public Object getPluginFactory() {
        return null;
    }
}
