/*
 * Handles clicks on video message items for VideoMessageView and forwards its list updates.
 * setProps must run before any click, because it stores the conversation context and gives the
 * view model its data source type and identifier. A bubble-click event whose MessageVO holds Video
 * content is marked read remotely through the view model. If the original message has a code, the
 * click is then dispatched again as a star-comm click event carrying the entity type. List range
 * changes are passed on to the view's parent message flow.
 */
package com.taobao.message.chat.message.video;

import android.app.Activity;

import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.messageflow.IMessageView;
import com.taobao.message.chat.component.messageflow.IMessageViewModel;
import com.taobao.message.chat.component.messageflow.IMessageViewPresenter;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;

public class VideoMessagePresenter extends BaseReactPresenter<BaseState> implements IMessageViewPresenter {

    private static final int REQUEST_CODE_IMAGE_VIEWER = 0x4b1;
    private static final String TAG = VideoMessagePresenter.class.getSimpleName();

    private IMessageViewModel videoMessageViewModel;
    private IMessageView videoMessageView;
    private Activity context;
    private String identifier;
    private Target target;
    private String identifierType;
    private String entityType;
    private int bizType;
    private String ccode;

    public VideoMessagePresenter(IMessageView videoMessageView, IMessageViewModel videoMessageViewModel) {
        this.videoMessageView = videoMessageView;
        this.videoMessageViewModel = videoMessageViewModel;
    }

    /**
     * VideoMessageView calls this from componentWillMount. Every field here is therefore set
     * before clicks are handled, and the view model learns its data source and identifier at that
     * point.
     */
    public void setProps(MessageFlowContract.Props props, OpenContext openContext) {
        context = openContext.getContext();
        this.identifier = openContext.getIdentifier();
        this.target = props.getTarget();
        this.identifierType = ChatConstants.getDataSourceType(openContext.getParam());
        this.entityType = props.getEntityType();
        this.bizType = props.getBizType();
        this.ccode = openContext.getParam().getString("conversation_code");
        videoMessageViewModel.setDataSource(identifierType);
        videoMessageViewModel.setIdentifier(openContext.getIdentifier());
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        // Only bubble clicks are handled. The MessageVO is taken from the event data under
        // "MPMMLMessageVO", and anything that is not a MessageVO holding a Video returns false,
        // leaving the event unhandled.
        if ("MPMMIEventBubbleClicked".equals(event.name)) {
            Object messageVOObj = event.data.get("MPMMLMessageVO");
            if (messageVOObj instanceof MessageVO && ((MessageVO) messageVOObj).content instanceof Video) {
                return onContentClick((MessageVO) messageVOObj);
            }
        }
        return false;
    }

    @Override
    public void start() {}

    @Override
    public void notifyItemRangeChanged(int position, int count, List payloads) {
        // The presenter holds no list of its own, so range changes go to whatever the view's
        // getParentComponent returns.
        videoMessageView.getParentComponent().notifyItemRangeChanged(position, count, payloads);
    }

    @Override
    public void notifyItemRangeRemoved(int startPosition, int endPosition) {
        videoMessageView.getParentComponent().notifyItemRangeRemoved(startPosition, endPosition);
    }

    /**
     * The message is marked read before any check, so a click counts as read even when nothing is
     * dispatched. A message with a code becomes EVENT_MESSAGE_STAR_COMM_COMM_CLICK, with source
     * "video", the MessageVO as object and the entity type as strArg0, and true reports the click
     * as consumed.
     */
    private boolean onContentClick(MessageVO object) {
        markRead(object);
        if (object.content instanceof Video) {
            // A null originMessage, or one without a code, skips the dispatch and returns false.
            Message originMessage = (Message) object.originMessage;
            if (originMessage != null && originMessage.getCode() != null) {
                BubbleEvent bubbleEvent = new BubbleEvent("EVENT_MESSAGE_STAR_COMM_COMM_CLICK");
                bubbleEvent.source = "video";
                bubbleEvent.object = object;
                bubbleEvent.strArg0 = entityType;
                dispatch(bubbleEvent);
                return true;
            }
        }
        return false;
    }

    private void markRead(MessageVO object){
        videoMessageViewModel.markReadRemote(object);
    }
}
