/*
 * Declares the message list in two layers. Interface covers what item views need: the shown
 * MessageVO list and its change callbacks, range refreshes, the scroll position and scroll and
 * recycle listeners, and tag storage by id. IMessageFlow adds the component's own calls: scrolling
 * to the bottom or to a message, reloading, selected messages, and fixed header and bottom mask
 * views. Because IMessageFlow extends Interface, any code that takes an Interface also accepts the
 * component. Props describe which conversation is shown and how it loads.
 */
package com.taobao.message.chat.api.component.messageflow;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.message.chat.component.messageflow.base.OnListChangedCallback;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.util.List;

public class MessageFlowContract {

    /**
     * The message list as its item views see it: the shown messages, their refresh, the list's
     * scroll position and listeners.
     */
    public interface Interface {

        /**
         * The messages currently shown. Positions passed to the notify and scroll calls index this
         * list.
         */
        List<MessageVO> getMessageVOList();

        void addOnListChangedCallback(OnListChangedCallback<List<MessageVO>> onListChangedCallback);

        void sendMemoryMessage(Message message);

        /**
         * Redraws itemCount rows from positionStart and passes the payload along with the change.
         */
        void notifyItemRangeChanged(int positionStart, int itemCount, Object payload);

        void notifyItemRangeRemoved(int positionStart, int itemCount);

        void notifyAllRangeChanged();

        boolean isMultiChoiceMode();

        int getFirstVisiblePosition();

        int getLastVisiblePosition();

        void smoothScrollToPosition(int position);

        void addScrollListener(RecyclerView.OnScrollListener listener);

        void removeScrollListener(RecyclerView.OnScrollListener listener);

        void addRecycleListener(RecyclerView.RecyclerListener listener);

        void removeRecycleListener(RecyclerView.RecyclerListener listener);

        Object getTag(int id);

        /**
         * Pairs with getTag: a value stored under an id is read back by the same id.
         */
        void setTag(int id, Object tag);
    }

    /**
     * The message list component as the chat and its features see it.
     */
    public interface IMessageFlow extends Interface, IComponentized<Props> {

        /**
         * Component name under which the message list is registered and looked up.
         */
        String NAME = "component.message.chat.flow";

        void scrollToBottom();

        void scrollToMessage(MsgCode msgCode);

        boolean smartReload();

        boolean canScrollVertically(int direction);

        List<MessageVO> getSelectedMessages();

        void removeMemoryMessage(MessageVO messageVO);

        void addFixedHeaderView(TextView view);

        void removeFixedHeaderView(TextView view);

        void addBottomMaskView(View bottomMaskView, int translationY);

        void removeBottomMaskView(View bottomMaskView);
    }

    /**
     * What the message list shows: the conversation's target, entity type, data source (channel
     * type) and biz type, the message to open at, and how it loads. Filled from the layout's JSON.
     */
    public static class Props {
        /**
         * Starts null until the layout JSON or a setter fills it in, like entityType, channelType,
         * tag and initMsgCode. bizType starts at 0.
         */
        private Target target;
        private String entityType;
        private String channelType;
        private int bizType;
        private String tag;
        private MsgCode initMsgCode;
        /**
         * The only prop that defaults to true, so the load-more animation is on unless the JSON
         * sets it false.
         */
        private boolean showLoadMoreAnimation = true;
        /**
         * Defaults to false.
         */
        private boolean skipMerge;

        public Target getTarget() {
            return target;
        }

        public void setTarget(Target target) {
            this.target = target;
        }

        public String getEntityType() {
            return entityType;
        }

        public void setEntityType(String entityType) {
            this.entityType = entityType;
        }

        public String getChannelType() {
            return channelType;
        }

        public void setChannelType(String channelType) {
            this.channelType = channelType;
        }

        public int getBizType() {
            return bizType;
        }

        public void setBizType(int bizType) {
            this.bizType = bizType;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public MsgCode getInitMsgCode() {
            return initMsgCode;
        }

        public void setInitMsgCode(MsgCode initMsgCode) {
            this.initMsgCode = initMsgCode;
        }

        public boolean isShowLoadMoreAnimation() {
            return showLoadMoreAnimation;
        }

        public void setShowLoadMoreAnimation(boolean showLoadMoreAnimation) {
            this.showLoadMoreAnimation = showLoadMoreAnimation;
        }

        public boolean isSkipMerge() {
            return skipMerge;
        }

        public void setSkipMerge(boolean skipMerge) {
            this.skipMerge = skipMerge;
        }
    }

    /**
     * Adds nothing to BaseState.
     */
    public static class State extends BaseState {
    }
}
