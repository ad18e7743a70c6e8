/*
 * Splits a flow item's view work between a shared row and content supplied by a subclass.
 * getItemViewType gives each side (left, right, anything else) its own view type, allocated lazily
 * and cached on this instance. onCreateViewHolder maps that type back to a head mode, has
 * WrapMessageViewHolder inflate the row, and puts the subclass's content holder inside the row.
 * onBindViewHolder binds the row first and then the content. The parent is kept from
 * componentWillMount when it implements MessageFlowContract.Interface, so the row binding can read
 * its list and multi-choice mode.
 */
package com.taobao.message.chat.component.messageflow.view;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.base.BaseMessageViewHolder;
import com.taobao.message.chat.component.messageflow.base.BaseModel;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.component.BaseComponent;
import com.taobao.message.container.common.component.componentizedlist.IComponentizedListItem;
import com.taobao.message.container.common.event.IEventDispatcher;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;

/**
 * Base of every item of the message flow. The row around the content (avatar, name, time, send
 * status) comes from {@link WrapMessageViewHolder} in the layout of the message's side; a subclass
 * only creates and binds the content holder that goes into the row's content container.
 */
public abstract class MessageView<T, VH extends RecyclerView.ViewHolder>
        extends BaseComponent<MessageFlowContract.Props, BaseState, BaseReactView<BaseState>, BaseReactPresenter<BaseState>, BaseModel>
        implements IComponentizedListItem<MessageVO<T>, MessageFlowContract.Props>, IEventDispatcher {

    /**
     * Stays null when the parent is not a message flow; WrapMessageViewHolder checks for this
     * before using it.
     */
    public MessageFlowContract.Interface messageFlow;

    /** Item view types of the three sides, allocated on first use in getItemViewType. */
    public int mLeftLayoutType = -1;
    public int mRightLayoutType = -1;
    public int mCenterLayoutType = -1;

    /**
     * Built with this view so the row binding can reach messageFlow; one helper serves every
     * holder this item creates.
     */
    public WrapMessageViewHolder<VH> wrapViewHolderHelper = new WrapMessageViewHolder<>(this);

    public abstract VH onCreateContentHolder(RelativeLayout parent, int viewType);

    public abstract void onBindContentHolder(VH holder, MessageVO<T> data, int position);

    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        super.componentWillMount(props);
        if (getParent() instanceof MessageFlowContract.Interface) {
            messageFlow = (MessageFlowContract.Interface) getParent();
        }
    }

    public MessageFlowContract.Interface getParentComponent() {
        return messageFlow;
    }

    /** Every message is taken unless a subclass narrows it. */
    public boolean isSupportType(MessageVO messageVO) {
        return true;
    }

    @Override
    public BaseModel getModelImpl() {
        // No model is used; the item only maps message data onto views.
        return null;
    }

    @Override
    public int getItemViewType(MessageVO<T> messageVO, @NonNull IComponentizedListItem.ItemViewTypeHelper helper) {
        // Example: the first left-side message allocates a fresh type, say 7, and every later left
        // message reuses 7; any head type other than left or right falls to the center type.
        if (messageVO.headType == MessageVO.HEAD_TYPE_LEFT) {
            if (mLeftLayoutType == -1) {
                mLeftLayoutType = helper.allocateItemType();
            }
            return mLeftLayoutType;
        } else if (messageVO.headType == MessageVO.HEAD_TYPE_RIGHT) {
            if (mRightLayoutType == -1) {
                mRightLayoutType = helper.allocateItemType();
            }
            return mRightLayoutType;
        }
        if (mCenterLayoutType == -1) {
            mCenterLayoutType = helper.allocateItemType();
        }
        return mCenterLayoutType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type that matches neither the left nor the right type, the center type included,
        // gives head mode none and so the center layout.
        int headMode = MessageVO.HEAD_TYPE_NONE;
        if (viewType == mLeftLayoutType) {
            headMode = MessageVO.HEAD_TYPE_LEFT;
        } else if (viewType == mRightLayoutType) {
            headMode = MessageVO.HEAD_TYPE_RIGHT;
        }
        BaseMessageViewHolder<VH> holder = wrapViewHolderHelper.onCreateViewHolder(parent.getContext(), parent, headMode);
        // The subclass gets the row's content container, not the list, as the parent of its
        // content view.
        holder.setInnerContentVH(onCreateContentHolder(holder.getContentView(), viewType));
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, MessageVO<T> messageVO, int position) {
        // The cast relies on the holder having been created by onCreateViewHolder above.
        BaseMessageViewHolder<VH> messageViewHolder = (BaseMessageViewHolder<VH>) holder;
        wrapViewHolderHelper.onBindViewHolder(messageViewHolder, messageVO, position);
        onBindContentHolder(messageViewHolder.getInnerContentVH(), messageVO, position);
    }
}
