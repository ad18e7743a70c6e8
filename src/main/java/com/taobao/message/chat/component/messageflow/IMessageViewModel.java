package com.taobao.message.chat.component.messageflow;

import com.taobao.message.chat.component.messageflow.data.MessageVO;

import java.util.List;

/**
 * The model of a message item view: the list it belongs to, the account and data source, and the
 * remote read mark.
 */
public interface IMessageViewModel {

    void setViewEventHandler(IMessageViewPresenter presenter);

    void setMessageVOList(List<MessageVO> messages);

    void setDataSource(String dataSource);

    void setIdentifier(String identifier);

    void markReadRemote(MessageVO messageVO);
}
