/*
 * Adds a delete entry to the message menu and, when it is clicked, deletes the message along with
 * the messages nested under "messageList" keys in its view map. componentWillMount must run first,
 * since it stores the identifier and data-source type that both delete calls use. handleEvent
 * gathers the clicked message and its nested messages into one list through the recursive helper
 * and sends that list to the message service in a single call. If that path is not taken or
 * throws, only the clicked message is deleted, through the data SDK facade. Either way it then
 * dispatches a menu-delete event and consumes the click.
 */
package com.taobao.message.chat.component.messageflow.menuitem.delete;

import androidx.annotation.NonNull;

import com.taobao.message.chat.api.component.messageflow.BaseMenuPluginContract;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.menuitem.AbsMessageMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.MessageMenuItem;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The registered component name is the same string that getName returns.
 */
@ExportComponent(name = "component.message.menuitem.delete", register = true)
public class DeteleMenuPlugin extends AbsMessageMenuPlugin {
    private String mIdentify;
    private String mDataSource;
    @Override
    public void componentWillMount(BaseMenuPluginContract.BaseMenuPluginProps props) {
        super.componentWillMount(props);
        // Both values select the data service that handleEvent uses, and they stay null until this
        // method runs.
        mIdentify = getRuntimeContext().getIdentifier();
        mDataSource = ChatConstants.getDataSourceType(getRuntimeContext().getParam());
    }

    @Override
    public MessageMenuItem onBind(Message message) {
        MessageMenuItem messageMenuItem = new MessageMenuItem();
        // Item id 6 is what handleEvent compares against intArg0 to recognise a click on this
        // entry.
        messageMenuItem.itemId = 6;
        messageMenuItem.itemName = "删除";
        return messageMenuItem;
    }
    @Override
    public boolean handleEvent(BubbleEvent event) {
        if("event.message.msgflow.menuitem.click".equals(event.name) && 6==event.intArg0){
            // The event object must be a MessageVO wrapping a Message, or these casts throw before
            // any delete is requested.
            Message message = (Message) ((MessageVO)event.object).originMessage;//需要删除的message
            List<Message> messages = new ArrayList<>();
            boolean addMessage = false;
            messages.add(message);
            List<Message> messageRe = null;
            if(message.getViewMap()!=null){
                try{
                    if(message.getViewMap().containsKey("messageList")
                        && message.getViewMap().get("messageList")!=null
                        && message.getViewMap().get("messageList") instanceof List){
                        messageRe = (List<Message>)message.getViewMap().get("messageList");
                        // For a message A whose list is [B, C], where only B holds [D], messages
                        // grows from [A] to [A, B, C] here and then to [A, B, C, D] after the
                        // recursive call.
                        messages.addAll(messageRe);
                        getAlldeleteMessageRecurse(messageRe, messages);
                        if(messages.size()>0) {
                            // Results are only logged, and the callback neither updates the UI nor
                            // retries.
                            MsgSdkAPI.getInstance().getDataService(mIdentify, mDataSource).getMessageService().deleteMessage(messages, null, new DataCallback<Map<MsgCode, Boolean>>() {
                                @Override
                                public void onData(Map<MsgCode, Boolean> data) {
                                    MessageLog.e("MessageMenuItemService","MENU_DELETE_MESSAGE success");
                                }
                                @Override
                                public void onError(String code, String msg, Object o) {
                                    MessageLog.e("MessageMenuItemService","MENU_DELETE_MESSAGE onError");
                                }
                                @Override
                                public void onComplete() {
                                }
                            });
                            // This is set only after the batch delete has been requested. An
                            // exception before that point leaves it false, so the single-message
                            // delete below still runs. An example is a list element that is not a
                            // Message.
                            addMessage = true;
                        }
                    }
                }catch (Exception e){

                }
            }
            // This path covers a missing view map, a missing or non-list "messageList" entry, and
            // an exception thrown in the batch path.
            if(!addMessage){
                GlobalContainer.getInstance().get(IDataSDKServiceFacade.class,mIdentify, mDataSource).getMessageService().deleteMessage(Collections.singletonList(message), null, new DataCallback<Map<MsgCode, Boolean>>() {
                    @Override
                    public void onData(Map<MsgCode, Boolean> data) {
                        MessageLog.e("MessageMenuItemService","MENU_DELETE_MESSAGE success");
                    }
                    @Override
                    public void onError(String code, String msg, Object o) {
                        MessageLog.e("MessageMenuItemService","MENU_DELETE_MESSAGE onError");
                    }
                    @Override
                    public void onComplete() {
                    }
                });
            }
            // This event is dispatched on both delete paths, without waiting for the delete
            // callback.
            BubbleEvent<String> deleteEvent2Tail =
                new BubbleEvent<>("event.message.chat.menuDelete");
            dispatch(deleteEvent2Tail);
            return true;
        }
        // Clicks with another item id, and all other events, go to the base plugin.
        return super.handleEvent(event);
    }

    /**
     * 递归拼listMassage
     */
    private void getAlldeleteMessageRecurse(List<Message> m, List<Message> messages) {
        // A null or empty list ends the recursion. No duplicates are removed, so a message
        // reachable through two lists is added twice.
        if (m == null || m.isEmpty()) {
            return;
        }
        for (int i = 0; i < m.size(); i++) {
            Message message = m.get(i);
            // A nested message without a view map has no nested messages of its own and is
            // skipped. Each list is appended before its children are walked, so parents come before
            // their nested messages.
            if(message.getViewMap()!=null && message.getViewMap().get("messageList")!=null){
                // Unlike the top level, this value is cast without an instanceof check. A non-list
                // entry therefore throws, and when reached from handleEvent it is caught there.
                List<Message> mess = (List<Message>)message.getViewMap().get("messageList");
                messages.addAll(mess);
                getAlldeleteMessageRecurse(mess, messages);
            }
        }
    }

    @NonNull
    @Override
    public String getName() {
        return "component.message.menuitem.delete";
    }

    @Override
    public int getVersion() {
        return 0;
    }

}
