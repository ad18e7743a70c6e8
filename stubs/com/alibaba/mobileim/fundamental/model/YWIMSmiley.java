/* Stand-in for the older IM kit's smiley page model (outside SDK): a page of the smiley panel, with the expression
 * package it shows (none for the built-in smileys). */
package com.alibaba.mobileim.fundamental.model;

import com.alibaba.mobileim.xplugin.expressionpkg.interfacex.IXExpressionPkg;

public class YWIMSmiley {

    private IXExpressionPkg expressionPkg;

    public IXExpressionPkg getExpressionPkg() {
        return expressionPkg;
    }

    public void setExpressionPkg(IXExpressionPkg expressionPkg) {
        this.expressionPkg = expressionPkg;
    }
}
