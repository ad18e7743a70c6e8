package com.taobao.message.chat.component.messageflow;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.MessageView;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

/**
 * Flow item of a business message. On top of {@link MessageView} it keeps a model that marks a
 * received message read on the server when the item is bound; items that mark read themselves
 * (audio, video, ...) turn that off with setMarkReadAuto(false).
 */
public abstract class BizMessageView<T, VH extends RecyclerView.ViewHolder> extends MessageView<T, VH>
        implements IMessageView {

    private boolean markReadAuto = true;
    private BizMessageViewModel bizModel;

    public void setMarkReadAuto(boolean markReadAuto) {
        this.markReadAuto = markReadAuto;
    }

    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        super.componentWillMount(props);
        BizMessageViewModel model = getModelImpl();
        if (model != null && getRuntimeContext() != null) {
            model.setIdentifier(getRuntimeContext().getIdentifier());
            model.setDataSource(ChatConstants.getDataSourceType(getRuntimeContext().getParam()));
        }
    }

    @Override
    public BizMessageViewModel getModelImpl() {
        if (bizModel == null) {
            bizModel = new BizMessageViewModel();
        }
        return bizModel;
    }

    @Override
    public MessageFlowContract.Interface getParentComponent() {
        return messageFlow;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, MessageVO<T> messageVO, int position) {
        super.onBindViewHolder(holder, messageVO, position);
        if (markReadAuto && messageVO.headType == MessageVO.HEAD_TYPE_LEFT
                && messageVO.readStatus == MessageVO.READ_STATUS_UNREAD
                && messageVO.originMessage instanceof Message) {
            getModelImpl().markReadRemote(messageVO);
        }
    }
}
