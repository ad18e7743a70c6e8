/*
 * Intercepts a call whose first argument is a conversation code and tells the image-text message
 * manager for this identifier and type that the conversation was entered, passing the arguments on
 * unchanged.
 */
package com.taobao.message.datasdk.facade.interceptor.impl;

import com.taobao.message.annotation.intercept.IMethodInterceptor;
import com.taobao.message.datasdk.facade.imagetext.ImageTextMessageManager;

public class ImageTextEnterConversationInterceptor implements IMethodInterceptor {

    private ImageTextMessageManager imageTextMessageManager;

    public ImageTextEnterConversationInterceptor(String identifier, String type){
        imageTextMessageManager = ImageTextMessageManager.getInstance(identifier, type);
    }

    @Override
    public Object[] intercept(Object... params) {
        // An empty argument array throws, a null first argument skips the manager, and a
        // non-String first argument throws with its class in the message.
        if(params.length == 0){
            throw new RuntimeException("params is empty");
        }
        if(params[0] == null){
            return params;
        }
        if(params[0] instanceof String){
            String code = (String)params[0];
            imageTextMessageManager.enterConversation(code);
        }else{
            throw new RuntimeException("param[0] type = "+params[0].getClass());
        }
        return params;
    }
}
