/*
 * Stores, for each account and conversation, the timestamp at which the conversation was cleared,
 * in a SharedPreferences store named from the identifier. The setter and the getter build names
 * with the same two helpers, so a value that setClearTime writes for an identifier and
 * conversation pair is read back by getClearTime with the same pair.
 */
package com.taobao.message.datasdk.facade.dataCompose;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.util.SharedPreferencesUtil;

public class TimeFilterStore {

    public static transient volatile IpChange $ipChange;

    private static String KEY_CONV_TIME = "clearConvTime";

    public static void setClearTime(String identifier,String conversationId, long clearTimestamp){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setClearTime.(Ljava/lang/String;Ljava/lang/String;J)V",new Object[]{identifier,conversationId,new Long(clearTimestamp)});
        }else {
            SharedPreferencesUtil.addLongSharedPreference(getSp(identifier), getClearKey(conversationId), clearTimestamp);
        }
    }

    public static long getClearTime(String identifier,String conversationId){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getClearTime.(Ljava/lang/String;Ljava/lang/String;)J",new Object[]{identifier,conversationId})).longValue();
        }else {
            // Returns -1 when no clear time has been stored for that conversation.
            return SharedPreferencesUtil.getLongSharedPreference(getSp(identifier), getClearKey(conversationId), -1L);
        }
    }

    private static String getClearKey(String conversationId){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getClearKey.(Ljava/lang/String;)Ljava/lang/String;",new Object[]{conversationId});
        }else {
            // Example: conversation "c9" gives the key "c9_clearConvTime", so each conversation
            // has its own entry inside an account's store.
            return conversationId + "_" + KEY_CONV_TIME;
        }
    }

    private static String getSp(String identifier){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getSp.(Ljava/lang/String;)Ljava/lang/String;",new Object[]{identifier});
        }else {
            // Example: identifier "u1" gives the store "msg_u1", so each account keeps its clear
            // times apart from other accounts.
            return "msg_" + identifier;
        }
    }
}
