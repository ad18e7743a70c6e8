/*
 * Turns each parsed chat context into page arguments and returns a ParserResult carrying the
 * context's contextMap, as an RxJava map stage. It fills one Bundle with the conversation target,
 * config code, account and screen-size values. That bundle is written into the held Intent and
 * into the Fragment, if it is still reachable, before timing and link-trace figures are reported.
 * The Intent, Fragment reference and start time are fixed at construction, so one instance serves
 * one page launch.
 */
package com.taobao.message.chat.page.chat.chatparser;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.fragment.app.Fragment;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.chat.page.chat.ChatMonitor;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.launcher.server_time.AmpTimeStampManager;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.taobao.message.linkmonitor.LinkMonitorManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Nothing is emitted until a stream is passed through apply; each upstream ChatIntentContext
 * yields exactly one ParserResult with code 0, or an error.
 */
public class WriteIntentTransformer implements ObservableTransformer<ChatIntentContext, ParserResult> {
    public Intent mIntent;
    /**
     * 开始解析的时间
     */
    public long mStartTime;
    public WeakReference<Fragment> mFragmentRef;

    /**
     * Either intent or fragment may be null, and that target is then skipped. The fragment is held
     * weakly so a pending parse does not keep a closed page alive.
     */
    public WriteIntentTransformer(Intent intent, Fragment fragment, long startTime) {
        mIntent = intent;
        mStartTime = startTime;
        if (fragment != null) {
            mFragmentRef = new WeakReference<>(fragment);
        }
    }

    @Override
    public ObservableSource<ParserResult> apply(Observable<ChatIntentContext> upstream) {
        return upstream.map(new Function<ChatIntentContext, ParserResult>() {

            @Override
            public ParserResult apply(ChatIntentContext chatIntentContext) throws Exception {
                Target target = chatIntentContext.conversation.getConversationIdentifier().getTarget();
                if (TextUtils.isEmpty(chatIntentContext.bizConfigCode)) {
                    // The default config code joins the conversation's bizType to the prefix, e.g.
                    // bizType "11" gives "mpm_chat_11". A code set upstream is kept, except for
                    // the status-2 override below.
                    chatIntentContext.bizConfigCode = "mpm_chat_" + chatIntentContext.conversation.getConversationIdentifier().getBizType();
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("target", target);
                bundle.putString("targetId", target.getTargetId());
                bundle.putString("targetType", target.getTargetType());
                bundle.putString("entityType", chatIntentContext.conversation.getConversationIdentifier().getEntityType());
                bundle.putString("datasourceType", chatIntentContext.dataSourceType);
                bundle.putString("targetNick", chatIntentContext.targetNick);
                bundle.putSerializable("conversation", chatIntentContext.conversation);
                bundle.putString("conversation_code", chatIntentContext.conversation.getConversationCode());
                bundle.putLong("mpm_pageStart", AmpTimeStampManager.instance().getCurrentTimeStamp());
                bundle.putInt("monitor_conversation_size", chatIntentContext.conversation.getConversationContent().getUnReadNumber());
                MessageLog.ftl(
                        new MessageLog.FormatLog.Builder().type(0)
                                .module(3)
                                .point(3003)
                                .ext("bizType", String.valueOf(chatIntentContext.bizType),
                                        "targetType", chatIntentContext.targetType,
                                        "targetId", chatIntentContext.targetId)
                                .build());
                if (chatIntentContext.profile != null && !TextUtils.isEmpty(chatIntentContext.profile.getDisplayName())) {
                    bundle.putSerializable("profile", chatIntentContext.profile);
                }
                // This runs after the unconditional put above, so for a non-empty code it writes
                // the same value again.
                if (!TextUtils.isEmpty(chatIntentContext.conversation.getConversationCode())) {
                    String conversationCode = chatIntentContext.conversation.getConversationCode();
                    bundle.putString("conversation_code", conversationCode == null ? "" : conversationCode);
                }
                // status 2 uses the shared config of invalid conversations
                if (chatIntentContext.conversation.getStatus() == 2) {
                    // Applied after the default above, so it also replaces a config code supplied
                    // by the caller.
                    chatIntentContext.bizConfigCode = "mpm_chat_-2";
                }
                // bizType must be a decimal integer string; otherwise parseInt throws, and inside
                // map that ends the stream with an error instead of a result.
                bundle.putInt("bizType", Integer.parseInt(chatIntentContext.conversation.getConversationIdentifier().getBizType()));
                bundle.putString("bizConfigCode", chatIntentContext.bizConfigCode);
                bundle.putString("ccode", chatIntentContext.ccode);
                bundle.putString("identifier", chatIntentContext.identifier);
                // Needs an account registered for this identifier; the sender id is that account's
                // user id.
                bundle.putLong("senderId", AccountContainer.getInstance().getAccount(chatIntentContext.identifier).getUserId());
                bundle.putString("receiverId", chatIntentContext.contactId);
                bundle.putInt("pageWidth", DisplayUtil.getScreenWidth());
                // Visible page height excludes system bars, e.g. screen 2340 minus status bar 80
                // minus action bar 168 gives 2092.
                bundle.putInt("pageHeight", DisplayUtil.getScreenHeight() - DisplayUtil.getStatusBarHeight(Env.getApplication()) - DisplayUtil.getActionBarHeight());
                // Message id and client id are added only when a message code is present, e.g.
                // when opening at a given message.
                if (null != chatIntentContext.mMsgCode) {
                    bundle.putString("messageId", chatIntentContext.mMsgCode.getMessageId());
                    bundle.putString("clientId", chatIntentContext.mMsgCode.getClientId());
                }
                // The bundle is complete here, so both targets see the same keys, including
                // conversation_code and bizConfigCode.
                if (mIntent != null) {
                    mIntent.putExtras(bundle);
                }
                if (mFragmentRef != null && mFragmentRef.get() != null) {
                    mFragmentRef.get().setArguments(bundle);
                }

                //开始时间搓到当前时间差
                long timeDiff = System.currentTimeMillis() - mStartTime;
                ChatMonitor.statChatLayerParse(chatIntentContext.bizType, chatIntentContext.targetType, timeDiff);
                //monitor
                parserTrace(chatIntentContext);
                return new ParserResult(0, chatIntentContext.contextMap);
            }
        });
    }

    /**
     * Reports only when contextMap carries linkTraceId, which must be a String. Parse cost is
     * added only if startParseTime is also present.
     */
    public void parserTrace(ChatIntentContext chatIntentContext) {
        if (chatIntentContext.contextMap != null && chatIntentContext.contextMap.containsKey("linkTraceId")) {
            String linkTraceId = (String) chatIntentContext.contextMap.get("linkTraceId");
            Map<String, Object> extInfo = new HashMap<>();
            extInfo.put("targetId", chatIntentContext.targetId);
            extInfo.put("conversationCode", chatIntentContext.conversation.getConversationCode());
            extInfo.put("bizType", chatIntentContext.conversation.getConversationIdentifier().getBizType());
            //addNodeCountInfo
            if (chatIntentContext.contextMap.containsKey("startParseTime")) {
                long startTime = SystemClock.uptimeMillis();
                // startParseTime must be a Long taken from SystemClock.uptimeMillis, the same
                // clock as above, e.g. 5000 stored and 5230 now gives a cost of 230 ms.
                long startParseTime = (Long) chatIntentContext.contextMap.get("startParseTime");
                long costTime = startTime - startParseTime;
                LinkMonitorManager.getInstance(chatIntentContext.identifier).addNodeCountInfo(linkTraceId, "chat_parser", costTime);
            }

            // Ext info is sent whether or not a cost was recorded, under the same trace id and
            // account-scoped manager.
            LinkMonitorManager.getInstance(chatIntentContext.identifier).addNodeExtInfo(linkTraceId, extInfo);
        }
    }
}
