/*
 * Receives share completion callbacks as one lazily created shared listener and reports each
 * result through the request most recently passed to setRequest.
 */
package com.taobao.sns.share;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class ShareCallbackListener implements SocializeListeners.SnsPostListener{

    private static ShareCallbackListener mInstance;
    private ShareRequest mRequest;
    
    public static ShareCallbackListener getInstance() {
        if (mInstance == null) {
            mInstance = new ShareCallbackListener();
        }
        return mInstance;
    }
    
    public void setRequest(ShareRequest request) {
        mRequest = request;
    }
    
    @Override
    public void onStart() {
        
    }

    @Override
    public void onComplete(SHARE_MEDIA shareMedia, int retCode, SocializeEntity entity) {
        String ret = "0";
        // A retCode of 200 maps to result 1, and any other code maps to 0.
        if (retCode == 200) {
            ret = "1";
        }
        
        // Media other than Sina and Selrovel report an empty channel.
        String channel = "";
        if (shareMedia == SHARE_MEDIA.SINA) {
            channel = "sina";
        } else if(shareMedia == SHARE_MEDIA.SELROVEL) {
            channel = "selrovel";
        } else if(shareMedia == SHARE_MEDIA.SELROVEL_DYNAMIC) {
            channel = "selrovel_dynamic";
        }
        // Needs setRequest to have been called first, as ISShareController.startShare does.
        mRequest.onShareRes(channel, ret);
    }

}
