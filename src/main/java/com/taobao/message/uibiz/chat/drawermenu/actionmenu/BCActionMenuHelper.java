package com.taobao.message.uibiz.chat.drawermenu.actionmenu;

import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionRuleManager;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionUtils;
import com.taobao.message.container.common.component.BaseComponentGroup;
import com.taobao.message.datasdk.ext.wx.config.ConfigUtils;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfDeleteConversationMessage;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageReadState;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageStatusUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.TagInfo;

import java.util.List;

public class BCActionMenuHelper extends BaseActionMenuHelper {

    private static final String TAG = "BCActionMenuHelper";
    /**
     * Segment of the temporary cache keys, and the conversationId query value in every URL built
     * here, persistent ones included.
     */
    public String targetId;
    /**
     * Its long nick starts every cache key and is passed to callSingleAction with each URL.
     */
    public IAccount account;
    /**
     * Used only to build the persistent cache keys; the URLs still carry targetId.
     */
    private String conversationId;

    /**
     * The base constructor has already subscribed to the page lifecycle when this body runs;
     * registering the listener here lets deletions trigger the temporary menu even before init
     * runs.
     */
    public BCActionMenuHelper(String targetId, String conversationId, BaseComponentGroup componentGroup) {
        super(componentGroup);
        this.targetId = targetId;
        this.conversationId = conversationId;
        account = AccountContainer.getInstance().getAccount(identifier);
        // The facade is looked up by the identifier and data source type set in the base
        // constructor; without a message service no listener is registered, so no delete events
        // arrive.
        IDataSDKServiceFacade sdkService = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class,
                identifier, identifierType);
        IMessageServiceFacade messageService = sdkService.getMessageService();
        if (messageService != null) {
            messageService.addEventListener(eventListener);
        }
    }

    @Override
    public void init() {
        // Rebinding on every resume restores the parser that unInit may have removed; the base
        // class increments initCount only after init returns.
        ActionRuleManager.getInstance().bindActionParser("menu", new Menu(componentGroup));
        // account is assigned here and in the constructor. Both resolve methods call
        // account.getLongNick().
        account = AccountContainer.getInstance().getAccount(identifier);
        resolveActionMenuMsgLocal(targetId, conversationId);
    }

    /**
     * 异步从SharedPreferences中读取已缓存的菜单数据并展示
     */
    private void resolveActionMenuMsgLocal(final String targetId, final String conversationId) {
        //菜单开关关闭时不处理
        boolean enableConfig = ConfigUtils.enableChatMenu(account.getLongNick());
        // The switch is checked on the calling thread, so when the menu is disabled no background
        // task is queued.
        if (!enableConfig) {
            return;
        }

        // The reads and the action call run on a pool thread; the entries are not removed
        // afterwards, so the same menu is presented again on each resume.
        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {
                // Same file as the temporary path, opened with mode 0, which is
                // Context.MODE_PRIVATE.
                SharedPreferences sharedPreferences = Env.getApplication().getSharedPreferences("showTypeContent", 0);
                String nick = account.getLongNick();
                // Keys are long nick + conversationId + suffix; for example nick "a" and
                // conversation "c1" give "ac1showTypeDialog"; a missing key reads as the empty
                // default.
                String mediaDialog = sharedPreferences.getString(nick + conversationId + "showTypeDialog", "");
                String mediaChattop = sharedPreferences.getString(nick + conversationId + "showTypeChatTop", "");
                String mediaUnderInput = sharedPreferences.getString(nick + conversationId + "showTypeUnderInput", "");
                String mediaUponInput = sharedPreferences.getString(nick + conversationId + "showTypeUponInput", "");

                String url;
                // Only the first non-empty entry is presented, in the order dialog, chattop,
                // underinput, uponinput; with both dialog and uponinput cached, only the dialog
                // appears.
                if (!TextUtils.isEmpty(mediaDialog)) {
                    try {
                        // Uri.encode percent-encodes the body so it fits in a single query
                        // parameter; strategy=persistent distinguishes this path from the
                        // transient one.
                        url = "wangx://menu/present/template?container=dialog&body=" + Uri.encode(mediaDialog)
                                + "&strategy=persistent&conversationId=" + targetId + "&optional={\"text\":\"当前版本不支持，建议升级最新版本\"}";
                        ActionUtils.callSingleAction(context, url, nick);
                    } catch (Exception e) {
                        // Errors are logged and swallowed inside the pool task, so nothing reaches
                        // the thread that called init.
                        MessageLog.e("BaseRunnable", "onItemComing: dialog", e);
                    }
                } else if (!TextUtils.isEmpty(mediaChattop)) {
                    try {
                        url = "wangx://menu/present/template?container=chattop&body=" + Uri.encode(mediaChattop)
                                + "&strategy=persistent&conversationId=" + targetId + "&optional={\"text\":\"当前版本不支持，建议升级最新版本\"}";
                        ActionUtils.callSingleAction(context, url, nick);
                    } catch (Exception e) {
                        MessageLog.e("BaseRunnable", "onItemComing: chattop", e);
                    }
                } else if (!TextUtils.isEmpty(mediaUnderInput)) {
                    try {
                        url = "wangx://menu/present/template?container=underinput&body=" + Uri.encode(mediaUnderInput)
                                + "&strategy=persistent&conversationId=" + targetId + "&optional={\"text\":\"当前版本不支持，建议升级最新版本\"}";
                        ActionUtils.callSingleAction(context, url, nick);
                    } catch (Exception e) {
                        MessageLog.e("BaseRunnable", "onItemComing: underinput", e);
                    }
                } else if (!TextUtils.isEmpty(mediaUponInput)) {
                    try {
                        url = "wangx://menu/present/template?container=uponinput&body=" + Uri.encode(mediaUponInput)
                                + "&strategy=persistent&conversationId=" + targetId + "&optional={\"text\":\"当前版本不支持，建议升级最新版本\"}";
                        ActionUtils.callSingleAction(context, url, nick);
                    } catch (Exception e) {
                        MessageLog.e("BaseRunnable", "onItemComing: uponinput", e);
                    }
                }
            }
        });
    }

    /**
     * 从SharedPreferences中读取临时菜单数据并展示，展示后删除对应的缓存
     */
    public void resolveActionMenuMsgMem(final String targetId) {
        //菜单开关关闭时不处理
        boolean enableConfig = ConfigUtils.enableChatMenu(account.getLongNick());
        if (!enableConfig) {
            return;
        }

        // Runs synchronously on the caller's thread, which for deletions is whatever thread
        // delivers the listener callback.
        SharedPreferences sharedPreferences = Env.getApplication().getSharedPreferences("showTypeContent", 0);
        String nick = account.getLongNick();
        // Temporary keys use targetId instead of conversationId and end in Tmp; the two Param keys
        // hold extra show parameters and are read only when their matching content is non-empty.
        String mediaDialog = sharedPreferences.getString(nick + targetId + "showTypeDialogTmp", "");
        String mediaChattop = sharedPreferences.getString(nick + targetId + "showTypeChatTopTmp", "");
        String mediaChattopTip = sharedPreferences.getString(nick + targetId + "showTypeChatTopTipTmp", "");
        String mediaChattopTipParam = null;
        if(!TextUtils.isEmpty(mediaChattopTip)) {
            mediaChattopTipParam = sharedPreferences.getString(nick + targetId + "showTypeChatTopTipParam", "");
        }

        String mediaUponInput = sharedPreferences.getString(nick + targetId + "showTypeUponInputTmp", "");
        String mediaMenuBubble = sharedPreferences.getString(nick + targetId + "showTypeMenuBubbleTmp", "");
        String mediaMenuBubbleParam = null;
        if(!TextUtils.isEmpty(mediaMenuBubble)) {
            mediaMenuBubbleParam = sharedPreferences.getString(nick + targetId + "showTypeMenuBubbleParam", "");
        }

        String url;
        // Priority here is dialog, chattop, uponinput, popBubble, chatTopTips; each call presents
        // and removes at most one entry, so with dialog and popBubble both cached, the first call
        // shows the dialog and a later call shows the bubble.
        if (!TextUtils.isEmpty(mediaDialog)) {
            try {
                url = "wangx://menu/present/template?container=dialog&body=" + Uri.encode(mediaDialog)
                        + "&strategy=transient&conversationId=" + targetId + "&optional={\"text\":\"}";
                ActionUtils.callSingleAction(context, url, nick);
            } catch (Exception e) {
                // Failures are written only to the debug log, and only when debug logging is on.
                if (MessageLog.isDebug()) {
                    MessageLog.d(TAG, "onItemComing: dialog" + e);
                }
            }
            // The removal sits after the catch, so the entry is consumed even when presenting it
            // threw; the Param keys are not removed by this method.
            sharedPreferences.edit().remove(nick + targetId + "showTypeDialogTmp").apply();
        } else if (!TextUtils.isEmpty(mediaChattop)) {
            try {
                url = "wangx://menu/present/template?container=chattop&body=" + Uri.encode(mediaChattop)
                        + "&strategy=transient&conversationId=" + targetId + "&optional={\"text\":\"}";
                ActionUtils.callSingleAction(context, url, nick);
            } catch (Exception e) {
                if (MessageLog.isDebug()) {
                    MessageLog.d(TAG, "onItemComing: chattop" + e);
                }
            }
            sharedPreferences.edit().remove(nick + targetId + "showTypeChatTopTmp").apply();
        } else if (!TextUtils.isEmpty(mediaUponInput)) {
            try {
                url = "wangx://menu/present/template?container=uponinput&body=" + Uri.encode(mediaUponInput)
                        + "&strategy=transient&conversationId=" + targetId + "&optional={\"text\":\"}";
                ActionUtils.callSingleAction(context, url, nick);
            } catch (Exception e) {
                if (MessageLog.isDebug()) {
                    MessageLog.d(TAG, "onItemComing: uponinput" + e);
                }
            }
            sharedPreferences.edit().remove(nick + targetId + "showTypeUponInputTmp").apply();
        } else if (!TextUtils.isEmpty(mediaMenuBubble)) {
            try {
                url = "wangx://menu/present/template?container=popBubble&body=" + Uri.encode(mediaMenuBubble)
                        + "&strategy=transient&conversationId=" + targetId + "&optional={\"text\":\"}";
                // showParams is appended as read, after the encoded body, only when a parameter
                // was cached.
                if(!TextUtils.isEmpty(mediaMenuBubbleParam)) {
                    url = url + "&showParams=" + mediaMenuBubbleParam;
                }
                ActionUtils.callSingleAction(context, url, nick);
            } catch (Exception e) {
                if (MessageLog.isDebug()) {
                    MessageLog.d(TAG, "onItemComing: uponinput" + e);
                }
            }
            sharedPreferences.edit().remove(nick + targetId + "showTypeMenuBubbleTmp").apply();
        } else if (!TextUtils.isEmpty(mediaChattopTip)) {
            // This branch has no try/catch, so an exception from callSingleAction reaches the
            // caller and the Tmp entry stays cached.
            url = "wangx://menu/present/template?container=chatTopTips&body=" + Uri.encode(mediaChattopTip)
                    + "&strategy=transient&conversationId=" + targetId + "&optional={\"text\":\"}";
            if(!TextUtils.isEmpty(mediaChattopTipParam)) {
                url = url + "&showParams=" + mediaChattopTipParam;
            }
            ActionUtils.callSingleAction(context, url, nick);
            sharedPreferences.edit().remove(nick + targetId + "showTypeChatTopTipTmp").apply();
        }
    }

    /**
     * Only deletions produce any work; every other callback has an empty body.
     */
    private MessageService.EventListener eventListener = new MessageService.EventListener() {
        @Override
        public void onMessageArrive(List<Message> list) {

        }

        @Override
        public void onMessageRevoke(List<NtfMessageStatusUpdate> list) {

        }

        @Override
        public void onMessageSend(List<SendMessageProgress> list) {

        }

        @Override
        public void onMessageDelete(List<NtfMessageStatusUpdate> list) {
            //消息删除后重新解析菜单
            resolveActionMenuMsgMem(targetId);
        }

        @Override
        public void onMessageDeleteByConversation(List<NtfDeleteConversationMessage> list) {

        }

        @Override
        public void onMessageDeleteByTag(List<TagInfo> list) {

        }

        @Override
        public void onMessageUpdate(List<NtfMessageUpdate> list) {

        }

        @Override
        public void onMessageReadStatus(List<NtfMessageReadState> list) {

        }
    };

    @Override
    public void onDestroy() {
        // On PAGE_DESTORY, unInit runs first and also removes the listener, so the removal call is
        // made twice during destroy.
        IDataSDKServiceFacade sdkService = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class,
                identifier, identifierType);
        IMessageServiceFacade messageService = sdkService.getMessageService();
        if (messageService != null) {
            messageService.removeEventListener(eventListener);
        }
    }

    @Override
    public void unInit(){
        // The parent removes the "menu" parser only when the shared initCount is zero; the
        // listener removal below runs in every case.
        super.unInit();
        IDataSDKServiceFacade sdkService = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class,
                identifier, identifierType);
        IMessageServiceFacade messageService = sdkService.getMessageService();
        if (messageService != null) {
            messageService.removeEventListener(eventListener);
        }
    }
}
