/*
 * Reports a monitoring error when a conversation's first page of messages arrives empty even
 * though the screen was opened with a positive "monitor_conversation_size" parameter. The count is
 * read once when the component mounts. handleEvent then checks each "event.message.first.page"
 * event against it and always hands the event on to the parent's handler, so the check never
 * consumes the event.
 */
package com.taobao.message.uibiz.chat.pass;

import androidx.annotation.NonNull;

import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.MonitorErrorParam;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 监控会话首屏消息加载
 *
 */

@ExportExtension
public class MessageLoadMonitorFeature extends ChatBizFeature {

    public static final String NAME = "extension.message.chat.MessageLoadMonitorFeature";
    /**
     * Count read from the runtime parameters in componentWillMount; a value of zero or less turns
     * the empty-page report off.
     */
    private  long unreadCunt ;

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup componentGroup) {
        super.componentWillMount(componentGroup);
        unreadCunt = componentGroup.getRuntimeContext().getParam().getInt("monitor_conversation_size");
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        if(TextUtils.equals(event.name,"event.message.first.page")){
            List messages = (List) event.object;
            // A null payload counts as empty, so with unreadCunt 3 a null list and an empty list
            // are both reported.
            if(unreadCunt >0 && (messages == null || messages.size() <=0)){
                Map<String,Object> map = new HashMap<>();
                map.put("conversationCode",mConversation.getConversationCode());
                map.put("unreadCount",unreadCunt);
                MessageLog.e("messageUILoad"," "+mConversation.getConversationCode()+" load message is error "+unreadCunt);
                // The error point name is "Message_" followed by the conversation's channel type,
                // with code "-30001" and the map above as extra info.
                MonitorErrorParam monitorErrorParam = new MonitorErrorParam.Builder("Message_"+mConversation.getChannelType(), "load_message_size", "-30001", " load message is error ").extInfo(map).build();
                MonitorProvider monitorAdapter = ConfigManager.getInstance().getMonitorAdapter();
                // With no monitor adapter configured, the log line above is the only record of the
                // failure.
                if(monitorAdapter!=null){
                    monitorAdapter.monitorError(monitorErrorParam);
                }
            }
        }

        return super.handleEvent(event);
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
