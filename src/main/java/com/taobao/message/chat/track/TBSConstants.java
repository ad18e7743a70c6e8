/*
 * Page names and control names for chat tracking, kept as plain strings. Page holds page
 * identifiers, and Ctl groups control or event names into nested interfaces by chat-window area.
 * Their String type matches the page and arg1 parameters of TraceUtils' tracing methods. Nothing
 * here has behaviour; the values are only text.
 */
package com.taobao.message.chat.track;

import com.android.alibaba.ip.runtime.IpChange;

public class TBSConstants {
    public static transient volatile IpChange $ipChange;

    /**
     * Interface fields are implicitly public static final compile-time constants, so the compiler
     * copies their values into the code that uses them. After changing a value, that code must be
     * recompiled to pick it up.
     */
    public interface Page {
        String MSG_CENTER = "Page_MsgCenter";
        String CHAT = "Page_Chat";
        String CHAT_GROUP = "Page_SubGroupchatDialog";
        String CHAT_BC = "Page_Message";
        String CHAT_SETTINGS = "Page_ChatSettings";//chatsetting页面
        String VIEW_ALL_MEDIA = "Page_viewAllMedia";
        String INTERACTIVE_DETAIL = "Page_ChatInteract_Detail";//互动消息明细
        String LITE_CHAT = "Page_LiteChat";
    }

    /**
     * Each nested interface is its own namespace, so one simple name maps to different strings.
     * Ctl.Voice.SEND is "Voice_Send" while Ctl.Message.SEND is "Message_Send", and SHOW, CLICK,
     * GOODS and ICON repeat the same way. Callers must qualify with the interface.
     */
    public interface Ctl {
        interface OperationArea{
            String OPEN_OR_CLOSE = "ChatWindow_OperationArea_OpenOrClose";
            String FULL_STATE_SHOW = "ChatWindow_OperationArea_FullStateShow";
            String MID_STATE_SHOW = "ChatWindow_OperationArea_MidStateShow";
            String MINI_STATE_SHOW = "ChatWindow_OperationArea_MiniStateShow";
            String CLOSE_FULL_STATE = "ChatWindow_OperationArea_CloseFullState";
        }
        interface Message {
            /**
             * Values in this group follow no single pattern: some are prefixed "TBMSG", some are
             * bare, and HEAD_CLICK is "Head_Click". Copy each one exactly rather than deriving it
             * from its constant name.
             */
            String SHOW = "TBMSGMessage_Show";
            String CLICK = "TBMSGMessage_Click";
            String HEAD_CLICK = "Head_Click";
            String SEND = "Message_Send";
            String LONGPRESS = "Message_LongPress";
            String RESEND = "Message_Resend";
            String COPY = "Message_Copy";
            /**
             * The constant name is mixed case, unlike its siblings, so it must be referenced as
             * Message.Paste.
             */
            String Paste = "Message_Paste";
            String FORWARD = "Message_Forward";
            String REPLY = "Message_Reply";
            String QUOTE = "Message_Quote";
            String DELETE = "Message_Delete";
            /**
             * The name and value differ here: REVOKE is sent as "Message_Recall".
             */
            String REVOKE = "Message_Recall";

            String GOODSCARD_CLICK = "ChatGoodsCard_Click";
            String GOODSCARD_SHOW = "ChatGoodsCard_Show";
            /**
             * The verb comes first in these two values, the reverse of the GOODSCARD pair above.
             */
            String CARD_CLICK = "Click_message_card";
            String CARD_SHOW = "Show_message_card";

            String BR_CLICK = "groupBroadcast_Click";
            String BR_SHOW = "groupBroadcast_Show";

            String VIEW_TIME = "Message_ViewTime";
        }
        interface Voice{
            String SEND = "Voice_Send";
            String ICON = "Voice_Icon";
            String PLAY = "Voice_Play";
            String RECORD = "Voice_Record";
            String TOTEXT = "Voice_RecordChangeToText";
            String SENDTEXT = "Voice_RecordChangeToTextSend";
            String SENDAUDIO = "Voice_RecordSendOriginalVoice";
            String SENDCANCEL = "Voice_RecordCancel";
            /**
             * CLOSE and OPEN report a toggle of automatic transfer, while TRANSFER_TO_WORD below
             * has no state suffix.
             */
            String CLOSE_TRANSFER_TO_WORD = "Voice_AutoTransferToWord_Close";
            String OPEN_TRANSFER_TO_WORD = "Voice_AutoTransferToWord_Open";
            String TRANSFER_TO_WORD = "Voice_TransferToWord";

        }
        interface Header{
            /**
             * Header.GOODS ("ChatWindow_ChatGoods") and ExtendPanel.GOODS ("Plugin_Goods") are
             * different strings despite the same simple name.
             */
            String GOODS = "ChatWindow_ChatGoods";
            String SHOP = "ChatWindow_GoToShop";
            String SETTING = "ChatWindow_Setting";
            String BACK = "ChatWindow_Back";
        }
        interface Chat {
            //会话最新消息
            String NEW_COME_MSGS = "ChatWindow_NewComeMessages";
            //会话未读新消息
            String UNREAD_NEW_MSGS = "ChatWindow_UnReadMessages";
            //@提示消息
            String AT_MSG = "ChatWindow_AtMessage";
            String LOAD_MORE_OLD_MSGS = "ChatWindow_LoadMoreMessages";
            String MESSAGE_WRITE = "Message_Write";
        }
        interface Expression{
            String ADDED_MANAGE = "Expression_AddedExpression_Manage";
            String GIF = "Expression_GIF";
            String ICON = "Expression_Icon";
        }
        interface ExtendPanel{
            String GOODS = "Plugin_Goods";
            String ALBUM = "Plugin_Photo";
            String SHOP = "Plugin_Shop";
            String ADD_ICON = "Plugin_Add";
            String TAKE_PHOTO = "Plugin_TakePhoto";
            String LOCATION = "Plugin_Location";
            String NAME_CARD = "Plugin_NameCard";
            String SHORT_VIDEO = "Plugin_ShortVideo";
            String HONG_BAO = "Plugin_Hongbao";
            //发送
            String GOODS_SEND = "Goods_Send";
            String NAME_CARD_SEND = "NameCard_Send";
            String LOCATION_SEND = "Location_Send";
            String SHOP_SEND = "Shop_Send";
        }
        interface HongBao{
            String VIEW = "Hongbao_View";
        }
        interface VoiceCall{

            String HANG_UP = "VoiceCall_HangUp";
            String CANCEL = "VoiceCall_Cancel";
            String FOLD = "VoiceCall_Fold";
            String ACCEPT = "VoiceCall_Accept";
            String REFUSE = "VoiceCall_Refuse";
            String MUTE = "VoiceCall_Mute";
            String SPEAKER = "VoiceCall_Speaker";

        }
        interface BMenu{
            /**
             * BMenu values use a hyphen after "Bmenu", while the two bubble values use an
             * underscore.
             */
            String COUPON = "Bmenu-Coupon";
            String RECENT_BUY = "Bmenu-RecentBuy";
            String GROUP_CHAT = "Bmenu-GroupChat";
            String NEW_GOODS = "Bmenu-NewGoods";
            String YOU_LIKE = "Bmenu-YouLike";
            String CUSTOM = "Bmenu-Custom";
            String PHONE = "Bmenu-Phone";
            String BUYER_SHOW = "Bmenu-Maijiaxiu";

            String CLICKV1 = "Bmenu-ClickLV1";
            String SHOW = "Bmenu-Show";
            String BUBBLE_CLICK = "Bubble_Click";
            String BUBBLE_SHOW = "Bubble_Show";
        }
        interface AssociationInput{
            /**
             * Every value in this group starts with "Smartinput-". OPEN and CLOSE are the setting
             * toggles, distinct from SHOW and CLICK.
             */
            String SETTINGS = "Smartinput-Settings";
            String SHOW = "Smartinput-Show";
            String CLOSE = "Smartinput-SettingClose";
            String OPEN = "Smartinput-SettingOpen";
            String HAS_TIPS = "Smartinput-HasTips";
            String CLICK = "Smartinput-Click";
        }

    }


}
