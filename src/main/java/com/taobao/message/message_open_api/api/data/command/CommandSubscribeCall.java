/*
 * Forwards command events from the globally registered CommandService to one subscriber. call
 * registers a listener only when the params carry a "key" equal to EVENT_CMD_ARRIVE and the
 * service is found in the global container. The listener passes each matching Command to the
 * observer as it arrives. The service and listener are kept in fields so that unsubscribe can
 * remove the same listener instance later.
 */
package com.taobao.message.message_open_api.api.data.command;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.datasdk.ext.command.Command;
import com.taobao.message.datasdk.ext.command.CommandService;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.message_open_api.api.ISubscribeCall;
import com.taobao.message.message_open_api.api.data.param.JSBaseParams;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;

import java.util.Collections;
import java.util.List;
import java.util.Map;

@Call(name = "dataAPI.command.subscribe")
public class CommandSubscribeCall implements ISubscribeCall<List<Object>> {

  /**
   * Only a subscription whose "key" equals this string registers a listener; any other key
   * registers nothing and reports nothing.
   */
  public static final String EVENT_CMD_ARRIVE = "event.data.command.arrive";
  private CommandService commandService;
  private EventListener mListener;
  @Override
  public void call(String name, JSONObject object, Map<String, Object> ext, IObserver<List<Object>> observer) {
    JSBaseParams.obtain(object);
    // A null params object or a missing "key" is the only case this method reports as an error.
    if (object != null && object.containsKey("key")) {
      String event = object.getString("key");
      if (TextUtils.equals(EVENT_CMD_ARRIVE, event)) {
        commandService = GlobalContainer.getInstance().get(CommandService.class);
        if (commandService != null) {
          mListener = new EventListener() {
            @Override
            public void onEvent(Event<?> event) {
              // An event is forwarded only if its content is a Command and its type equals the
              // string "1000001"; all other events are ignored.
              if (event != null && event.content instanceof Command
                  && "1000001".equals(event.type)) {
                Command command = (Command) event.content;
                // The observer is typed as List<Object>, so each command is wrapped in a
                // one-element list.
                observer.onNext(Collections.singletonList(command));
              }
            }
          };
          commandService.addEventListener(mListener);
        }
      }
    } else {
      observer.onError(new CallException("-1", "param error"));
    }
  }

  @Override
  public void unsubscribe() {
    // Both fields stay null until a call has registered a listener, so this does nothing after a
    // failed or unmatched call.
    if (mListener != null && commandService != null) {
      commandService.removeEventListener(mListener);
    }
  }
}
