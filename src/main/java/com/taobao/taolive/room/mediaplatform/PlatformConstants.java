/*
 * String constants for the live-room media platform. Most name fields such as type, url, size,
 * position, render type and animations; the VALUE_ entries are values for those fields, such as
 * message kinds or actions.
 */
package com.taobao.taolive.room.mediaplatform;

import com.android.alibaba.ip.runtime.IpChange;

public class PlatformConstants {
  /**
   * Hook slot with the same name and type that PlatformUtils checks before each method; nothing in
   * this class reads it.
   */
  public static transient volatile IpChange $ipChange;
  public static final String HEIGHT = "height";
  public static final String KEY_DATA = "data";
  public static final String KEY_EVENT_NAME = "eventName";
  public static final String KEY_MSG_TYPE = "msgType";
  public static final String KEY_TYPE = "type";
  public static final String KEY_VIDEO_MEDIAINFO = "mediaInfo";
  public static final String KEY_VIDEO_PLAY_URL = "playUrl";
  /**
   * Holds the same string as KEY_TYPE, so the two keys address the same entry in any one map or
   * JSON object.
   */
  public static final String KEY_VIDEO_TYPE = "type";
  public static final String MODAL = "modal";
  /**
   * The constant name and its string differ; the string "onlyOneOpen" is what goes on the wire.
   */
  public static final String OPEN_ONCE = "onlyOneOpen";
  public static final String RENDER_TYPE = "renderType";
  public static final String URL = "url";
  public static final String VALUE_ACTIVITY = "activity";
  public static final String VALUE_ADD_HIGHLIGHT = "addHighLight";
  public static final String VALUE_CHANGETBTVPROGRAM = "changeTBTVProgram";
  public static final String VALUE_JOINMSG = "joinMsg";
  public static final String VALUE_TASK_INTERACTIVE = "taskInteractive";
  public static final String WIDTH = "width";
  public static final String X = "x";
  public static final String Y = "y";
  public static final String ENTER_ANIMATION = "enterAnimation";
  public static final String EXIT_ANIMATION = "exitAnimation";
  
}
