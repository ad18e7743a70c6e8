/*
 * Looks up conversations by ccodes taken directly from the "cids" array in the params, with no
 * identifier-to-ccode cache. Once identifier, dataSource and "cids" are present and the facade is
 * found, each array element is copied in order into a string list. That list is passed to
 * listConversationByCCodes, and the result reaches the observer through DataObserver. Only a
 * missing facade or conversation service is reported as an error.
 */
package com.taobao.message.message_open_api.api.data.conversation;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.message_open_api.api.ICall;
import com.taobao.message.message_open_api.api.data.param.JSBaseParams;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.core.observer.DataObserver;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Call(name = "dataAPI.conversation.listConversationByCids")
public class ListConversationByCidsCall implements ICall<List<Conversation>> {

    @Override
    public void call(String name, JSONObject params, Map<String, Object> ext, IObserver<List<Conversation>> observer) {
        JSBaseParams jsBaseParams = JSBaseParams.obtain(params);
        // If identifier or dataSource is empty, or the "cids" key is absent, the method returns
        // without calling the observer.
        if (TextUtils.isEmpty(jsBaseParams.identifier) || TextUtils.isEmpty(jsBaseParams.dataSource) || !params.containsKey("cids")) {
            return;
        }
        IDataSDKServiceFacade dataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, jsBaseParams.identifier, jsBaseParams.dataSource);
        if (dataSDKServiceFacade != null && dataSDKServiceFacade.getConversationService() != null) {
            JSONArray cidJsonArray = params.getJSONArray("cids");
            // A null or empty array sends no request and gives the observer no response.
            if (!CollectionUtil.isEmpty(cidJsonArray)) {
                List<String> ccodes = new ArrayList<>();
                // The cids are used as ccodes as they are. For example, ["c1","c2"] is passed on
                // as ["c1","c2"] in the same order.
                for (int i = 0; i < cidJsonArray.size(); ++i) {
                    ccodes.add(cidJsonArray.getString(i));
                }
                dataSDKServiceFacade.getConversationService().listConversationByCCodes(ccodes, null, new DataObserver<List<Conversation>>(observer));
            }
        } else {
            observer.onError(new CallException("-1", "service null "));
        }
    }
}
