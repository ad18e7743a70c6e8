/*
 * Collects options for a media-picking screen and turns them into extras on an Intent. Each of the
 * three constructors sets the source type and either the conversation context or the album
 * position. The chainable setters then change limits, labels and message data. build copies every
 * field into a new Intent under fixed string keys, which the receiving screen must read with the
 * same spelling. build can be called at any time and more than once, and each call takes the field
 * values current at that moment.
 */
package com.taobao.message.ui.biz.mediapick.view;

import android.app.Activity;
import android.content.Intent;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.io.Serializable;
import java.util.ArrayList;

public final class RequestBuilder {
    private String pageName;
    private boolean enableOriginal = true;//是否显示原图选项
    private boolean enableEditImage = true;//是否可以编辑图片
    private boolean chooseOriginal = false;
    /**
     * The default of 9 is written under MEDIA_MAXCOUNT unless setMaxCount replaces it; nothing
     * here checks the range, so a zero or negative count passes through unchanged.
     */
    private int maxCount = 9;//设置最大选择张数
    /**
     * Every long is at most Long.MAX_VALUE, so with these defaults no size compared against the
     * limit can exceed it until a setter lowers the value.
     */
    private long maxVideoSize = Long.MAX_VALUE;//设置视频最大尺寸
    private long maxImageSize = Long.MAX_VALUE;//设置图片最大尺寸
    private int defaultImageResId = 0;//列表默认的图片
    private boolean enableVideo = true;//是否支持视频
    private String identity;
    private String dataSource;//数据源类型
    /**
     * Starts as an empty list rather than null, so by default build writes an empty list;
     * setSelectedList swaps in the caller's list reference.
     */
    private ArrayList<? extends Serializable> selectedList = new ArrayList<>();//已选择列表
    private String maxToast;//超过最大数量的toast
    private String topCenterText;//指定主标题文案
    private String rightBottomText;//右下角文案
    /**
     * Both flags default to true and can be set directly or through their chainable setters; they
     * reach the Intent as MEDIA_CHOOSE_VIDEO_MESSAGE and MEDIA_CHOOSE_EXPRESSION_MESSAGE.
     */
    public boolean chooseVideoMessage = true;
    public boolean chooseExpressionMessage = true;
    /**
     * Only the constructors set this value, which build writes as EXTRA_SOURCE_TYPE: the first
     * takes it as an argument, the second fixes it at 2 and the third at 1.
     */
    private int type;
    /**
     * Only the album constructor sets bucketId and curIndex; with the other constructors they stay
     * null and 0.
     */
    private String bucketId;
    private int curIndex;

    private Message oriMessage;
    private String headUrl;
    private String senderName;
    private String source;
    private ArrayList<Message> messageList;

    private Serializable target;
    private Serializable messageCode;
    private String ccode;
    private int bizType;
    private String entityType;

    private Activity activity;

    /**
     * Conversation form in which the caller picks the source type; the album fields stay null and
     * 0.
     */
    public RequestBuilder(Activity activity, Serializable target, Serializable messageCode, String identity, String dataSource, int bizType, String entityType, int type, String ccode) {
        this.type = type;
        this.activity = activity;
        this.target = target;
        this.identity = identity;
        this.dataSource = dataSource;
        this.messageCode = messageCode;
        this.bizType = bizType;
        this.entityType = entityType;
        this.ccode = ccode;
    }

    /**
     * Same conversation setup as the constructor above, but with type fixed at 2.
     */
    public RequestBuilder(Activity activity, Serializable target, Serializable messageCode, String identity, String dataSource, int bizType, String entityType, String ccode) {
        this.type = 2;
        this.activity = activity;
        this.target = target;
        this.identity = identity;
        this.dataSource = dataSource;
        this.messageCode = messageCode;
        this.bizType = bizType;
        this.entityType = entityType;
        this.ccode = ccode;
    }


    /**
     * Album form with type 1. target, messageCode, identity, dataSource, entityType and ccode stay
     * null and bizType stays 0, yet build still writes their keys with those values.
     */
    public RequestBuilder(Activity activity, String bucketId, int curIndex) {
        this.type = 1;
        this.activity = activity;
        this.bucketId = bucketId;
        this.curIndex = curIndex;
    }


    /**
     * Each setter stores its argument and returns this so calls chain; for example, new
     * RequestBuilder(a, "b", 3).setMaxCount(4).build() yields MEDIA_MAXCOUNT 4, EXTRA_SOURCE_TYPE
     * 1 and ALUBM_PARAM_CUR_INDEX 3.
     */
    public RequestBuilder setEnableOriginal(boolean enableOriginal) {
        this.enableOriginal = enableOriginal;
        return this;
    }

    public RequestBuilder setEnableEditImage(boolean enableEditImage) {
        this.enableEditImage = enableEditImage;
        return this;
    }

    public RequestBuilder setChooseOriginal(boolean chooseOriginal) {
        this.chooseOriginal = chooseOriginal;
        return this;
    }

    public RequestBuilder setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public RequestBuilder setMaxVideoSize(long maxVideoSize) {
        this.maxVideoSize = maxVideoSize;
        return this;
    }

    public RequestBuilder setMaxImageSize(long maxImageSize) {
        this.maxImageSize = maxImageSize;
        return this;
    }

    public RequestBuilder setDefaultImageResId(int defaultImageResId) {
        this.defaultImageResId = defaultImageResId;
        return this;
    }

    public RequestBuilder setEnableVideo(boolean enableVideo) {
        this.enableVideo = enableVideo;
        return this;
    }

    public RequestBuilder setSelectedList(ArrayList<? extends Serializable> selectedList) {
        this.selectedList = selectedList;
        return this;
    }

    public RequestBuilder setMaxToast(String maxToast) {
        this.maxToast = maxToast;
        return this;
    }

    public RequestBuilder setTopCenterText(String topCenterText) {
        this.topCenterText = topCenterText;
        return this;
    }

    public RequestBuilder setRightBottomText(String rightBottomText) {
        this.rightBottomText = rightBottomText;
        return this;
    }

    public RequestBuilder setChooseVideoMessage(boolean chooseVideoMessage) {
        this.chooseVideoMessage = chooseVideoMessage;
        return this;
    }

    public RequestBuilder setChooseExpressionMessage(boolean chooseExpressionMessage) {
        this.chooseExpressionMessage = chooseExpressionMessage;
        return this;
    }

    /**
     * No constructor fills oriMessage, headUrl, senderName, source or messageList; they stay null
     * until set, and build writes them either way.
     */
    public RequestBuilder setOriMessage(Message oriMessage){
        this.oriMessage = oriMessage;
        return this;
    }

    public RequestBuilder setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
        return this;
    }

    public RequestBuilder setSenderName(String senderName) {
        this.senderName = senderName;
        return this;
    }


    public RequestBuilder setSource(String source) {
        this.source = source;
        return this;
    }

    public RequestBuilder setMessageList(ArrayList<Message> messageList) {
        this.messageList = messageList;
        return this;
    }

    public RequestBuilder setPageName(String pageName) {
        this.pageName = pageName;
        return this;
    }

    /**
     * new Intent() has no component or action, so the caller must set the destination before
     * starting it. Every key is written on each call, so the receiver finds all of them whichever
     * constructor was used.
     */
    public Intent build() {
        Intent intent = new Intent();
        intent.putExtra("MEDIA_MAXCOUNT", maxCount);
        intent.putExtra("MEDIA_ENABLE_ORIGINAL", enableOriginal);
        intent.putExtra("MEDIA_ENABLE_EDITIMAGE", enableEditImage);
        intent.putExtra("MEDIA_MAX_VIDEO_SIZE", maxVideoSize);
        intent.putExtra("MEDIA_MAX_IMAGE_SIZE", maxImageSize);
        intent.putExtra("MEDIA_DEFAULT_IMAGE_RESID", defaultImageResId);
        intent.putExtra("MESSAGE_PARAM_IDENTIFY", identity);
        intent.putExtra("MESSAGE_PARAM_DATASOURCE", dataSource);
        intent.putExtra("MESSAGE_PARAM_PAGENAME", pageName);
        intent.putExtra("MEDIA_ENABLE_VIDEO", enableVideo);
        intent.putExtra("MEDIA_MAX_TOAST", maxToast);
        intent.putExtra("MEDIA_TOP_CENTER_TEXT", topCenterText);
        intent.putExtra("MEDIA_RIGHT_BOTTOM_TEXT", rightBottomText);
        // The list is passed as a Serializable extra, since ArrayList implements Serializable.
        intent.putExtra("MEDIA_PRE_CHECKED_LIST", selectedList);
        intent.putExtra("EXTRA_SOURCE_TYPE", type);
        // These two keys must be read back with exactly the spelling used here.
        intent.putExtra("ALUBM_PARAM_BUCKET_ID", bucketId);
        intent.putExtra("ALUBM_PARAM_CUR_INDEX", curIndex);
        intent.putExtra("MESSAGE_PARAM_MESSAGE_CODE", messageCode);
        intent.putExtra("MESSAGE_PARAM_TARGET", target);
        intent.putExtra("MESSAGE_PARAM_BIZTYPE", bizType);
        intent.putExtra("MESSAGE_PARAM_ENTITYTYPE", entityType);
        intent.putExtra("MESSAGE_PARAM_CONVERSATION_CODE", ccode);
        intent.putExtra("MEDIA_CHOOSE_ORIGINAL", chooseOriginal);
        intent.putExtra("MEDIA_CHOOSE_EXPRESSION_MESSAGE", chooseExpressionMessage);
        intent.putExtra("MEDIA_CHOOSE_VIDEO_MESSAGE", chooseVideoMessage);
        intent.putExtra("MEDIA_CHOOSE_ORI_MESSAGE", oriMessage);
        intent.putExtra("MEDIA_CHOOSE_MESSAGE_HEAD_URL", headUrl);
        intent.putExtra("MEDIA_CHOOSE_MESSAGE_SENDER_NAME", senderName);
        intent.putExtra("MEDIA_INTER_FROM", source);
        // Like the selected list above, this ArrayList goes in as a Serializable extra and is null
        // unless setMessageList was called.
        intent.putExtra("MEDIA_OUTER_MESSAGE_LIST", messageList);
        return intent;
    }



}
