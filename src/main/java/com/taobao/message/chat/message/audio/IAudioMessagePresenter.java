package com.taobao.message.chat.message.audio;

import com.taobao.message.chat.component.messageflow.IMessageViewPresenter;
import com.taobao.message.chat.component.messageflow.data.MessageVO;

import java.util.List;

/**
 * The presenter of the audio messages: keeps the play list in step with the message list and
 * plays them one after another.
 */
public interface IAudioMessagePresenter extends IMessageViewPresenter {

    void onItemRangeInserted(List<MessageVO> messageVO, int positionStart, int itemCount);

    void onItemRangeRemoved(List<MessageVO> messageVO, int positionStart, int itemCount);

    void onItemRangeChanged(List<MessageVO> messageVO, int positionStart, int itemCount);
}
