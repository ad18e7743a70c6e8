/*
 * Builds and shows the long-press menu for a chat message bubble. handleEvent catches the bubble
 * long-press event and makes sure a conversation is loaded, fetching it through the data SDK if
 * needed, before calling handleMessageLongClickEvent. That method gets plugin names from
 * MessageMenuMapping for the conversation's biz type and the message type. It turns each name into
 * a component, caching it in mPluginMap, and keeps the enabled plugins whose checks pass. Their
 * items are shown in a dialog on the main thread, and picking one sends a click event only to the
 * plugin that bound it.
 */
package com.taobao.message.chat.component.messageflow.menuitem;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.message.chat.api.component.messageflow.BaseMenuPluginContract;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.util.QuickHandlerScheduler;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.uikit.extend.component.unify.Dialog.TBMaterialDialog;
import com.taobao.uikit.extend.component.unify.Dialog.TBSimpleListItem;
import com.taobao.uikit.extend.component.unify.Dialog.TBSimpleListItemType;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ExportExtension
public class MessageFlowMenuFeature extends ChatBizFeature {
    private static final String TAG = "MsgLongClickMenuFeature";
    public static final String NAME = "extension.message.messageflow.msgLongClickMenu";
    /**
     * Assembled plugin components keyed by plugin name, so each plugin is created and assembled
     * once and then reused on later long presses.
     */
    public Map<String, IComponentized> mPluginMap = new HashMap<>(8);
    private QuickHandlerScheduler mMainScheduler;
    public MessageFlowMenuFeature() {
        // Wraps a main-looper Handler so the plugin list is handled, and the dialog built, on the
        // UI thread.
        mMainScheduler = new QuickHandlerScheduler(new Handler(Looper.getMainLooper()));
    }
    @Override
    public void componentWillMount(@NonNull AbsComponentGroup component) {
        super.componentWillMount(component);
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        // Null or unnamed events are not passed to super; they just return false.
        if (event == null || TextUtils.isEmpty(event.name)) {
            return false;
        }
        switch (event.name) {
            case "MPMMIEventBubbleLongPress":
                // If the data lacks a MessageVO under this key, the case falls through to default
                // and the event goes to super.handleEvent.
                if (event.data != null && event.data.get("MPMMLMessageVO") instanceof MessageVO) {
                    final MessageVO messageVO = (MessageVO) event.data.get("MPMMLMessageVO");
                    // With a conversation already present the menu is built at once; otherwise it
                    // is looked up by this feature's conversation code first.
                    if (mConversation != null) {
                        handleMessageLongClickEvent(messageVO);
                    } else {
                        // conversation not loaded yet: fetch it first, then show the menu
                        Map<String, Object> extra = new HashMap<>();
                        extra.put("needComposeData", true);
                        GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, mIdentity, mDataSource).getConversationService().listConversationByCCodes(
                                Arrays.asList(mConversationCode),
                                extra, new DataCallback<List<Conversation>>() {
                                    @Override
                                    public void onData(List<Conversation> data) {
                                        if (data != null && data.size() > 0) {
                                            // Only the first returned conversation is kept; an
                                            // empty or null list leaves mConversation null, so
                                            // onComplete logs instead of showing a menu.
                                            mConversation = data.get(0);
                                        }
                                    }

                                    @Override
                                    public void onComplete() {
                                        if (mConversation != null) {
                                            // The menu work is started through UIHandler rather
                                            // than on the callback's own thread.
                                            UIHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    handleMessageLongClickEvent(messageVO);
                                                }
                                            });
                                        } else {
                                            MessageLog.e(TAG, "conversation is null:" + mTarget);
                                        }
                                    }

                                    @Override
                                    public void onError(String errorCode, String errorMessage, Object postData) {
                                        // On a lookup error nothing is shown; the long press only
                                        // produces this log line.
                                        MessageLog.e(TAG, "listConversationByCCodes|errCode|" + errorCode + "|errMsg|" + errorMessage + "|" + mTarget);
                                    }
                                });
                    }
                    // The event counts as handled even while the conversation lookup is still
                    // pending.
                    return true;
                }
            default:
                break;
        }
        return super.handleEvent(event);
    }


    public void handleMessageLongClickEvent(final MessageVO messageVO) {
        // The subscription goes into mDisposables. firstOrError takes only the first list emitted;
        // a completion with no list becomes an error that reaches the error consumer.
        mDisposables.add(Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<String>> emitter) throws Exception {
                MessageMenuMapping.getInstance().getMenuPluginNameList(mConversation.getConversationIdentifier().getBizType(),
                        messageVO.msgType + "", (Message) messageVO.originMessage, new com.taobao.message.service.inter.tool.callback.DataCallback<List<String>>() {
                            @Override
                            public void onData(List<String> data) {
                                // Null lists are dropped, so a callback that only delivers null
                                // ends as an empty stream and the error path.
                                if (data != null) {
                                    emitter.onNext(data);
                                }
                            }

                            @Override
                            public void onComplete() {
                                emitter.onComplete();
                            }

                            @Override
                            public void onError(String errorCode, String errorMessage, Object postData) {
                                MessageLog.e(TAG, "errCode|" + errorCode + "|errMsg|" + errorMessage);
                                // Errors complete the emitter instead of failing it; because
                                // nothing was emitted, firstOrError still turns this into an
                                // error.
                                emitter.onComplete();
                            }
                        });
            }
        }).firstOrError().
                observeOn(mMainScheduler).subscribe(new Consumer<List<String>>() {
            @Override
            public void accept(List<String> pList) throws Exception {
                final List<MessageMenuItem> menuItemList = new ArrayList<>();
                final Map<Integer, IComponentized> finalMenuItemPluginMap = new HashMap<>(8);
                // The menu order follows the order of the plugin names returned by the mapping.
                for(String pluginItem: pList) {
                    IComponentized component = mPluginMap.get(pluginItem);
                    if(component == null) {
                        // blockingFirst waits on the current (main) thread until the runtime
                        // context emits the component, which is then assembled with empty base
                        // props.
                        component = mComponent.getRuntimeContext().getComponent(pluginItem).blockingFirst();
                        BaseMenuPluginContract.BaseMenuPluginProps props = new BaseMenuPluginContract.BaseMenuPluginProps();
                        mComponent.assembleComponent(component, props);
                        mPluginMap.put(pluginItem, component);
                    }
                    // Components that are not IMessageMenuPlugin stay cached but add no item.
                    if(component instanceof IMessageMenuPlugin) {
                        Message originMessage = (Message)messageVO.originMessage;
                        IMessageMenuPlugin menuItem = (IMessageMenuPlugin)component;
                        // Three filters in turn: the plugin must be enabled, accept the MessageVO,
                        // and accept the original Message; failing any one skips it.
                        if(!menuItem.isEnabled()) {
                            continue;
                        }
                        if(!menuItem.check(messageVO)) {
                            continue;
                        }
                        if(!menuItem.check(originMessage)) {
                            continue;
                        }
                        MessageMenuItem messageMenuItem = menuItem.onBind(originMessage);
                        if(messageMenuItem != null) {
                            menuItemList.add(messageMenuItem);
                            // Keyed by itemId. If two plugins return the same itemId, the later
                            // one replaces the earlier, and clicks on either item go to it.
                            finalMenuItemPluginMap.put(messageMenuItem.itemId, menuItem);
                        }
                    }
                }
                // With no items, no dialog is shown.
                if(menuItemList.size() == 0) {
                    return;
                }
                TBSimpleListItem[] items = new TBSimpleListItem[menuItemList.size()];
                for (int i = 0; i < menuItemList.size(); i++) {
                    items[i] = new TBSimpleListItem(menuItemList.get(i).itemName, TBSimpleListItemType.NORMAL);
                }
                // The window checks come after the list is built. The dialog is skipped if there
                // is no context, the context is finishing, or it lacks window focus.
                if (mContext == null || mContext.isFinishing() || !mContext.hasWindowFocus()) {
                    return;
                }
                try {
                    // Any exception while building or showing the dialog is caught and logged
                    // rather than passed to the error consumer.
                    new TBMaterialDialog.Builder(mContext)
                            .items(items)
                            .itemsCallback(new TBMaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(final TBMaterialDialog aDialog, View aView, final int aWhich, TBSimpleListItem aText) {
                                    // aWhich indexes menuItemList directly, which works because
                                    // items was filled in the same order.
                                    MessageMenuItem menuItem = menuItemList.get(aWhich);
                                    if(menuItem != null) {
                                        // The click event carries the MessageVO as object and the
                                        // item id as intArg0, and goes only to the plugin recorded
                                        // for that id.
                                        BubbleEvent event = new BubbleEvent("event.message.msgflow.menuitem.click");
                                        event.object = messageVO;
                                        event.intArg0 = menuItem.itemId;
                                        IComponentized component = finalMenuItemPluginMap.get(menuItem.itemId);
                                        if(component != null) {
                                            component.dispatch(event);
                                        }
                                    }
                                }
                            })
                            .show();
                } catch (Exception e) {
                    MessageLog.e(TAG, Log.getStackTraceString(e));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // This catches a missing plugin list from firstOrError and any exception thrown in
                // the consumer outside the dialog try block.
                MessageLog.e(TAG, "menuItemPluginNameList|err|" + throwable.toString());
            }
        }));
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public long delayInitTime() {
        // Returns a fixed 300 as this feature's delayInitTime value.
        return 300L;
    }
}
