package com.taobao.message.chat.component.expression.oldwangxin.roam.parse;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.roam.bean.RoamPackageList;

/**
 * Writes the roaming directory (the list of packages) and a roaming package as the text kept on
 * the server.
 */
public interface IRoamPack {

    String packDir(RoamPackageList list);

    String packRoamPackage(ExpressionPkg roamPackage);
}
