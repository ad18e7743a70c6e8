/*
 * Shared base for channel login services: it keeps a thread-safe list of EventListener objects and
 * turns each onEvent call into an Event that it hands to every listener in list order. Subclasses
 * report state changes by building a params map and calling onEvent, which goes through postEvent.
 * Here login and logout do nothing and pcIsOnline returns false until a subclass overrides them.
 */
package com.taobao.message.launcher.login;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.account.IChannelLoginStateProvider;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseLoginServiceImpl implements IChannelLoginStateProvider, ILoginEvent, ILoginService {

  public static transient volatile IpChange $ipChange;

  /**
   * postEvent uses this field as its log tag; a subclass's own TAG constant only hides the field,
   * so base-class logs use whatever is stored here.
   */
  public String TAG = "";

  public String mIdentifier;

  public String channelType;

  public List<EventListener> mEventListenerList;

  public BaseLoginServiceImpl(String identifier, String channelType) {
    this.mIdentifier = identifier;
    this.channelType = channelType;
    // With CopyOnWriteArrayList, listeners can register or unregister while postEvent iterates:
    // each loop walks a snapshot, so there is no ConcurrentModificationException, and a change
    // takes effect from the next event.
    this.mEventListenerList = new CopyOnWriteArrayList<>();
  }

  @Override
  public void onEvent(String eventType, Map<String, Object> params) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("onEvent.(Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, eventType, params});
      return;
    }
    postEvent(eventType, params);
  }

  private void postEvent(String eventType, Map<String, Object> params) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("postEvent.(Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, eventType, params});
      return;
    }
    // params must be non-null. userId becomes the Event's third argument and info goes in arg1;
    // arg2 is set only when errorInfo really is an ErrorInfo, so any other value is dropped.
    String userId = ValueUtil.getString(params, "userId");
    String info = ValueUtil.getString(params, "info");
    Event event = Event.obtain(eventType, "", userId);
    event.arg1 = info;
    Object errorInfo = params.get("errorInfo");
    if (errorInfo instanceof ErrorInfo) {
      event.arg2 = errorInfo;
    }
    for (EventListener eventListener : mEventListenerList) {
      // registerLoginListener adds without checks, so a null entry can sit in the list; it is
      // logged and skipped, and delivery to later listeners goes on.
      if (eventListener != null) {
        eventListener.onEvent(event);
        continue;
      }
      MessageLog.e(TAG, channelType + " brother EventListener is null ...");
    }
  }

  @Override
  public void registerLoginListener(EventListener eventListener) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("registerLoginListener.(Lcom/taobao/message/kit/tools/event/EventListener;)V", new Object[]{this, eventListener});
      return;
    }
    mEventListenerList.add(eventListener);
  }

  @Override
  public void unRegisterListener(EventListener eventListener) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("unRegisterListener.(Lcom/taobao/message/kit/tools/event/EventListener;)V", new Object[]{this, eventListener});
      return;
    }
    mEventListenerList.remove(eventListener);
  }

  @Override
  public void login(ILoginCallBack loginCallBack) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("login.(Lcom/taobao/message/launcher/login/ILoginCallBack;)V", new Object[]{this, loginCallBack});
    }
  }

  @Override
  public void logout(ILogoutCallBack logoutCallBack) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("logout.(Lcom/taobao/message/launcher/login/ILogoutCallBack;)V", new Object[]{this, logoutCallBack});
    }
  }

  @Override
  public boolean pcIsOnline() {
    IpChange ipChange = $ipChange;
    return ipChange != null && ipChange instanceof IpChange ? ((Boolean) ipChange.ipc$dispatch("pcIsOnline.()Z", new Object[]{this})).booleanValue() : false;
  }
}
