/*
 * Chooses which in-app notification class to build for an incoming message. Without a
 * conversation, it parses the "body" extra and builds an Agoo notification, or its V2 form when
 * the configuration enables it. With a conversation, it dispatches on entity type and channel
 * type. It returns null for unsupported combinations, missing data, or any exception raised while
 * building. A second overload builds an action notification straight from explicit fields.
 */
package com.taobao.message.chat.notification.inner.notify;

import android.os.Bundle;

import com.taobao.message.chat.notification.inner.AgooNotificationConfiger;
import com.taobao.message.chat.notification.inner.base.MsgCenterInnerNotification;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgCenterUtils;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.taobao.message.linkmonitor.PushUtility;

import java.util.Map;

/**
 * Description : 按照类别创建NotificaitonFactory
 */
public class InnerNotificaitonFactory {

  private static final String TAG = "NotificationFactory";
  /**
   * When true, every call to the conversation overload returns the same fixed action notification
   * and ignores all inputs except title, content and extras.
   */
  public static boolean isTestActionOn = false;//测试开关

  /**
   * 构造通知实例
   */
  public static MsgCenterInnerNotification createNotification(Conversation conversation,
      String title, String content, String mid, Bundle extra) {
    if (extra != null) {
      // The trace is recorded before any branching, so calls that end in null are traced too.
      PushUtility.traceId(extra.getString("PushTraceId"),"BuildModel",null,null);
    }
    // Any exception from lookups or constructors is logged and turned into a null result.
    try {
    if(isTestActionOn) {
      return createNotification(
          "https://avatar.example/getAvatar.do?userId=10000&width=80&height=80&type=sns",
          title, content,
          extra, "去圆桌", "", "ceshi", "ceshi", 0L, 0);
    }
    if (conversation == null) {//agoo直接下发文案处理
      if (extra != null) {
        String body = extra.getString("body");
        Map<String, String> infos = MsgCenterUtils.parseBody(body);
        // A null parse result falls through to return null.
        if (null != infos) {
          if (AgooNotificationConfiger.INSTANCE.useNotificationV2()) {
            return new AgooNotificationV2(title, content, infos, extra, mid, body);
          }
          return new AgooNotification(title, content, infos, extra, mid);
        }
      }
      return null;
    }
    if ("U"
        .equals(conversation.getConversationIdentifier().getEntityType())) {
      //单聊
      if ("im_cc".equals(conversation.getChannelType())) {
        // The biz type is compared as a string, so it matches whatever value String.valueOf
        // produces.
        if ("10002"
            .equals(String.valueOf(conversation.getConversationIdentifier().getBizType()))) {
          return new FamilyNotification(title, content, conversation, extra, mid);
        }
        return new PrivateNotificaiton(title, content, conversation, extra, mid);
      } else if ("im_bc"
          .equals(conversation.getChannelType())) {
        // Single chats on any other channel type get no notification.
        return new WxPrivateNotification(title, content, conversation, extra, mid);
      }
    } else if ("G"
        .equals(conversation.getConversationIdentifier().getEntityType())) {
      //群聊暂时不支持

    } else if ("P"
            .equals(conversation.getConversationIdentifier().getEntityType())
            || "UU"
            .equals(conversation.getConversationIdentifier().getEntityType())
            || "PU"
            .equals(conversation.getConversationIdentifier().getEntityType())) {
      // P, UU and PU entity types all share ImbaNotification.
      return new ImbaNotification(title, content, conversation, extra, mid);
    }
    }catch (Exception e){
      MessageLog.e(TAG,e);
    }

    return null;
  }

  /**
   * 营销通知栏消息
   */
  public static MsgCenterInnerNotification createNotification(String iconUrl,
      String title,
      String content,
      Bundle extra,
      String btnName,
      String btnUrl,
      String tag,
      String msgId,
      long stime,int lifetime) {
    // Arguments are forwarded unchanged; this overload adds no checks and never returns null.
    ActionNotification notification = new ActionNotification(iconUrl, title, content, extra,btnName,btnUrl, tag,msgId,stime,lifetime);
    return notification;
  }
}
