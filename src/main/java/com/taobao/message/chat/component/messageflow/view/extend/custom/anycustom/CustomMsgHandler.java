/*
 * Routes a chat message to a converter chosen by its custom type code, which fills the MessageVO
 * for display. It also maps the same codes to the names of the flow-item components that draw
 * them. The static block fills the handler table and the name table once, when the class loads.
 * convert reads the type from the message's original data and looks it up in the handler table.
 * getItemName looks a code up in the name table and falls back to a degrade component, logging the
 * miss. Code 100 has a converter but no name, so getItemName degrades for it.
 */
package com.taobao.message.chat.component.messageflow.view.extend.custom.anycustom;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.extend.custom.lastviewhint.LastViewHintDataHelper;
import com.taobao.message.chat.component.messageflow.view.extend.custom.mergeforward.MergeForwardDataHelper;
import com.taobao.message.chat.component.messageflow.view.extend.custom.redpackagehint.RedpackageHintDataHelper;
import com.taobao.message.chat.component.messageflow.view.extend.custom.videovoicechathint.VideoVoiceChatHintDataHelper;
import com.taobao.message.chat.message.loading.LoadingDataHelper;
import com.taobao.message.chat.util.DegradeUtil;
import com.taobao.message.datasdk.facade.message.newmsgbody.CustomMsgBody;
import com.taobao.message.datasdk.facade.message.util.CustomMsgBodyExtUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CustomMsgHandler {

    /**
     * When non-null, each method here hands its arguments to this object's ipc$dispatch, keyed by
     * a method name and descriptor string, and returns that result instead of running its own
     * body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Converter per custom type code. It is written only in the static block, and convert only
     * reads it afterwards.
     */
    private static Map<Integer, ICustomMsgHandler> map = new HashMap();
    private static Set<String> typeMap = new HashSet<>();
    /**
     * Type code to component name. Each value matches the name a view component registers; for
     * example, 104 gives the same string LastViewHintMessageView declares.
     */
    private static Map<Integer, String> nameMap = new HashMap<>();
    private static String TAG = "CustomMsgHandler";

    static {
        // Each anonymous handler has its own $ipChange, which it checks before delegating to its
        // data helper.
        map.put(100, new ICustomMsgHandler() {
            public static transient volatile IpChange $ipChange;

            @Override
            public MessageVO convertToCustomMessage(Message msg, MessageVO messageVO) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    return (MessageVO) ipChange.ipc$dispatch("convertToCustomMessage.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Message;Lcom/taobao/message/chat/component/messageflow/data/MessageVO;)Lcom/taobao/message/chat/component/messageflow/data/MessageVO;", new Object[]{this, msg, messageVO});
                }
                return RedpackageHintDataHelper.convertRedpackageHintMessage(msg, messageVO);
            }
        });
        map.put(101, new ICustomMsgHandler() {
            public static transient volatile IpChange $ipChange;

            @Override
            public MessageVO convertToCustomMessage(Message msg, MessageVO messageVO) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    return (MessageVO) ipChange.ipc$dispatch("convertToCustomMessage.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Message;Lcom/taobao/message/chat/component/messageflow/data/MessageVO;)Lcom/taobao/message/chat/component/messageflow/data/MessageVO;", new Object[]{this, msg, messageVO});
                }
                // Codes 101 and 102 share one helper, and each passes its own code through to it.
                return VideoVoiceChatHintDataHelper.convertVideoVoiceChatHintMessage(msg, messageVO, 101);
            }
        });
        map.put(102, new ICustomMsgHandler() {
            public static transient volatile IpChange $ipChange;

            @Override
            public MessageVO convertToCustomMessage(Message msg, MessageVO messageVO) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    return (MessageVO) ipChange.ipc$dispatch("convertToCustomMessage.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Message;Lcom/taobao/message/chat/component/messageflow/data/MessageVO;)Lcom/taobao/message/chat/component/messageflow/data/MessageVO;", new Object[]{this, msg, messageVO});
                }
                return VideoVoiceChatHintDataHelper.convertVideoVoiceChatHintMessage(msg, messageVO, 102);
            }
        });
        map.put(104, new ICustomMsgHandler() {
            public static transient volatile IpChange $ipChange;

            @Override
            public MessageVO convertToCustomMessage(Message msg, MessageVO messageVO) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    return (MessageVO) ipChange.ipc$dispatch("convertToCustomMessage.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Message;Lcom/taobao/message/chat/component/messageflow/data/MessageVO;)Lcom/taobao/message/chat/component/messageflow/data/MessageVO;", new Object[]{this, msg, messageVO});
                }
                // Code 104 builds a LastViewHint payload; the code is stored on it.
                return LastViewHintDataHelper.convertLastViewHintMessage(msg, messageVO, 104);
            }
        });
        map.put(105, new ICustomMsgHandler() {
            public static transient volatile IpChange $ipChange;

            @Override
            public MessageVO convertToCustomMessage(Message msg, MessageVO messageVO) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    return (MessageVO) ipChange.ipc$dispatch("convertToCustomMessage.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Message;Lcom/taobao/message/chat/component/messageflow/data/MessageVO;)Lcom/taobao/message/chat/component/messageflow/data/MessageVO;", new Object[]{this, msg, messageVO});
                }
                return LoadingDataHelper.convertLoadingMessage(msg, messageVO);
            }
        });
        // Code 103 registers a MergeForwardDataHelper instance itself, so that class has to
        // implement ICustomMsgHandler.
        map.put(103, new MergeForwardDataHelper());
        // Code 100 gets no name here, so getItemName(…, 100) returns the degrade component.
        nameMap.put(101, "component.message.flowItem.videohint");
        nameMap.put(102, "component.message.flowItem.voicehint");
        nameMap.put(104, "component.message.flowItem.lastviewhint");
        nameMap.put(105, "component.message.flowItem.loading");
        nameMap.put(103, "component.message.flowItem.mergeForwardMessage");
    }

    /**
     * Takes the raw message and the VO being built, and returns the VO to display. The shown
     * helpers fill in and return the VO they are given.
     */
    public interface ICustomMsgHandler {
        MessageVO convertToCustomMessage(Message msg, MessageVO messageVO);
    }

    /**
     * Dispatches on the custom type; the type is read from the message body, not from the VO.
     */
    public static MessageVO convert(Message msg, MessageVO messageVO) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (MessageVO) ipChange.ipc$dispatch("convert.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Message;Lcom/taobao/message/chat/component/messageflow/data/MessageVO;)Lcom/taobao/message/chat/component/messageflow/data/MessageVO;", new Object[]{msg, messageVO});
        }
        // A new CustomMsgBody is parsed from the original data on every call.
        int extType = CustomMsgBodyExtUtil.getCustomMsgType(new CustomMsgBody(msg.getOriginalData()));
        // Example: extType 104 finds the handler that calls
        // LastViewHintDataHelper.convertLastViewHintMessage with 104.
        if (map.containsKey(Integer.valueOf(extType))) {
            return map.get(Integer.valueOf(extType)).convertToCustomMessage(msg, messageVO);
        }
        // An unknown type only has its read status turned off, and the same VO comes back
        // otherwise unchanged.
        messageVO.needReadStatus = false;
        return messageVO;
    }

    /**
     * msg is used only for the degrade log; the result depends on customMsgExtType alone.
     */
    public static String getItemName(MessageVO msg, int customMsgExtType) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("getItemName.(Lcom/taobao/message/chat/component/messageflow/data/MessageVO;I)Ljava/lang/String;", new Object[]{msg, Integer.valueOf(customMsgExtType)});
        }
        if (nameMap.containsKey(Integer.valueOf(customMsgExtType))) {
            return nameMap.get(Integer.valueOf(customMsgExtType));
        }
        // The tag and method name are joined with no separator, giving
        // "CustomMsgHandlergetItemName".
        DegradeUtil.logDegrade(msg, TAG + "getItemName");
        return "component.message.flowItem.degrade";
    }
}
