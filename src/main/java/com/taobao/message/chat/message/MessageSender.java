/*
 * Sends chat messages of several kinds (picked images and videos, expression stickers, text,
 * locations and comments) into one conversation through the message service looked up in the
 * constructor, and reports each outcome as a bubble event. Each send method builds
 * SendMessageModel objects with SendMessageBuilder for convCode, passes them to sendMessages, and
 * in the callback calls reportSendErrEvent with "0"/"success" or with the error code and message.
 * On failure it also schedules a background task that logs the error and reports a runtime error
 * tagged with bizType. Media and map sends first run MessageBuildHelper.fullfillImageData on a
 * pool thread. Media sends then post each message back to the UI handler one at a time.
 */
package com.taobao.message.chat.message;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.EventProcessor;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.datasdk.facade.message.SendMessageBuilder;
import com.taobao.message.datasdk.facade.message.param.CommentParam;
import com.taobao.message.datasdk.facade.message.param.ImageParam;
import com.taobao.message.datasdk.facade.message.param.TextParam;
import com.taobao.message.datasdk.facade.message.param.VideoParam;
import com.taobao.message.datasdk.facade.message.util.MessageBuildHelper;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.model.exception.MsgErrorCode;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.Coordinator;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uikit.media.query.bean.ImageItem;
import com.taobao.message.uikit.media.query.bean.VideoItem;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Extends EventProcessor so that reportSendErrEvent can hand its events to the dispatch method
 * that this class does not declare itself.
 */
public class MessageSender extends EventProcessor {
    private static final String TAG = "MessageSender";
    /**
     * Set once in the constructor and used by every send method. Code that replaces this public
     * field changes where all later sends go.
     */
    public IMessageServiceFacade messageService;
    /**
     * Read only when building runtime error reports, where it is passed as a string in the last
     * argument of reportRTError.
     */
    public int bizType;
    /**
     * Passed to every SendMessageBuilder factory call, so all messages from one sender target the
     * same conversation.
     */
    private String convCode;

    public MessageSender(int bizType,String convCode, String bizKey, String identity) {
        this.convCode = convCode;
        this.bizType = bizType;
        // The facade is resolved once, from bizKey and identity. A later change in the container
        // is not seen by this instance.
        messageService = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class,bizKey , identity).getMessageService();
    }

    /**
     * 发送媒体消息
     *
     * @param mediaPathList
     */
    public void sendImageAndVideo(final List<ImageItem> mediaPathList, boolean original) {
        // A null or empty list is logged and then dropped. Nothing is sent and no bubble event is
        // dispatched.
        if (mediaPathList == null || mediaPathList.isEmpty()) {
            MessageLog.e(TAG, "sendImageAndVideo mediaPathList为空");
            return;
        }
        MessageLog.d(TAG, "sendImageAndVideo() called with: mediaPathList = [" + mediaPathList + "], isOriginal = [" + original + "]");
        // Holds only the models that were built successfully. Items that give no model are left
        // out without stopping the others.
        final List<SendMessageModel> messageList = new ArrayList<>();
        for (ImageItem imageItem : mediaPathList) {
            SendMessageModel sendMessageModel = null;
            // Only type 0 (built as an image) and type 1 (built as a video) are handled. Any other
            // type leaves the model null, so the item is skipped.
            if (imageItem.getType() == 0) {
                // In original mode the full path and a separate thumbnail path are kept and true
                // is passed to the builder. Otherwise one path fills both fields of the
                // ImageParam.
                if (original) {
                    sendMessageModel = SendMessageBuilder.createImageMessage(new ImageParam(imageItem.getImagePath(), 0, 0, null, imageItem.getThumbnailPath()), true, false, convCode);
                } else {
                    String url = imageItem.getImagePath();
                    // Falls back to the thumbnail when the image path is empty. For example,
                    // imagePath "" and thumbnailPath "/t.jpg" give ImageParam("/t.jpg", 0, 0,
                    // null, "/t.jpg").
                    if (TextUtils.isEmpty(url)) {
                        url = imageItem.getThumbnailPath();
                    }
                    sendMessageModel = SendMessageBuilder.createImageMessage(new ImageParam(url, 0, 0, null, url), false, false, convCode);
                }
            } else if (imageItem.getType() == 1) {
                // Relies on every type-1 item being a VideoItem. Any other class fails here with
                // ClassCastException.
                VideoItem videoItem = (VideoItem) imageItem;
                ImageParam imageParam = new ImageParam(imageItem.getImagePath(), 0, 0, null, imageItem.getThumbnailPath());
                // The item's image and thumbnail paths become the cover ImageParam. The video
                // format is always passed as "mp4".
                sendMessageModel = SendMessageBuilder.createVideoMessage(new VideoParam(videoItem.getVideoPath(), videoItem.getDuration(), "mp4"), imageParam, convCode);

                // A null video model only shows a toast. That item gets no bubble event, and the
                // remaining items are still sent.
                if (sendMessageModel == null) {
                    com.taobao.uikit.extend.component.unify.Toast.TBToast
                        .makeText(Env.getApplication(), "获取视频资源失败")
                        .show();
                }
            }
            if (sendMessageModel != null) {
                messageList.add(sendMessageModel);
            }
        }

        // Reached when every item was skipped, for example when all videos failed to build. It
        // logs and returns without an event.
        if (messageList.isEmpty()) {
            MessageLog.e(TAG, "sendImageAndVideo mediaPathList为空2");
            return;
        }
        // The fill step runs off the calling thread. The sends themselves are posted back through
        // UIHandler below.
        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {
                for (SendMessageModel message : messageList) {
                    // Fills run one after another on the pool thread. Each message is posted as
                    // soon as its own fill ends, so the first message can be sent before the later
                    // ones are filled.
                    MessageBuildHelper.fullfillImageData(message);
                    UIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A new one-element list per message means each success event and each
                            // error report covers exactly that message, not the whole batch.
                            final List<SendMessageModel> tempMessageList = new ArrayList<>();
                            tempMessageList.add(message);
                            messageService.sendMessages(tempMessageList, null, new DataCallback<List<com.taobao.messagesdkwrapper.messagesdk.msg.model.Message>>() {
                                @Override
                                public void onData(List<Message> data) {
                                    // Success dispatches the same event name as failure. Listeners
                                    // tell the two apart by strArg0 being "0".
                                    reportSendErrEvent(tempMessageList, "0", "success");
                                }

                                @Override
                                public void onError(String errorCode, String errorMsg, Object extra) {
                                    reportSendErrEvent(tempMessageList, errorCode, errorMsg);
                                    if (MessageLog.isDebug()) {
                                        MessageLog.d("BaseRunnable","sendImageAndVideo 发送图片或适配 send message error:" + errorCode + ", info:" + errorMsg);
                                    }
                                    // Writing the error log, serializing the failed list to JSON
                                    // and reporting the runtime error all happen on a background
                                    // task, not in the callback's thread.
                                    Coordinator.doBackGroundTask(new BaseRunnable() {
                                        @Override
                                        public void execute() {
                                            MessageLog.e(">>>>>>>>sendMsg>>>>> " + BaseRunnable.class.getSimpleName(), errorCode + errorMsg);
                                            HashMap<String, String> reportExtMap = new HashMap<String, String>();
                                            reportExtMap.put("err", errorCode + errorMsg);
                                            reportExtMap.put("message", JSON.toJSONString(tempMessageList));
                                            //上报异常
                                            MessageLog.reportRTError(MsgErrorCode.MSG_ERROR_FEED_BACK_ERR, null, reportExtMap, String.valueOf(bizType));
                                        }
                                    });
                                }
                                // Empty on purpose within this flow: outcomes are reported only
                                // from onData and onError.
                                @Override
                                public void onComplete() {
                                }
                            });
                        }
                    });

                }
            }
        });
    }


    /**
     * 发送表情
     *
     * @param imageParam
     */
    public void sendExpression(final ImageParam imageParam) {
        // Built and sent on the calling thread with no fill step, unlike the media and map sends.
        final SendMessageModel message = SendMessageBuilder.createImageExMessage(imageParam, convCode);
        final List<SendMessageModel> messageList = new ArrayList<>();
        messageList.add(message);
        messageService.sendMessages(messageList, null, new DataCallback<List<com.taobao.messagesdkwrapper.messagesdk.msg.model.Message>>() {
            @Override
            public void onData(List<com.taobao.messagesdkwrapper.messagesdk.msg.model.Message> data) {
                reportSendErrEvent(messageList, "0", "success");
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object extra) {
                reportSendErrEvent(messageList, errorCode, errorMsg);
                if (MessageLog.isDebug()) {
                    MessageLog.d(TAG, "sendExpression 表情发送失败 send message error:" + errorCode + ", info:" + errorMsg);
                }
                Coordinator.doBackGroundTask(new BaseRunnable() {
                    @Override
                    public void execute() {
                        MessageLog.e(">>>>>>>>sendMsg>>>>> " + BaseRunnable.class.getSimpleName(), errorCode + errorMsg);
                        HashMap<String, String> reportExtMap = new HashMap<String, String>();
                        reportExtMap.put("err", errorCode + errorMsg);
                        reportExtMap.put("message", JSON.toJSONString(messageList));
                        //上报异常
                        MessageLog.reportRTError(MsgErrorCode.MSG_ERROR_FEED_BACK_ERR, null, reportExtMap, String.valueOf(bizType));
                    }
                });
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * textParam must be non-null, because the log line below dereferences it before the message is
     * built.
     */
    public void sendText(final TextParam textParam) {
        // Logs the text, the at-user ids and the quote before building the message.
        MessageLog.d(TAG, "sendText() called with: text = [" + textParam.getText() + "], atUserIds = [" + textParam.getAtUserIds() + "], " + textParam.getQuote());
        final SendMessageModel sendTextMessage = SendMessageBuilder.createSendTextMessage(textParam, convCode);
        final List<SendMessageModel> messageList = new ArrayList<>();
        messageList.add(sendTextMessage);
        messageService.sendMessages(messageList, null, new DataCallback<List<Message>>() {
            @Override
            public void onData(List<Message> data) {
                reportSendErrEvent(messageList, "0", "success");
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object extra) {
                reportSendErrEvent(messageList, errorCode, errorMsg);
                if (MessageLog.isDebug()) {
                    MessageLog.d(TAG, "sendText 发送文本失败 send message error:" + errorCode + ", info:" + errorMsg);
                }
                Coordinator.doBackGroundTask(new BaseRunnable() {
                    @Override
                    public void execute() {
                        MessageLog.e(">>>>>>>>sendMsg>>>>> " + BaseRunnable.class.getSimpleName(), errorCode + errorMsg);
                        HashMap<String, String> reportExtMap = new HashMap<String, String>();
                        reportExtMap.put("err", errorCode + errorMsg);
                        reportExtMap.put("message", JSON.toJSONString(messageList));
                        //上报异常
                        MessageLog.reportRTError(MsgErrorCode.MSG_ERROR_FEED_BACK_ERR, null, reportExtMap, String.valueOf(bizType));
                    }
                });
            }

            @Override
            public void onComplete() {

            }
        });
    }


    public void sendMap(@NonNull double latitude, @NonNull double longitude, @NonNull String locationText, @Nullable String locationImage) {
        MessageLog.d(TAG, "sendMap() called with: latitude = [" + latitude + "], longitude = [" + longitude + "], locationText = [" + locationText + "]");
        final SendMessageModel mapMessage = SendMessageBuilder.createMapMessage(latitude, longitude, locationText, locationImage, convCode);
        final List<SendMessageModel> messageList = new ArrayList<>();
        messageList.add(mapMessage);
        // Unlike the media path, both the fill step and the sendMessages call run on the pool
        // thread. The whole one-element list goes out in a single call.
        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {
                for (SendMessageModel messageModel : messageList) {
                    // Runs the same image fill step as media sends, applied here to the location
                    // message, before the message is sent.
                    MessageBuildHelper.fullfillImageData(messageModel);
                }
                messageService.sendMessages(messageList, null, new DataCallback<List<Message>>() {
                    @Override
                    public void onData(List<Message> data) {
                        reportSendErrEvent(messageList, "0", "success");
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg, Object extra) {
                        reportSendErrEvent(messageList, errorCode, errorMsg);
                        if (MessageLog.isDebug()) {
                            MessageLog.d(BaseRunnable.class.getSimpleName(), "sendMap 发送地图失败 send message error:" + errorCode + ", info:" + errorMsg);
                        }
                        Coordinator.doBackGroundTask(new BaseRunnable() {
                            @Override
                            public void execute() {
                                MessageLog.e(">>>>>>>>sendMsg>>>>> " + BaseRunnable.class.getSimpleName(), errorCode + errorMsg);
                                HashMap<String, String> reportExtMap = new HashMap<String, String>();
                                reportExtMap.put("err", errorCode + errorMsg);
                                reportExtMap.put("message", JSON.toJSONString(messageList));
                                //上报异常
                                MessageLog.reportRTError(MsgErrorCode.MSG_ERROR_FEED_BACK_ERR, null, reportExtMap, String.valueOf(bizType));
                            }
                        });
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        });
    }

    /**
     * No null check on commentParam. It is serialized for the log and then passed straight to the
     * builder.
     */
    public void sendComment(CommentParam commentParam) {
        MessageLog.d(TAG, "sendComment() called with: commentParam = " + JSONObject.toJSONString(commentParam));
        final SendMessageModel commentMessage = SendMessageBuilder.createCommentMessage(commentParam, convCode);
        // An immutable one-element list. Both the send and the callbacks only read it.
        final List<SendMessageModel> messageList = Collections.singletonList(commentMessage);
        messageService.sendMessages(messageList, null, new DataCallback<List<Message>>() {
            @Override
            public void onData(List<Message> data) {
                reportSendErrEvent(messageList, "0", "success");
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object extra) {
                reportSendErrEvent(messageList, errorCode, errorMsg);
                if (MessageLog.isDebug()) {
                    MessageLog.d(TAG, "sendComment 发送评论消息 send message error:" + errorCode + ", info:" + errorMsg);
                }
                Coordinator.doBackGroundTask(new BaseRunnable() {
                    @Override
                    public void execute() {
                        MessageLog.e(">>>>>>>>sendMsg>>>>> " + BaseRunnable.class.getSimpleName(), errorCode + errorMsg);
                        HashMap<String, String> reportExtMap = new HashMap<String, String>();
                        reportExtMap.put("err", errorCode + errorMsg);
                        reportExtMap.put("message", JSON.toJSONString(messageList));
                        //上报异常
                        MessageLog.reportRTError(MsgErrorCode.MSG_ERROR_FEED_BACK_ERR, null, reportExtMap, String.valueOf(bizType));
                    }
                });
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Called on success as well as failure. The event always carries the name
     * "MPMMIEventBubbleMSGSEND", the sent list as object, the code in strArg0 and the info in
     * strArg1.
     */
    public void reportSendErrEvent(List<SendMessageModel> sendMessageModel, String code, String info) {
        BubbleEvent event = new BubbleEvent("MPMMIEventBubbleMSGSEND");
        event.object = sendMessageModel;
        event.strArg0 = code;
        event.strArg1 = info;
        // The inherited dispatch delivers the event. Any code calling this public method must pass
        // the same list, code and info layout that listeners expect.
        dispatch(event);
    }
}
