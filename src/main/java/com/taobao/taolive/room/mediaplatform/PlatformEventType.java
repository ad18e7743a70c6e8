/*
 * Event name strings, each starting with "TBLiveWVPlugin.Event.". They cover component, media,
 * media player state, message, monitor, task action report, container show, hide and active state,
 * and screen flip or orientation change. Matching on these strings is exact and case-sensitive, so
 * the literal text matters more than the constant name.
 */
package com.taobao.taolive.room.mediaplatform;

import com.android.alibaba.ip.runtime.IpChange;

public class PlatformEventType {
  public static transient volatile IpChange $ipChange;
  public static final String COMPONENT_EVENT = "TBLiveWVPlugin.Event.component";
  public static final String MEDIA_EVENT = "TBLiveWVPlugin.Event.media";
  /**
   * The four media player events share the "mediaplayer." segment and differ only in their final
   * word.
   */
  public static final String MEDIA_PLAYER_COMPLETED = "TBLiveWVPlugin.Event.mediaplayer.completed";
  public static final String MEDIA_PLAYER_ERROR = "TBLiveWVPlugin.Event.mediaplayer.error";
  public static final String MEDIA_PLAYER_PAUSED = "TBLiveWVPlugin.Event.mediaplayer.paused";
  public static final String MEDIA_PLAYER_STARTED = "TBLiveWVPlugin.Event.mediaplayer.started";
  public static final String MESSAGE_EVENT = "TBLiveWVPlugin.Event.message";
  public static final String MONITOR_EVENT = "TBLiveWVPlugin.Event.monitor";
  /**
   * Uses a capital "Monitor", unlike MONITOR_EVENT, so it does not begin with MONITOR_EVENT's
   * string.
   */
  public static final String MONITOR_MEMORY_EVENT = "TBLiveWVPlugin.Event.Monitor.memory";
  public static final String POWER_MESSAGE_EVENT = "TBLiveWVPlugin.Event.powermessage";
  public static final String TASK_INTERACTIVE_ACTION_REPORT = "TBLiveWVPlugin.Event.actionReport";
  /**
   * The active and inactive events use the "live." segment, while show and hide use "container.",
   * despite all four being named UI_EVENT_CONTAINER_.
   */
  public static final String UI_EVENT_CONTAINER_ACTIVE = "TBLiveWVPlugin.Event.live.active";
  public static final String UI_EVENT_CONTAINER_HIDE = "TBLiveWVPlugin.Event.container.hide";
  public static final String UI_EVENT_CONTAINER_INACTIVE = "TBLiveWVPlugin.Event.live.inactive";
  public static final String UI_EVENT_CONTAINER_SHOW = "TBLiveWVPlugin.Event.container.show";
  public static final String UI_EVENT_SCREEN_FLIPPED = "TBLiveWVPlugin.Event.screenFlipped";
  public static final String UI_EVENT_SCREEN_ORIENTATION_CHANGED = "TBLiveWVPlugin.Event.screenOrientationChanged";
}
