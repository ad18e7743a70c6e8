/*
 * Acts as the chat screen's component group: on mount it builds a view and a presenter around its
 * child components, assembles the input and the message flow as children, places their views and
 * then starts the presenter. Events bubbling up reach the presenter first and fall back to the
 * group. The audio float, recent-image and more-options children are handed to the presenter at
 * mount and enter the view only through the add methods, while the expression panel is created on
 * the first getExpressionInterface call. Unmounting ends the presenter before destroying the view.
 */
package com.taobao.message.chat.component.composeinput;

import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.api.component.expression.ExpressionContract;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.audiofloat.AudioFloatOpenComponent;
import com.taobao.message.chat.component.audioinput.AudioRecordComponent;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.chatinput.InputComponent;
import com.taobao.message.chat.component.composeinput.dynamic.DynamicInputFeature;
import com.taobao.message.chat.component.expression.ExpressionComponent;
import com.taobao.message.chat.component.messageflow.MessageFlowComponent;
import com.taobao.message.chat.component.pluginpanel.MPMessageMoreOptionsComponent;
import com.taobao.message.chat.component.recentimage.RecentImageComponent;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.component.BaseComponentGroup;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.component.support.ComponentExtensionManager;
import com.taobao.message.container.common.event.BubbleEvent;

/**
 * The chat body: the message flow above the input bar, with the headers over the input (quote,
 * association...), the expression panel, voice recording, the recent-photo popup and the
 * multi-choice options bar, each assembled the first time it is needed.
 */
@ExportComponent(name = ChatContract.IChat.NAME, preload = true)
public class ChatComponent extends BaseComponentGroup<MessageFlowContract.Props> implements ChatContract.IChat {

    public static final String ID = ChatConstants.ID_CHAT_COMPONENT;

    /**
     * The children are created along with this object, so the presenter built in
     * componentWillMount receives non-null instances; of these, only mInput and mMessageFlow are
     * assembled during mount.
     */
    private final InputComponent mInput = new InputComponent();
    private final MessageFlowComponent mMessageFlow = new MessageFlowComponent();
    private final AudioRecordComponent mAudioRecord = new AudioRecordComponent();
    private final AudioFloatOpenComponent mAudioFloat = new AudioFloatOpenComponent();
    private final RecentImageComponent mRecentImage = new RecentImageComponent();
    private final MPMessageMoreOptionsComponent mMoreOptions = new MPMessageMoreOptionsComponent();
    private ExpressionComponent mExpression;
    /**
     * Both stay null until componentWillMount; getUIView, handleEvent and componentWillUnmount
     * check for that, but the input-header, add and visibility methods use mView directly and so
     * must be called after mount.
     */
    private MessageFlowWithInputOpenView mView;
    private ComMessageFlowWithInputOpenPresenter mPresenter;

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
     * The input's features extend this chat (they find the input and the expression panel among its
     * children): the input config's tools and the expression panel that the emotion tool opens.
     */
    @Override
    public void onCreate(RuntimeContext runtimeContext) {
        super.onCreate(runtimeContext);
        // The extensions are looked up by name in the shared ComponentExtensionManager and
        // attached in this order, dynamic input first.
        addExtension(ComponentExtensionManager.instance().getExtension(DynamicInputFeature.NAME));
        addExtension(ComponentExtensionManager.instance().getExtension(ExpressionFeature.NAME));
    }

    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        super.componentWillMount(props);
        RuntimeContext context = getRuntimeContext();
        mView = new MessageFlowWithInputOpenView(mInput, mMessageFlow);
        mView.onCreate(context, null);
        mView.setEventNode(this);
        // The presenter gets this group as well as every child; setDispatchParent then makes this
        // group the node it dispatches to.
        mPresenter = new ComMessageFlowWithInputOpenPresenter(this, mInput, mMessageFlow, mAudioRecord, mAudioFloat, mRecentImage, mMoreOptions);
        mPresenter.setDispatchParent(this);
        mPresenter.setProps();

        mInput.setId(ChatConstants.ID_CHAT_INPUT_COMPONENT);
        InputContract.Props inputProps = new InputContract.Props();
        // Only the business type is copied into the input's props; with null props the input is
        // assembled with a fresh, unset Props object, while the message flow below gets the chat's
        // props unchanged.
        if (props != null) {
            inputProps.setBizType(props.getBizType());
        }
        assembleComponent(mInput, inputProps);
        mMessageFlow.setId(ChatConstants.ID_MESSAGE_FLOW_COMPONENT);
        assembleComponent(mMessageFlow, props);
        // Sub-views are added only after both children are assembled, and the presenter starts
        // last, once the view holds them.
        mView.addSubViews();
        mPresenter.start();
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        // The null checks let an unmount that follows no mount pass without error; the presenter
        // is ended before the view is destroyed.
        if (mPresenter != null) {
            mPresenter.end();
        }
        if (mView != null) {
            mView.onDestroy();
        }
    }

    /** The chat view places each child's view itself. */
    @Override
    protected void addChildView(View child) {
    }

    @Override
    public View getUIView() {
        // Null before mount, because mView is only created in componentWillMount.
        return mView == null ? null : mView.getView();
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        // A true result from the presenter ends handling here, so the group's own handling only
        // sees events the presenter left.
        if (mPresenter != null && mPresenter.handleEvent(event)) {
            return true;
        }
        return super.handleEvent(event);
    }

    @Override
    public MessageFlowContract.IMessageFlow getMessageFlowInterface() {
        return mMessageFlow;
    }

    @Override
    public InputContract.IInput getInputInterface() {
        return mInput;
    }

    /**
     * The expression panel, assembled and started on first use.
     */
    @Override
    public ExpressionContract.IExpression getExpressionInterface() {
        if (mExpression == null) {
            RuntimeContext context = getRuntimeContext();
            // The panel is built from the runtime context's identifier, the data source type
            // derived from its params and its Android context, then kept in mExpression so later
            // calls return the same instance.
            mExpression = new ExpressionComponent(context.getIdentifier(), ChatConstants.getDataSourceType(context.getParam()), context.getContext());
            mExpression.setId(ChatConstants.ID_EXPRESSION_COMPONENT);
            assembleComponent(mExpression);
            mExpression.getPresenterImpl().start(); // loads the expression packages into the panel
        }
        return mExpression;
    }

    @Override
    public void addInputHeader(View view, boolean influenceMessageFlowHeight) {
        mView.addChatInputHeader(view, influenceMessageFlowHeight);
    }

    @Override
    public void addInputHeader(View view, boolean influenceMessageFlowHeight, int index, int priority) {
        // Forwards with a fixed false last argument, unlike the two-argument form, which calls the
        // view's shorter overload.
        mView.addChatInputHeader(view, influenceMessageFlowHeight, index, priority, false);
    }

    @Override
    public void removeInputHeader(View view, boolean animate) {
        mView.removeChatInputHeader(view, animate);
    }

    @Override
    public boolean containInputHeader(String till) {
        return mView.containInputHeader(till);
    }

    @Override
    public java.util.List<com.taobao.message.chat.api.component.chat.FloatViewHolder> getInputHeaders() {
        return mView.getInputHeaders();
    }

    public void addAudioFloat() {
        mView.addAudioFloat(mAudioFloat);
    }

    public void addRecentImage() {
        mView.addRecentImage(mRecentImage);
    }

    public void addMessageMoreOptionMenu() {
        mView.addMessageMoreOptionMenu(mMoreOptions);
    }

    public void setChatInputVisibility(boolean visible) {
        mView.setChatInputVisibility(visible);
    }

    /**
     * The options bar and the message flow's multi-choice mode are switched together, so showing
     * the bar also puts the flow into multi-choice and hiding it leaves that mode.
     */
    public void setMessageMoreOptionMenuVisibility(boolean visible) {
        mView.setMessageMoreOptionMenuVisibility(visible);
        mMessageFlow.enterMultiChoiceMode(visible);
    }
}
