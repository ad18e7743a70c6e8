/*
 * Abstract presenter for the message flow: it reacts on MessageFlowContract.State through its base
 * class and receives list-change callbacks for MessageVO lists, while subclasses supply paging
 * mode, ordering, data reset and jumping to a message.
 */
package com.taobao.message.chat.component.messageflow.base;

import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.util.List;

public abstract class AbMessageFlowPresenter
        extends BaseReactPresenter<MessageFlowContract.State>
        implements OnListChangedCallback<List<MessageVO>> {

    //是否智能加载（批量分页加载）
    public abstract boolean smartReload();

    //是否本地添加历史消息
    public abstract void setReversed(boolean reversed);

    //清除数据重新加载
    public abstract void clearData();

    /**
     * The target message is named by its MsgCode rather than by a list position.
     */
    public abstract void scrollToMessage(final MsgCode point);

}
