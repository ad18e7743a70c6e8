/*
 * Shows the messages bundled in one merge-forwarded message as a standalone list page. start packs
 * that MessageVO together with the caller's extras into the launch intent. onCreate reads them
 * back and copies the forward's title into the intent under KEY_TITLE. It then builds a
 * DynamicContainer, injects a message-flow component whose model is built from the forwarded
 * message and conversation, and renders the "mpm_merge_forward_msg_list" page config.
 */
package com.taobao.message.chat.page.foward;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.chat.component.mergeforward.MergeForward;
import com.taobao.message.chat.component.mergeforward.MergeMessageListVOModel;
import com.taobao.message.chat.component.messageflow.MessageFlowComponent;
import com.taobao.message.chat.component.messageflow.base.IMessageVOModel;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.page.chat.PageConfigManager;
import com.taobao.message.container.common.custom.protocol.INeedDynamicContainer;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.dynamic.component.IComponentFactory;
import com.taobao.message.container.dynamic.container.DynamicContainer;
import com.taobao.message.container.dynamic.model.PageConfigInfo;
import com.taobao.message.ui.container.precompile.MessageBaseActivity;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

public class MergeForwardMsgListActivity extends MessageBaseActivity implements INeedDynamicContainer {

    private IAccount account;
    public static final String KEY_TITLE = "msgListTitle";
    private static final String MERGE_FORWARD_MESSAGE = "mergeForwardMessage";
    private MergeForward mergeForward;
    private String dataSource;
    private String entityType;
    private DynamicContainer mContainer;
    private MessageVO mergeForwardMessage;

    /**
     * The bundle is added after the message, so a bundle key named mergeForwardMessage would
     * replace messageVO. The context must be able to start an activity, e.g. an Activity or a
     * context set up for new tasks.
     */
    public static void start(Context context, Bundle bundle, MessageVO messageVO){
        Intent intent = new Intent(context, MergeForwardMsgListActivity.class);
        intent.putExtra(MERGE_FORWARD_MESSAGE, messageVO);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mergeForwardMessage = (MessageVO) getIntent().getSerializableExtra(MERGE_FORWARD_MESSAGE);
        // The launch intent must carry a MessageVO whose content is a MergeForward; otherwise the
        // cast or the dereference fails during onCreate.
        mergeForward = (MergeForward) mergeForwardMessage.content;
        getIntent().getStringExtra("userId");
        dataSource = getIntent().getStringExtra("datasourceType");
        entityType = getIntent().getStringExtra("entityType");
        // Writing the title back into this activity's own intent makes it available to anything
        // that later reads getIntent() under KEY_TITLE.
        getIntent().putExtra(KEY_TITLE, mergeForward.title);
        account = AccountContainer.getInstance().getAccount(getIdentifier());
        mContainer = new DynamicContainer(this,getIdentifier(),true);
        // The override is injected before render, so the factory already holds it when the layers
        // are built.
        injectComponents(mContainer.getComponentFactory());
        PageConfigInfo pageConfigInfo = PageConfigManager.get("mpm_merge_forward_msg_list");
        mContainer.render(pageConfigInfo.layers);
        setContentView(mContainer.getView());
    }

    private void injectComponents(IComponentFactory componentFactory) {
        // The conversation comes from the caller's bundle and may be null if the caller did not
        // include it.
        Conversation conversation = (Conversation) getIntent().getSerializableExtra("conversation");
        MergeMessageListComponent mergeMessageListComponent = new MergeMessageListComponent(mergeForwardMessage,conversation);
        // Registering under the default message-flow name makes the page use this component
        // instead of the stock one.
        componentFactory.injectComponent(mergeMessageListComponent, "DefaultMessageFlowComponent");
    }

    @Override
    public OpenContext getDynamicContainer() {
        return mContainer;
    }

    @Override
    public void onReady() {

    }

    /**
     * Replaces the data source of the message flow so it lists the forwarded messages rather than
     * a live conversation.
     */
    public static class MergeMessageListComponent extends MessageFlowComponent{
        private MessageVO<MergeForward> mergeForwardMessageVO;
        private Conversation conversation;

        public MergeMessageListComponent(MessageVO<MergeForward> mergeForwardMessageVO,Conversation conversation){
            this.mergeForwardMessageVO = mergeForwardMessageVO;
            this.conversation = conversation;
        }

        private IMessageVOModel mIMessageVOModel;

        @Nullable
        @Override
        public IMessageVOModel getModelImpl() {
            // The model is created on first request and reused afterwards, so every caller shares
            // one instance per component.
            if (mIMessageVOModel == null) {
                mIMessageVOModel =  new MergeMessageListVOModel(mergeForwardMessageVO,conversation);
            }
            return mIMessageVOModel;
        }
    }


}
