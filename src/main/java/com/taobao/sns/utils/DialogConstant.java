/*
 * Applies a string map of dialog settings. Keys prefixed PRIORITY_ set the priority held on the
 * TYPE constant of the same name, and keys prefixed SWITCH_ are passed to UNWDialogController with
 * the prefix removed. Priorities live in mutable enum fields, so a change is seen by every user of
 * TYPE for the rest of the process.
 */
package com.taobao.sns.utils;

import telnenor.com.unwbase.tools.ConvertUtils;
import telnenor.com.unwviewbase.marketController.UNWDialogController;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;
import java.util.Set;

public class DialogConstant {

    public static transient volatile IpChange $ipChange;
    /**
     * Each key is handled on its own. For example, {"PRIORITY_MARKET": "60", "SWITCH_STAY": "0"}
     * sets MARKET to 60 and passes ("STAY", "0") to setSwitch. Empty keys and keys with neither
     * prefix are ignored.
     */
    public static void setAllValue(@NonNull Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setAllValue.(Ljava/util/Map;)V", new Object[]{map});
            return;
        }

        Set<String> keySet = map.keySet();
        for (String newkey : keySet) {
            String priority = map.get(newkey);
            if (!TextUtils.isEmpty(newkey)) {
                if (newkey.startsWith("PRIORITY_")) {
                    // substring(9) strips exactly the 9-character "PRIORITY_", and substring(7)
                    // below strips the 7-character "SWITCH_".
                    setPriorityByKey(newkey.substring(9), priority);
                }
                if(newkey.startsWith("SWITCH_")){
                    UNWDialogController.getInstance().setSwitch(newkey.substring(7),priority);
                }
            }
        }


    }

    /**
     * Compares key case-sensitively with every TYPE name; an unknown name changes nothing. The
     * current priority is passed to getSafeIntValue as its fallback value.
     */
    private static void setPriorityByKey(String key, String priority) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setPriorityByKey.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{key, priority});
            return;
        }

        for (TYPE type : TYPE.values()) {
            if (TextUtils.equals(type.name(), key)) {
                type.setPriority(ConvertUtils.getSafeIntValue(priority, type.getPriority()));

            }
        }
    }


    public enum TYPE {//弹窗类型名称作为key,弹窗的优先级作为Vlue
        /**
         * Defaults are not unique: MARKET and CARTDIALOG share 50, and LIVEBLACK and LIVECARD
         * share 43.
         */
        TAOPASSWORD(20), MARKET(50), FORCEUPADATE(10), UPDATE(41), DRAWCOUPON(30),NOTIFACATION(40),NEWUSER(31),CARTDIALOG(50),STAY(42),LIVEBLACK(43),LIVECARD(43);

        private int priority;

        public static transient volatile IpChange $ipChange;

        public int getPriority() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (Integer) ipChange.ipc$dispatch("getPriority.()I", new Object[]{this});
            }

            return priority;
        }

        public void setPriority(int priority) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setPriority.(I)V", new Object[]{this, new Integer(priority)});
                return;
            }

            this.priority = priority;
        }

        TYPE(int i) {
            priority = i;
        }

    }
}
