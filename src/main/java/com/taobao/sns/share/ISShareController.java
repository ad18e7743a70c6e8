/*
 * Builds and caches the social share controller, passes SSO activity results on to it, starts a
 * share through the token panel, and offers external-storage checks that ShareRequest uses when
 * choosing an image. The controller is held in a static field shared by all callers. getController
 * rebuilds it when none exists or when the request's isEnableWeixin flag differs from the one the
 * cached controller was built with. setup keeps a SinaSsoHandler and removes the other listed SSO
 * handlers and platforms from the config.
 */
package com.taobao.sns.share;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.taobao.sns.share.taotoken.TaoTokenSharePanel;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.File;

public class ISShareController {
    private static final String LW_APP_ID = "YOUR_SELROVEL_APP_ID";
    private static final String LW_APP_SECRET = "YOUR_SELROVEL_APP_SECRET";
    
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String WX_APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    private static final String SOURCE_NAME = "手机一淘";
    
    /**
     * Shared cache; it stays null until the first getController call, and onActivityResult does
     * nothing before then.
     */
    private static UMSocialService sController;
    /**
     * The isEnableWeixin value that the cached controller was set up with.
     */
    private static boolean isOpenWeixin;
    
    public static UMSocialService getController(Context context, ShareRequest request) {
        if (sController == null || isOpenWeixin != request.isEnableWeixin) {
            sController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
            setup(request, sController, context);
            isOpenWeixin = request.isEnableWeixin;
        }
        return sController;
    }
    
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (sController != null) {
            // Only the SSO handler registered for this request code gets the result; codes with no
            // handler are dropped.
            UMSsoHandler ssoHandler = sController.getConfig().getSsoHandler(requestCode);
            if (ssoHandler != null) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            } 
        }
    }

    public void startShare(Activity activity, ShareRequest request) {
        // The request goes to the shared callback listener before the panel shows, so completion
        // callbacks report against this request.
        ShareCallbackListener.getInstance().setRequest(request);
        TaoTokenSharePanel.getInstance().showSharePanel(activity, request);
    }
    
    private static void setup(ShareRequest request, UMSocialService controller , Context context) {
        
        SinaSsoHandler sinaSsoHandler = new SinaSsoHandler();
        controller.getConfig().setSsoHandler(sinaSsoHandler);
        SocializeConfig socConfig = controller.getConfig();
        
        controller.getConfig().removeSsoHandler(SHARE_MEDIA.QQ);
        controller.getConfig().removeSsoHandler(SHARE_MEDIA.QZONE);
        controller.getConfig().removeSsoHandler(SHARE_MEDIA.WEIXIN);
        controller.getConfig().removeSsoHandler(SHARE_MEDIA.WEIXIN_CIRCLE);
        
        socConfig.removePlatform(SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.SMS,SHARE_MEDIA.EMAIL, SHARE_MEDIA.TENCENT);
        socConfig.removePlatform(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE);

    }
    
    /**
     * Returns true when storage is mounted and either minMemory is 0 or less, or usable space is
     * strictly greater than it: asking for 2097152 bytes with exactly 2097152 free returns false.
     */
    public static boolean isSDCardUsable(int minMemory){
        boolean bSucc = false;
        if( hasSDCardMounted() ){
            if( minMemory > 0 ){
                File file = Environment.getExternalStorageDirectory();
                long availSize = getUsableSpace(file) ; // bytes
                if( availSize > minMemory ){
                    bSucc = true;
                }
            }
            else {
                bSucc = true;
            }
        }
        
        return bSucc;
    }
    
    public static boolean hasSDCardMounted(){
        String state = Environment.getExternalStorageState();
        if( state != null && state.equals(Environment.MEDIA_MOUNTED) ){
            return true;
        }
        
        return false;
    }

    
    @TargetApi(9)
    public static long getUsableSpace(File path) {
        
        if( null == path ) {
            return -1;
        }
        
        // On API 9 and later, File.getUsableSpace gives the answer directly.
        if(Build.VERSION.SDK_INT >= 9){
            return path.getUsableSpace();
        }
        
        if(!path.exists()){
            return 0;
        }
        
        StatFs stats = new StatFs(path.getPath());
        // Block size is widened to long before the multiply, so large volumes do not overflow int
        // arithmetic.
        return (long) stats.getBlockSize() * stats.getAvailableBlocks();
    }
}
