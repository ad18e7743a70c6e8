/*
 * Message operations for one identifier and type, as reported by getIdentifier and getType. Each
 * call returns an observable and takes an ext map. Messages are listed by a filter starting from a
 * reference message, or by message locations, and updates are applied as a list.
 */
package com.taobao.message.service.rx.service;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageFilter;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgLocate;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/**
 * Messages of one identifier and channel as observables.
 */
public interface RxMessageService {

    String getIdentifier();

    String getType();

    /**
     * limit caps the page that filter and reference select, and fetchType is passed along with
     * them; the single result is a MessageResult rather than a list.
     */
    Observable<MessageResult> listMessageByFilter(String channelInfo, MessageFilter filter, Message reference, int limit, FetchType fetchType, Map<String, Object> ext);

    Observable<List<Message>> listMessageByMessageCode(List<MsgLocate> msgLocate, Map<String, Object> ext);

    /**
     * The observable returns a list of MessageUpdateData, the same type as the input list.
     */
    Observable<List<MessageUpdateData>> updateMessage(List<MessageUpdateData> messageUpdateDataList, Map<String, Object> ext);
}
