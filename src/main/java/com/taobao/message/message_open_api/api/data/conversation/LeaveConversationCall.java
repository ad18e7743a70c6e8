/*
 * Leaves one conversation of a data SDK instance chosen by identifier and dataSource. The flow
 * matches entering: validate the params, fetch the facade, and resolve conversationIdentifier to a
 * ccode through ConversationIdentifierCcodeMemCache. A non-empty ccode is then passed to
 * leaveConversationByCcode, and the service result is relayed to the caller by DataObserver. Every
 * failure path ends in observer.onError with code "-1".
 */
package com.taobao.message.message_open_api.api.data.conversation;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.util.ConversationIdentifierCcodeMemCache;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.message_open_api.api.ICall;
import com.taobao.message.message_open_api.api.data.param.JSBaseParams;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.core.observer.DataObserver;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;

import java.util.Map;

@Call(name = "dataAPI.conversation.leaveConversation")
public class LeaveConversationCall implements ICall<Map<String, Object>> {

  @Override
  public void call(String name, JSONObject params, Map<String, Object> ext,
                   final IObserver<Map<String, Object>> observer) {
    JSBaseParams jsBaseParams = JSBaseParams.obtain(params);
    if (TextUtils.isEmpty(jsBaseParams.identifier) || TextUtils.isEmpty(jsBaseParams.dataSource)) {
      observer.onError(new CallException("-1", "param error"));
      return;
    }
    // Final so that the anonymous DataCallback can call the conversation service after call has
    // returned.
    final IDataSDKServiceFacade dataSDKServiceFacade = GlobalContainer.getInstance().get(
            IDataSDKServiceFacade.class, jsBaseParams.identifier, jsBaseParams.dataSource);
    if (dataSDKServiceFacade != null && dataSDKServiceFacade.getConversationService() != null) {
      // The ccode lookup may answer after call has returned, so the service request is made inside
      // the callback rather than after this statement.
      ConversationIdentifierCcodeMemCache.getInstance(jsBaseParams.identifier, jsBaseParams.dataSource).getCcode(jsBaseParams.conversationIdentifier,
              new DataCallback<String>() {
                @Override
                public void onData(String s) {
                  // A null or empty ccode is reported as "ccode empty", and no leave request is
                  // sent.
                  if (!TextUtils.isEmpty(s)) {
                    dataSDKServiceFacade.getConversationService().leaveConversationByCcode(s, null,
                            new DataObserver<Map<String, Object>>(observer));
                  } else {
                    observer.onError(new CallException("-1", "ccode empty"));
                  }
                }

                @Override
                public void onError(String errorCode, String errorMsg, Object data) {
                  // The caller gets a fixed "-1" and "service null " error, whatever code the
                  // cache reported.
                  observer.onError(new CallException("-1", "service null "));
                }

                // This body is empty, so a lookup that completes without calling onData or onError
                // gives the caller no response.
                @Override
                public void onComplete() {

                }
              });
    } else {
      observer.onError(new CallException("-1", "service null "));
    }
  }
}
