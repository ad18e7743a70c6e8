/*
 * Builds an in-app banner for a one-to-one chat conversation. The constructor prefers the send
 * time of the last message summary and falls back to the server timestamp. Title and icon come
 * from the view map when one exists, and empty content is filled from the last message summary. A
 * click fills extras with the conversation target and navigates to a chat-layer URL. Reminding
 * needs both a shared-preference IM switch and the conversation's unmuted bit, and analytics
 * events are tagged with the numeric biz type.
 */
package com.taobao.message.chat.notification.inner.notify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;

import com.taobao.android.nav.Nav;
import com.taobao.message.chat.notification.NotificationConstant;
import com.taobao.message.chat.notification.inner.DefaultBannerView;
import com.taobao.message.chat.notification.inner.base.MsgCenterInnerNotification;
import com.taobao.message.kit.util.Env;
import com.taobao.message.launcher.server_time.AmpTimeStampManager;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.statistic.TBS;

/**
 * Description : 个人对话通知栏消息
 */
public class PrivateNotificaiton extends MsgCenterInnerNotification {

  public Conversation mConversation;
  public long mTime;
  public PrivateNotificaiton(String title, String content, Conversation conversation,Bundle extra, String mid) {
    super(null,title, content,extra, mid);
    mConversation = conversation;
    if (mConversation != null && mConversation.getConversationContent() != null && mConversation.getConversationContent().getLastMessageSummary() != null){
      mTime = mConversation.getConversationContent().getLastMessageSummary().getSendTime();
    }else {
      mTime = AmpTimeStampManager.instance().getCurrentTimeStamp();
    }
    if(mConversation != null && mConversation.getViewMap() != null) {
      // Unlike the content below, this overwrites a caller's title even when it is non-empty, and
      // sets null when the key is absent.
      mTitle = (String)mConversation.getViewMap().get("displayName");
      mIconUrl = (String) mConversation.getViewMap().get("avatarURL");
    }
    // Content from the caller wins; the summary only fills an empty one.
    if (TextUtils.isEmpty(mContent) && mConversation != null && mConversation.getConversationContent() != null && mConversation.getConversationContent().getLastMessageSummary() != null){
      mContent = mConversation.getConversationContent().getLastMessageSummary().getContent();
    }
    performUT(1);
  }

  /**
   * Writes the target fields into the given bundle, which must not be null when a conversation
   * exists. With a null conversation the bundle is left untouched and the category URL is
   * returned. datasourceType is always im_cc here.
   */
  public String assembleTargetUrl(Bundle extra){
    String url = NotificationConstant.NAV_URL_MSG_CENTER_CATEGORY;
    if(mConversation != null) {
      extra.putString("targetId", mConversation.getConversationIdentifier().getTarget().getTargetId());
      extra.putString("targetType", mConversation.getConversationIdentifier().getTarget().getTargetType());
      extra.putString("datasourceType", "im_cc");
      extra.putString("entityType", mConversation.getConversationIdentifier().getEntityType());
      extra.putString("bizType", mConversation.getConversationIdentifier().getBizType());
      url = "http://nav.example/n/im/chatlayer";
    }
    return url;
  }


  /**
   * Parses the biz type as an int; a null identifier or a non-numeric value such as "abc" leaves
   * -1.
   */
  private int getType(){
    int ty = -1;
    try{
      if(mConversation != null && mConversation.getConversationIdentifier() != null) {
        ty = Integer.parseInt(mConversation.getConversationIdentifier().getBizType());
      }
    }catch (Exception e){
      // bizType 非数字时保持 -1
    }
    return ty;
  }

  @Override
  public String performClick() {
    Bundle extra = new Bundle();
    // The extras must be filled before navigation, since Nav takes this same bundle.
    String url = assembleTargetUrl(extra);
    Activity activity = null;
    if (Env.getCurrentActivity() != null) {
      activity = Env.getCurrentActivity();
    }
    if (activity != null) {
      // A finishing activity skips navigation, but the URL is still returned.
      if(activity.isFinishing()) {
        return url;
      }
      Nav.from(activity).withExtras(extra).withFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION).disableTransition().toUri(url);
    } else {
      Nav.from(Env.getApplication()).withExtras(extra).disableTransition().withFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION).toUri(url);
    }

    return url;
  }

  @Override
  public View assembleContentView() {
    return DefaultBannerView.build(Env.getApplication(),mIconUrl,mTitle,mContent,  mTime).getView();
  }

  @Override
  public boolean isRemind() {
    // A missing preference defaults to 1, so reminders stay on unless the stored value is
    // something other than 1.
    int isImOn = PreferenceManager.getDefaultSharedPreferences(Env.getApplication()).getInt("is_im_notification", 1);
    boolean isImSysReceive = isImOn == 1;
    if (!isImSysReceive) return false;

    // The lowest remind-type bit means muted, as in ImbaNotification.
    if(mConversation != null) {
      //是否全局静音
      return !((mConversation.getRemindType() & 1) != 0);
    }
    return true;
  }

  /**
   * Same stage numbering as ImbaNotification, but the type is the numeric biz type and the pushId
   * prefix is sync^cc^.
   */
  @Override
  public void performUT(int nextStage) {
    //pushid=sync^cc^messageId
    if (nextStage == 1) {//收到推送开始准备展示
      TBS.Ext.commitEvent("Page_Extend", 2201, "SendTaoMessage", "Type=" + getType(),
          "msgid=" + mMsgId, new String[]{"isBackground=" + Env.isAppBackground()});
    } else if (nextStage == 2) {//展示
      TBS.Ext.commitEvent("Page_Push", 2201, "Page_Push_TBMSGPush_Show", 1, null, new String[]{"showTime=" + System.currentTimeMillis(), "pushId=sync^cc^" + mMsgId});
      TBS.Ext.commitEvent("Page_Extend", 2001, "ShowTaoMessage", "Type=" + getType(),
          "msgid=" + mMsgId, new String[]{"isBackground=" + Env.isAppBackground()});
    } else if (nextStage == 3) {//点击
      TBS.Ext.commitEvent("Page_Push", 2101, "Page_Push_TBMSGPush_Click", 1, null, new String[]{"clickTime=" + System.currentTimeMillis(), "pushId=sync^cc^" + mMsgId});
      TBS.Ext.commitEvent("Page_Extend", 2101, "ClickTaoMessage", "Type=" + getType(),
          "msgid=" + mMsgId, new String[]{"isBackground=" + Env.isAppBackground()});
    }
  }

  public Conversation getConversaton(){
    return mConversation;
  }

}
