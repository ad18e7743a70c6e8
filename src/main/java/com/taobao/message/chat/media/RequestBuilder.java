/*
 * Collects media-selection options and message context through chained setters, then copies them
 * into the extras of a new Intent. A caller first picks one of three constructors: an album form,
 * which stores a bucket id and index and sets type 1, an eight-argument message form that fixes
 * type at 2, or a nine-argument form that takes type from the caller. Optional setters follow in
 * any order, each returning the same builder, and build() comes last. build() writes every field
 * under a fixed key whichever constructor was used, so unset fields travel as null, 0 or their
 * defaults. It sets no component or action, so the caller must give the Intent a target before
 * starting it.
 */
package com.taobao.message.chat.media;

import android.app.Activity;
import android.content.Intent;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.io.Serializable;
import java.util.ArrayList;

public final class RequestBuilder {
  private boolean enableOriginal = true;

  private boolean enableEditImage = true;

  /**
   * Defaults to 9; build passes it on without any bounds check, so 0 or a negative value reaches
   * the receiver unchanged.
   */
  private int maxCount = 9;

  /**
   * Long.MAX_VALUE acts as "no limit" until a setter lowers it; the image limit below works the
   * same way.
   */
  private long maxVideoSize = Long.MAX_VALUE;

  private long maxImageSize = Long.MAX_VALUE;

  private int defaultImageResId = 0;

  /**
   * Written as EXTRA_SOURCE_TYPE, letting the receiver tell which constructor filled the builder.
   */
  private int type;

  private Activity activity;

  private String bucketId;

  private int curIndex;

  private Serializable target;

  private Serializable messageCode;

  private int bizType;

  private String entityType;

  private String ccode;

  private String identity;

  private String dataSource;

  private String pageName;

  private boolean enableVideo = true;

  private boolean chooseOriginal;

  private String maxToast;

  private String topCenterText;

  private String rightBottomText;

  private Message oriMessage;

  private String senderName;

  private String source;

  private ArrayList<Message> messageList;

  private String headUrl;

  /**
   * Starts as an empty list, so MEDIA_PRE_CHECKED_LIST is null only if setSelectedList(null) is
   * called.
   */
  private ArrayList<Serializable> selectedList = new ArrayList<>();

  /**
   * Leaves bucketId null and curIndex 0, so the album extras carry those values.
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
   * Leaves every message field unset, so identity, target, ccode and the rest are sent as null and
   * bizType as 0.
   */
  public RequestBuilder(Activity activity, String bucketId, int curIndex) {
    this.type = 1;
    this.activity = activity;
    this.bucketId = bucketId;
    this.curIndex = curIndex;

  }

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

  /**
   * Keeps the caller's list reference, so changes the caller makes to that list before build() are
   * what gets written.
   */
  public RequestBuilder setSelectedList(ArrayList<Serializable> selectedList) {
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

  /**
   * Public and defaulting to true, so these two flags can be set directly or through their setters
   * with the same effect on build().
   */
  public boolean chooseExpressionMessage = true;

  public boolean chooseVideoMessage = true;

  public RequestBuilder setChooseVideoMessage(boolean chooseVideoMessage) {
    this.chooseVideoMessage = chooseVideoMessage;
    return this;
  }

  public RequestBuilder setChooseExpressionMessage(boolean chooseExpressionMessage) {
    this.chooseExpressionMessage = chooseExpressionMessage;
    return this;
  }

  public RequestBuilder setOriMessage(Message oriMessage) {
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
   * Each call creates a fresh Intent from the current field values, so building twice gives two
   * Intents with identical extras.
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

    // An ArrayList is Serializable and not Parcelable, so this uses the Serializable putExtra
    // overload, and a reader gets it back with getSerializableExtra.
    intent.putExtra("MEDIA_PRE_CHECKED_LIST", selectedList);

    // 1 from the album constructor, 2 from the eight-argument constructor, otherwise the value the
    // caller passed.
    intent.putExtra("EXTRA_SOURCE_TYPE", type);

    // Only the album constructor sets these two fields, so other builders send a null bucket id
    // and index 0.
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

    // Null unless setMessageList was called, since this field has no default.
    intent.putExtra("MEDIA_OUTER_MESSAGE_LIST", messageList);

    return intent;
  }
}
