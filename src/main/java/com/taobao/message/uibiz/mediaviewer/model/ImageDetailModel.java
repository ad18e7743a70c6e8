/*
 * Builds the ordered list of image and video items for a full-screen media viewer, plus the index
 * of the item to show first. `props.type` picks the source: device photo buckets through
 * `PhotoChooseHelper` (1), a filtered conversation query (2), `ImageDetailLoadDataHelper` (3), or
 * a message list passed in by the caller (4). Message sources pass through the same steps:
 * `filterMessages` keeps types 102, 103 and 105, `sortMessage` orders them newest first, and the
 * result is walked backwards so the list runs oldest first. `convert` then turns each message into
 * an `ImageItem`. Results come back only through `IMessageLoadCallback.onSuccess` or `onFail`.
 */
package com.taobao.message.uibiz.mediaviewer.model;

import android.app.Activity;
import android.text.TextUtils;

import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewImageExMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewImageMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewVideoMsgBody;
import com.taobao.message.kit.core.DefalutScheduler;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.core.Scheduler;
import com.taobao.message.kit.provider.linkmonitor.moudle.MonitorErrorInfo;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.ImageUrlUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ThumbnailUtils;
import com.taobao.message.kit.util.URLUtil;
import com.taobao.message.uibiz.mediaviewer.base.FullImageItem;
import com.taobao.message.uibiz.mediaviewer.base.IImageDetailModel;
import com.taobao.message.uibiz.mediaviewer.base.IMessageLoadCallback;
import com.taobao.message.uibiz.mediaviewer.base.ImageDetailContract;
import com.taobao.message.uikit.media.query.PhotoChooseHelper;
import com.taobao.message.uikit.media.query.PhotoSelector;
import com.taobao.message.uikit.media.query.bean.ImageItem;
import com.taobao.message.uikit.media.query.bean.VideoItem;
import com.taobao.message.uikit.util.ImageTool;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.ResultCode;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageFilter;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.tao.util.ImageStrategyDecider;
import com.taobao.taobao.message.linkmonitor.LinkMonitorManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All state is copied from the props once, in the constructor, and `loadModel` reads those copies,
 * so changing the props after construction has no effect on loading.
 */
public class ImageDetailModel implements IImageDetailModel {

    private final static String TAG = "ImageDetailModel";
    private final static String CVS_TYPE_KEY = "cvsType";
    /**
     * Runs the type 1 and type 2 loads off the calling thread; types 3 and 4 are started directly
     * from `loadModel`.
     */
    private Scheduler mScheduler = new DefalutScheduler();
    public IMessageServiceFacade messageService;
    private ImageDetailContract.Props props;
    public Target target;
    public String bucketId;
    public int curIndex;
    /**
     * Built once in the constructor and passed to both the type 2 query and the type 3 helper.
     */
    public MessageFilter messageFilter;
    public boolean enableVideo; // 是否检索视频
    /**
     * `cvsType` and `bizType` are only written to log lines in this class.
     */
    public int cvsType;
    public int bizType;
    public MsgCode msgCode;
    private String entityType;
    /**
     * Holds the same message as `mMessage`; the type 3 path uses this copy to prepend the opened
     * message when the loaded list does not start with it.
     */
    public Message interactiveMessage;
    private Activity activity;
    public PhotoChooseHelper mPhoneChooseHelper;
    public String mDataSource;
    public String mIdentifier;
    public String ccode;
    /**
     * Passed to `ImageDetailLoadDataHelper.loadMessages` as the message to load around.
     */
    private Message mMessage;
    //type类型  1 相册选图， 2 按会话拉取消息  3 通过 ImageDetailLoadDataHelper 加载消息 4 直接使用传入的消息列表
    private int type = 1;

    /**
     * `messageService` stays null when no data SDK facade is registered for this identity and data
     * source, and the type 2 and type 3 loads rely on it being set.
     */
    public ImageDetailModel(ImageDetailContract.Props props, PhotoChooseHelper phoneChooseHelper) {
        IDataSDKServiceFacade dataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, props.identity, props.dataSource);
        if (null != dataSDKServiceFacade) {
            messageService = dataSDKServiceFacade.getMessageService();
        }
        this.props = props;
        type = props.type;
        target = props.target;
        bucketId = props.bucketId;
        curIndex = props.curIndex;
        mMessage = props.message;
        enableVideo = props.enableVideo;
        msgCode = props.messageCode;
        cvsType = props.cvsType;
        bizType = props.bizType;
        entityType = props.entityType;
        interactiveMessage = props.message;
        mDataSource = props.dataSource;
        mIdentifier = props.identity;
        ccode = props.ccode;
        // When a message is given, its conversation code overrides `props.ccode`, so both queries
        // read from the conversation the message belongs to.
        if (null != interactiveMessage) {
            ccode = interactiveMessage.getConversationCode();
        }
        // The filter must be built after the props are stored, because which types it adds depends
        // on the props' expression and video flags.
        messageFilter = getImageAndVideoMessageFilter(props);
        if (interactiveMessage != null) {
            MessageLog.e(TAG, "messageBody:" + interactiveMessage.getOriginalData());
        }
        mPhoneChooseHelper = phoneChooseHelper;
    }

    /**
     * Always includes types 102 and 504, and adds 103 and 105 only when the props allow expression
     * or video messages. `filterMessages` later keeps only 102, 103 and 105 from what is fetched.
     */
    private MessageFilter getImageAndVideoMessageFilter(ImageDetailContract.Props props) {
        MessageFilter messageFilter = new MessageFilter();
        messageFilter.addMsgType(102);
        messageFilter.addMsgType(504);
        if (props.chooseExpressionMessage) {
            messageFilter.addMsgType(103);
        }
        if (props.chooseVideoMessage) {
            messageFilter.addMsgType(105);
        }
        return messageFilter;
    }

    @Override
    public void loadModel(final IMessageLoadCallback callback) {
        // If type is 1 and no photo helper was supplied, none of the branches runs and the
        // callback is never called.
        if (type == 1 && mPhoneChooseHelper != null) {
            mScheduler.run(new BaseRunnable() {
                @Override
                public void execute() {
                    MessageLog.i("BaseRunnable", "loadModel " + "type=" + 1 + " bucketId=" + bucketId);
                    final List<ImageItem> messageVOList = new ArrayList<>();
                    // Bucket ids choose the query: the all-bucket id lists every image, or images
                    // plus videos when `enableVideo` is set; the video bucket id lists videos; any
                    // other id is treated as a single image folder.
                    if (TextUtils.equals("photochoose_all_bucket", bucketId)) {
                        //  全部图片
                        if (enableVideo) {
                            mPhoneChooseHelper.getAllImagesAndVideoList(messageVOList);
                        } else {
                            PhotoSelector photoSelector = new PhotoSelector(Integer.MAX_VALUE, Long.MAX_VALUE, 0, Long.MAX_VALUE, bucketId);
                            mPhoneChooseHelper.getImageListPage(photoSelector, messageVOList);
                        }
                    } else if (TextUtils.equals("wx_video_bucket", bucketId)) {
                        //  视频
                        PhotoSelector photoSelector = new PhotoSelector(Integer.MAX_VALUE, Long.MAX_VALUE, 0, Long.MAX_VALUE, "photochoose_all_bucket");
                        // The video query is given the all-bucket id, not `bucketId`, so videos
                        // are listed across every folder.
                        mPhoneChooseHelper.getVideoListPage(photoSelector, (ArrayList) messageVOList);
                    } else {
                        // 单个图片文件夹
                        PhotoSelector photoSelector = new PhotoSelector(Integer.MAX_VALUE, Long.MAX_VALUE, 0, Long.MAX_VALUE, bucketId);
                        mPhoneChooseHelper.getImageListPage(photoSelector, messageVOList);
                    }
                    if (MessageLog.isDebug()) {
                        MessageLog.d("BaseRunnable", "获取 messageVOList.size=" + messageVOList.size());
                    }
                    // `curIndex` is passed through from the props unchecked; the range check below
                    // only guards the log line.
                    if (callback != null) {
                        callback.onSuccess(messageVOList, curIndex);
                    }
                    if (curIndex >= 0 && curIndex < messageVOList.size() && messageVOList.get(curIndex) != null) {
                        MessageLog.e("BaseRunnable", "message:" + messageVOList.get(curIndex).getImagePath());
                    }
                }

            });
        } else if (type == 3) {
            // Unlike types 1 and 2, this load is not posted to `mScheduler`; it starts on the
            // caller's thread and the callback runs wherever the helper delivers its data.
            loadMessages(new DataCallback<Map<String, Object>>() {
                @Override
                public void onData(Map<String, Object> data) {
                    List<ImageItem> list = (List<ImageItem>) data.get("list");
                    int index = (int) data.get("index");
                    // Only when the start index is 0 is the first item checked. An index of 0 also
                    // results from the fallback in `loadMessages` when the opened message was not
                    // matched.
                    if (interactiveMessage != null && list.size() > 0 && index == 0) {
                        //首条不是当前消息时，把当前消息补到最前面
                        if (list.get(index).getExt().containsKey("message")) {
                            // Every item from `convert` stores its source message under the
                            // "message" ext key, which is what lets the first item be compared
                            // with the opened message by message id.
                            Message message = (Message) list.get(index).getExt().get("message");
                            if (message != null && !TextUtils.equals(message.getCode().getMessageId(), interactiveMessage.getCode().getMessageId())) {
                                try {
                                    ImageItem imageItem = convert(interactiveMessage);
                                    if (imageItem != null) {
                                        // The item is inserted at position 0, so the unchanged
                                        // index of 0 now points at the opened message. For
                                        // example, a list of [B, C] with index 0 becomes [A, B, C]
                                        // with index 0 on A.
                                        list.add(index, imageItem);
                                    }
                                } catch (Throwable e) {
                                    MessageLog.e(TAG, e, "消息转换ImageItem异常" + message);
                                }
                            }
                        }
                    }
                    // A failed conversion is only logged, and the list is still delivered without
                    // the extra item.
                    if (callback != null) {
                        callback.onSuccess(list, index);
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage, Object data) {
                    if (callback != null) {
                        callback.onFail(errorCode, errorMessage, data);
                    }
                }

                @Override
                public void onComplete() {

                }
            });
        } else if (type == 2) {
            mScheduler.run(new BaseRunnable() {
                @Override
                public void execute() {
                    MessageLog.i("BaseRunnable", "loadModel " + "type=" + 2 +
                        " bizType=" + bizType + " cvsType=" + cvsType + " target=" + target);
                    Map<String, Object> extraMap = new HashMap<>();
                    // Assumes `target` is non-null; its id is sent to the query in the extra map
                    // under "targetId".
                    extraMap.put("targetId", target.getTargetId());
                    // Requests up to 100 messages of the filtered types with fetch type New,
                    // starting from a null cursor.
                    messageService.listMessageByFilter(ccode, messageFilter, null, 100,
                        FetchType.FetchTypeNew, extraMap, new DataCallback<MessageResult>() {
                            @Override
                            public void onData(MessageResult data) {
                                // A null or empty result is reported as a failure with code "-1",
                                // with a `ResultCode` carrying the pass-through error, rather than
                                // as an empty success.
                                if (null == data || null == data.getData() || data.getData().isEmpty()) {
                                    if (callback != null) {
                                        ResultCode resultCode = new ResultCode();
                                        resultCode.passthroughError = "listMessageByFilter message is null";
                                        resultCode.passthroughErrorCode = "-1";
                                        callback.onFail("-1", " message is null ", resultCode);
                                    }
                                    return;
                                }
                                // `filterMessages` returns a new list, so the sort below does not
                                // reorder the SDK's result.
                                List<Message> dataList = filterMessages(data.getData());
                                sortMessage(dataList);
                                List<ImageItem> messageVOList = new ArrayList<>();
                                int initIndex = 0;
                                if (!CollectionUtil.isEmpty(dataList)) {
                                    // After `sortMessage` the list is newest first, so walking it
                                    // from the end builds the view list oldest first.
                                    for (int i = dataList.size() - 1; i >= 0; i--) {
                                        Message message = dataList.get(i);
                                        if (null == message) {
                                            MessageLog.e("BaseRunnable", "message 为null");
                                            continue;
                                        }
                                        if (message.getCode().equals(msgCode)) {
                                            // The position is counted in reversed `dataList`
                                            // order. With 5 messages and a match at i = 1, the
                                            // index is 5 - 1 - 1 = 3, the fourth item from the
                                            // oldest.
                                            initIndex = dataList.size() - 1 - i;
                                        }
                                        try {
                                            ImageItem imageItem = convert(message);
                                            if (imageItem != null) {
                                                messageVOList.add(imageItem);
                                            }
                                        } catch (Throwable e) {
                                            MessageLog.e("BaseRunnable", e, "消息转换ImageItem异常" + message);
                                            // A placeholder with empty paths is added on failure,
                                            // so one bad message does not shift later items away
                                            // from the index computed above.
                                            ImageItem imageItem = new ImageItem();
                                            imageItem.setImageId(System.currentTimeMillis());
                                            imageItem.setDateAdded(System.currentTimeMillis());
                                            imageItem.setOrientation(0);
                                            imageItem.setImagePath("");
                                            imageItem.setThumbnailPath("");
                                            //message转化为ImageItem失败
                                            messageVOList.add(imageItem);
                                            // A conversion failure is also reported to the link
                                            // monitor under code "-9002" and the "imLoadImage"
                                            // link; the type 3 path only logs it.
                                            LinkMonitorManager.getInstance(mIdentifier).reportError(
                                                new MonitorErrorInfo("-9002", e.getMessage(), "image_convert_vo",
                                                    mDataSource, null), "imLoadImage");
                                        }
                                    }
                                    // If the counted position falls outside the converted list,
                                    // for example after skipped null messages, the viewer opens at
                                    // the first item instead.
                                    if (initIndex >= messageVOList.size()) {
                                        //兜底
                                        initIndex = 0;
                                    }
                                    if (MessageLog.isDebug()) {
                                        MessageLog.d("BaseRunnable", "dataList.size=" + dataList.size() + " 转换后 messageVOList.size=" + messageVOList.size());
                                    }
                                }
                                // When the filtered list is empty, this still reports success with
                                // an empty list and index 0.
                                if (callback != null) {
                                    callback.onSuccess(messageVOList, initIndex);
                                }
                            }

                            @Override
                            public void onError(String errorCode, String errorMessage, Object data) {
                                if (null != callback) {
                                    callback.onFail(errorCode,errorMessage,data);
                                }
                            }

                            @Override
                            public void onComplete() {
                            }
                        });

                }
            });
        } else if (type == 4) {
            // Runs synchronously on the caller's thread; a null or empty list fails with "-1" and
            // null data.
            List<Message> messageList = props.messageList;
            if (null == messageList || messageList.size() == 0) {
                MessageLog.e(TAG, "messageList is empty!");
                if (null != callback) {
                    callback.onFail("-1","messageList is empty!",null);
                }
                return;
            }
            // `msgCode` must be non-null here because its message id is read for every message in
            // the loop.
            List<ImageItem> imageItemList = new ArrayList<>(messageList.size());
            int initIndex = 0;
            for (int i = 0; i < messageList.size(); i++) {
                Message message = messageList.get(i);
                ImageItem imageItem = convert(message);
                if (TextUtils.equals(message.getCode().getMessageId(), msgCode.getMessageId())) {
                    // `initIndex` is a position in `imageItemList`. Messages `convert` returns
                    // null for are skipped there, so they do not shift this index.
                    initIndex = imageItemList.size();
                }
                if (null != imageItem) {
                    imageItemList.add(imageItem);
                }
            }
            if (null != callback) {
                callback.onSuccess(imageItemList, initIndex);
            }

        }

    }

    /**
     * Sorts in place, newest first by sort time. Equal times compare as 0, and `Collections.sort`
     * is stable, so messages with the same time keep their input order.
     */
    public void sortMessage(List<Message> dataList) {
        Collections.sort(dataList, new Comparator<Message>() {
            @Override
            public int compare(Message lhs, Message rhs) {
                // Returning 1 when lhs is older puts it after rhs. For times 10 and 20, the list
                // becomes [20, 10].
                if (lhs.getSortTimeMicrosecond() < rhs.getSortTimeMicrosecond()) {
                    return 1;
                } else if (lhs.getSortTimeMicrosecond() == rhs.getSortTimeMicrosecond()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
    }

    /**
     * 通过 ImageDetailLoadDataHelper 加载消息并转换为 ImageItem 列表
     */
    private void loadMessages(final DataCallback<Map<String, Object>> callback) {
        // The log line labels this path type=2 even though `loadModel` calls it for type 3.
        MessageLog.e(TAG, "loadModel " + "type=" + 2 +
            " bizType=" + bizType + " cvsType=" + cvsType + " target=" + target);
        // Asks the helper for up to 80 messages around `mMessage` in `ccode`, using the same
        // filter as type 2.
        ImageDetailLoadDataHelper.loadMessages(messageService, 80, messageFilter, mMessage, ccode, new DataCallback<List<Message>>() {
            @Override
            public void onData(List<Message> data) {
                // An empty result is sent to `onError` with a null code, which `loadModel` passes
                // on to `onFail`.
                if (data == null || data.isEmpty()) {
                    callback.onError(null, "data is null", null);
                    return;
                }
                List<Message> dataList = filterMessages(data);
                sortMessage(dataList);
                List<ImageItem> messageVOList = new ArrayList<>();
                int initIndex = 0;
                if (!CollectionUtil.isEmpty(dataList)) {
                    // Same ordering and index rule as the type 2 load: newest-first data is walked
                    // backwards, and the start index is `dataList.size() - 1 - i` for the message
                    // whose code equals `msgCode`.
                    for (int i = dataList.size() - 1; i >= 0; i--) {
                        Message message = dataList.get(i);
                        if (null == message) {
                            MessageLog.e(TAG, "message 为null");
                            continue;
                        }
                        if (message.getCode().equals(msgCode)) {
                            initIndex = dataList.size() - 1 - i;
                        }
                        try {
                            ImageItem imageItem = convert(message);
                            if (imageItem != null) {
                                messageVOList.add(imageItem);
                            }
                        } catch (Throwable e) {
                            MessageLog.e(TAG, e, "消息转换ImageItem异常" + message);
                            // The placeholder keeps item positions aligned with the computed
                            // index, as in the type 2 load, but no link monitor report is made
                            // here.
                            ImageItem imageItem = new ImageItem();
                            imageItem.setImageId(System.currentTimeMillis());
                            imageItem.setDateAdded(System.currentTimeMillis());
                            imageItem.setOrientation(0);
                            imageItem.setImagePath("");
                            imageItem.setThumbnailPath("");
                            //message转化为ImageItem失败
                            messageVOList.add(imageItem);
                        }
                    }
                    if (initIndex >= messageVOList.size()) {
                        //兜底
                        initIndex = 0;
                    }
                    if (MessageLog.isDebug()) {
                        MessageLog.d(TAG, "dataList.size=" + dataList.size() + " 转换后 messageVOList.size=" + messageVOList.size());
                    }
                }
                // The list and index go out under the keys "list" and "index", which the type 3
                // callback in `loadModel` reads back by the same names and casts.
                Map<String, Object> map = new HashMap<>();
                map.put("list", messageVOList);
                map.put("index", initIndex);
                callback.onData(map);
            }

            @Override
            public void onError(String errorCode, String errorMessage, Object data) {
                callback.onError(errorCode, errorMessage, data);
            }

            @Override
            public void onComplete() {

            }

        });
    }

    /**
     * 过滤出指定消息类型的 message
     *
     * @param dataList 原始消息列表
     * @return 过滤后的消息列表
     */
    public List<Message> filterMessages(List<Message> dataList) {
        // Builds a new list and leaves the input unchanged; a null `dataList` throws from the
        // for-each loop.
        List<Message> messages = new ArrayList<>();
        // Messages whose type is not 102, 103 or 105 are dropped, so `convert` returns non-null
        // for every message that passes unless it throws.
        for (Message message : dataList) {
            if (message.getMsgType() == 102
                || message.getMsgType() == 103
                || message.getMsgType() == 105) {
                messages.add(message);
            }
        }
        return messages;
    }

    /**
     * Returns `thumbnailPath` unchanged unless `path` is a network URL and there is no separate
     * thumbnail, meaning the thumbnail is empty or equal to `path`.
     */
    private String ofThumbnailPath(String path, String thumbnailPath, int width, int height) {
        if (URLUtil.isNetUrl(path)) {
            // Both dimensions must be positive, because `calculateThumailSize` works from the
            // image's width and height.
            if ((TextUtils.equals(path, thumbnailPath) || TextUtils.isEmpty(thumbnailPath)) && width > 0 && height > 0) {
                int[] thumbnailSize = ThumbnailUtils.calculateThumailSize(width, height);
                if (thumbnailSize != null && thumbnailSize.length > 1) {
                    // The resulting size array must have at least two entries to be used as width
                    // and height; otherwise the original thumbnail path is kept.
                    thumbnailPath = ImageStrategyDecider.decideUrl(path, thumbnailSize[0], thumbnailSize[1], ImageTool.imageStrategyConfig);
                }
            }
        }
        // For a local file path, or when the size is unknown, the result can still be empty.
        return thumbnailPath;
    }

    /**
     * message 转 图片对象
     *
     * @param message message
     * @return ImageVO 包含路径信息
     */
    public ImageItem convert(Message message) {
        // Returns null for any type other than 102, 103 or 105; callers skip null items.
        ImageItem imageItem = null;
        if (message.getMsgType() == 102) {  //普通图片
            FullImageItem imageVO = new FullImageItem();
            NewImageMsgBody messageBody = new NewImageMsgBody(message.getOriginalData(), message.getLocalExt());
            // The full image prefers the original and falls back to thumbnails. A local original
            // is used only if the file exists; otherwise the remote URL is used.
            String imagePath = getPriorityData(messageBody.getLocalUrl(), messageBody.getUrl(), messageBody.getLocalThumbnailPath(), ImageUrlUtil.getThumbnailPath(messageBody.getUrl()));
            // The thumbnail uses the reverse order: a local thumbnail file that exists, then the
            // thumbnail derived from the remote URL, then the originals. When only a remote URL is
            // known, both paths come from that URL.
            String thumbnailPath = getPriorityData(messageBody.getLocalThumbnailPath(), ImageUrlUtil.getThumbnailPath(messageBody.getUrl()), messageBody.getLocalUrl(), messageBody.getUrl());
            imageVO.setHasOriginal(messageBody.isOriginal());
            imageVO.setDateAdded(message.getSendTime());
            imageVO.setImageId(message.getSendTime());
            imageVO.setImagePath(imagePath);
            imageVO.setOrientation(0);
            // When the chosen thumbnail is empty or the same as a network image path,
            // `ofThumbnailPath` swaps in a URL sized from the message's width and height.
            imageVO.setThumbnailPath(ofThumbnailPath(imagePath, thumbnailPath, messageBody.getWidth(), messageBody.getHeight()));
            imageVO.setFileSize(messageBody.getSize());
            imageVO.setMessageId(message.getCode().getMessageId());
            // Storing the source message under "message" is what the type 3 path in `loadModel`
            // relies on to compare the first item with the opened message.
            imageVO.getExt().put("message", message);
            imageItem = imageVO;
        } else if (message.getMsgType() == 103) { //动态表情
            NewImageExMsgBody newImageExMsgBody = new NewImageExMsgBody(message.getOriginalData(), message.getLocalExt());
            FullImageItem imageItem1 = new FullImageItem();
            // For this type, the GIF URL serves as both the image and the thumbnail, with no
            // local-file check and no file size.
            imageItem1.setImagePath(newImageExMsgBody.getGifUrl());
            imageItem1.setThumbnailPath(newImageExMsgBody.getGifUrl());
            imageItem1.setDateAdded(message.getSendTime());
            imageItem1.setOrientation(0);
            imageItem1.setImageId(message.getSendTime());
            imageItem1.getExt().put("message", message);
            imageItem1.setMessageId(message.getCode().getMessageId());
            imageItem = imageItem1;
        } else if (message.getMsgType() == 105) { //视频
            NewVideoMsgBody newVideoMsgBody = new NewVideoMsgBody(message.getOriginalData(), message.getLocalExt());
            VideoItem videoItem = new VideoItem();
            videoItem.setDuration(newVideoMsgBody.getDuration());
            videoItem.setSize(newVideoMsgBody.getSize());
            // The local video file is used only if its path is set and the file exists on disk;
            // otherwise the remote URL is played.
            if (!TextUtils.isEmpty(newVideoMsgBody.getLocalVideoPath())
                && new File(newVideoMsgBody.getLocalVideoPath()).exists()) {
                videoItem.setVideoPath(newVideoMsgBody.getLocalVideoPath());
            } else {
                videoItem.setVideoPath(newVideoMsgBody.getUrl());
            }
            videoItem.setDateAdded(message.getSendTime());
            videoItem.setImageId(message.getSendTime());
            // The cover image follows the same rule: the local picture if it exists, otherwise the
            // remote picture.
            if (!TextUtils.isEmpty(newVideoMsgBody.getLocalPicPath())
                && new File(newVideoMsgBody.getLocalPicPath()).exists()) {
                videoItem.setImagePath(newVideoMsgBody.getLocalPicPath());
            } else {
                videoItem.setImagePath(newVideoMsgBody.getPic());
            }
            videoItem.setOrientation(0);
            // The thumbnail repeats the cover image choice, so both always hold the same path.
            if (!TextUtils.isEmpty(newVideoMsgBody.getLocalPicPath())
                && new File(newVideoMsgBody.getLocalPicPath()).exists()) {
                videoItem.setThumbnailPath(newVideoMsgBody.getLocalPicPath());
            } else {
                videoItem.setThumbnailPath(newVideoMsgBody.getPic());
            }
            videoItem.getExt().put("message", message);
            videoItem.setMessageId(message.getCode().getMessageId());
            imageItem = videoItem;
        }
        // The send time is used as both the date added and the image id for all three types, so
        // two messages sent at the same time get the same id.
        return imageItem;
    }

    /**
     * 返回优先级最高的data
     * 优先级：存在的本地文件 LocalUrl -> url -> 存在的本地文件 LocalThumbnailPath -> thumbnailPath，都没有时返回空串
     */
    private String getPriorityData(String LocalUrl, String url, String LocalThumbnailPath, String thumbnailPath) {

        // A local path counts only when the file exists, while the remote URL is accepted whenever
        // it is non-empty, without any check that it can be reached.
        if (!TextUtils.isEmpty(LocalUrl) && new File(LocalUrl).exists()) {
            return LocalUrl;
        } else if (!TextUtils.isEmpty(url)) {
            return url;
        } else if (!TextUtils.isEmpty(LocalThumbnailPath) && new File(LocalThumbnailPath).exists()) {
            return LocalThumbnailPath;
        } else if (!TextUtils.isEmpty(thumbnailPath)) {
            return thumbnailPath;
        } else {
            // Reached only when all four inputs are empty or point to missing local files.
            return "";
        }
    }

}
