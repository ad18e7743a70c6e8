/*
 * Decides for each dialog whether the dialog controller shows it (NOInterrupt), blocks it
 * (Interrupt), or blocks it and keeps it for later (InterruptAndPut). The choice depends on the
 * resource's type and on the flag map passed in. Waiting types are held until the map's
 * taopasswordcomplete entry equals "1". NOTIFACATION dialogs are blocked only while
 * ISApplication.isFirstRun is set. isNeedWait supplies the set of waiting types, and any other
 * type passes through.
 */
package com.taobao.etao;

import telnenor.com.unwbase.interfaces.IResourceManager;
import telnenor.com.unwviewbase.marketController.BizInterrupt;
import telnenor.com.unwviewbase.marketController.UNWDialogController;

import android.text.TextUtils;

import com.taobao.sns.ISApplication;
import com.taobao.sns.utils.DialogConstant;

import java.util.Map;

public class EtaoDialogInterrupt implements BizInterrupt {
    public static final String TAOCOMPLETE = "taopasswordcomplete";


    @Override
    public UNWDialogController.InterruptStyle isInterrupt(Map<String, String> stringStringMap, IResourceManager dataModel) {
        // With no resource there is no type to check, so the dialog is blocked and not kept.
        if (dataModel == null) {
            return UNWDialogController.InterruptStyle.Interrupt;
        }
        String type = dataModel.getType();//获取当前数据的类型

        //直播卡片：吱口令未完成时缓存当前弹窗
        if (TextUtils.equals(DialogConstant.TYPE.LIVECARD.name(), type)) {
            // A null map is the only case where LIVECARD differs from the other waiting types: it
            // still keeps the dialog (InterruptAndPut) instead of dropping it with Interrupt.
            if (stringStringMap == null) {
                return UNWDialogController.InterruptStyle.InterruptAndPut;
            } else {
                String taoComplete = stringStringMap.get(TAOCOMPLETE);//从map中获取key为taopasswordcomplete的值
                // Only the exact string "1" releases the dialog. A missing key, "" or "0" all keep
                // it queued. The isEmpty check also covers the null that a missing key returns.
                if (!TextUtils.isEmpty(taoComplete) && taoComplete.equals("1")) {
                    return UNWDialogController.InterruptStyle.NOInterrupt;
                } else {
                    return UNWDialogController.InterruptStyle.InterruptAndPut;
                }
            }
        }
        //需要等待吱口令的弹窗类型
        if (isNeedWait(type)) {
            // For MARKET, NEWUSER or "NOAH_POPUP", a null map means there is no flag state yet, so
            // the dialog is blocked without being kept.
            if (stringStringMap == null) {
                return UNWDialogController.InterruptStyle.Interrupt;
            } else {
                String taoComplete = stringStringMap.get(TAOCOMPLETE);//从map中获取key为taopasswordcomplete的值
                if (!TextUtils.isEmpty(taoComplete) && taoComplete.equals("1")) {
                    return UNWDialogController.InterruptStyle.NOInterrupt;
                } else {
                    return UNWDialogController.InterruptStyle.InterruptAndPut;
                }
            }
        } else if (TextUtils.equals(DialogConstant.TYPE.NOTIFACATION.name(), type)) {//通知类弹窗
            if (ISApplication.isFirstRun) {//首次运行时拦截
                return UNWDialogController.InterruptStyle.Interrupt;
            } else {
                return UNWDialogController.InterruptStyle.NOInterrupt;
            }
        }
        return UNWDialogController.InterruptStyle.NOInterrupt;//其他类型的弹窗不拦截
    }


    /**
     * 是否需要等待
     */
    private boolean isNeedWait(String type) {
        // Types are matched against the enum constants' name() strings. TextUtils.equals returns
        // false for a null type, so a resource with no type waits for nothing.
        return TextUtils.equals(DialogConstant.TYPE.MARKET.name(), type) || TextUtils.equals(DialogConstant.TYPE.NEWUSER.name(), type) || TextUtils.equals("NOAH_POPUP", type) || TextUtils.equals(DialogConstant.TYPE.LIVECARD.name(), type);
    }
}
