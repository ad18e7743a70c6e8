/*
 * Reports share button clicks as "Page_PopUp" control events through the registered IUTAction
 * tracking service. Each overload adds more parameters: none, the copied URL, an optional scene
 * under "source", and a "savepic" flag. When no IUTAction service is registered, every overload
 * returns without reporting anything, so tracking never blocks sharing.
 */
package telnenor.com.unwshare.tools;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IUTAction;

import android.text.TextUtils;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class ShareUT {
    public static String WILLSHOWTP = "GoToShare";//弹框事件
    public static String WILLSHOWIMG = "GoToShareImg";//弹框事件

     /**
     * share button click update
     */
    public static void share(@NotNull String channel){

        // Looked up on every call, so a service registered later is still picked up.
        IUTAction service = UNWManager.getInstance().getService(IUTAction.class);
        if(service != null){
            service.ctrlClicked("Page_PopUp",channel);
        }
    }
    /**
     * share button click update
     */
    public static void share(@NotNull String channel,@NotNull String url){

        IUTAction service = UNWManager.getInstance().getService(IUTAction.class);
        if(service != null){
            // A new map is built for each event, so parameters never carry over between calls.
            HashMap<String,String> params = new HashMap<>();
            params.put("url",url);
            service.ctrlClicked("Page_PopUp",channel,params);
        }
    }


    /**
     * share button click update
     */
    public static void share(@NotNull String channel, @NotNull String url, String scene){
        IUTAction service = UNWManager.getInstance().getService(IUTAction.class);
        if(service != null){
            HashMap<String,String> params = new HashMap<>();
            params.put("url",url);
            // The "source" key is left out entirely for a null or empty scene, rather than being
            // sent as an empty value.
            if(!TextUtils.isEmpty(scene)){
                params.put("source",scene);
            }
            service.ctrlClicked("Page_PopUp",channel,params);
        }
    }



    /**
     * share button click update
     * @param channel 二级渠道
     * @param url  复制的url（链接+淘口令）
     * @param savepic 是否保存图片 true:保存图片
     * @param scene 业务添加场景
     */
    public static void  share(@NotNull String channel, @NotNull String url, boolean savepic, String scene){
        IUTAction service = UNWManager.getInstance().getService(IUTAction.class);
        if(service != null){
            HashMap<String,String> params = new HashMap<>();
            params.put("url",url);
            // The boolean is sent as the string "true" or "false", because the params map only
            // holds strings.
            params.put("savepic",savepic?"true":"false");
            if(!TextUtils.isEmpty(scene)){
                params.put("source",scene);
            }
            service.ctrlClicked("Page_PopUp",channel,params);
        }
    }

}
