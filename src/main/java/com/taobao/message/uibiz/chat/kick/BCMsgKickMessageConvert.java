/*
 * Adds a downvote icon to a message's view model during message-flow conversion. It does this only
 * when the config switch is on and the message carries a kick type of 2 or 3. The kick type sent
 * by the server in ext is overridden by the value in localExt, which BCMsgKickHelper.updateMessage
 * sets after a successful downvote.
 */
package com.taobao.message.uibiz.chat.kick;

import com.taobao.etao.R;
import com.taobao.message.chat.component.messageflow.convert.ConvertContext;
import com.taobao.message.chat.component.messageflow.convert.IAdvMessageConvert;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.extend.MessageViewExtPlace;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

/**
 * 点贬
 * BCMsgKickMessageConvert
 */

public class BCMsgKickMessageConvert implements IAdvMessageConvert {

	// 点贬开关
	private boolean isOpenMessageKick = ConfigCenterManager.getConfig("message_box_switch", "downvoteMsgEnable", "1").equalsIgnoreCase("1");

	@Override
	public void onConvertBodyBefore(Message message, ConvertContext convertContext, MessageVO messageVO) {
		// The switch is read once, when the converter is constructed.
		if(!isOpenMessageKick){
			return;
		}
		if (message.getExt().containsKey(BCMsgKickHelper.MSG_KICK_TYPE)) {
			// The stored value is unboxed as a Long and then narrowed to int.
			int msgKickType = (int) (long) message.getExt().get(BCMsgKickHelper.MSG_KICK_TYPE);
			//本地值覆盖远端值，手动更新状态
			if (message.getLocalExt().containsKey(BCMsgKickHelper.MSG_KICK_TYPE)) {
				msgKickType = (int) (long) message.getLocalExt().get(BCMsgKickHelper.MSG_KICK_TYPE);
			}
			// Type 1 (no show) and any unknown value leave extPlace untouched.
			if(BCMsgKickHelper.MSG_KICK_TYPE_SHOW_DEF == msgKickType || BCMsgKickHelper.MSG_KICK_TYPE_SHOW == msgKickType){
				MessageViewExtPlace extPlace = new MessageViewExtPlace();
				extPlace.place = 1;
				extPlace.type = 1;
				// The icon is a 27 dp square.
				extPlace.width = DisplayUtil.dip2px(27f);
				extPlace.height = DisplayUtil.dip2px(27f);
				// Types 2 and 3 select different drawables for the icon.
				switch (msgKickType){
					case BCMsgKickHelper.MSG_KICK_TYPE_SHOW_DEF:
						extPlace.resourceId = R.drawable.agf;
						break;
					case BCMsgKickHelper.MSG_KICK_TYPE_SHOW:
						extPlace.resourceId = R.drawable.age;
						break;
				}
				messageVO.extPlace = extPlace;
			}
		}
	}

	@Override
	public void onConvertBodyAfter(Message message, ConvertContext convertContext, MessageVO messageVO) {

	}
}
