/*
 * Declares what the message flow needs from its list model: lifecycle calls fed the component
 * props and open context, registration of change callbacks and event listeners, paging loads in
 * several forms, messages kept only in memory, load and data-provider hooks, and multi-selection
 * of messages. Loads that take a DataCallback report to that caller, while list changes are
 * reported through the registered callbacks.
 */
package com.taobao.message.chat.component.messageflow.base;

import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.IMessageVOConverter;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.dp.IMessageLoadHook;
import com.taobao.message.chat.component.messageflow.dp.MessageDataProvider;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.kit.dataprovider.IDataProviderHook;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.util.List;
import java.util.Map;

/**
 * The model of the message list: it loads the messages of a conversation, turns them into
 * MessageVOs and tells its callbacks how the list changed.
 */
public interface IMessageVOModel {

    void componentWillMount(MessageFlowContract.Props props, OpenContext openContext);

    void onStart();

    void onDestroy();

    void addOnListChangedCallback(OnListChangedCallback<List<MessageVO>> onListChangedCallback);

    /**
     * Unlike the callbacks added above, which get one call per change kind, this listener gets
     * each change as a single ListChangedEvent.
     */
    void addOnListChangedStickyCallback(OnListChangedEvent<MessageVO> onListChangedEvent);

    void addEventListener(EventListener listener);

    List<MessageVO> getMessageVOList();

    void clearData();

    void loadMessage();

    void loadMoreMessage(MessageVO messageVO);

    /**
     * Takes a page size instead of a MessageVO anchor and hands the loaded raw Message list, not
     * converted MessageVOs, to loadCallback.
     */
    void loadMoreMessage(int loadSize, DataCallback<List<Message>> loadCallback);

    /**
     * Loads relative to a cursor map and a MsgCode instead of a MessageVO, and reports raw
     * Messages through the callback.
     */
    void loadSpecificRangeMessage(FetchType fetchType, int loadSize, Map<String, Object> cursor, MsgCode msgCode, DataCallback<List<Message>> callback);

    void loadLastMessage(MessageVO messageVO);

    boolean smartReloadMessage();

    void setMessageVOConverter(IMessageVOConverter messageVOConverter);

    IMessageVOConverter getMessageVOConverter();

    void sendMemoryMessage(MessageVO messageVO);

    void sendMemoryMessage(Message message);

    void sendOldMemoryMessage(MessageVO messageVO);

    void sendOldMemoryMessage(Message message);

    void removeMemoryMessage(MessageVO messageVO);

    void setMessageLoadHook(IMessageLoadHook messageLoadHook);

    IMessageLoadHook getMessageLoadHook();

    <T> void addMessageHook(IDataProviderHook<T> messageHook);

    <T> void removeMessageHook(IDataProviderHook<T> messageHook);

    int getPageSize();

    void setPageSize(int pageSize);

    boolean getSpecificRangeMessageFlag();

    void setMessageDataProvider(MessageDataProvider messageDataProvider);

    /**
     * getSelectedMessages, clearSelectedMessages and selectedMessage read and change one shared
     * selection of MessageVOs.
     */
    List<MessageVO> getSelectedMessages();

    void clearSelectedMessages();

    void selectedMessage(MessageVO messageVO, boolean selected);

    Message getMergeMessage(MsgCode msgCode);
}
