/* Stand-in for the older IM kit's expression (outside SDK; its expression-package plug-in): an expression's name
 * and the path (or icon id) of its picture. */
package com.alibaba.mobileim.xplugin.expressionpkg.interfacex;

public interface IXExpression {

    String getName();

    String getDynamicPath();
}
