/*
 * Chooses the wording for the subscribe-style labels by combining a revision switch with the
 * triver_common_config config group. newContentEnable needs both the "newContentEnable" revision
 * switch and isTriverNewContentEnable to be true. The two label getters then return a configured
 * string, a fixed new-wording literal or a fixed old-wording literal, depending on that result.
 * Each method first checks $ipChange, and when it is set, passes the call to its ipc$dispatch with
 * the method signature and returns that result instead of running its own body.
 */
package com.alibaba.triver.kit.utils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.revisionswitch.TBRevisionSwitchManager;

import java.util.Map;

public class KitUtils {

    /**
     * Read at the start of every method here; a non-null value takes over the call and the local
     * body is skipped.
     */
    public static transient volatile IpChange $ipChange;

    public static boolean newContentEnable() {
         IpChange $ipChange = KitUtils.$ipChange;
         boolean enable = false;
         if($ipChange != null && $ipChange instanceof IpChange) {
             return ((Boolean) $ipChange.ipc$dispatch("newContentEnable.()Z", new Object[0])).booleanValue();
         }
        try{
            boolean revisionSwitchValue = TBRevisionSwitchManager.getInstance().getRevisionSwitchValue("newContentEnable");
            boolean triverNewContentEnable = isTriverNewContentEnable();
            // Both must be true. An exception from either lookup leaves enable false, so the old
            // wording wins whenever the switch cannot be read.
            enable = revisionSwitchValue && triverNewContentEnable;
        }catch(Throwable e){
            RVLogger.e("KitUtils","newContentEnable error",e);
        }
         return enable;
    }

    public static String getPriSubscribeString(){
         IpChange $ipChange = KitUtils.$ipChange;
         if($ipChange != null && $ipChange instanceof IpChange) {
             return (String) $ipChange.ipc$dispatch("getPriSubscribeString.()Ljava/lang/String;", new Object[0]);
         }
        // The configured "priSubscribeString" value is used only while the new wording is on. A
        // missing group, a missing key or a thrown error falls through to the fixed new-wording
        // literal below.
        if(newContentEnable()){
           try {
                Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
                if (configs != null && configs.get("priSubscribeString") != null) {
                    return configs.get("priSubscribeString");
                }
            } catch (Throwable t) {
               RVLogger.e("KitUtils", "getNewSubscribeString error", t);
            }
            return "订阅";
        }
        else{
            return "关注";
        }
    }


    public static String getPubSubscribeString(){
         IpChange $ipChange = KitUtils.$ipChange;
         if($ipChange != null && $ipChange instanceof IpChange) {
             return (String) $ipChange.ipc$dispatch("getPubSubscribeString.()Ljava/lang/String;", new Object[0]);
         }
        // Resolves the same way as getPriSubscribeString but reads the "pubSubscribeString" key,
        // so the two labels can be configured separately.
        if(newContentEnable()){
            try{
                Map<String,String> configs=RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
                if(configs!=null&&configs.get("pubSubscribeString")!=null){
                    return configs.get("pubSubscribeString");
                }
            }catch(Throwable t){
                RVLogger.e("KitUtils", "getNewSubscribeString error", t);
            }
            //新文案入口开启，使用新文案
            return "订阅";
        }else{
            //新文案入口关闭，使用老文案
            return "关注";
        }
    }

    /**
     * 用于Triver侧统一控制新文案开关，未配置时默认开启。
     */
    public static boolean isTriverNewContentEnable(){
          IpChange $ipChange = KitUtils.$ipChange;
          if($ipChange != null && $ipChange instanceof IpChange) {
              return ((Boolean) $ipChange.ipc$dispatch("isTriverNewContentEnable.()Z", new Object[0])).booleanValue();
          }
        try{
            Map<String,String> configs=RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
            if(configs!=null&&configs.get("triverNewContentEnable")!=null){
                // Boolean.parseBoolean is true only for "true" in any letter case, so a value such
                // as "1" or "yes" turns the Triver switch off.
                return Boolean.parseBoolean(configs.get("triverNewContentEnable"));
            }
        }catch(Throwable t){
            RVLogger.e("KitUtils", "isTriverNewContentEnable error", t);
        }
        // A failed config lookup also ends here, so an exception from the config proxy leaves the
        // Triver switch on.
        return true;
    }

}
