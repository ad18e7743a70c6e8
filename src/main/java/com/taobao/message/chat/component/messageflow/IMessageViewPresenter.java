package com.taobao.message.chat.component.messageflow;

import com.taobao.message.chat.component.messageflow.data.MessageVO;

import java.util.List;

/**
 * The presenter of a message item view: refreshes or removes the rows of the list it shows.
 */
public interface IMessageViewPresenter {

    void start();

    void notifyItemRangeChanged(int positionStart, int itemCount, List<MessageVO> payload);

    void notifyItemRangeRemoved(int positionStart, int itemCount);
}
