package com.taobao.message.chat.component.messageflow.view.extend.template.protocal;

import android.app.Activity;
import android.view.View;

import com.taobao.message.chat.component.messageflow.data.MessageVO;

/**
 * Lets a biz take an action of a template card (a tap on one of its parts) before the action
 * service gets it; true means the action was handled.
 */
public interface ITemplateMessageViewHandler {

    boolean onAction(View view, Activity context, MessageVO messageVO, String action, String identifier);
}
