/*
 * Builds the chat input bar from a view, presenter and model, creating the view and presenter
 * lazily, and forwards callers' requests to them. On mount it starts the presenter, then applies
 * the registered provider's tools twice: first from the lists the provider returns at once, then
 * again when its asynchronous load reports back. Each update builds a new config from the lists it
 * receives and lets the per-conversation hook adjust it. It then hands that config to the model
 * and the presenter. Tool edits go through the presenter, lookups through the model, and text,
 * focus and panel calls straight to the view.
 */
package com.taobao.message.chat.component.chatinput;

import android.text.Editable;
import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.chat.component.chatinput.model.ChatInputModel;
import com.taobao.message.chat.component.chatinput.presenter.ChatInputPresenter;
import com.taobao.message.chat.component.chatinput.view.ChatInputView;
import com.taobao.message.chat.component.chatinput.view.IChatInputView;
import com.taobao.message.chat.component.composeinput.config.ChatInputConfigManager;
import com.taobao.message.chat.component.composeinput.config.ChatInputConfigUtil;
import com.taobao.message.chat.component.composeinput.config.ChatInputProvider;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.component.BaseComponent;
import com.taobao.message.container.common.mvp.BaseState;

import java.util.List;

/**
 * The chat input bar: text editor, tool buttons left and right of it and the extension panel.
 * Its tools come from the registered {@link ChatInputProvider} when one is set, and callers may
 * add or remove tools afterwards.
 */
@ExportComponent(name = InputContract.IInput.NAME, preload = true)
public class InputComponent extends BaseComponent<InputContract.Props, BaseState, ChatInputView, ChatInputPresenter, ChatInputModel>
        implements InputContract.IInput {

    public static final String ID = ChatConstants.ID_CHAT_INPUT_COMPONENT;

    /**
     * Created with the component and handed to the presenter, so the presenter and
     * containsChatInputItem work on this same instance.
     */
    private final ChatInputModel mModel = new ChatInputModel();
    private ChatInputView mView;
    private ChatInputPresenter mPresenter;

    @Override
    public void componentWillMount(InputContract.Props props) {
        super.componentWillMount(props);
        // start() goes through getPresenterImpl, so the view and presenter exist before any config
        // reaches them in loadInputConfig.
        getPresenterImpl().start();
        loadInputConfig();
    }

    /**
     * Takes the tools of the registered provider: first what it has now, then what it loads.
     */
    private void loadInputConfig() {
        ChatInputProvider provider = ChatInputConfigManager.getInstance().getChatInputProvider();
        // With no provider registered, no config is applied, and the bar keeps whatever tools the
        // model and presenter start with.
        if (provider == null) {
            return;
        }
        // The synchronous lists give the bar tools at once. The listener below repeats the same
        // update with whatever the provider loads later.
        updateConfig(provider.getChatInputItemList(), provider.getChatExtendPanelItemList());
        provider.getChatInputItemList(new ChatInputProvider.IChatInputProviderListener() {
            @Override
            public void onLoad(List<ChatInputItemVO> inputItems, List<ChatInputItemVO> extendPanelItems) {
                updateConfig(inputItems, extendPanelItems);
            }
        });
    }

    private void updateConfig(List<ChatInputItemVO> inputItems, List<ChatInputItemVO> panelItems) {
        // Input items are added first, then panel items, into one config. A null list adds
        // nothing.
        ChatInputConfig config = new ChatInputConfig();
        if (inputItems != null) {
            for (ChatInputItemVO item : inputItems) {
                config.addChatInputTool(item);
            }
        }
        if (panelItems != null) {
            for (ChatInputItemVO item : panelItems) {
                config.addChatInputTool(item);
            }
        }
        // If the runtime context or its params are missing, the code falls back to the empty
        // default rather than failing.
        String conversationCode = getRuntimeContext() == null || getRuntimeContext().getParam() == null ? ""
                : getRuntimeContext().getParam().getString(ChatConstants.KEY_CONVERSATION_CODE, "");
        // The conversation hook adjusts the config before the model and presenter receive it, so
        // both get the same adjusted config.
        ChatInputConfigUtil.updateConfig(conversationCode, config);
        mModel.updateConfig(config);
        getPresenterImpl().updateConfig(config);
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
    public ChatInputView getViewImpl() {
        // Made on first use and then reused. The presenter and every forwarding method below share
        // this one view.
        if (mView == null) {
            mView = new ChatInputView();
        }
        return mView;
    }

    @Override
    public ChatInputPresenter getPresenterImpl() {
        // Built once, with the shared view and the model field. Its first call comes from start()
        // in componentWillMount.
        if (mPresenter == null) {
            mPresenter = new ChatInputPresenter(getViewImpl(), mModel);
        }
        return mPresenter;
    }

    @Override
    public ChatInputModel getModelImpl() {
        return mModel;
    }

    @Override
    public void addChatInputTool(ChatInputItemVO chatInputItem) {
        getPresenterImpl().addChatInputItem(chatInputItem);
    }

    @Override
    public ChatInputItemVO removeChatInputTool(String actionName) {
        // Returns whatever item the presenter gives back for the action name.
        return getPresenterImpl().removeChatInputItem(actionName);
    }

    @Override
    public boolean containsChatInputItem(String actionName) {
        // Asks the model directly instead of the presenter, reading the instance the presenter
        // also holds.
        return mModel.containsChatInputItem(actionName);
    }

    @Override
    public CharSequence getInputText() {
        return getViewImpl().getInputText();
    }

    @Override
    public Editable getInputEditableText() {
        return getViewImpl().getInputEditableText();
    }

    @Override
    public void setInputText(CharSequence content) {
        getViewImpl().setInputText(content);
    }

    @Override
    public void setInputTextHint(CharSequence content) {
        getViewImpl().setInputTextHint(content);
    }

    @Override
    public void cleanInputText() {
        getViewImpl().cleanInputText();
    }

    @Override
    public void deleteInputChar() {
        getViewImpl().deleteInputChar();
    }

    @Override
    public void setSelection(int index) {
        getViewImpl().setSelection(index);
    }

    @Override
    public int getInputSelectionStart() {
        return getViewImpl().getInputSelectionStart();
    }

    @Override
    public void requestFocus(boolean focus) {
        getViewImpl().requestFocus(focus);
    }

    @Override
    public void replaceContent(View view) {
        getViewImpl().replaceContent(view);
    }

    @Override
    public void replaceEditInput(View view) {
        getViewImpl().replaceEditInput(view);
    }

    @Override
    public void coverEditInput(View view) {
        getViewImpl().coverEditInput(view);
    }

    @Override
    public void showContent() {
        getViewImpl().showContent();
    }

    @Override
    public void showSoftInput() {
        getViewImpl().showSoftInput();
    }

    @Override
    public boolean hideContentAndSoftInput() {
        return getViewImpl().hideContentAndSoftInput();
    }

    @Override
    public void showExtendPanel() {
        getViewImpl().showExtendPanel();
    }

    @Override
    public void cleanSelect(View currentSelectedItemView) {
        getViewImpl().cleanSelect(currentSelectedItemView);
    }

    @Override
    public View getViewByPosition(IChatInputView.ChatInputPosition position) {
        return getViewImpl().getViewByPosition(position);
    }
}
