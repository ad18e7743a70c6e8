/* Stand-in for the older IM kit's expression package (outside SDK; its expression-package plug-in): the package's
 * id, its roaming id ("team_...", "custom_..."), its shop (-1 for none) and its expressions. */
package com.alibaba.mobileim.xplugin.expressionpkg.interfacex;

import java.util.List;

public interface IXExpressionPkg {

    long getPid();

    String getRoamId();

    long getShopId();

    List<IXExpression> getExpressionList();
}
