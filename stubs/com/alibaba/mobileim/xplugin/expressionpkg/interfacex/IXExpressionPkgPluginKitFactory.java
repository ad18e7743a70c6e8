/* Stand-in for the older IM kit's expression-package plug-in factory (outside SDK): makes the plug-in's kit. */
package com.alibaba.mobileim.xplugin.expressionpkg.interfacex;

public interface IXExpressionPkgPluginKitFactory {

    IXExpressionPkgKit createExpressionPkgKit();
}
