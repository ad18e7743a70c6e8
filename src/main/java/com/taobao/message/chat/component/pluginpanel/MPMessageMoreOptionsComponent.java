/*
 * Builds the multi-choice bar from a fixed pair of menu items, draws one button per item, and
 * turns a button click into a bubble event that this component handles itself. Handling reads the
 * selected messages from the message flow of the parent chat, forwards them through a navigation
 * page or deletes them through the data SDK, and then always leaves multi-choice mode. State goes
 * from componentWillMount into the presenter, and OptionsView renders it.
 */
package com.taobao.message.chat.component.pluginpanel;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.nav.Nav;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.messageflow.MessageFlowComponent;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.menuitem.MessageMenuItem;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.component.BaseComponent;
import com.taobao.message.container.common.component.IComponentParent;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * The bar that replaces the chat input in multi-choice mode: forward or delete the selected
 * messages. The options are usable only while some message is selected.
 */
@ExportComponent(name = MPMessageMoreOptionsComponent.NAME, register = true)
public class MPMessageMoreOptionsComponent extends BaseComponent<Object, MPMessageMoreOptionsState,
        MPMessageMoreOptionsComponent.OptionsView, MPMessageMoreOptionsComponent.OptionsPresenter, Object> {

    public static final String NAME = "component.message.chat.MessageMoreOptions";

    /**
     * Name of the event a bar button dispatches; its intArg0 carries the item id, ITEM_FORWARD or
     * ITEM_DELETE.
     */
    public static final String EVENT_OPTION_CLICK = "event.message.moreOptions.click";
    public static final int ITEM_FORWARD = 7;
    public static final int ITEM_DELETE = 6;

    private OptionsView mView;
    private OptionsPresenter mPresenter;

    @Override
    public void componentWillMount(Object props) {
        super.componentWillMount(props);
        // The state is made once here with both options; whether they are enabled comes from the
        // state's optionsEnable, which nothing in this file sets.
        MPMessageMoreOptionsState state = new MPMessageMoreOptionsState();
        state.itemList = getMessageMoreOptionsItem();
        getPresenterImpl().setState(state);
    }

    /**
     * The options of the bar.
     */
    public List<MessageMenuItem> getMessageMoreOptionsItem() {
        // Forward comes before delete, and render adds the buttons in this list order.
        List<MessageMenuItem> items = new ArrayList<>(2);
        MessageMenuItem forward = new MessageMenuItem();
        forward.itemId = ITEM_FORWARD;
        forward.itemName = "逐条转发";
        items.add(forward);
        MessageMenuItem delete = new MessageMenuItem();
        delete.itemId = ITEM_DELETE;
        delete.itemName = "删除";
        items.add(delete);
        return items;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public OptionsView getViewImpl() {
        // Made on first use and kept, so later calls return the same instance.
        if (mView == null) {
            mView = new OptionsView();
        }
        return mView;
    }

    @Override
    public OptionsPresenter getPresenterImpl() {
        // Kept like the view, so the state set in componentWillMount stays on the one presenter
        // that later calls return.
        if (mPresenter == null) {
            mPresenter = new OptionsPresenter();
        }
        return mPresenter;
    }

    @Override
    public Object getModelImpl() {
        return null;
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        if (EVENT_OPTION_CLICK.equals(event.name)) {
            MessageFlowContract.IMessageFlow messageFlow = getMessageFlow();
            List<MessageVO> selected = messageFlow == null ? null : messageFlow.getSelectedMessages();
            // With no flow, no selection, or no selected item holding a Message, nothing is
            // forwarded or deleted, yet the mode is still left below.
            if (selected != null && !selected.isEmpty()) {
                List<Message> messages = new ArrayList<>(selected.size());
                for (MessageVO vo : selected) {
                    // Selected items whose originMessage is not a Message are skipped.
                    if (vo.originMessage instanceof Message) {
                        messages.add((Message) vo.originMessage);
                    }
                }
                // An item id other than the two known ones does nothing beyond leaving the mode.
                if (event.intArg0 == ITEM_FORWARD) {
                    forward(messages);
                } else if (event.intArg0 == ITEM_DELETE) {
                    delete(messages);
                }
            }
            exitMultiChoiceMode(messageFlow);
            // Click events are always consumed here; every other event goes to the base class.
            return true;
        }
        return super.handleEvent(event);
    }

    private MessageFlowContract.IMessageFlow getMessageFlow() {
        IComponentParent parent = getParent();
        // Gives null when this bar is not mounted under a chat.
        return parent instanceof ChatContract.IChat ? ((ChatContract.IChat) parent).getMessageFlowInterface() : null;
    }

    private void forward(List<Message> messages) {
        if (messages.isEmpty()) {
            return;
        }
        RuntimeContext context = getRuntimeContext();
        String identifier = context.getIdentifier();
        ArrayList<Object> codes = new ArrayList<>(messages.size());
        for (Message message : messages) {
            codes.add(message.getCode());
        }
        Bundle bundle = new Bundle();
        bundle.putInt("controllerType", 0);
        // Only the first message's conversation code is passed; the other messages contribute
        // their codes alone.
        bundle.putString("ccode", messages.get(0).getConversationCode());
        // ArrayList is serializable, as putSerializable needs, and holds each message's code in
        // selection order.
        bundle.putSerializable("com.taobao.tao.msgcenter.activity.AmpMsgListActivity.forwardingDataObject", codes);
        bundle.putString("forwardingDataIdentifierType", ChatConstants.getDataSourceType(context.getParam()));
        // Owner id and user type are added only when the account of this identifier is found;
        // otherwise the page gets neither.
        if (AccountContainer.getInstance().getAccount(identifier) != null) {
            bundle.putLong("ownerID", AccountContainer.getInstance().getAccount(identifier).getUserId());
            bundle.putInt("userType", AccountContainer.getInstance().getAccount(identifier).getTargetType());
        }
        Nav.from(context.getContext()).withExtras(bundle).toUri("http://m.taobao.com/go/forwardingSend.htm");
    }

    private void delete(List<Message> messages) {
        RuntimeContext context = getRuntimeContext();
        IDataSDKServiceFacade facade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class,
                context.getIdentifier(), ChatConstants.getDataSourceType(context.getParam()));
        // Deletion runs only when the data SDK facade for this identifier and source type exists,
        // has a message service, and there is something to delete.
        if (facade != null && facade.getMessageService() != null && !messages.isEmpty()) {
            facade.getMessageService().deleteMessage(messages, null, null);
        }
    }

    private void exitMultiChoiceMode(MessageFlowContract.IMessageFlow messageFlow) {
        // The flow is switched off directly when it is a MessageFlowComponent, and the exit event
        // is dispatched as well, with boolArg0 false, so handlers of that event also see the mode
        // end.
        if (messageFlow instanceof MessageFlowComponent) {
            ((MessageFlowComponent) messageFlow).enterMultiChoiceMode(false);
        }
        BubbleEvent<Object> exit = new BubbleEvent<>("event.message.msgflow.enterMultiChoiceMode");
        exit.boolArg0 = false;
        dispatch(exit);
    }

    public static class OptionsPresenter extends BaseReactPresenter<MPMessageMoreOptionsState> {
        @Override
        public void start() {
        }
    }

    /**
     * One text button per option, spread over the bar.
     */
    public static class OptionsView extends BaseReactView<MPMessageMoreOptionsState> {

        private LinearLayout mBar;

        @Override
        public View createView(@NonNull RuntimeContext runtimeContext, @Nullable ViewGroup parent) {
            mBar = new LinearLayout(runtimeContext.getContext());
            mBar.setOrientation(LinearLayout.HORIZONTAL);
            mBar.setGravity(Gravity.CENTER_VERTICAL);
            mBar.setBackgroundColor(Color.WHITE);
            return mBar;
        }

        @Override
        public void render(View view, @NonNull MPMessageMoreOptionsState state) {
            // With no item list, the buttons from the previous render stay as they are.
            if (state.itemList == null) {
                return;
            }
            // render draws into mBar, so createView must have run first; the view argument is not
            // used.
            Context context = mBar.getContext();
            // Clearing first keeps a second render from adding a second row of buttons.
            mBar.removeAllViews();
            for (final MessageMenuItem item : state.itemList) {
                TextView button = new TextView(context);
                button.setText(item.itemName);
                button.setGravity(Gravity.CENTER);
                button.setTextSize(16);
                button.setTextColor(state.optionsEnable ? Color.DKGRAY : Color.LTGRAY);
                // A disabled button takes no clicks, so no option event is dispatched while the
                // options are off.
                button.setEnabled(state.optionsEnable);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BubbleEvent<Object> event = new BubbleEvent<>(EVENT_OPTION_CLICK);
                        event.intArg0 = item.itemId;
                        dispatch(event);
                    }
                });
                // Width 0 with weight 1 gives each button an equal share of the bar, so the two
                // options take half each.
                mBar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
        }
    }
}
