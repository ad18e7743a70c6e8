/*
 * A per-channel message facade that forwards every call to a LocalMessageService built for the
 * same identifier and channel type. Query results are passed back through a chain of callback
 * wrappers before reaching the caller's callback. Send, resend, delete, revoke and update first
 * run their arguments through reflectively created interceptors, which may replace the list, the
 * ext map or the callback. Sends also pass through an open-point hook before the service is
 * called. The facade tracks two listener groups so the service holds the open-point event listener
 * and the data-compose wrapper only while listeners are present.
 */
package com.taobao.message.datasdk.facade.inter.impl;

import com.taobao.message.annotation.intercept.IMethodInterceptor;
import com.taobao.message.annotation.intercept.MethodInterceptorAnnotation;
import com.taobao.message.datasdk.facade.dataCompose.MessageEventListWrap;
import com.taobao.message.datasdk.facade.dataCompose.MessageOpenPointEvent;
import com.taobao.message.datasdk.facade.dataCompose.callbackhandle.ListMessageFunc;
import com.taobao.message.datasdk.facade.dataCompose.callbackhandle.MessageDataCallbackHandle;
import com.taobao.message.datasdk.facade.dataCompose.callbackhandle.MessageResultFunc;
import com.taobao.message.datasdk.facade.dataCompose.callbackhandle.MessageWrapperThreadPoolCallback;
import com.taobao.message.datasdk.facade.dataCompose.callbackhandle.MonitorCallback;
import com.taobao.message.datasdk.facade.dataCompose.callbackhandle.NewMessageSendErrorCallbackHandle;
import com.taobao.message.datasdk.facade.dataCompose.callbackhandle.threadpool.SendMessageMonitorCallBack;
import com.taobao.message.datasdk.facade.imagetext.ImageTextMessageManager;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.datasdk.facade.inter.MessageEventListenerWithDataCompose;
import com.taobao.message.datasdk.facade.interceptor.impl.ImageTextMessageInterceptor;
import com.taobao.message.datasdk.facade.interceptor.impl.ResendMessageInterceptor;
import com.taobao.message.datasdk.facade.interceptor.impl.SendMessageInterceptor;
import com.taobao.message.datasdk.facade.interceptor.impl.UpdateMessageImageTextMessageInterceptor;
import com.taobao.message.datasdk.facade.openpoint.IMsgSendBeforeCallback;
import com.taobao.message.datasdk.facade.openpoint.impl.SendMessageOpenPointHelper;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageFilter;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageReceiverBrief;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageReceiverDetail;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgLocate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessageResult;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessageRule;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.TagInfo;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageServiceFacade implements IMessageServiceFacade {
  private String identifier;
  private String channelType;
  private MessageService messageService;
  /**
   * Listeners that implement MessageEventListenerWithDataCompose are kept here and never
   * registered on the service themselves; eventListWrap is registered in their place and is built
   * over this same list instance.
   */
  private List<MessageService.EventListener> dataComposeEventListenerList;
  /**
   * Plain listeners, each also registered directly on the service; together with the list above,
   * its size decides when mMessageOpenPointEvent is attached or detached.
   */
  private List<MessageService.EventListener> eventListenerList;
  private ImageTextMessageManager imageTextMessageManager;
  private MessageEventListWrap eventListWrap;
  /**
   * Registered on the service while at least one listener of either kind is held, and removed once
   * both lists are empty.
   */
  private MessageOpenPointEvent mMessageOpenPointEvent;

  /**
   * Builds all collaborators eagerly, so each facade owns its own service and listener lists but
   * gets the image-text manager from ImageTextMessageManager.getInstance for this identifier and
   * type.
   */
  public MessageServiceFacade(String identifier, String type) {
    this.identifier = identifier;
    this.channelType = type;
    messageService = new LocalMessageService(identifier, type);
    dataComposeEventListenerList = new CopyOnWriteArrayList<>();
    eventListenerList = new CopyOnWriteArrayList<>();
    imageTextMessageManager = ImageTextMessageManager.getInstance(identifier, type);
    // The wrapper receives the list object itself, so listeners added later through
    // addEventListener are visible to it without re-creating it.
    eventListWrap = new MessageEventListWrap(dataComposeEventListenerList, identifier, type,
        imageTextMessageManager);
    mMessageOpenPointEvent = new MessageOpenPointEvent(identifier, type);
  }

  /**
   * Wrapping runs from the outside in: the thread-pool callback wraps the data handle, which wraps
   * the monitor callback, which wraps the caller's callback. The data handle also gets ext, the
   * image-text manager and a MessageResultFunc for MessageResult payloads.
   */
  @Override
  public void listMessageByConversationCode(String conversationCode, Message message, int count,
      FetchType fetchType, final Map<String, Object> ext, DataCallback<MessageResult> callBack) {
    this.messageService.listMessageByConversationCode(conversationCode, message, count, fetchType, ext,
        new MessageWrapperThreadPoolCallback<MessageResult>(
            new MessageDataCallbackHandle<>(identifier, channelType, imageTextMessageManager,
                ext, new MonitorCallback<>(channelType, MONITOR_POINT, "listMessageByConversationCode", (count),
                callBack), new MessageResultFunc())));
  }

  /**
   * Same callback chain as the conversation query, with the tag used as the selector and count
   * passed to the monitor.
   */
  @Override
  public void listMessageByTag(TagInfo tagInfo, Message message, int count, FetchType fetchType,
      Map<String, Object> ext, DataCallback<MessageResult> callBack) {
    this.messageService.listMessageByTag(tagInfo, message, count, fetchType, ext,
        new MessageWrapperThreadPoolCallback<MessageResult>(
            new MessageDataCallbackHandle<>(identifier, channelType, imageTextMessageManager,
                ext, new MonitorCallback<>(channelType, MONITOR_POINT, "listMessageByTag", (count),
                callBack), new MessageResultFunc())));
  }

  /**
   * Results are a plain List of Message, so ListMessageFunc is used instead of MessageResultFunc,
   * and the monitor is handed the locate list in place of a count.
   */
  @Override
  public void listMessageByMessageCode(List<MsgLocate> msgLocates, Map<String, Object> ext,
      DataCallback<List<Message>> callBack) {
    this.messageService.listMessageByMessageCode(msgLocates, ext,
        new MessageWrapperThreadPoolCallback<>(
            new MessageDataCallbackHandle<>(identifier, channelType, imageTextMessageManager,
                ext, new MonitorCallback<>(channelType, MONITOR_POINT, "listMessageByMessageCode", msgLocates,
                callBack),
                new ListMessageFunc())));
  }

  /**
   * Filtered variant of the conversation query; count and ext flow to the monitor and the data
   * handle as in the other list calls.
   */
  @Override
  public void listMessageByFilter(String conversationCode, MessageFilter messageFilter,
      Message message, int count, FetchType fetchType, final Map<String, Object> ext,
      DataCallback<MessageResult> callBack) {
    this.messageService.listMessageByFilter(conversationCode, messageFilter, message, count, fetchType,
        ext,
        new MessageWrapperThreadPoolCallback<MessageResult>(
            new MessageDataCallbackHandle<>(identifier, channelType, imageTextMessageManager,
                ext, new MonitorCallback<>(channelType, MONITOR_POINT, "listMessageByFilter", count,
                callBack), new MessageResultFunc())));
  }

  @Override
  @MethodInterceptorAnnotation(interceptors = SendMessageInterceptor.class)
  public void sendMessages(List<SendMessageModel> messageList, Map<String, Object> ext,
      DataCallback<List<Message>> callBack) {
    // Argument order is fixed: index 0 is the list, 1 is ext, 2 is the callback, and every
    // interceptor returns an array in this same layout.
    Object[] params = new Object[]{messageList, ext, callBack};
    try {
      // Each interceptor gets the previous one's output array, so they apply in list order; the
      // getter loads the list on first use.
      for (IMethodInterceptor mIMethodInterceptor : (List<IMethodInterceptor>) getsendMessagesInterceptors()) {
        params = mIMethodInterceptor.intercept(params);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    List<SendMessageModel> finalList = (List<SendMessageModel>) params[0];
    // The monitor callback gets finalList, the list as it was after interceptors, while the
    // service call and the error handle inside the lambda get the list the open point hands back.
    DataCallback finalCallBack = (DataCallback) params[2];
    // the open point may replace the list and ext before the actual send
    dealSendMessageBeforeAction(finalList, (Map<String, Object>) params[1],
        (list, map) -> MessageServiceFacade.this.messageService.sendMessages(list, map,
            new MessageWrapperThreadPoolCallback<List<Message>>(
                new NewMessageSendErrorCallbackHandle(identifier, channelType, list,
                    MessageServiceFacade.this, new MessageDataCallbackHandle<>(identifier, channelType,
                    imageTextMessageManager, map, new SendMessageMonitorCallBack(channelType,
                    MONITOR_POINT, "sendMessages", finalList, finalCallBack),
                    new ListMessageFunc())))));
  }

  /**
   * Resend skips the open-point step and calls the service directly with the intercepted values;
   * the error handle is given this facade as well as the list.
   */
  @Override
  @MethodInterceptorAnnotation(interceptors = ResendMessageInterceptor.class)
  public void reSendMessage(final List<Message> messageList, Map<String, Object> ext,
      DataCallback<List<Message>> callBack) {
    Object[] params = new Object[]{messageList, ext, callBack};
    try {
      for (IMethodInterceptor mIMethodInterceptor : (List<IMethodInterceptor>) getreSendMessageInterceptors()) {
        params = mIMethodInterceptor.intercept(params);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    List<Message> finalList = (List<Message>) params[0];
    Map<String, Object> finalMap = (Map<String, Object>) params[1];
    DataCallback finalCallBack = (DataCallback) params[2];

    // Chain: thread pool callback, then the send-error handle, then the data handle with
    // ListMessageFunc, then the monitor, then the caller's callback taken from params[2].
    this.messageService.reSendMessage(finalList, finalMap,
        new MessageWrapperThreadPoolCallback<List<Message>>(
            new NewMessageSendErrorCallbackHandle(identifier, finalList, channelType,
                MessageServiceFacade.this, new MessageDataCallbackHandle<List<Message>>
                (identifier, channelType, imageTextMessageManager,
                    finalMap, new MonitorCallback<>(channelType, MONITOR_POINT, "reSendMessage",
                    finalCallBack), new ListMessageFunc()))));
  }

  /**
   * No interceptors or open point run here. The data handle is given null instead of ext, so it
   * receives no ext values for local sends.
   */
  @Override
  public void sendLocalMessages(List<SendMessageModel> messageList, Map<String, Object> ext,
      DataCallback<List<Message>> callBack) {
    this.messageService.sendLocalMessages(messageList, ext,
        new MessageWrapperThreadPoolCallback<List<Message>>(
            new MessageDataCallbackHandle<>(identifier, channelType, imageTextMessageManager,
                null, new MonitorCallback<>(channelType, MONITOR_POINT, "sendLocalMessages",
                callBack), new ListMessageFunc())));
  }

  /**
   * Delete and revoke each get their own ImageTextMessageInterceptor instance, built with this
   * facade's identifier and type.
   */
  @Override
  @MethodInterceptorAnnotation(interceptors = ImageTextMessageInterceptor.class)
  public void deleteMessage(final List<Message> messageList, final Map<String, Object> ext,
      final DataCallback<Map<MsgCode, Boolean>> callBack) {
    Object[] params = new Object[]{messageList, ext, callBack};
    try {
      for (IMethodInterceptor mIMethodInterceptor : (List<IMethodInterceptor>) getdeleteMessageInterceptors()) {
        params = mIMethodInterceptor.intercept(params);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    List<Message> finalList = (List<Message>) params[0];
    Map<String, Object> finalMap = (Map<String, Object>) params[1];
    DataCallback finalCallBack = (DataCallback) params[2];
    // No data handle is in this chain: the Map from message code to success flag reaches the
    // monitor and then the caller unchanged.
    this.messageService.deleteMessage(finalList, finalMap,
        new MessageWrapperThreadPoolCallback<Map<MsgCode, Boolean>>(
            new MonitorCallback<>(channelType, MONITOR_POINT, "deleteMessage", finalCallBack)));
  }

  /**
   * Passed through with only the thread-pool and monitor wrappers; no interceptor runs for bulk
   * deletes by conversation or by tag.
   */
  @Override
  public void deleteMessageByConversationCodes(List<String> conversationCodes, Map<String, Object> ext,
      DataCallback<Map<String, Boolean>> callBack) {
    this.messageService.deleteMessageByConversationCodes(conversationCodes, ext,
        new MessageWrapperThreadPoolCallback<Map<String, Boolean>>(
            new MonitorCallback<>(channelType, MONITOR_POINT, "deleteMessageByConversationCodes",
                callBack)));
  }

  @Override
  public void deleteMessageByTags(List<TagInfo> tags, Map<String, Object> ext,
      DataCallback<Map<TagInfo, Boolean>> callBack) {
    this.messageService.deleteMessageByTags(tags, ext,
        new MessageWrapperThreadPoolCallback<Map<TagInfo, Boolean>>(
            new MonitorCallback<>(channelType, MONITOR_POINT, "deleteMessageByTags", callBack)));
  }

  /**
   * Follows the same intercept-then-call pattern as deleteMessage, with a separate cached
   * interceptor list.
   */
  @Override
  @MethodInterceptorAnnotation(interceptors = ImageTextMessageInterceptor.class)
  public void revokeMessage(List<Message> messages, Map<String, Object> ext,
      DataCallback<Map<MsgCode, Boolean>> callBack) {
    Object[] params = new Object[]{messages, ext, callBack};
    try {
      for (IMethodInterceptor mIMethodInterceptor : (List<IMethodInterceptor>) getrevokeMessageInterceptors()) {
        params = mIMethodInterceptor.intercept(params);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    List<Message> finalList = (List<Message>) params[0];
    Map<String, Object> finalMap = (Map<String, Object>) params[1];
    DataCallback finalCallBack = (DataCallback) params[2];
    this.messageService.revokeMessage(finalList, finalMap,
        new MessageWrapperThreadPoolCallback<Map<MsgCode, Boolean>>(
            new MonitorCallback<>(channelType, MONITOR_POINT, "revokeMessage", finalCallBack)));
  }

  /**
   * Intercepted like the other writes; setMessageReaded also comes through here, so its update
   * data passes the same interceptor.
   */
  @Override
  @MethodInterceptorAnnotation(interceptors = UpdateMessageImageTextMessageInterceptor.class)
  public void updateMessage(List<MessageUpdateData> updateDatas, Map<String, Object> ext,
      DataCallback<List<MessageUpdateData>> callBack) {
    Object[] params = new Object[]{updateDatas, ext, callBack};
    try {
      for (IMethodInterceptor mIMethodInterceptor : (List<IMethodInterceptor>) getupdateMessageInterceptors()) {
        params = mIMethodInterceptor.intercept(params);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    List<MessageUpdateData> finalList = (List<MessageUpdateData>) params[0];
    Map<String, Object> finalMap = (Map<String, Object>) params[1];
    DataCallback finalCallBack = (DataCallback) params[2];
    this.messageService.updateMessage(finalList, finalMap,
        new MessageWrapperThreadPoolCallback<List<MessageUpdateData>>(
            new MonitorCallback(channelType, MONITOR_POINT, "updateMessage", finalCallBack)));
  }

  /**
   * Uses raw types for both wrappers, so the result type is not checked between the service and
   * the caller's callback.
   */
  @Override
  public void searchMessage(SearchMessageRule rule, Map<String, Object> ext,
      DataCallback<SearchMessageResult> callBack) {
    this.messageService.searchMessage(rule, ext,
        new MessageWrapperThreadPoolCallback(
            new MonitorCallback(channelType, MONITOR_POINT, "searchMessage", callBack)));
  }

  /**
   * Marks messages read by turning each into an update with selfState 1 and sending them through
   * updateMessage, interceptors included.
   */
  @Override
  public void setMessageReaded(List<Message> messages, Map<String, Object> ext,
      DataCallback<List<Message>> callBack) {
    // Only null is rejected, reported with a null code; an empty list goes on and produces an
    // update call with no data.
    if (messages == null) {
      if (callBack != null) {
        callBack.onError(null, "messages is empty", null);
      }
      return;
    }
    List<MessageUpdateData> updateDatas = new ArrayList<>();
    for (Message message : messages) {
      MessageUpdateData data = new MessageUpdateData();
      data.setCode(message.getCode());
      data.setConversationCode(message.getConversationCode());
      // Only code, conversation code and selfState are set. Two messages with the same code
      // produce two entries.
      data.setUpdateValue("selfState", 1);
      updateDatas.add(data);
    }
    // The caller receives the original Message list rather than the update data returned by the
    // service.
    updateMessage(updateDatas, ext, new DataCallback<List<MessageUpdateData>>() {
      @Override
      public void onData(List<MessageUpdateData> data) {
        // Local objects are changed only after the service reports data; on error they keep their
        // old selfState.
        for (Message message : messages) {
          message.setSelfState(1);
        }
        if (callBack != null) {
          callBack.onData(messages);
        }
      }

      @Override
      public void onComplete() {
        if (callBack != null) {
          callBack.onComplete();
        }
      }

      @Override
      public void onError(String code, String msg, Object info) {
        if (callBack != null) {
          callBack.onError(code, msg, info);
        }
      }
    });

  }

  /**
   * These two calls go straight to the service with the caller's callback; no thread-pool, monitor
   * or data-handle wrapping applies.
   */
  @Override
  public void listMessageReceiverBrief(String targetCode, List<MsgCode> msgCodeList,
      FetchStrategy fetchStrategy, Map<String, Object> ext, DataCallback<MessageReceiverBrief> dataCallback) {
    this.messageService.listMessageReceiverBrief(targetCode, msgCodeList, fetchStrategy, ext, dataCallback);
  }

  @Override
  public void listMessageReceiverDetail(String targetCode, MsgCode msgCode, FetchStrategy fetchStrategy,
      Map<String, Object> ext, DataCallback<MessageReceiverDetail> dataCallback) {
    this.messageService.listMessageReceiverDetail(targetCode, msgCode, fetchStrategy, ext, dataCallback);
  }

  /**
   * Synchronized with removeEventListener so the size checks and the service registrations stay
   * consistent. Null is ignored.
   */
  @Override
  public synchronized void addEventListener(MessageService.EventListener eventListener) {
    if (eventListener != null) {
      // The check runs before the add, so the open-point listener is attached only when the first
      // listener of either kind arrives.
      if (dataComposeEventListenerList.size() == 0 && eventListenerList.size() == 0) {
        messageService.addEventListener(mMessageOpenPointEvent);
      }
      // Data-compose listeners share the single eventListWrap registration, which is added only
      // when their list goes from empty to one.
      if (eventListener instanceof MessageEventListenerWithDataCompose) {
        if (dataComposeEventListenerList.size() == 0) {
          messageService.addEventListener(eventListWrap);
        }
        dataComposeEventListenerList.add(eventListener);
      } else {
        // Adding the same plain listener twice registers it twice on the service and stores it
        // twice in the list.
        messageService.addEventListener(eventListener);
        eventListenerList.add(eventListener);
      }
    }
  }

  /**
   * Mirrors addEventListener: each remove takes out one occurrence from the matching list.
   */
  @Override
  public synchronized void removeEventListener(MessageService.EventListener eventListener) {
    if (eventListener != null) {

      // eventListWrap is detached only when the last data-compose listener is gone.
      if (eventListener instanceof MessageEventListenerWithDataCompose) {
        dataComposeEventListenerList.remove(eventListener);
        if (dataComposeEventListenerList.size() == 0) {
          messageService.removeEventListener(eventListWrap);
        }
      } else {
        eventListenerList.remove(eventListener);
        messageService.removeEventListener(eventListener);
      }
      // Checked after the removal, so dropping the last listener of either group detaches the
      // open-point listener too.
      if (dataComposeEventListenerList.size() == 0 && eventListenerList.size() == 0) {
        messageService.removeEventListener(mMessageOpenPointEvent);
      }
    }
  }

  /**
   * A new wrapper is built over the data-compose list on each call, so only those listeners are
   * reached; plain listeners are not passed to it.
   */
  @Override
  public void postEvent(Event event) {
    new MsgWrapperEventListener(dataComposeEventListenerList).onEvent(event);
  }

  /**
   * Monitor point name shared by every monitored call in this facade; each call adds its own
   * method name.
   */
  private static final String MONITOR_POINT = "MessageAPI";

  @Override
  public String getIdentifier() {
    return identifier;
  }

  @Override
  public String getType() {
    return channelType;
  }

  /**
   * Left empty; the constructor already does all setup.
   */
  @Override
  public void init() {

  }

  /**
   * Hands the list, ext and callback to SendMessageOpenPointHelper with this facade's identifier
   * and type; the callback receives the list and map to send.
   */
  private void dealSendMessageBeforeAction(List<SendMessageModel> list, Map<String, Object> map,
      IMsgSendBeforeCallback callback) {
    SendMessageOpenPointHelper.dealSendMessageBeforeAction(identifier, channelType, list, map, callback);
  }

  /**
   * Only the data-compose wrapper is torn down; listener registrations on the service are left as
   * they are.
   */
  @Override
  public void unInit() {
    eventListWrap.unInit();
  }

  private volatile List deleteMessageInterceptors;

  /**
   * Loaded by class name and built through its (String, String) constructor with this facade's
   * identifier and type, then cached in the volatile field for later calls.
   */
  private List getdeleteMessageInterceptors() throws Exception {
    if (deleteMessageInterceptors == null) {
      deleteMessageInterceptors = new ArrayList<>();
      Class cls = Class.forName("com.taobao.message.datasdk.facade.interceptor.impl.ImageTextMessageInterceptor");
      Constructor constructor = cls.getConstructor(String.class, String.class);
      deleteMessageInterceptors.add(constructor.newInstance(getIdentifier(), getType()));
    }
    return deleteMessageInterceptors;
  }

  private volatile List reSendMessageInterceptors;

  /**
   * Same reflective pattern as the delete getter, creating one ResendMessageInterceptor for this
   * identifier and type.
   */
  private List getreSendMessageInterceptors() throws Exception {
    if (reSendMessageInterceptors == null) {
      reSendMessageInterceptors = new ArrayList<>();
      Class cls = Class.forName("com.taobao.message.datasdk.facade.interceptor.impl.ResendMessageInterceptor");
      Constructor constructor = cls.getConstructor(String.class, String.class);
      reSendMessageInterceptors.add(constructor.newInstance(getIdentifier(), getType()));
    }
    return reSendMessageInterceptors;
  }

  private volatile List revokeMessageInterceptors;

  /**
   * Builds a separate ImageTextMessageInterceptor from the one used for delete, so the two
   * operations do not share an instance.
   */
  private List getrevokeMessageInterceptors() throws Exception {
    if (revokeMessageInterceptors == null) {
      revokeMessageInterceptors = new ArrayList<>();
      Class cls = Class.forName("com.taobao.message.datasdk.facade.interceptor.impl.ImageTextMessageInterceptor");
      Constructor constructor = cls.getConstructor(String.class, String.class);
      revokeMessageInterceptors.add(constructor.newInstance(getIdentifier(), getType()));
    }
    return revokeMessageInterceptors;
  }

  private volatile List sendMessagesInterceptors;

  /**
   * The interceptor is added to a local list first, and the field is set only after construction
   * succeeds. If loading throws, the field stays null and the next send tries again.
   */
  private List getsendMessagesInterceptors() throws Exception {
    if (sendMessagesInterceptors == null) {
      List interceptors = new ArrayList<>();
      Class cls = Class.forName("com.taobao.message.datasdk.facade.interceptor.impl.SendMessageInterceptor");
      Constructor constructor = cls.getConstructor(String.class, String.class);
      interceptors.add(constructor.newInstance(getIdentifier(), getType()));
      sendMessagesInterceptors = interceptors;
    }
    return sendMessagesInterceptors;
  }

  private volatile List updateMessageInterceptors;

  /**
   * Creates the UpdateMessageImageTextMessageInterceptor used by updateMessage and, through it, by
   * setMessageReaded.
   */
  private List getupdateMessageInterceptors() throws Exception {
    if (updateMessageInterceptors == null) {
      updateMessageInterceptors = new ArrayList<>();
      Class cls = Class.forName("com.taobao.message.datasdk.facade.interceptor.impl.UpdateMessageImageTextMessageInterceptor");
      Constructor constructor = cls.getConstructor(String.class, String.class);
      updateMessageInterceptors.add(constructor.newInstance(getIdentifier(), getType()));
    }
    return updateMessageInterceptors;
  }

}
