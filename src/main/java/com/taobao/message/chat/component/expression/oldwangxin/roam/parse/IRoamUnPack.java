package com.taobao.message.chat.component.expression.oldwangxin.roam.parse;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.roam.bean.RoamPackageList;

/**
 * Reads the roaming directory and a roaming package from the text kept on the server.
 */
public interface IRoamUnPack {

    RoamPackageList unpackDir(String dir);

    ExpressionPkg unpackRoamPackage(String json);
}
