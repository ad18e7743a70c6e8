/*
 * Presents image chat bubbles. setProps configures the view model's data source and identifier and
 * prepares a tracking provider. start hands the parent component's message list to the view model
 * and registers this presenter as its event handler. handleEvent turns a bubble click on an Image
 * message into a star-click event plus a tracking call, and range change and removal notices go
 * straight to the parent component. setProps must run before any click is handled, because the
 * click path uses a tracking provider that is only assigned there.
 */
package com.taobao.message.chat.message.image;

import android.app.Activity;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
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
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.UserTrackProvider;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;
import java.util.Map;

public class ImageMessagePresenter extends BaseReactPresenter<BaseState> implements IMessageViewPresenter {
    /**
     * When this static field is set, each method forwards its call with its signature string and
     * arguments and returns that result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;

    private final static String TAG = "ImageMessagePresenter";

    private IMessageView imageMessageView;

    private IMessageViewModel imageMessageViewModel;

    /**
     * Data source type read from the chat context parameters in setProps and passed to the view
     * model.
     */
    private String identifierType;

    /**
     * Entity type from the props, sent with each click event as strArg0.
     */
    private String entityType;
    //埋点
    private UserTrackProvider userTrackProvider;

    private static final int REQUEST_CODE_IMAGE_VIEWER = 1201;

    /**
     * Only stores the view and view model; no data source or list is set until setProps and start
     * run.
     */
    public ImageMessagePresenter(IMessageView imageMessageView, IMessageViewModel imageMessageViewModel) {
        this.imageMessageView = imageMessageView;
        this.imageMessageViewModel = imageMessageViewModel;
    }

    public void setProps(MessageFlowContract.Props props, OpenContext chatContext) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setProps.(Lcom/taobao/message/chat/api/component/messageflow/MessageFlowContract$Props;Lcom/taobao/message/container/common/custom/protocol/OpenContext;)V", new Object[]{this, props, chatContext});
            return;
        }
        MessageLog.e(TAG, "setProps");
        identifierType = ChatConstants.getDataSourceType(chatContext.getParam());
        entityType = props.getEntityType();
        imageMessageViewModel.setDataSource(identifierType);
        imageMessageViewModel.setIdentifier(chatContext.getIdentifier());
        // Assigns userTrackProvider, which onContentClick later calls without a null check.
        initUserTrackProvider();
    }

    private void initUserTrackProvider() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initUserTrackProvider.()V", new Object[]{this});
            return;
        }

        MessageLog.e(TAG, "initUserTrackProvider");

        // The configured provider is used when present. Otherwise an anonymous provider is created
        // whose methods do nothing unless $ipChange is set, so ctrlClick calls never meet null.
        userTrackProvider = ConfigManager.getInstance().getUserTrackProvider();
        if (userTrackProvider == null) {
            userTrackProvider = new UserTrackProvider() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void enterPage(Activity activity, String pageName) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("enterPage.(Landroid/app/Activity;Ljava/lang/String;)V", new Object[]{this, activity, pageName});
                    }
                }

                @Override
                public void leavePage(Activity activity) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("leavePage.(Landroid/app/Activity;)V", new Object[]{this, activity});
                    }
                }

                @Override
                public void ctrlClick(String arg1, String arg2) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("ctrlClick.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, arg1, arg2});
                        return;
                    }
                }

                @Override
                public void ctrlClick(String arg1, String arg2, Map<String, String> arg3) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("ctrlClick.(Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, arg1, arg2, arg3});
                        return;
                    }
                }
            };
        }
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (boolean)ipChange.ipc$dispatch("handleEvent.(Lcom/taobao/message/container/common/event/BubbleEvent;)Z", new Object[]{this, event});
        }
        // Only bubble clicks are handled; the clicked message's view object comes from the event
        // data under the MPMMLMessageVO key.
        if (TextUtils.equals(event.name, "MPMMIEventBubbleClicked")) {
            Object object = event.data.get("MPMMLMessageVO");
            // Events for other content types or with other data return false, leaving the event
            // unhandled by this presenter.
            if (object instanceof MessageVO && ((MessageVO)object).content instanceof Image) {
                MessageVO messageVO = (MessageVO) object;
                return onContentClick(messageVO);
            }
        }
        return false;
    }

    @Override
    public void notifyItemRangeChanged(int positionStart, int itemCount, List<MessageVO> messageVOList) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("notifyItemRangeChanged.(IILjava/util/List;)V", new Object[]{this, positionStart, itemCount, messageVOList});
            return;
        }
        // Range updates go unchanged to the parent component, whose message list start gave to the
        // view model.
        imageMessageView.getParentComponent().notifyItemRangeChanged(positionStart, itemCount, messageVOList);
    }

    @Override
    public void notifyItemRangeRemoved(int positionStart, int itemCount) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("notifyItemRangeRemoved.(II)V", new Object[]{this, positionStart, itemCount});
            return;
        }
        imageMessageView.getParentComponent().notifyItemRangeRemoved(positionStart, itemCount);
    }

    /**
     * Consumes the click only for an Image whose origin message has a code. It dispatches
     * EVENT_MESSAGE_STAR_COMM_COMM_CLICK with source image, the view object and entityType, then
     * records a Picture_View click; any other case returns false.
     */
    private boolean onContentClick(MessageVO messageVO) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (boolean)ipChange.ipc$dispatch("onContentClick.(Lcom/taobao/message/chat/component/messageflow/data/MessageVO;)Z", new Object[]{this, messageVO});
        }
        MessageLog.e(TAG, "onContentClick");
        if (messageVO.content instanceof Image) {
            MessageLog.e(TAG, "imageMessageView click, imageUrl:" + ((Image) messageVO.content).bigUrl);
            Message message = (Message) messageVO.originMessage;
            // A message without a code is not dispatched, so a click on it is left unhandled.
            if (message != null && message.getCode() != null) {
                BubbleEvent<MessageVO> event = new BubbleEvent<>("EVENT_MESSAGE_STAR_COMM_COMM_CLICK");
                event.source = "image";
                event.object = messageVO;
                event.strArg0 = entityType;
                dispatch(event);

                // Runs after dispatch, so tracking records only clicks that produced an event.
                userTrackProvider.ctrlClick("Picture_View", "");
                return true;
            }
        }
        return false;
    }

    @Override
    public void start(){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("start.()V", new Object[]{this});
            return;
        }
        // The view model receives the parent component's message list, and this presenter becomes
        // its view event handler.
        imageMessageViewModel.setMessageVOList(imageMessageView.getParentComponent().getMessageVOList());
        imageMessageViewModel.setViewEventHandler(this);
    }

    /**
     * No method name is matched, so every call builds an InstantReloadException naming the method
     * and its hash code, then throws it.
     */
    public static Object ipc$super(ImageMessagePresenter presenter, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/message/chat/message/image/ImageMessagePresenter"));
        } catch (Throwable undeclared$) {
            // The catch passes the exception through rethrow$ so it leaves this method unchanged.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The cast to T is erased at runtime, so the original throwable is thrown as it is, and
     * callers need no checked-exception declaration.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
