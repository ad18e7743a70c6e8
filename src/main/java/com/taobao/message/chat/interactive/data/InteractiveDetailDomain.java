/*
 * Holds the state behind one chat message's interactive detail page: the message, its like and
 * comment counts, the sender's avatar and nick, the send time and a goods list. It pushes each
 * change to an IInteractiveDetailControlListener. Either constructor reads its parameters. If no
 * message is supplied, handleMessage resolves the conversation and then the message through
 * InteractiveDetailHelper, and then calls onLoadPage. onLoadPage fills the counts, sender info and
 * goods, taking a group branch when entityType is "G" (member lookups, like and comment refresh,
 * danmaku) and another branch otherwise (view map or profile, hidden like, comment and danmaku
 * view). onLiked and onSendComment send through the helper, then update the counts locally and
 * post danmaku. When the static $ipChange hook is set, every method forwards its call to that hook
 * instead of running its own body.
 */
package com.taobao.message.chat.interactive.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.chat.interactive.IInteractiveDetailControlListener;
import com.taobao.message.chat.interactive.api.ILikeCommentDanmakuService;
import com.taobao.message.chat.interactive.helper.InteractiveDetailHelper;
import com.taobao.message.datasdk.ext.model.Goods;
import com.taobao.message.datasdk.facade.message.newmsgbody.ShareGoodsMsgBody;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TimeUtil;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class InteractiveDetailDomain {
    /**
     * When non-null, each method of this class hands its name signature and arguments to this
     * hook's ipc$dispatch and returns that result without running its own code. Each anonymous
     * callback and runnable declares a separate hook of the same kind and checks it the same way.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Key in the message's localExt map under which the goods list is cached as a JSON array.
     * checkNeedUpdateGoodsToLocalExt writes it and onLoadPage reads it back; both use the literal
     * string rather than this constant.
     */
    public static final String MEDIA_GOODSEXT = "mediaGoodsExt";
    /**
     * Fallback returned by getSenderAvatar whenever senderAvatar is null or empty.
     */
    private static final String INTERACTIVE_DETAIL_DEF_SENDER_AVATAR = "https://gw.alicdn.com/tfs/TB1G0eFckWE3KVjSZSyXXXocXXa-144-144.png";
    private static final String TAG = "InteractiveDetailDomain";
    /**
     * Null until onLoadPage finds a cached goods array in localExt or the loadGoods observable
     * emits. A later emission replaces the cached list.
     */
    public List<Goods> mGoodsList;
    /**
     * Comes from the messageCode query parameter as JSON, or from the bundle. handleMessage uses
     * it to find the message inside the conversation, and buildImageDetailBundle passes it on.
     */
    public MsgCode msgCode;
    public Target target;
    /**
     * In the bundle constructor this defaults to -1 when the key is absent. In the Uri
     * constructor, Integer.parseInt throws NumberFormatException on a missing or non-numeric
     * parameter, so construction fails.
     */
    public int cvsType;
    public int bizType;
    /**
     * Only the exact value "G" selects the group branch in onLoadPage. Any other value, including
     * null, takes the profile branch.
     */
    public String entityType;
    public String identity;
    public String dataSource;
    /**
     * Conversation code of the loaded message. In the Uri constructor it stays null until
     * handleMessage delivers a message.
     */
    public String ccode;
    /**
     * likeTotal, commentTotal and liked are first read from the message ext with defaults 0, 0 and
     * false. handleLikeAndComment may overwrite them, and onLiked and onSendComment increment them
     * locally.
     */
    public int likeTotal;
    public int commentTotal;
    public boolean liked;
    /**
     * Prefilled from the bundle when present. It is then overwritten by group member data, the
     * message view map or a profile lookup, depending on the branch onLoadPage takes.
     */
    public String senderAvatar;
    public String senderNick;
    public String sendTime;
    /**
     * The sender's group member record, found in onLoadPage's group branch. It is passed to the
     * helper when sending a like or a comment, and is null outside the group branch or before
     * lookup returns.
     */
    public GroupMember senderGroupMember;
    /**
     * The current user's group member record, matched by userTarget's id. onLiked and
     * onSendComment post danmaku only when it is non-null, which can happen only in the group
     * branch.
     */
    public GroupMember userGroupMember;
    /**
     * Target of type "3" whose id is the account user id for identity. Its target id is compared,
     * ignoring case, with group member ids to find userGroupMember.
     */
    public Target userTarget;
    public Message message;
    public IInteractiveDetailControlListener interactiveDetailControlListener;
    public ILikeCommentDanmakuService mLikeCommentDanmakuService;
    /**
     * True when the bundle's MEDIA_INTER_FROM value equals "comm" ignoring case; setCommEnter can
     * change it later.
     */
    private boolean commEnter;
    /**
     * Guards onLiked so that only one like request is in flight at a time. It is set before the
     * helper call and cleared in both onData and onError.
     */
    private boolean likeRequesting;
    /**
     * Set only by the bundle constructor. Otherwise getBundle creates or builds it lazily and then
     * reuses it.
     */
    private Bundle bundle;
    public InteractiveDetailHelper interactiveDetailHelper;

    public String getCcode() {
        IpChange change = $ipChange;
        return change instanceof IpChange ? (String)change.ipc$dispatch("getCcode.()Ljava/lang/String;", new Object[]{this}) : this.ccode;
    }

    public Target getTarget() {
        IpChange change = $ipChange;
        return change instanceof IpChange ? (Target)change.ipc$dispatch("getTarget.()Lcom/taobao/messagesdkwrapper/messagesdk/model/Target;", new Object[]{this}) : this.target;
    }

    public int getBizType() {
        IpChange change = $ipChange;
        return change instanceof IpChange ? ((Number)change.ipc$dispatch("getBizType.()I", new Object[]{this})).intValue() : this.bizType;
    }

    public String getIdentity() {
        IpChange change = $ipChange;
        return change instanceof IpChange ? (String)change.ipc$dispatch("getIdentity.()Ljava/lang/String;", new Object[]{this}) : this.identity;
    }

    public String getDataSource() {
        IpChange change = $ipChange;
        return change instanceof IpChange ? (String)change.ipc$dispatch("getDataSource.()Ljava/lang/String;", new Object[]{this}) : this.dataSource;
    }

    public Message getMessage() {
        IpChange change = $ipChange;
        return change instanceof IpChange ? (Message)change.ipc$dispatch("getMessage.()Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Message;", new Object[]{this}) : this.message;
    }

    public String getMessageId() {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            return (String)change.ipc$dispatch("getMessageId.()Ljava/lang/String;", new Object[]{this});
        } else {
            // Returns "" instead of null when the message, its code or the code's message id is
            // missing, so callers can compare the result without null checks.
            return this.message != null && this.message.getCode() != null && this.message.getCode().getMessageId() != null ? this.message.getCode().getMessageId() : "";
        }
    }

    /**
     * Reads everything from query parameters. No message is passed in, so the page always loads
     * only after the two asynchronous lookups in handleMessage succeed.
     */
    public InteractiveDetailDomain(Activity activity, Uri uri, IInteractiveDetailControlListener interactiveDetailControlListener) {
        this.msgCode = JSONObject.parseObject(uri.getQueryParameter("messageCode"), MsgCode.class);
        this.target = Target.obtain(uri.getQueryParameter("targetType"), uri.getQueryParameter("targetId"));
        this.cvsType = Integer.parseInt(uri.getQueryParameter("cvsType"));
        this.bizType = Integer.parseInt(uri.getQueryParameter("bizType"));
        this.entityType = uri.getQueryParameter("entityType");
        this.identity = uri.getQueryParameter("identifier");
        this.dataSource = uri.getQueryParameter("dataSourceType");
        // Built before the helper so that it is ready when group member callbacks compare ids
        // against it.
        this.userTarget = Target.obtain("3", AccountContainer.getUserId(this.identity));
        this.interactiveDetailControlListener = interactiveDetailControlListener;
        // One helper per instance, built from the same target and type values. Every later lookup
        // and send in this class goes through it.
        this.interactiveDetailHelper = new InteractiveDetailHelper(this.target, this.cvsType, this.bizType, this.entityType, this.identity, this.dataSource);
        if (this.mLikeCommentDanmakuService == null) {
            this.mLikeCommentDanmakuService = DelayInitContainer.getInstance().get(ILikeCommentDanmakuService.class, this.identity, this.dataSource);
        }

        // Called last because its callbacks read msgCode, target, bizType, entityType and the
        // helper, all of which must already be set.
        this.handleMessage(activity);
    }

    /**
     * Reads typed extras from the bundle and keeps the bundle itself, which getBundle later
     * returns, adding goods keys for type 111 messages.
     */
    public InteractiveDetailDomain(Activity activity, Bundle bundle, IInteractiveDetailControlListener interactiveDetailControlListener) {
        this.bundle = bundle;
        this.msgCode = (MsgCode)bundle.getSerializable("MESSAGE_PARAM_MESSAGE_CODE");
        this.target = (Target)bundle.getSerializable("MESSAGE_PARAM_TARGET");
        // -1 marks an absent value for both cvsType and bizType.
        this.cvsType = bundle.getInt("MESSAGE_PARAM_CVSTYPE", -1);
        this.bizType = bundle.getInt("MESSAGE_PARAM_BIZTYPE", -1);
        this.entityType = bundle.getString("MESSAGE_PARAM_ENTITYTYPE");
        this.identity = bundle.getString("MESSAGE_PARAM_IDENTIFY");
        this.dataSource = bundle.getString("MESSAGE_PARAM_DATASOURCE");
        this.commEnter = "comm".equalsIgnoreCase(bundle.getString("MEDIA_INTER_FROM"));
        // Avatar and nick are prefilled here so that onLoadPage can show the title at once, before
        // any member or profile lookup returns.
        this.senderAvatar = bundle.getString("MEDIA_CHOOSE_MESSAGE_HEAD_URL");
        this.senderNick = bundle.getString("MEDIA_CHOOSE_MESSAGE_SENDER_NAME");
        this.message = (Message)bundle.getSerializable("MEDIA_CHOOSE_ORI_MESSAGE");
        // When the bundle carries no message, ccode stays null until handleMessage's callback sets
        // it.
        this.ccode = this.message != null ? this.message.getConversationCode() : null;
        this.userTarget = Target.obtain("3", AccountContainer.getUserId(this.identity));
        this.interactiveDetailControlListener = interactiveDetailControlListener;
        this.interactiveDetailHelper = new InteractiveDetailHelper(this.target, this.cvsType, this.bizType, this.entityType, this.identity, this.dataSource);
        if (this.mLikeCommentDanmakuService == null) {
            this.mLikeCommentDanmakuService = DelayInitContainer.getInstance().get(ILikeCommentDanmakuService.class, this.identity, this.dataSource);
        }

        // Without a message in the bundle it is looked up from the conversation
        if (this.message != null) {
            this.onLoadPage();
        } else {
            this.handleMessage(activity);
        }

    }

    /**
     * Resolves the message in two asynchronous steps: first the conversation for (target, bizType,
     * entityType), then the message for msgCode within that conversation's code. An error in
     * either step finishes the activity, while a null result leaves the page unloaded without
     * finishing it.
     */
    private void handleMessage(final Activity activity) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("handleMessage.(Landroid/app/Activity;)V", new Object[]{this, activity});
        } else {
            // bizType is passed as its decimal string form, for example 5 becomes "5".
            this.interactiveDetailHelper.handleConversation(new ConversationIdentifier(this.target, this.bizType + "", this.entityType), new DataCallback<Conversation>() {
                public static transient volatile IpChange $ipChange;

                public void onData(Conversation conversation) {
                    IpChange change = $ipChange;
                    if (change instanceof IpChange) {
                        change.ipc$dispatch("onData.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Conversation;)V", new Object[]{this, conversation});
                    } else {
                        // A null conversation ends the chain silently: no message lookup, no page
                        // load and no finish.
                        if (conversation != null) {
                            InteractiveDetailDomain.this.interactiveDetailHelper.handleMessage(InteractiveDetailDomain.this.msgCode, conversation.getConversationCode(), new DataCallback<Message>() {
                                public static transient volatile IpChange $ipChange;

                                public void onData(Message message) {
                                    IpChange change = $ipChange;
                                    if (change instanceof IpChange) {
                                        change.ipc$dispatch("onData.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Message;)V", new Object[]{this, message});
                                    } else {
                                        if (message != null) {
                                            // Skips reloading when the held message already has
                                            // the same id, compared ignoring case; for example
                                            // "abc" and "ABC" count as the same message.
                                            if (InteractiveDetailDomain.this.message != null && InteractiveDetailDomain.this.message.getCode().getMessageId().equalsIgnoreCase(message.getCode().getMessageId())) {
                                                return;
                                            }

                                            InteractiveDetailDomain.this.message = message;
                                            // ccode is refreshed from the new message before
                                            // onLoadPage so that anything reading it during the
                                            // load sees the matching conversation.
                                            InteractiveDetailDomain.this.ccode = InteractiveDetailDomain.this.message.getConversationCode();
                                            InteractiveDetailDomain.this.onLoadPage();
                                        }

                                    }
                                }

                                public void onError(String errorCode, String errorMsg, Object errorObj) {
                                    IpChange change = $ipChange;
                                    if (change instanceof IpChange) {
                                        change.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, errorCode, errorMsg, errorObj});
                                    } else {
                                        // Finishes the hosting activity unless it is null or
                                        // already finishing; the message lookup failure is not
                                        // reported in any other way.
                                        if (activity != null && !activity.isFinishing()) {
                                            activity.finish();
                                        }

                                    }
                                }

                                public void onComplete() {
                                    IpChange change = $ipChange;
                                    if (change instanceof IpChange) {
                                        change.ipc$dispatch("onComplete.()V", new Object[]{this});
                                    }

                                }
                            });
                        }

                    }
                }

                public void onError(String errorCode, String errorMsg, Object errorObj) {
                    IpChange change = $ipChange;
                    if (change instanceof IpChange) {
                        change.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, errorCode, errorMsg, errorObj});
                    } else {
                        // A conversation lookup failure ends the page the same way as a message
                        // lookup failure.
                        if (activity != null && !activity.isFinishing()) {
                            activity.finish();
                        }

                    }
                }

                public void onComplete() {
                    IpChange change = $ipChange;
                    if (change instanceof IpChange) {
                        change.ipc$dispatch("onComplete.()V", new Object[]{this});
                    }

                }
            });
        }
    }

    /**
     * Does nothing without a message. Otherwise it hands the whole load to
     * ThreadPoolManager.doAsyncRun, and each call, including each call from
     * refreshInteractiveDetail, reruns every step below.
     */
    public void onLoadPage() {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("onLoadPage.()V", new Object[]{this});
        } else if (this.message != null) {
            ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
                public static transient volatile IpChange $ipChange;

                public void execute() {
                    IpChange change = $ipChange;
                    if (change instanceof IpChange) {
                        change.ipc$dispatch("execute.()V", new Object[]{this});
                    } else {
                        // The listener is told to initialise before any count, title or goods
                        // callback reaches it.
                        InteractiveDetailDomain.this.interactiveDetailControlListener.handleInitInteractiveDetail();
                        Map ext = InteractiveDetailDomain.this.message.getExt();
                        // Counts come from the message ext map, with absent keys giving 0, 0 and
                        // false. In the group branch, handleLikeAndComment may replace them later.
                        InteractiveDetailDomain.this.commentTotal = ValueUtil.getInteger(ext, "commentTotal", 0);
                        InteractiveDetailDomain.this.likeTotal = ValueUtil.getInteger(ext, "likeTotal", 0);
                        InteractiveDetailDomain.this.liked = ValueUtil.getBoolean(ext, "likeStatus", false);
                        // The flag passed with the first action update is true only for group
                        // entities. The later update from handleLikeAndComment always passes true.
                        InteractiveDetailDomain.this.interactiveDetailControlListener.handleInteractiveDetailAction(InteractiveDetailDomain.this, "G".equals(InteractiveDetailDomain.this.entityType));

                        // Formats the message send time through TimeUtil, passing a "yy/MM/dd
                        // HH:mm" formatter in the device's default locale.
                        InteractiveDetailDomain.this.sendTime = TimeUtil.formatTimeForMsgCenterCategory(InteractiveDetailDomain.this.message.getSendTime(), new SimpleDateFormat("yy/MM/dd HH:mm", Locale.getDefault()));
                        // Shows the title at once only when both avatar and nick are already
                        // known, which is typically the bundle path; otherwise the branch below
                        // supplies them.
                        if (!TextUtils.isEmpty(InteractiveDetailDomain.this.senderAvatar) && !TextUtils.isEmpty(InteractiveDetailDomain.this.senderNick)) {
                            InteractiveDetailDomain.this.interactiveDetailControlListener.handleInteractiveDetailTitle(InteractiveDetailDomain.this);
                        }

                        if ("G".equals(InteractiveDetailDomain.this.entityType)) {
                            // The current user's member record is fetched once and reused across
                            // reloads, because it is only requested while still null.
                            if (InteractiveDetailDomain.this.userGroupMember == null) {
                                InteractiveDetailDomain.this.interactiveDetailHelper.handleCurrentGroupMember(new DataCallback<List<GroupMember>>() {
                                    public static transient volatile IpChange $ipChange;

                                    public void onData(List<GroupMember> groupMembers) {
                                        IpChange change = $ipChange;
                                        if (change instanceof IpChange) {
                                            change.ipc$dispatch("onData.(Ljava/util/List;)V", new Object[]{this, groupMembers});
                                        } else {
                                            if (groupMembers != null && !groupMembers.isEmpty()) {
                                                Iterator iterator = groupMembers.iterator();

                                                while(iterator.hasNext()) {
                                                    GroupMember groupMember = (GroupMember)iterator.next();
                                                    // Ids are compared ignoring case, and the loop does
                                                    // not stop at a match, so the last matching member
                                                    // in the list wins.
                                                    if (groupMember.getTargetId().equalsIgnoreCase(InteractiveDetailDomain.this.userTarget.getTargetId())) {
                                                        InteractiveDetailDomain.this.userGroupMember = groupMember;
                                                    }
                                                }
                                            }

                                        }
                                    }

                                    public void onError(String errorCode, String errorMsg, Object errorObj) {
                                        IpChange change = $ipChange;
                                        if (change instanceof IpChange) {
                                            change.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, errorCode, errorMsg, errorObj});
                                        }

                                    }

                                    public void onComplete() {
                                        IpChange change = $ipChange;
                                        if (change instanceof IpChange) {
                                            change.ipc$dispatch("onComplete.()V", new Object[]{this});
                                        }

                                    }
                                });
                            }

                            // The member lookup is asked for a single target, the message's
                            // sender.
                            ArrayList targetList = new ArrayList();
                            targetList.add(InteractiveDetailDomain.this.message.getSender());
                            InteractiveDetailDomain.this.interactiveDetailHelper.handleGroupMember(targetList, new DataCallback<List<GroupMember>>() {
                                public static transient volatile IpChange $ipChange;

                                public void onData(List<GroupMember> groupMembers) {
                                    IpChange change = $ipChange;
                                    if (change instanceof IpChange) {
                                        change.ipc$dispatch("onData.(Ljava/util/List;)V", new Object[]{this, groupMembers});
                                    } else {
                                        if (groupMembers != null && !groupMembers.isEmpty()) {
                                            Iterator iterator = groupMembers.iterator();

                                            while(iterator.hasNext()) {
                                                GroupMember groupMember = (GroupMember)iterator.next();
                                                if (groupMember.getTargetId().equalsIgnoreCase(InteractiveDetailDomain.this.message.getSender().getTargetId())) {
                                                    String avatar = groupMember.getAvatarURL();
                                                    String remark = groupMember.getDisplayName();
                                                    // A non-empty "remark" in the member's ext info
                                                    // takes precedence over the display name. For
                                                    // example, display name "Li" with remark "Boss"
                                                    // gives senderNick "Boss".
                                                    String removeObj = groupMember.getExtInfo().get("remark");
                                                    if (!TextUtils.isEmpty(removeObj)) {
                                                        remark = removeObj;
                                                    }

                                                    // Refresh the title when avatar or nick changed
                                                    boolean doRefresh = false;
                                                    // Example: a cached senderAvatar of "a.png" and a
                                                    // new avatar of "A.PNG" match ignoring case and
                                                    // leave doRefresh false. An empty cached value
                                                    // always sets it to true.
                                                    if (TextUtils.isEmpty(InteractiveDetailDomain.this.senderAvatar) || !InteractiveDetailDomain.this.senderAvatar.equalsIgnoreCase(avatar)) {
                                                        doRefresh = true;
                                                    }

                                                    if (TextUtils.isEmpty(InteractiveDetailDomain.this.senderNick) || !InteractiveDetailDomain.this.senderNick.equalsIgnoreCase(remark)) {
                                                        doRefresh = true;
                                                    }

                                                    // The fields are overwritten with the member data
                                                    // even when doRefresh is false, so getters return
                                                    // the member's exact casing.
                                                    InteractiveDetailDomain.this.senderGroupMember = groupMember;
                                                    InteractiveDetailDomain.this.senderAvatar = avatar;
                                                    InteractiveDetailDomain.this.senderNick = remark;
                                                    if (doRefresh) {
                                                        InteractiveDetailDomain.this.interactiveDetailControlListener.handleInteractiveDetailTitle(InteractiveDetailDomain.this);
                                                    }
                                                }
                                            }
                                        }

                                    }
                                }

                                public void onError(String errorCode, String errorMsg, Object errorObj) {
                                    IpChange change = $ipChange;
                                    if (change instanceof IpChange) {
                                        change.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, errorCode, errorMsg, errorObj});
                                    }

                                }

                                public void onComplete() {
                                    IpChange change = $ipChange;
                                    if (change instanceof IpChange) {
                                        change.ipc$dispatch("onComplete.()V", new Object[]{this});
                                    }

                                }
                            });
                            // Refetches the like and comment data for this message. A non-null
                            // result replaces the message ext and the three counters.
                            InteractiveDetailDomain.this.interactiveDetailHelper.handleLikeAndComment(InteractiveDetailDomain.this.message, new DataCallback<Map<String, Object>>() {
                                public static transient volatile IpChange $ipChange;

                                public void onData(Map<String, Object> stringObjectMap) {
                                    IpChange change = $ipChange;
                                    if (change instanceof IpChange) {
                                        change.ipc$dispatch("onData.(Ljava/util/Map;)V", new Object[]{this, stringObjectMap});
                                    } else {
                                        if (stringObjectMap != null) {
                                            // The message ext is replaced so that a later
                                            // onLoadPage, for example after
                                            // refreshInteractiveDetail, starts from these fresher
                                            // values.
                                            InteractiveDetailDomain.this.message.setExt(stringObjectMap);
                                            InteractiveDetailDomain.this.commentTotal = ValueUtil.getInteger(stringObjectMap, "commentTotal", 0);
                                            InteractiveDetailDomain.this.likeTotal = ValueUtil.getInteger(stringObjectMap, "likeTotal", 0);
                                            InteractiveDetailDomain.this.liked = ValueUtil.getBoolean(stringObjectMap, "likeStatus", false);
                                            InteractiveDetailDomain.this.interactiveDetailControlListener.handleInteractiveDetailAction(InteractiveDetailDomain.this, true);
                                        }

                                    }
                                }

                                public void onError(String errorCode, String errorMsg, Object errorObj) {
                                    IpChange change = $ipChange;
                                    if (change instanceof IpChange) {
                                        change.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, errorCode, errorMsg, errorObj});
                                    }

                                }

                                public void onComplete() {
                                    IpChange change = $ipChange;
                                    if (change instanceof IpChange) {
                                        change.ipc$dispatch("onComplete.()V", new Object[]{this});
                                    }

                                }
                            });
                            // Danmaku is requested from the listener only in the group branch. The
                            // non-group branch hides the like, comment and danmaku view instead.
                            InteractiveDetailDomain.this.interactiveDetailControlListener.handleInteractiveDetailDanmaku(InteractiveDetailDomain.this);
                        } else {
                            // Outside groups, the nick and avatar come from the message's view
                            // map, and only values that are Strings are taken.
                            Object nickObj = InteractiveDetailDomain.this.message.getViewMap().get("displayName");
                            if (nickObj != null && nickObj instanceof String) {
                                InteractiveDetailDomain.this.senderNick = (String)nickObj;
                            }

                            Object avatarObj = InteractiveDetailDomain.this.message.getViewMap().get("avatarURL");
                            if (avatarObj != null && avatarObj instanceof String) {
                                InteractiveDetailDomain.this.senderAvatar = (String)avatarObj;
                            }

                            // Falls back to a profile lookup only when no nick was found. If the
                            // profile service is null, or it returns no profiles, the title is
                            // never shown in this branch.
                            if (TextUtils.isEmpty(InteractiveDetailDomain.this.senderNick)) {
                                if (InteractiveDetailDomain.this.interactiveDetailHelper.getProfileService() != null) {
                                    // The profile is requested for the conversation target, not
                                    // the message sender, with bizType as a string and the
                                    // REMOTE_WHILE_INVALID_LOCAL fetch strategy.
                                    ProfileParam profileParam = new ProfileParam(InteractiveDetailDomain.this.target);
                                    profileParam.setBizType(String.valueOf(InteractiveDetailDomain.this.bizType));
                                    InteractiveDetailDomain.this.interactiveDetailHelper.getProfileService().listProfile(Collections.singletonList(profileParam), FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new DataCallback<List<Profile>>() {
                                        public static transient volatile IpChange $ipChange;

                                        public void onData(List<Profile> profiles) {
                                            IpChange change = $ipChange;
                                            if (change instanceof IpChange) {
                                                change.ipc$dispatch("onData.(Ljava/util/List;)V", new Object[]{this, profiles});
                                            } else {
                                                if (profiles != null && profiles.size() > 0) {
                                                    Profile profile = profiles.get(0);
                                                    // Only the first returned profile is used, and its
                                                    // nick and avatar overwrite any earlier values,
                                                    // including an avatar taken from the view map.
                                                    InteractiveDetailDomain.this.senderNick = profile.getNick();
                                                    InteractiveDetailDomain.this.senderAvatar = profile.getAvatarURL();
                                                    InteractiveDetailDomain.this.interactiveDetailControlListener.handleInteractiveDetailTitle(InteractiveDetailDomain.this);
                                                }

                                            }
                                        }

                                        public void onError(String errorCode, String errorMsg, Object errorObj) {
                                            IpChange change = $ipChange;
                                            if (change instanceof IpChange) {
                                                change.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, errorCode, errorMsg, errorObj});
                                            }

                                        }

                                        public void onComplete() {
                                            IpChange change = $ipChange;
                                            if (change instanceof IpChange) {
                                                change.ipc$dispatch("onComplete.()V", new Object[]{this});
                                            }

                                        }
                                    });
                                }
                            } else {
                                InteractiveDetailDomain.this.interactiveDetailControlListener.handleInteractiveDetailTitle(InteractiveDetailDomain.this);
                            }

                            InteractiveDetailDomain.this.hideInteractiveLikeCommentDanmakuView();
                        }

                        // Cached goods are read only when the localExt value is a List; otherwise
                        // this block is skipped and the goods view is left as it is until the
                        // remote load below.
                        if (InteractiveDetailDomain.this.message.getLocalExt().get("mediaGoodsExt") instanceof List) {
                            try {
                                JSONArray array = (JSONArray)InteractiveDetailDomain.this.message.getLocalExt().get("mediaGoodsExt");
                                // A null or empty cached array hides the goods view; the remote
                                // load below may show it again.
                                if (array != null && array.size() > 0) {
                                    ArrayList list = new ArrayList();
                                    Iterator iterator = array.iterator();

                                    while(iterator.hasNext()) {
                                        Object item = iterator.next();
                                        // Array entries that are not JSON objects are skipped, so
                                        // the list can be shorter than the array.
                                        if (item instanceof JSONObject) {
                                            list.add(JSON.toJavaObject((JSONObject)item, Goods.class));
                                        }
                                    }

                                    InteractiveDetailDomain.this.mGoodsList = list;
                                    InteractiveDetailDomain.this.showInteractiveGoodsView();
                                } else {
                                    InteractiveDetailDomain.this.hideInteractiveGoodsView();
                                }
                            } catch (Throwable e) {
                                // Any conversion failure is logged and leaves mGoodsList and the
                                // goods view unchanged.
                                MessageLog.e("BaseRunnable", Log.getStackTraceString(e));
                            }
                        }

                        // The helper may return no observable for this message; in that case the
                        // goods view is hidden, even if cached goods were just shown.
                        Observable<List<Goods>> goodsObservable = InteractiveDetailDomain.this.interactiveDetailHelper.loadGoods(InteractiveDetailDomain.this.message);
                        if (goodsObservable != null) {
                            // Loading runs on the io scheduler and the result is delivered on the
                            // Android main thread, so the fields and views are updated there.
                            goodsObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((goodsList) -> {
                                IpChange lambdaChange = $ipChange;
                                if (lambdaChange instanceof IpChange) {
                                    lambdaChange.ipc$dispatch("lambda$execute$2.(Ljava/util/List;)V", new Object[]{this, goodsList});
                                } else {
                                    InteractiveDetailDomain.this.mGoodsList = goodsList;
                                    // mGoodsList always takes the new list, but the view is
                                    // reshown only when the list differs from the cached one and
                                    // was written back to localExt.
                                    if (InteractiveDetailDomain.this.checkNeedUpdateGoodsToLocalExt(goodsList)) {
                                        InteractiveDetailDomain.this.showInteractiveGoodsView();
                                    }

                                }
                            }, (e) -> {
                                // A loading error is only logged; the cached goods, if any, stay
                                // shown.
                                MessageLog.e(TAG, Log.getStackTraceString(e));
                            });
                        } else {
                            InteractiveDetailDomain.this.hideInteractiveGoodsView();
                        }

                    }
                }
            });
        }
    }

    /**
     * Decides whether the fetched goods differ from those cached in localExt. If they do, or if
     * the cache is missing, empty or unreadable, it writes them back, persists the message and
     * returns true. Null or empty input returns false and changes nothing.
     */
    public boolean checkNeedUpdateGoodsToLocalExt(List<Goods> mediaGoodsList) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            return (Boolean)change.ipc$dispatch("checkNeedUpdateGoodsToLocalExt.(Ljava/util/List;)Z", new Object[]{this, mediaGoodsList});
        } else if (mediaGoodsList != null && mediaGoodsList.size() != 0) {
            // Stays true when there is no cached array or reading it throws, so a bad cache is
            // overwritten rather than kept.
            boolean needUpdate = true;

            try {
                JSONArray array = (JSONArray)this.message.getLocalExt().get("mediaGoodsExt");
                if (array != null && array.size() > 0) {
                    ArrayList localGoodsList = new ArrayList();
                    Iterator iterator = array.iterator();

                    while(iterator.hasNext()) {
                        Object item = iterator.next();
                        if (item instanceof JSONObject) {
                            localGoodsList.add(JSON.toJavaObject((JSONObject)item, Goods.class));
                        }
                    }

                    // List.equals compares element by element in order using Goods.equals. For
                    // example, cached [A, B] against fetched [B, A] counts as different and
                    // triggers a write.
                    if (mediaGoodsList == null || !localGoodsList.equals(mediaGoodsList)) {
                        needUpdate = true;
                    } else {
                        needUpdate = false;
                    }
                }
            } catch (Throwable e) {
                MessageLog.e("InteractiveDetailDomain", Log.getStackTraceString(e));
            }

            if (needUpdate) {
                // The new list is serialised into the in-memory localExt first, and then the whole
                // localExt map is sent as a single update keyed by the message code and
                // conversation code.
                this.message.getLocalExt().put("mediaGoodsExt", JSON.toJSON(mediaGoodsList));
                HashMap map = new HashMap();
                map.put("localExt", this.message.getLocalExt());
                MessageUpdateData data = new MessageUpdateData();
                data.setUpdate(map);
                data.setCode(this.message.getCode());
                data.setConversationCode(this.message.getConversationCode());
                this.interactiveDetailHelper.handleUpdateMessage(Arrays.asList(new MessageUpdateData[]{data}), this.message);
                return true;
            } else {
                return false;
            }
        } else {
            // Returns false for null or empty input, leaving the cached goods and the persisted
            // message untouched.
            return false;
        }
    }

    /**
     * Sets up danmaku in the given container and then loads it. initDanmaku runs first so that
     * loadDanmaku has a view to fill. Nothing happens without a danmaku service.
     */
    public void handleInteractiveDetailDanmaku(Context context, FrameLayout frameLayout) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("handleInteractiveDetailDanmaku.(Landroid/content/Context;Landroid/widget/FrameLayout;)V", new Object[]{this, context, frameLayout});
        } else {
            if (this.mLikeCommentDanmakuService != null) {
                this.mLikeCommentDanmakuService.initDanmaku(context, frameLayout, this);
                this.mLikeCommentDanmakuService.loadDanmaku();
            }

        }
    }

    /**
     * Reloads the page for a new message unless its id matches the current one ignoring case. For
     * example, "m1" against "M1" is skipped, while an empty id on either side always reloads. A
     * null argument is ignored.
     */
    public void refreshInteractiveDetail(Message iMessage) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("refreshInteractiveDetail.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Message;)V", new Object[]{this, iMessage});
        } else {
            if (iMessage != null) {
                String preMessageId = this.message.getCode().getMessageId();
                String currentMessageId = iMessage.getCode().getMessageId();
                if (TextUtils.isEmpty(preMessageId) || TextUtils.isEmpty(currentMessageId) || !preMessageId.equalsIgnoreCase(currentMessageId)) {
                    // The new message is stored before onLoadPage, because the load reads every
                    // count, sender and goods field from this.message.
                    this.message = iMessage;
                    this.onLoadPage();
                }

            }
        }
    }

    /**
     * pause, resume and destroy only forward to the danmaku service and do nothing when it is
     * null.
     */
    public void pauseInteractiveDetail() {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("pauseInteractiveDetail.()V", new Object[]{this});
        } else {
            if (this.mLikeCommentDanmakuService != null) {
                this.mLikeCommentDanmakuService.danmakuPause();
            }

        }
    }

    public void resumeInteractiveDetail() {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("resumeInteractiveDetail.()V", new Object[]{this});
        } else {
            if (this.mLikeCommentDanmakuService != null) {
                this.mLikeCommentDanmakuService.danmakuResume();
            }

        }
    }

    public void destroyInteractiveDetail() {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("destroyInteractiveDetail.()V", new Object[]{this});
        } else {
            if (this.mLikeCommentDanmakuService != null) {
                this.mLikeCommentDanmakuService.danmakuDestroy();
            }

        }
    }

    public void onLiked() {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("onLiked.()V", new Object[]{this});
        } else {
            // Only sends a like when not already liked and no like is pending. liked changes only
            // in onData, so on error nothing changes and another call may send again.
            if (!this.liked && !this.likeRequesting) {
                // Set before the request so that repeated calls while it is in flight do nothing.
                this.likeRequesting = true;
                this.interactiveDetailHelper.handleSendLiked(this.userGroupMember, this.senderGroupMember, this.bizType, this.message, new DataCallback() {
                    public static transient volatile IpChange $ipChange;

                    public void onData(Object o) {
                        IpChange change = $ipChange;
                        if (change instanceof IpChange) {
                            change.ipc$dispatch("onData.(Ljava/lang/Object;)V", new Object[]{this, o});
                        } else {
                            InteractiveDetailDomain.this.likeRequesting = false;
                            // The message ext is updated too, so a later onLoadPage reads
                            // likeStatus as true instead of the stale value.
                            InteractiveDetailDomain.this.message.getExt().put("likeStatus", true);
                            InteractiveDetailDomain.this.liked = true;
                            // The count is raised locally by one rather than refetched; for
                            // example 4 becomes 5.
                            InteractiveDetailDomain.this.likeTotal++;
                            InteractiveDetailDomain.this.interactiveDetailControlListener.refreshLiked(InteractiveDetailDomain.this);
                            // Posts a like danmaku only when both the service and the current
                            // user's group member are known, using that member's avatar.
                            if (InteractiveDetailDomain.this.mLikeCommentDanmakuService != null && InteractiveDetailDomain.this.userGroupMember != null) {
                                String avatarURL = InteractiveDetailDomain.this.userGroupMember.getAvatarURL();
                                String content = "赞了";
                                // The danmaku text is a fixed prefix plus a suffix chosen by
                                // message type, for types 102, 105 and 111. Any other type gets
                                // the prefix alone.
                                switch(InteractiveDetailDomain.this.message.getMsgType()) {
                                    case 102:
                                        content = content + "图片";
                                        break;
                                    case 105:
                                        content = content + "视频";
                                        break;
                                    case 111:
                                        content = content + "宝贝";
                                        break;
                                    default:
                                        break;
                                }

                                InteractiveDetailDomain.this.mLikeCommentDanmakuService.sendDanmaku("TYPE_LIKE", "MODE_SCROLL", content, avatarURL);
                            }

                        }
                    }

                    public void onError(String errorCode, String errorMsg, Object errorObj) {
                        IpChange change = $ipChange;
                        if (change instanceof IpChange) {
                            change.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, errorCode, errorMsg, errorObj});
                        } else {
                            // A failed like only clears the guard; liked and likeTotal stay
                            // unchanged.
                            InteractiveDetailDomain.this.likeRequesting = false;
                        }

                    }

                    public void onComplete() {
                        IpChange change = $ipChange;
                        if (change instanceof IpChange) {
                            change.ipc$dispatch("onComplete.()V", new Object[]{this});
                        }

                    }
                });
            }

        }
    }

    /**
     * Has no in-flight guard, so each call sends a separate comment through the helper.
     */
    public void onSendComment(final String comment) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("onSendComment.(Ljava/lang/String;)V", new Object[]{this, comment});
        } else {
            this.interactiveDetailHelper.handleSendCommonent(comment, this.userGroupMember, this.senderGroupMember, this.message, new DataCallback() {
                public static transient volatile IpChange $ipChange;

                public void onData(Object processRsp) {
                    IpChange change = $ipChange;
                    if (change instanceof IpChange) {
                        change.ipc$dispatch("onData.(Ljava/lang/Object;)V", new Object[]{this, processRsp});
                    } else {
                        if (processRsp != null) {
                            // A non-null response replaces the message ext; the cast assumes the
                            // response is a Map.
                            InteractiveDetailDomain.this.message.setExt((Map)processRsp);
                        }

                        // commentTotal is raised by one on every success, whether or not a
                        // response map came back.
                        InteractiveDetailDomain.this.commentTotal++;
                        InteractiveDetailDomain.this.interactiveDetailControlListener.refreshComment(InteractiveDetailDomain.this);
                        if (InteractiveDetailDomain.this.mLikeCommentDanmakuService != null && InteractiveDetailDomain.this.userGroupMember != null) {
                            // The comment text itself is posted as a scrolling danmaku with the
                            // current user's avatar, but only when both the service and
                            // userGroupMember are known.
                            InteractiveDetailDomain.this.mLikeCommentDanmakuService.sendDanmaku("TYPE_COMMENT", "MODE_SCROLL", comment, InteractiveDetailDomain.this.userGroupMember.getAvatarURL());
                        }

                    }
                }

                public void onError(String errorCode, String errorMsg, Object errorObj) {
                    IpChange change = $ipChange;
                    if (change instanceof IpChange) {
                        change.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, errorCode, errorMsg, errorObj});
                    }

                }

                public void onComplete() {
                    IpChange change = $ipChange;
                    if (change instanceof IpChange) {
                        change.ipc$dispatch("onComplete.()V", new Object[]{this});
                    }

                }
            });
        }
    }

    public String getSenderAvatar() {
        IpChange change = $ipChange;
        // Never returns an empty value: a null or empty senderAvatar gives the fixed default image
        // URL.
        return change instanceof IpChange ? (String)change.ipc$dispatch("getSenderAvatar.()Ljava/lang/String;", new Object[]{this}) : TextUtils.isEmpty(this.senderAvatar) ? "https://gw.alicdn.com/tfs/TB1G0eFckWE3KVjSZSyXXXocXXa-144-144.png" : this.senderAvatar;
    }

    public String getSenderNick() {
        IpChange change = $ipChange;
        // Returns a fixed placeholder string when senderNick is null or empty.
        return change instanceof IpChange ? (String)change.ipc$dispatch("getSenderNick.()Ljava/lang/String;", new Object[]{this}) : (TextUtils.isEmpty(this.senderNick) ? "未知" : this.senderNick);
    }

    public String getSendTime() {
        IpChange change = $ipChange;
        return change instanceof IpChange ? (String)change.ipc$dispatch("getSendTime.()Ljava/lang/String;", new Object[]{this}) : this.sendTime;
    }

    public int getLikeTotal() {
        IpChange change = $ipChange;
        return change instanceof IpChange ? ((Number)change.ipc$dispatch("getLikeTotal.()I", new Object[]{this})).intValue() : this.likeTotal;
    }

    public int getCommentTotal() {
        IpChange change = $ipChange;
        return change instanceof IpChange ? ((Number)change.ipc$dispatch("getCommentTotal.()I", new Object[]{this})).intValue() : this.commentTotal;
    }

    public boolean isLiked() {
        IpChange change = $ipChange;
        return change instanceof IpChange ? (Boolean)change.ipc$dispatch("isLiked.()Z", new Object[]{this}) : this.liked;
    }

    public boolean isCommEnter() {
        IpChange change = $ipChange;
        return change instanceof IpChange ? (Boolean)change.ipc$dispatch("isCommEnter.()Z", new Object[]{this}) : this.commEnter;
    }

    public void setCommEnter(boolean commEnter) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("setCommEnter.(Z)V", new Object[]{this, new Boolean(commEnter)});
        } else {
            this.commEnter = commEnter;
        }
    }

    public int getMsgType() {
        IpChange change = $ipChange;
        // 0 when there is no message, which matches none of the type checks used elsewhere in this
        // class.
        return change instanceof IpChange ? ((Number)change.ipc$dispatch("getMsgType.()I", new Object[]{this})).intValue() : (this.message != null ? this.message.getMsgType() : 0);
    }

    /**
     * Only a type 111 message is parsed as a ShareGoodsMsgBody to read its action URL. Any other
     * type, or no message, gives "".
     */
    public String getGoodsUrl() {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            return (String)change.ipc$dispatch("getGoodsUrl.()Ljava/lang/String;", new Object[]{this});
        } else {
            String goodsUrl = "";
            if (this.message != null && 111 == this.getMsgType()) {
                ShareGoodsMsgBody shareGoodsMsgBody = new ShareGoodsMsgBody(this.message.getOriginalData());
                goodsUrl = shareGoodsMsgBody.getActionUrl();
            }

            return goodsUrl;
        }
    }

    public List<Goods> getGoods() {
        IpChange change = $ipChange;
        return change instanceof IpChange ? (List)change.ipc$dispatch("getGoods.()Ljava/util/List;", new Object[]{this}) : this.mGoodsList;
    }

    /**
     * For a type 111 message, each call writes the goods image, price and title into the bundle,
     * creating it if needed, so a bundle from the constructor gains these keys. For any other type
     * the image detail bundle is built once and then reused. With no message, the bundle is
     * returned as it is, which may be null.
     */
    public Bundle getBundle() {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            return (Bundle)change.ipc$dispatch("getBundle.()Landroid/os/Bundle;", new Object[]{this});
        } else {
            if (this.message != null) {
                if (this.getMsgType() == 111) {
                    if (this.bundle == null) {
                        this.bundle = new Bundle();
                    }

                    ShareGoodsMsgBody goodsMsgBody = new ShareGoodsMsgBody(this.message.getOriginalData());
                    String goodsImgUrl = goodsMsgBody.getPicUrl();
                    String goodsPrice = goodsMsgBody.getPrice();
                    String goodsTitle = goodsMsgBody.getTitle();
                    this.bundle.putString("goods_image", goodsImgUrl);
                    this.bundle.putString("goods_price", goodsPrice);
                    this.bundle.putString("goods_content", goodsTitle);
                } else if (this.bundle == null) {
                    this.bundle = this.buildImageDetailBundle();
                }
            }

            return this.bundle;
        }
    }

    /**
     * Builds the extras for the image detail page from this instance's identifiers and message.
     * Callers must ensure the message is non-null, as getBundle does, because its conversation
     * code is read.
     */
    private Bundle buildImageDetailBundle() {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            return (Bundle)change.ipc$dispatch("buildImageDetailBundle.()Landroid/os/Bundle;", new Object[]{this});
        } else {
            // The Intent serves only to collect the extras; its extras Bundle is what is returned.
            Intent intent = new Intent();
            intent.putExtra("MEDIA_MAXCOUNT", 9);
            intent.putExtra("MEDIA_ENABLE_ORIGINAL", true);
            intent.putExtra("MEDIA_ENABLE_EDITIMAGE", true);
            // Both the video and image size limits are Long.MAX_VALUE.
            intent.putExtra("MEDIA_MAX_VIDEO_SIZE", 9223372036854775807L);
            intent.putExtra("MEDIA_MAX_IMAGE_SIZE", 9223372036854775807L);
            intent.putExtra("MEDIA_DEFAULT_IMAGE_RESID", 0);
            intent.putExtra("MESSAGE_PARAM_IDENTIFY", this.identity);
            intent.putExtra("MESSAGE_PARAM_DATASOURCE", this.dataSource);
            intent.putExtra("MESSAGE_PARAM_PAGENAME", "Page_ChatInteract_Detail");
            intent.putExtra("MEDIA_ENABLE_VIDEO", true);
            intent.putExtra("MEDIA_MAX_TOAST", "");
            intent.putExtra("MEDIA_TOP_CENTER_TEXT", "");
            intent.putExtra("MEDIA_RIGHT_BOTTOM_TEXT", "");
            intent.putExtra("MEDIA_PRE_CHECKED_LIST", new ArrayList());
            intent.putExtra("EXTRA_SOURCE_TYPE", 3);
            intent.putExtra("ALUBM_PARAM_BUCKET_ID", "");
            intent.putExtra("ALUBM_PARAM_CUR_INDEX", 0);
            intent.putExtra("MESSAGE_PARAM_MESSAGE_CODE", this.msgCode);
            intent.putExtra("MESSAGE_PARAM_TARGET", this.target);
            intent.putExtra("MESSAGE_PARAM_CVSTYPE", this.cvsType);
            intent.putExtra("MESSAGE_PARAM_BIZTYPE", this.bizType);
            intent.putExtra("MESSAGE_PARAM_ENTITYTYPE", this.entityType);
            intent.putExtra("MEDIA_CHOOSE_ORIGINAL", false);
            intent.putExtra("MESSAGE_PARAM_CONVERSATION_CODE", this.message.getConversationCode());
            intent.putExtra("MEDIA_CHOOSE_EXPRESSION_MESSAGE", false);
            intent.putExtra("MEDIA_CHOOSE_VIDEO_MESSAGE", true);
            // The current message object itself is placed in the extras.
            intent.putExtra("MEDIA_CHOOSE_ORI_MESSAGE", this.message);
            return intent.getExtras();
        }
    }

    public InteractiveDetailHelper getInteractiveDetailHelper() {
        IpChange change = $ipChange;
        return change instanceof IpChange ? (InteractiveDetailHelper)change.ipc$dispatch("getInteractiveDetailHelper.()Lcom/taobao/message/chat/interactive/helper/InteractiveDetailHelper;", new Object[]{this}) : this.interactiveDetailHelper;
    }

    /**
     * The show and hide methods below forward to the matching listener callback, passing this
     * instance where the callback takes it, and do nothing when the listener is null.
     */
    public void hidInteractiveDetailView() {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("hidInteractiveDetailView.()V", new Object[]{this});
        } else {
            if (this.interactiveDetailControlListener != null) {
                this.interactiveDetailControlListener.hidInteractiveDetailView();
            }

        }
    }

    public void showInteractiveDetailView() {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("showInteractiveDetailView.()V", new Object[]{this});
        } else {
            if (this.interactiveDetailControlListener != null) {
                this.interactiveDetailControlListener.showInteractiveDetailView();
            }

        }
    }

    public void hideInteractiveLikeCommentDanmakuView() {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("hideInteractiveLikeCommentDanmakuView.()V", new Object[]{this});
        } else {
            if (this.interactiveDetailControlListener != null) {
                this.interactiveDetailControlListener.hideInteractiveLikeCommentDanmakuView(this);
            }

        }
    }

    public void showInteractiveLikeCommentDanmakuView() {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("showInteractiveLikeCommentDanmakuView.()V", new Object[]{this});
        } else {
            if (this.interactiveDetailControlListener != null) {
                this.interactiveDetailControlListener.showInteractiveLikeCommentDanmakuView(this);
            }

        }
    }

    public void showInteractiveGoodsView() {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("showInteractiveGoodsView.()V", new Object[]{this});
        } else {
            if (this.interactiveDetailControlListener != null) {
                this.interactiveDetailControlListener.showInteractiveGoodsView(this);
            }

        }
    }

    public void hideInteractiveGoodsView() {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("hideInteractiveGoodsView.()V", new Object[]{this});
        } else {
            if (this.interactiveDetailControlListener != null) {
                this.interactiveDetailControlListener.hideInteractiveGoodsView(this);
            }

        }
    }

    /**
     * Forwards this instance to the danmaku service so that it can redraw from the current state;
     * nothing happens when the service is null.
     */
    public void refreshDanmaku() {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("refreshDanmaku.()V", new Object[]{this});
        } else {
            if (this.mLikeCommentDanmakuService != null) {
                this.mLikeCommentDanmakuService.refreshDanmaku(this);
            }

        }
    }

    /**
     * Returns the service looked up in the constructor by identity and dataSource, which may be
     * null.
     */
    public ILikeCommentDanmakuService getLikeCommentDanmakuService() {
        IpChange change = $ipChange;
        return change instanceof IpChange ? (ILikeCommentDanmakuService)change.ipc$dispatch("getLikeCommentDanmakuService.()Lcom/taobao/message/chat/interactive/api/ILikeCommentDanmakuService;", new Object[]{this}) : this.mLikeCommentDanmakuService;
    }
}
