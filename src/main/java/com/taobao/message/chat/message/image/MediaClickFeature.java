/*
 * Handles the click bubble event "EVENT_MESSAGE_STAR_COMM_COMM_CLICK" for a chat message and opens
 * the interactive media viewer for it. handleEvent takes the event's MessageVO and passes it to
 * handleClick, which fills a RequestBuilder from the feature's context, target, identity, data
 * source, biz and entity types and conversation, plus details of the clicked message, then builds
 * an Intent from it. That Intent goes to the IMediaViewerService fetched from DelayInitContainer.
 * Every other event is left to the superclass.
 */
package com.taobao.message.chat.message.image;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.media.RequestBuilder;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uikit.media.IMediaViewerService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

/**
 * 点击气泡handle
 *
 */
@ExportExtension
public class MediaClickFeature extends ChatBizFeature {

    public static final String NAME = "extension.message.chat.MediaClickFeature";

    /**
     * Passed as the request code when the interactive viewer activity is started, so a result
     * coming back from it can be matched by this value.
     */
    private static final int REQUEST_CODE_FROM_COMM_VIEWER = 4617;

    private static final String TAG = ">>>>MediaClickFeature";

    public MediaClickFeature(){

    }

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup componentGroup) {
        super.componentWillMount(componentGroup);
    }


    @Override
    public boolean handleEvent(BubbleEvent event) {
        // Only this event name is consumed here, and true is returned for it.
        if(equalsEvent(event,"EVENT_MESSAGE_STAR_COMM_COMM_CLICK")){
            MessageLog.d(TAG, ">>>>>>handleEvent EVENT_MESSAGE_MEDIA_OR_STAR_COMM_COMM_CLICK");
            // The event payload must be a MessageVO; any other type makes this cast throw.
            MessageVO messageVO = (MessageVO) event.object;
            handleClick(messageVO, event);
            return true;
        }
        return super.handleEvent(event);
    }


    private void handleClick(MessageVO messageVO, final BubbleEvent event){
        if(messageVO != null) {
            // originMessage must hold a Message, and mConversation must be set by the time a click
            // arrives, or this line throws.
            RequestBuilder requestBuilder = new RequestBuilder(mContext, mTarget, ((Message) messageVO.originMessage).getCode(), mIdentity, mDataSource,
                    mBizType, mEntityType, 3, mConversation.getConversationCode())
                    .setSenderName(messageVO.senderName)
                    .setOriMessage((Message) messageVO.originMessage).setHeadUrl(messageVO.headUrl)
                    .setSource(event.source)
                    .setChooseExpressionMessage(false)
                    .setPageName("Page_ChatInteract_Detail");

            // The service is looked up on every click and is used without a null check.
            IMediaViewerService mediaViewerService = DelayInitContainer.getInstance().get(IMediaViewerService.class);

            Intent intent = requestBuilder.build();

            mediaViewerService.startInteractiveActivity(mContext,REQUEST_CODE_FROM_COMM_VIEWER, intent);
        }
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
