/*
 * Shows a conversation's messages in a list whose rows are message view components, and gives
 * other components list operations through the flow interface. On mount, the props come from the
 * caller or, when the caller passes none, from the runtime param. The model gets a converter, the
 * view is built and given the item-name mapping, and then the presenter gets both and starts. Most
 * list calls go to the view, and selection and memory messages go to the model. FlowView sends
 * scroll, touch and load requests up as bubble events, and its adapter assembles each item
 * component into this group the first time it is needed.
 */
package com.taobao.message.chat.component.messageflow;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.messageflow.base.AbMessageFlowView;
import com.taobao.message.chat.component.messageflow.base.IGetItemNameListener;
import com.taobao.message.chat.component.messageflow.base.IMessageVOModel;
import com.taobao.message.chat.component.messageflow.base.OnComponentCreatedListener;
import com.taobao.message.chat.component.messageflow.base.OnListChangedCallback;
import com.taobao.message.chat.component.messageflow.convert.ConvertContext;
import com.taobao.message.chat.component.messageflow.convert.ITypeMessageConverter;
import com.taobao.message.chat.component.messageflow.convert.MessageConvertUtil;
import com.taobao.message.chat.component.messageflow.convert.MessageViewConverter;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.data.source.MessageVOModel;
import com.taobao.message.chat.component.messageflow.message.ComponentMapping;
import com.taobao.message.chat.component.messageflow.presenter.MessageFlowPresenter;
import com.taobao.message.chat.component.messageflow.view.InnerDegradeMessageView;
import com.taobao.message.chat.component.messageflow.view.WrapContentLinearLayoutManager;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.component.componentizedlist.ComponentizedListAdapter;
import com.taobao.message.container.common.component.componentizedlist.IComponentizedListItem;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The message flow of a chat: a list of the conversation's messages, each shown by the message
 * view component its type maps to, loading older pages when pulled down. Its items are assembled
 * into this group as they are first needed.
 */
@ExportComponent(name = MessageFlowContract.IMessageFlow.NAME, preload = true)
public class MessageFlowComponent extends AbsComponentGroup<MessageFlowContract.Props> implements MessageFlowContract.IMessageFlow {

    public static final String ID = ChatConstants.ID_MESSAGE_FLOW_COMPONENT;

    /**
     * Created lazily by getModelImpl, so anything that reaches the model before mount still gets
     * the instance that mount will use.
     */
    private IMessageVOModel mModel;
    private FlowView mView;
    private MessageFlowPresenter mPresenter;

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    /**
     * The model of the list: the conversation's messages as view objects.
     */
    @Nullable
    public IMessageVOModel getModelImpl() {
        // Built on first call and reused afterwards, so this never returns null.
        if (mModel == null) {
            mModel = new MessageVOModel();
        }
        return mModel;
    }

    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        // Props missing from the caller are built from the param before super runs, so the base
        // stores the same object that the model, view and presenter receive.
        if (props == null) {
            props = propsFromParam(getRuntimeContext());
        }
        super.componentWillMount(props);
        RuntimeContext context = getRuntimeContext();
        IMessageVOModel model = getModelImpl();
        // A converter already set on the model is kept; only a model without one gets the flow's
        // own.
        if (model.getMessageVOConverter() == null) {
            model.setMessageVOConverter(new FlowVOConverter(context, props));
        }
        // The model mounts before the presenter is created, so the presenter is handed a model
        // that already has its props and context.
        model.componentWillMount(props, context);
        mView = new FlowView(props);
        mView.onCreate(context, null);
        mView.setEventNode(this);
        // Maps each message to the item name of its view component by channel type and biz type;
        // FlowAdapter.getItemName asks this mapping.
        mView.setGetItemNameLisenter(new ComponentMapping(props.getChannelType(), props.getBizType()));
        mPresenter = new MessageFlowPresenter(mView, model, props);
        // Events the presenter dispatches go up through this component.
        mPresenter.setDispatchParent(this);
        mPresenter.subscribe(mView);
        // start comes after subscribe, so whatever the presenter does on start reaches a view it
        // is already subscribed to.
        mPresenter.start();
    }

    private static MessageFlowContract.Props propsFromParam(RuntimeContext context) {
        MessageFlowContract.Props props = new MessageFlowContract.Props();
        // With no context or no param, every field keeps its Props default; when a param exists, a
        // missing biz type becomes -1.
        if (context != null && context.getParam() != null) {
            props.setBizType(context.getParam().getInt(ChatConstants.KEY_BIZ_TYPE, -1));
            props.setEntityType(context.getParam().getString(ChatConstants.KEY_ENTITY_TYPE));
            props.setChannelType(ChatConstants.getDataSourceType(context.getParam()));
            Serializable target = context.getParam().getSerializable(ChatConstants.KEY_TARGET);
            // A target value of any other type is ignored and leaves the target unset.
            if (target instanceof com.taobao.messagesdkwrapper.messagesdk.model.Target) {
                props.setTarget((com.taobao.messagesdkwrapper.messagesdk.model.Target) target);
            }
        }
        return props;
    }

    @Override
    public void componentWillUnmount() {
        // The presenter is ended before the model and the view are destroyed. Each field is
        // null-checked because the presenter and view are set only by mount.
        super.componentWillUnmount();
        if (mPresenter != null) {
            mPresenter.end();
        }
        if (mModel != null) {
            mModel.onDestroy();
        }
        if (mView != null) {
            mView.onDestroy();
        }
    }

    @Override
    public View getUIView() {
        // Null until mount has built the view.
        return mView != null ? mView.getView() : null;
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        // A selection event updates the model's selection but does not consume the event, so the
        // presenter and the parent still receive it.
        if ("event.message.msgflow.selected".equals(event.name) && event.object instanceof MessageVO) {
            getModelImpl().selectedMessage((MessageVO) event.object, event.boolArg0);
        }
        // If the presenter handles the event, it stops here; otherwise the group's base handling
        // gets it.
        if (mPresenter != null && mPresenter.handleEvent(event)) {
            return true;
        }
        return super.handleEvent(event);
    }

    /**
     * Turns multi-choice (messages with check boxes) on or off; leaving it clears the selection.
     */
    public void enterMultiChoiceMode(boolean enter) {
        // Leaving the mode clears the model's selection before the view redraws, so the rows come
        // back unchecked.
        if (!enter) {
            getModelImpl().clearSelectedMessages();
        }
        if (mView != null) {
            mView.enterMultiChoiceMode(enter);
        }
    }

    @Override
    public List<MessageVO> getMessageVOList() {
        return getModelImpl().getMessageVOList();
    }

    @Override
    public void addOnListChangedCallback(OnListChangedCallback<List<MessageVO>> onListChangedCallback) {
        getModelImpl().addOnListChangedCallback(onListChangedCallback);
    }

    @Override
    public void sendMemoryMessage(Message message) {
        getModelImpl().sendMemoryMessage(message);
    }

    @Override
    public void notifyItemRangeChanged(int positionStart, int itemCount, Object payload) {
        // A single payload is wrapped in a one-element list for the view; a null payload becomes a
        // change with no payload, which rebinds the rows in full.
        mView.notifyItemRangeChanged(positionStart, itemCount, payload == null ? null : Collections.singletonList(payload));
    }

    @Override
    public void notifyItemRangeRemoved(int positionStart, int itemCount) {
        // Only the view is told about the removal; the model's list is not changed here.
        mView.notifyRemoveMessage(positionStart, itemCount);
    }

    @Override
    public void notifyAllRangeChanged() {
        mView.notifyAllRangeChanged();
    }

    @Override
    public boolean isMultiChoiceMode() {
        // Returns false before mount instead of failing.
        return mView != null && mView.isMultiChoiceMode();
    }

    @Override
    public int getFirstVisiblePosition() {
        // This and the other calls that use mView directly need mount to have run first, because
        // mView is set only there.
        return mView.getFirstVisiblePosition();
    }

    @Override
    public int getLastVisiblePosition() {
        return mView.getLastVisiblePosition();
    }

    @Override
    public void smoothScrollToPosition(int position) {
        mView.smoothScrollToPosition(position);
    }

    @Override
    public void addScrollListener(RecyclerView.OnScrollListener listener) {
        mView.addScrollListener(listener);
    }

    @Override
    public void removeScrollListener(RecyclerView.OnScrollListener listener) {
        mView.removeScrollListener(listener);
    }

    @Override
    public void addRecycleListener(RecyclerView.RecyclerListener listener) {
        mView.addRecycleListener(listener);
    }

    @Override
    public void removeRecycleListener(RecyclerView.RecyclerListener listener) {
        mView.removeRecycleListener(listener);
    }

    @Override
    public Object getTag(int id) {
        return mView.getTag(id);
    }

    @Override
    public void setTag(int id, Object tag) {
        mView.setTag(id, tag);
    }

    @Override
    public void scrollToBottom() {
        mView.scrollToBottom();
    }

    @Override
    public void scrollToMessage(MsgCode msgCode) {
        // The presenter finds the message; mPresenter is set only by mount.
        mPresenter.scrollToMessage(msgCode);
    }

    @Override
    public boolean smartReload() {
        // Returns false when nothing is mounted; otherwise returns the presenter's own answer.
        return mPresenter != null && mPresenter.smartReload();
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return mView.canScrollVertically(direction);
    }

    @Override
    public List<MessageVO> getSelectedMessages() {
        return getModelImpl().getSelectedMessages();
    }

    @Override
    public void removeMemoryMessage(MessageVO messageVO) {
        getModelImpl().removeMemoryMessage(messageVO);
    }

    @Override
    public void addFixedHeaderView(TextView view) {
        mView.addFixedHeaderView(view);
    }

    @Override
    public void removeFixedHeaderView(TextView view) {
        mView.removeFixedHeaderView(view);
    }

    @Override
    public void addBottomMaskView(View bottomMaskView, int translationY) {
        mView.addBottomMaskView(bottomMaskView, translationY);
    }

    @Override
    public void removeBottomMaskView(View bottomMaskView) {
        mView.removeBottomMaskView(bottomMaskView);
    }

    /**
     * Turns the conversation's messages into view objects: sender, avatar, side, time and send
     * state here, the content by the converters registered for the message type. A message that
     * no converter takes keeps an empty content (the degrade bubble shows it).
     */
    private static class FlowVOConverter implements com.taobao.message.chat.component.messageflow.IMessageVOConverter {

        private final RuntimeContext mContext;
        private final MessageFlowContract.Props mProps;

        FlowVOConverter(RuntimeContext context, MessageFlowContract.Props props) {
            mContext = context;
            mProps = props;
        }

        @Override
        public List<MessageVO> convert(List<Message> messages) {
            // A null or empty input gives a new empty list.
            List<MessageVO> result = new ArrayList<>();
            if (messages == null || messages.isEmpty()) {
                return result;
            }
            String identifier = mContext.getIdentifier();
            String dataSource = mProps.getChannelType();
            ConversationIdentifier conversationIdentifier = null;
            // The conversation identifier comes from the serialized conversation in the param;
            // when there is none, it stays null for the direction and read-text steps.
            Serializable conversation = mContext.getParam() == null ? null
                    : mContext.getParam().getSerializable(ChatConstants.KEY_CONVERSATION);
            if (conversation instanceof Conversation) {
                conversationIdentifier = ((Conversation) conversation).getConversationIdentifier();
            }
            // One ConvertContext serves the whole batch: the view config for this identifier and
            // data source, the account, and its own copy of the input list.
            ConvertContext convertContext = new ConvertContext(MessageViewConfigManager.getInstance().getConfig(identifier, dataSource),
                    AccountContainer.getInstance().getAccount(identifier), conversationIdentifier, identifier, dataSource,
                    new ArrayList<>(messages));
            for (Message message : messages) {
                // Null entries are skipped, so the result can be shorter than the input.
                if (message == null) {
                    continue;
                }
                MessageVO vo = new MessageVO();
                vo.originMessage = message;
                vo.msgType = message.getMsgType();
                vo.sendTime = message.getSendTime();
                vo.status = message.getStatus();
                // A selfState of 0 counts as unread and any other value as read; for example, 1
                // gives READ_STATUS_READ.
                vo.readStatus = message.getSelfState() == 0 ? MessageVO.READ_STATUS_UNREAD : MessageVO.READ_STATUS_READ;
                // Only messages whose direction is SEND go on the right; all others go on the
                // left, and BizMessageView marks only left-side unread messages as read.
                vo.headType = MessageConvertUtil.getMsgDirection(message, convertContext) == NewMessageExtUtil.Direction.SEND.getValue()
                        ? MessageVO.HEAD_TYPE_RIGHT : MessageVO.HEAD_TYPE_LEFT;
                // The avatar and display name from the view map replace the VO's values only when
                // they are non-empty.
                String avatar = ValueUtil.getString(message.getViewMap(), "avatarURL");
                if (!TextUtils.isEmpty(avatar)) {
                    vo.headUrl = avatar;
                }
                String name = ValueUtil.getString(message.getViewMap(), "displayName");
                if (!TextUtils.isEmpty(name)) {
                    vo.senderName = name;
                }
                // Converters for the type are tried in order; the first one that supports the type
                // and returns true ends the loop, and the rest are not tried.
                List<ITypeMessageConverter> converters = MessageViewConverter.getConverters(vo.msgType);
                if (converters != null) {
                    for (ITypeMessageConverter converter : converters) {
                        if (converter.isSupport(vo.msgType) && converter.convert(message, convertContext, vo)) {
                            break;
                        }
                    }
                }
                // The read/unread text is set after the content is converted, and only when this
                // identifier and data source have a view config.
                if (convertContext.getMessageViewConfigService() != null) {
                    convertContext.getMessageViewConfigService().setReadUnreadText(message, vo, conversationIdentifier);
                }
                result.add(vo);
            }
            // Runs once over the finished batch, after every VO has been built.
            MessageConvertUtil.updateQuickFollow(result);
            return result;
        }
    }

    /**
     * The list: a RecyclerView whose items are the message view components, with a fixed header
     * area on top, masks over the list and a "new messages" hint at the bottom.
     */
    private class FlowView extends AbMessageFlowView {

        private final MessageFlowContract.Props mProps;
        private FrameLayout mRoot;
        private RecyclerView mRecyclerView;
        private LinearLayoutManager mLayoutManager;
        private LinearLayout mFixedHeader;
        private TextView mGotoBottom;
        private FlowAdapter mAdapter;
        private final List<View> mHeaders = new ArrayList<>();
        private final List<View> mFooters = new ArrayList<>();
        /**
         * A RecyclerView holds a single recycler listener, so createView installs one that calls
         * each listener in this list.
         */
        private final List<RecyclerView.RecyclerListener> mRecycleListeners = new ArrayList<>();
        /**
         * Mirrors the layout manager's reverse flag so that scrollToBottom can choose the right
         * end.
         */
        private boolean mReversed;
        private boolean mMultiChoice;
        private boolean mImmersiveSendTime;
        private boolean mShowTime = true;
        private boolean mForward;
        private boolean mMergeTimeEnabled = true;
        /**
         * Default merge interval in milliseconds: 5 × 60 × 1000 = 300000, which is five minutes.
         */
        private long mMergeTimeInterval = 5 * 60 * 1000;
        private IGetItemNameListener mItemNameListener;
        private OnComponentCreatedListener mComponentCreatedListener;

        FlowView(MessageFlowContract.Props props) {
            mProps = props;
        }

        @Override
        public View createView(@NonNull RuntimeContext runtimeContext, @Nullable ViewGroup parent) {
            Context context = runtimeContext.getContext();
            mRoot = new FrameLayout(context);
            mRecyclerView = new RecyclerView(context);
            mLayoutManager = new WrapContentLinearLayoutManager(context);
            // Stacking from the end makes a list shorter than the screen sit at the bottom, with
            // the newest message in view.
            mLayoutManager.setStackFromEnd(true);
            mRecyclerView.setLayoutManager(mLayoutManager);
            // With no item animator, inserts, removals and changes show at once without the
            // default animations.
            mRecyclerView.setItemAnimator(null);
            mRecyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
                @Override
                public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
                    // Loops over a copy, so a listener may add or remove listeners while it is
                    // being called.
                    for (RecyclerView.RecyclerListener listener : new ArrayList<>(mRecycleListeners)) {
                        listener.onViewRecycled(holder);
                    }
                }
            });
            mAdapter = new FlowAdapter(runtimeContext);
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    BubbleEvent<Object> scrolled = new BubbleEvent<>("event.message.msgflow.listScrolled");
                    scrolled.intArg0 = dx;
                    scrolled.intArg1 = dy;
                    dispatch(scrolled);
                    // Once the list can no longer scroll down, the new-messages hint is hidden.
                    if (!recyclerView.canScrollVertically(1)) {
                        hideGotoChatBottomView();
                    }
                }

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    // Load requests go out only when scrolling stops. At the top, a pull-down load
                    // is requested; at the bottom, a pull-up load. A list that fits on screen can
                    // scroll neither way, so the top check wins and it asks for the pull-down
                    // load.
                    if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                        return;
                    }
                    if (!recyclerView.canScrollVertically(-1)) {
                        dispatch(new BubbleEvent<>("event.message.msgflow.listPullDownToLoad"));
                    } else if (!recyclerView.canScrollVertically(1)) {
                        dispatch(new BubbleEvent<>("event.message.msgflow.listPullUpToLoad"));
                    }
                }
            });
            mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        dispatch(new BubbleEvent<>("event.message.msgflow.touch"));
                    }
                    // Returning false leaves the touch to the RecyclerView, so scrolling still
                    // works.
                    return false;
                }
            });
            mRoot.addView(mRecyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mFixedHeader = new LinearLayout(context);
            mFixedHeader.setOrientation(LinearLayout.VERTICAL);
            mRoot.addView(mFixedHeader, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
            mGotoBottom = new TextView(context);
            mGotoBottom.setTextColor(Color.WHITE);
            mGotoBottom.setBackgroundColor(0xCC3089DC);
            // 8 dp in pixels: with density 3.0 this is 24 px at the sides and 12 px at the top and
            // bottom, and the same 24 px is the hint's bottom and right margin.
            int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
            mGotoBottom.setPadding(padding, padding / 2, padding, padding / 2);
            mGotoBottom.setVisibility(View.GONE);
            mGotoBottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap jumps to the newest message and hides the hint.
                    scrollToBottom();
                    hideGotoChatBottomView();
                }
            });
            FrameLayout.LayoutParams gotoParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
            gotoParams.bottomMargin = padding;
            gotoParams.rightMargin = padding;
            mRoot.addView(mGotoBottom, gotoParams);
            return mRoot;
        }

        @Override
        public void render(View view, @NonNull MessageFlowContract.State state) {
        }

        @Override
        public void addHeaderView(View view) {
            // Index 0 puts each header first in the fixed area, above any fixed header views,
            // which are added at the end.
            mHeaders.add(view);
            mFixedHeader.addView(view, 0);
        }

        @Override
        public void addFooterView(View view) {
            mFooters.add(view);
            // Footers are laid over the bottom of the root, on top of the list rather than inside
            // it.
            mRoot.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }

        @Override
        public void removeHeaderView(View view) {
            mHeaders.remove(view);
            mFixedHeader.removeView(view);
        }

        @Override
        public void removeFooterView(View view) {
            mFooters.remove(view);
            mRoot.removeView(view);
        }

        @Override
        public void addFixedHeaderView(View view) {
            // A view still attached to another parent is detached first, because addView throws
            // for a view that already has a parent.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mFixedHeader.addView(view);
        }

        @Override
        public void removeFixedHeaderView(View view) {
            mFixedHeader.removeView(view);
        }

        @Override
        public boolean canScrollVertically(int direction) {
            return mRecyclerView.canScrollVertically(direction);
        }

        @Override
        public int getFirstVisiblePosition() {
            // Returns -1 (RecyclerView.NO_POSITION) when nothing is visible, for example when the
            // list is empty.
            return mLayoutManager.findFirstVisibleItemPosition();
        }

        @Override
        public int getLastVisiblePosition() {
            return mLayoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void setOverScroll(boolean b) {
            mRecyclerView.setOverScrollMode(b ? View.OVER_SCROLL_ALWAYS : View.OVER_SCROLL_NEVER);
        }

        @Override
        public void scrollToPositionWithOffset(int position, int offset) {
            mLayoutManager.scrollToPositionWithOffset(position, offset);
        }

        @Override
        public void smoothScrollToPosition(int position) {
            mRecyclerView.smoothScrollToPosition(position);
        }

        @Override
        public void addScrollListener(RecyclerView.OnScrollListener listener) {
            mRecyclerView.addOnScrollListener(listener);
        }

        @Override
        public void removeScrollListener(RecyclerView.OnScrollListener listener) {
            mRecyclerView.removeOnScrollListener(listener);
        }

        @Override
        public void addRecycleListener(RecyclerView.RecyclerListener listener) {
            mRecycleListeners.add(listener);
        }

        @Override
        public void removeRecycleListener(RecyclerView.RecyclerListener listener) {
            mRecycleListeners.remove(listener);
        }

        @Override
        public Object getTag(int id) {
            return mRecyclerView.getTag(id);
        }

        @Override
        public void setTag(int id, Object tag) {
            mRecyclerView.setTag(id, tag);
        }

        @Override
        public int getHeaderViewsCount() {
            // headers sit above the list, not in it, so list positions need no offset
            return 0;
        }

        @Override
        public int getFooterViewsCount() {
            // Footers are overlays too, so list positions need no offset at the bottom either.
            return 0;
        }

        @Override
        public void setVerticalScrollBarEnabled(boolean enabled) {
            mRecyclerView.setVerticalScrollBarEnabled(enabled);
        }

        @Override
        public View getFirstVisibleView() {
            int position = getFirstVisiblePosition();
            // An empty list gives -1, which maps to null here instead of a lookup.
            return position < 0 ? null : mLayoutManager.findViewByPosition(position);
        }

        @Override
        public View getLastVisibleView() {
            int position = getLastVisiblePosition();
            return position < 0 ? null : mLayoutManager.findViewByPosition(position);
        }

        @Override
        public void setData(List<MessageVO> datas) {
            // Hands the list to the adapter; row changes are then reported through the notify
            // methods below.
            mAdapter.setData(datas);
        }

        @Override
        public boolean isReversed() {
            return mReversed;
        }

        @Override
        public void setReversed(boolean reversed) {
            mReversed = reversed;
            // A reverse layout puts position 0 at the bottom, so scrollToBottom then targets
            // position 0.
            mLayoutManager.setReverseLayout(reversed);
        }

        @Override
        public void clearFocus() {
            mRecyclerView.clearFocus();
        }

        @Override
        public void addTopMaskView(View topMaskView) {
            // Top masks are laid over the list from the top of the root, like the fixed header
            // area.
            mRoot.addView(topMaskView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }

        @Override
        public void removeTopMaskView(View topMaskView) {
            mRoot.removeView(topMaskView);
        }

        @Override
        public void addBottomMaskView(View bottomMaskView, int translationY) {
            // Detached from any earlier parent first, so the same mask can be added again.
            if (bottomMaskView.getParent() instanceof ViewGroup) {
                ((ViewGroup) bottomMaskView.getParent()).removeView(bottomMaskView);
            }
            // The translation moves the mask vertically from its bottom-aligned place without
            // changing its layout.
            bottomMaskView.setTranslationY(translationY);
            mRoot.addView(bottomMaskView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }

        @Override
        public void removeBottomMaskView(View bottomMaskView) {
            mRoot.removeView(bottomMaskView);
        }

        @Override
        public void setBackgroundColor(int color) {
            mRoot.setBackgroundColor(color);
        }

        @Override
        public void loadMoreAnimation(boolean first) {
        }

        @Override
        public void enterMultiChoiceMode(boolean enter) {
            // Asking for the current mode again does nothing; a real change rebinds every row.
            if (mMultiChoice == enter) {
                return;
            }
            mMultiChoice = enter;
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public boolean isMultiChoiceMode() {
            return mMultiChoice;
        }

        @Override
        public void notifyItemRangeChanged(int positionStart, int itemCount, List payload) {
            // Only the first payload is passed to the adapter; with no payload, the rows rebind in
            // full.
            if (payload == null || payload.isEmpty()) {
                mAdapter.notifyItemRangeChanged(positionStart, itemCount);
            } else {
                mAdapter.notifyItemRangeChanged(positionStart, itemCount, payload.get(0));
            }
        }

        @Override
        public void notifyItemRangeMoved(int fromPosition, int toPosition) {
            mAdapter.notifyItemMoved(fromPosition, toPosition);
        }

        @Override
        public void showGotoNewMsgTopView(int count) {
            // Goes to the String form, which shows nothing.
            showGotoNewMsgTopView(String.valueOf(count));
        }

        @Override
        public void showGotoChatBottomView(int count) {
            // A count of zero or less hides the hint; a count of 3, for example, shows "3条新消息".
            if (count <= 0) {
                hideGotoChatBottomView();
                return;
            }
            mGotoBottom.setText(count + "条新消息");
            mGotoBottom.setVisibility(View.VISIBLE);
        }

        @Override
        public void hideGotoChatBottomView() {
            mGotoBottom.setVisibility(View.GONE);
        }

        @Override
        public void showGotoNewMsgTopView(String count) {
            // the unread messages above are reached by scrolling up; the bottom hint is the one shown
        }

        @Override
        public void hideGotoNewMsgTopView() {
        }

        @Override
        public void showMessageTime() {
            // Any change to the time display rebinds every row.
            mShowTime = true;
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void hideMessageTime() {
            mShowTime = false;
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void showEmptyView() {
        }

        @Override
        public void showOrHideForward(boolean flag) {
            // Only stored here; getForwardFlag reads it back.
            mForward = flag;
        }

        @Override
        public void scrollToBottom() {
            // An empty list has nothing to scroll to. Otherwise this goes to the newest end: the
            // last position normally (20 items give position 19), or position 0 when the list is
            // reversed.
            int count = mAdapter.getItemCount();
            if (count > 0) {
                mRecyclerView.scrollToPosition(mReversed ? 0 : count - 1);
            }
        }

        @Override
        public void enableImmersiveSendTime(boolean flag) {
            mImmersiveSendTime = flag;
        }

        @Override
        public boolean isImmersiveSendTime() {
            return mImmersiveSendTime;
        }

        @Override
        public void setMergeTimeInterval(long mergeTimeInterval) {
            mMergeTimeInterval = mergeTimeInterval;
        }

        @Override
        public void enableMergeTimeInterval(boolean enableMergeTimeInterval) {
            mMergeTimeEnabled = enableMergeTimeInterval;
        }

        @Override
        public boolean isEnableMergeTimeInterval() {
            return mMergeTimeEnabled;
        }

        @Override
        public long getMergeTimeInterval() {
            return mMergeTimeInterval;
        }

        @Override
        public boolean getShowTimeFlag() {
            return mShowTime;
        }

        @Override
        public boolean getForwardFlag() {
            return mForward;
        }

        @Override
        public void setGetItemNameLisenter(IGetItemNameListener listener) {
            mItemNameListener = listener;
        }

        @Override
        public void notifyDataSetChanged() {
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void notifyAllRangeChanged() {
            // Marks every current row as changed, with no payload.
            mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount());
        }

        @Override
        public void notifyAddMessageNew(int length, int startPos) {
            mAdapter.notifyItemRangeInserted(startPos, length);
        }

        @Override
        public void notifyAddMessageOld(int length, boolean withAnim) {
            // Older messages go in front, so they are inserted starting at position 0.
            mAdapter.notifyItemRangeInserted(0, length);
        }

        @Override
        public void notifyRemoveMessage(int start, int length) {
            mAdapter.notifyItemRangeRemoved(start, length);
        }

        @Override
        public void showMessageFlowTopDivider(boolean show) {
        }

        @Override
        public void shimmerItemByPosition(int position, int count) {
            // Fades the row to 40% opacity and back, 150 ms each way; a position with no laid-out
            // view does nothing.
            View view = mLayoutManager.findViewByPosition(position);
            if (view != null) {
                view.animate().alpha(0.4f).setDuration(150).withEndAction(() -> view.animate().alpha(1f).setDuration(150).start()).start();
            }
        }

        @Override
        public void setOnComponentCreatedListener(OnComponentCreatedListener listener) {
            mComponentCreatedListener = listener;
        }

        /**
         * Items are the message view components the item name maps to; an unknown name falls back
         * to the inner degrade view.
         */
        private class FlowAdapter extends ComponentizedListAdapter<MessageVO> {

            FlowAdapter(RuntimeContext runtimeContext) {
                // The flow component is the group into which the adapter's item components are
                // assembled.
                super(runtimeContext, MessageFlowComponent.this);
            }

            @Nullable
            @Override
            public String getItemName(MessageVO messageVO) {
                // With no mapping set, every item name is null.
                return mItemNameListener == null ? null : mItemNameListener.getItemName(messageVO);
            }

            @NonNull
            @Override
            public IComponentizedListItem degradeItem(@Nullable String name, @Nullable MessageVO messageVO) {
                // A degrade component already in the group is reused; otherwise a new one is
                // created.
                IComponentizedListItem item = (IComponentizedListItem) getComponentByName(InnerDegradeMessageView.NAME);
                return item != null ? item : new InnerDegradeMessageView();
            }

            /** As the adapter does, but the message views mount with the flow's props (they read its entity type). */
            @Override
            public void assembleItemIfNeed(IComponentizedListItem item) {
                // Assembles the item when it is an AbsComponent whose parent is not this flow, or
                // when no component with its name is in this group yet. Because && binds tighter
                // than ||, the first test applies only to AbsComponents and the second only to
                // non-null items.
                if (item instanceof AbsComponent && MessageFlowComponent.this != ((AbsComponent) item).getParent()
                        || item != null && getComponentByName(item.getName()) == null) {
                    assembleComponent(item, getProps());
                }
            }

            @Override
            public void onComponentCreated(IComponentizedListItem item) {
                // Passed on only when a listener has been set.
                if (mComponentCreatedListener != null) {
                    mComponentCreatedListener.onComponentCreated(item);
                }
            }
        }
    }
}
