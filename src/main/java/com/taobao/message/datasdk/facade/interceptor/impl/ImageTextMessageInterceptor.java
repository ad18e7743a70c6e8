/*
 * Swaps the list in the first argument for what the image-text message manager's getOriginMessage
 * returns for it, so the intercepted call receives that list instead.
 */
package com.taobao.message.datasdk.facade.interceptor.impl;

import com.taobao.message.annotation.intercept.IMethodInterceptor;
import com.taobao.message.datasdk.facade.imagetext.ImageTextMessageManager;

import java.util.List;

public class ImageTextMessageInterceptor implements IMethodInterceptor {

    private ImageTextMessageManager imageTextMessageManager;

    public ImageTextMessageInterceptor(String identifier, String type){
        imageTextMessageManager = ImageTextMessageManager.getInstance(identifier, type);
    }

    @Override
    public Object[] intercept(Object... params) {
        if(params.length == 0){
            throw new RuntimeException("params is empty");
        }
        // A null first argument passes through untouched; an empty array or a first argument that
        // is not a List throws.
        if(params[0] == null){
            return params;
        }
        if(params[0] instanceof List){
            List list = (List) params[0];
            // The caller's array is changed in place and the same array is returned.
            params[0] = imageTextMessageManager.getOriginMessage(list);
        }else{
            throw new RuntimeException("param[0] type = "+params[0].getClass());
        }
        return params;
    }
}
