/*
 * Holds the message list and data-source settings for a message flow and marks single messages as
 * read. markReadRemote sets the view object's readStatus and asks the data SDK's message service
 * to mark the message read, but only when three conditions all hold. The service is looked up
 * lazily from identifier and source, so setIdentifier and setDataSource must run before the first
 * mark. A markToRead event is then dispatched whenever the presenter is a BaseReactPresenter.
 */
package com.taobao.message.chat.component.messageflow;

import com.taobao.message.chat.component.messageflow.base.BaseModel;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.ArrayList;
import java.util.List;

public class BizMessageViewModel implements IMessageViewModel, BaseModel {

    public IMessageViewPresenter presenter;
    private List<MessageVO> messageVOList;
    private String identifier;
    private String source;

    private IMessageServiceFacade mMessageService;

    @Override
    public void markReadRemote(MessageVO vo) {
        Message message = (Message) vo.originMessage;
        // All three checks must pass: headType 1, self state 0, and an ext "markRead" value of 1;
        // otherwise no remote call is made and readStatus is left as it was.
        if (vo.headType == 1 && message.getSelfState() == 0 && needMarkRead(message)) {
            vo.readStatus = 1;
            List<Message> messages = new ArrayList<>(1);
            messages.add(message);
            // The service is fetched once and cached; if getMessageService yields null, the next
            // call tries the lookup again.
            if (mMessageService == null) {
                mMessageService = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, source).getMessageService();
            }
            if (mMessageService != null) {
                mMessageService.setMessageReaded(messages, null, null);
            }
        }
        // Sent even when no remote mark was made, so listeners hear of every mark-read attempt,
        // not only the successful ones.
        if (presenter instanceof BaseReactPresenter) {
            BubbleEvent<Message> tabEvent = new BubbleEvent<>("event.component.msgflow.markToRead");
            tabEvent.object = message;
            ((BaseReactPresenter) presenter).dispatch(tabEvent);
        }
    }


    @Override
    public void setViewEventHandler(IMessageViewPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void setMessageVOList(List<MessageVO> messages) {
        this.messageVOList = messages;
    }


    @Override
    public void setDataSource(String dataSource) {
        this.source = dataSource;
    }

    @Override
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    /**
     * True only when the ext map's "markRead" entry reads as the integer 1.
     */
    private boolean needMarkRead(Message message) {
        return 1 == ValueUtil.getInteger(message.getExt(), "markRead");
    }
}
