/*
 * Fans out login, initialization and generic SDK callbacks to a shared list of EventListener
 * objects by turning each callback into an Event and posting it. Login callbacks use their
 * identifier argument as the event type and carry the user id as data. Init callbacks instead use
 * fixed type codes and carry the identifier as data. Listeners live in a copy-on-write list, so
 * postEvent walks a snapshot and listeners may register or unregister during dispatch. The class
 * also keeps a per-identifier init-status map that callers read and write directly.
 */
package com.taobao.message.launcher.init;

import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.launcher.IEventListener;
import com.taobao.message.launcher.IInitListener;
import com.taobao.message.launcher.login.ILoginListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class GlobalListenerDispatchImpl implements IEventListener, IInitListener, ILoginListener {
  private static final String TAG = "GlobalListenerDispatch";
  /**
   * Init status keyed by identifier, written only through setInitStatus; an identifier never set
   * reads back as null.
   */
  private Map<String, String> initMap = new HashMap<>();
  /**
   * Copy-on-write, so each postEvent loop iterates the list as it was when the loop began; an add
   * or remove during dispatch only affects later posts.
   */
  private List<EventListener> mEventListenerList = new CopyOnWriteArrayList<>();

  /***************
   * ILoginListener***********************
   ********/
  @Override
  public void onLoginSuccess(String identifier,String userId) {
    MessageLog.e(TAG, "onLoginSuccess " + identifier + " userId "+userId );
    postEvent(Event.obtain(identifier, "",userId));
  }

  @Override
  public void onCancelLogin(String identifier,String userId) {
    MessageLog.e(TAG, "onCancelLogin " + identifier + " userId "+userId);
    postEvent(Event.obtain(identifier, "",userId));
  }

  @Override
  public void onLoginFailed(String identifier, String userId,String error) {
    MessageLog.e(TAG, "onLoginFailed  "+identifier + " userId  "+userId +"-> "+error);
    Event event = Event.obtain(identifier, "",userId);
    // The failure reason travels in arg1, so listeners get it alongside the user id in the data
    // slot.
    event.arg1 = error;
    postEvent(event);
  }

  @Override
  public void onKickOff(String identifier,String userId) {
    MessageLog.e(TAG, "onKickOff  "+identifier + " userId  "+userId +"-> ");
    postEvent(Event.obtain(identifier,"",userId));
  }

  @Override
  public void onLogout(String identifier,String userId, String msg) {
    MessageLog.e(TAG, "onLogout  "+identifier + " userId  "+userId +"-> ");
    postEvent(Event.obtain(identifier,"",userId));
  }

  /***************
   * IInitListener***********
   ********/
  @Override
  public void onInitStart(String identifier) {
    MessageLog.e(TAG, "onInitStart  identifier"+identifier);
    // Unlike login events, the type here is a fixed code and the identifier moves into the data
    // slot.
    postEvent(Event.obtain("10000","",identifier));
  }

  @Override
  public void onInitSuccess(String identity) {
    MessageLog.e(TAG, "onInitSuccess  identity"+identity);
    postEvent(Event.obtain("10001","",identity));
  }

  @Override
  public void duplicateInitSuccess(String identity) {
    MessageLog.e(TAG, "duplicateInitSuccess  identity"+identity);
    postEvent(Event.obtain("10005","",identity));
  }

  @Override
  public void onInitFailed(String identity, String error) {
    MessageLog.e(TAG, "onInitFailed  identity"+identity);
    Event event = Event.obtain("10002","",identity);
    event.arg1 = error;
    postEvent(event);
  }

  @Override
  public void onUnitSuccess(String identity) {
    MessageLog.e(TAG, "onUnitSuccess  identity"+identity);
    postEvent(Event.obtain("10006","",identity));
  }

  @Override
  public void onReInit() {
    MessageLog.e(TAG, "onReInit ");
    // There is no identifier for a re-init, so the data slot is an empty string.
    postEvent(Event.obtain("10003","",""));
  }

  /***************
   * IEventListener***********
   ********/
  @Override
  public void onEvent(String type,Map<String,String> extras) {
    MessageLog.e(TAG, "onEvent  "+type);
    // The caller's type string becomes the event type as is, and the extras map is handed over as
    // the event data.
    postEvent(Event.obtain(type,"",extras));
  }

  @Override
  public String getInitStatus(String identifier) {
    return initMap.get(identifier);
  }

  @Override
  public void setInitStatus(String identifier, String initFlag) {
    initMap.put(identifier,initFlag);
  }

  @Override
  public void addEventListener(EventListener eventListener) {
    if (eventListener == null) {
      return;
    }
    // The contains check, which uses equals, keeps each listener registered once, so adding the
    // same listener twice is a no-op.
    if (!mEventListenerList.contains(eventListener)) {
      mEventListenerList.add(eventListener);
    }
  }

  @Override
  public void removeEventListener(EventListener eventListener) {
    mEventListenerList.remove(eventListener);
  }

  @Override
  public void postEvent(final Event event) {
    // Listeners run synchronously on the posting thread, in registration order; an exception from
    // one stops delivery to those after it.
    for (EventListener brother : mEventListenerList) {
      if (brother != null) {
        brother.onEvent(event);
      } else {
        MessageLog.e(TAG, "brother EventListener is null ...");
      }
    }
  }
}
