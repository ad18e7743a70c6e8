package com.taobao.message.chat.component.expression.oldwangxin.roam.parse;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.roam.bean.RoamPackageList;

import java.util.HashMap;
import java.util.List;

/**
 * Joins the local and the roaming copies of the directory and of a package, and tells what differs
 * between two copies (keyed by the kind of change).
 */
public interface IRoamMerge {

    RoamPackageList mergeRoamDir(RoamPackageList local, RoamPackageList roamDir);

    ExpressionPkg mergeRoamPackage(ExpressionPkg roamPackage, ExpressionPkg expressionPkg);

    HashMap<String, List<ExpressionPkg>> different(RoamPackageList local, RoamPackageList remote);

    HashMap<String, List<Expression>> different(ExpressionPkg local, ExpressionPkg remote);

    HashMap<String, List<ExpressionPkg>> different(List<ExpressionPkg> local, List<ExpressionPkg> remote);
}
