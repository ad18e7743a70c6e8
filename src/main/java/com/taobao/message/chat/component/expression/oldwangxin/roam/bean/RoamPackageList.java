/*
 * Holds a list of expression packages and renders it as text through toString, which forwards
 * through $ipChange when that hook is set.
 */
package com.taobao.message.chat.component.expression.oldwangxin.roam.bean;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;

import java.util.ArrayList;

/**
 * 表情包内容
 */

public class RoamPackageList {
    public static transient volatile IpChange $ipChange;
    /**
     * Starts empty rather than null, so callers can add to it at once, and an empty list prints as
     * "RoamPackageList{list=[]}".
     */
    public ArrayList<ExpressionPkg> list = new ArrayList<>();

    public String toString() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return "RoamPackageList{list=" + this.list + '}';
        }
        return (String) ipChange.ipc$dispatch("toString.()Ljava/lang/String;", new Object[]{this});
    }
}
