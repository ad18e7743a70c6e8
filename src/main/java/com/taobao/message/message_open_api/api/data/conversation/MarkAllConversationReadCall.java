/*
 * Marks every conversation as read for one account across one or more data sources, then signals
 * completion. Only the identifier is required. An empty or "all" dataSource expands to three fixed
 * sources, and any other value is used on its own. For each source it looks up the facade, and it
 * skips any source that has no facade or no conversation service.
 */
package com.taobao.message.message_open_api.api.data.conversation;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.message_open_api.api.ICall;
import com.taobao.message.message_open_api.api.data.param.JSBaseParams;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Call(name = "dataAPI.conversation.markAllConversationRead")
public class MarkAllConversationReadCall implements ICall<Boolean> {

    @Override
    public void call(String call, JSONObject params, Map<String, Object> data, IObserver<Boolean> observer) {

        JSBaseParams jsBaseParams = JSBaseParams.obtain(params);


        if(TextUtils.isEmpty(jsBaseParams.identifier)
            ){
            observer.onError(new CallException("-1", "param error"));
            return;
        }

        String dataSource = jsBaseParams.dataSource;
        List<String> dataSources = new ArrayList<>();
        // For example, dataSource "" or "all" gives im_bc, im_cc and imba, while "im_cc" gives
        // only im_cc.
        if(TextUtils.isEmpty(dataSource)||"all".equals(dataSource)){
            dataSources.add("im_bc");
            dataSources.add("im_cc");
            dataSources.add("imba");
        }else{
            dataSources.add(dataSource);
        }
        for(String source:dataSources){
            IDataSDKServiceFacade facade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, jsBaseParams.identifier, source);
            IConversationServiceFacade service = null == facade ? null : facade.getConversationService();
            if(null != service){
                // No callback is passed, so the outcome of each mark is never observed here.
                service.markAllConversationReaded(null,null);
            }
        }
        // Completion is signalled right after the calls are issued. This happens even when no
        // source had a service.
        observer.onComplete();
    }
}
