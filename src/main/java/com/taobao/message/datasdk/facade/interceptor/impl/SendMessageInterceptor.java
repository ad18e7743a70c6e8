/*
 * Runs the first step of message full-link monitoring for a send call, keyed by the user id of the
 * account registered under the identifier. The message list in the first argument stays the same.
 * The second argument, an extras map, is replaced by the helper's result.
 */
package com.taobao.message.datasdk.facade.interceptor.impl;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.annotation.intercept.IMethodInterceptor;
import com.taobao.taobao.message.monitor.helper.MessageFullLinkHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SendMessageInterceptor implements IMethodInterceptor {
    private String userId;

    private MessageFullLinkHelper messageFullLinkHelper;

    public SendMessageInterceptor(String identifier, String type){
        // The user id is resolved once at construction and kept for the helper; the type argument
        // is not used.
        userId = String.valueOf(AccountContainer.getInstance().getAccount(identifier).getUserId());
        messageFullLinkHelper = new MessageFullLinkHelper(userId);
    }

    @Override
    public Object[] intercept(Object... params) {
        if(params.length == 0){
            throw new RuntimeException("param is empty");
        }
        if(params[0] == null){
            return params;
        }
        if(!(params[0] instanceof List)){
            throw new RuntimeException("params[0]'type = "+params[0].getClass());
        }
        Map extras;
        // params[1] is read without a length check, so at least two arguments are needed. A null
        // extras becomes an empty HashMap, and a non-Map throws.
        if(params[1] == null){
            extras = new HashMap<>();
        } else if(params[1] instanceof Map){
            extras = (Map) params[1];
        }else{
            throw new RuntimeException("params[1]'type = "+params[1].getClass());
        }
        // The helper's result takes the extras slot in the caller's array.
        params[1] = messageFullLinkHelper.sendMessageFirstStep((List)params[0], extras);
        return params;
    }
}
