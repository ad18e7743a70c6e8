/*
 * A single entry point for roaming serialization: it implements the unpack, pack and merge
 * interfaces by forwarding each call to a held implementation. The constructor creates a
 * RoamUnPacker, a RoamPacker and a RoamMerger. The fields are public, so a caller can replace any
 * of them after construction, and later calls then go to the replacement. The class keeps no state
 * of its own, and every result comes straight from the delegate.
 */
package com.taobao.message.chat.component.expression.oldwangxin.roam.parse;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.roam.bean.RoamPackageList;

import java.util.HashMap;
import java.util.List;

public class RoamParser implements IRoamMerge, IRoamPack, IRoamUnPack {
    public IRoamUnPack roamUnPack;
    public IRoamPack roamPack;
    public IRoamMerge roamMerge;

    public RoamParser(){
        roamUnPack = new RoamUnPacker();
        roamPack = new RoamPacker();
        roamMerge = new RoamMerger();
    }

    @Override
    public RoamPackageList unpackDir(String dir) {
        return roamUnPack.unpackDir(dir);
    }

    @Override
    public ExpressionPkg unpackRoamPackage(String json) {
        return roamUnPack.unpackRoamPackage(json);
    }

    @Override
    public RoamPackageList mergeRoamDir(RoamPackageList local, RoamPackageList roamDir) {
        return roamMerge.mergeRoamDir(local, roamDir);
    }

    @Override
    public ExpressionPkg mergeRoamPackage(ExpressionPkg roamPackage, ExpressionPkg expressionPkg) {
        return roamMerge.mergeRoamPackage(roamPackage, expressionPkg);
    }

    /**
     * The three overloads of different compare directory lists, single packages or raw package
     * lists, and each returns the delegate's map unchanged.
     */
    @Override
    public HashMap<String, List<ExpressionPkg>> different(RoamPackageList local, RoamPackageList remote) {
        return roamMerge.different(local, remote);
    }

    @Override
    public HashMap<String, List<Expression>> different(ExpressionPkg local, ExpressionPkg remote) {
        return roamMerge.different(local, remote);
    }

    @Override
    public HashMap<String, List<ExpressionPkg>> different(List<ExpressionPkg> local, List<ExpressionPkg> remote) {
        return roamMerge.different(local, remote);
    }

    @Override
    public String packDir(RoamPackageList list) {
        return roamPack.packDir(list);
    }

    @Override
    public String packRoamPackage(ExpressionPkg roamPackage) {
        return roamPack.packRoamPackage(roamPackage);
    }
}
