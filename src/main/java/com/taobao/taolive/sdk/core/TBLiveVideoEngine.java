/*
 * Runs one live room as a lazily created singleton. start asks the runtime's live data provider
 * for the video info of the ids given to setParams, so setParams must come first. The success
 * callback stores the info in a shared TBLiveDataModel, opens a chat-room message provider and
 * reports the result to the status listeners. Pushed messages come back through onMessageReceived,
 * which updates the model, turns some of them into status changes and hands the rest to the
 * message listeners whose MessageTypeFilter accepts them. An end message that arrives during
 * time-shift playback is held until backToLive. destroy tears everything down only for the owner
 * tag, normal or VR, that last started the same feed or user.
 */
package com.taobao.taolive.sdk.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.business.IRemoteExtendListener;
import com.taobao.taolive.sdk.business.InteractBusiness;
import com.taobao.taolive.sdk.business.skin.SkinUpdateBusiness;
import com.taobao.taolive.sdk.core.impl.TBLiveDataProvider;
import com.taobao.taolive.sdk.core.interfaces.ILiveDataProvider;
import com.taobao.taolive.sdk.core.interfaces.IVideoStatusChangeListener;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.TBLiveMessageProvider;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.common.ChatRoomInfo;
import com.taobao.taolive.sdk.model.common.LiveItem;
import com.taobao.taolive.sdk.model.common.QualitySelectItem;
import com.taobao.taolive.sdk.model.common.UserLevelAvatar;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.ChatMessage;
import com.taobao.taolive.sdk.model.message.JoinNotifyMessage;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.model.message.ShareGoodMessage;
import com.taobao.taolive.sdk.model.message.ShareGoodsListMessage;
import com.taobao.taolive.sdk.model.message.TBTVProgramMessage;
import com.taobao.taolive.sdk.model.message.TaskStatusMsg;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;
import com.taobao.taolive.sdk.utils.MsgUtil;
import com.taobao.taolive.sdk.utils.VideoStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The engine is its own callback for the video-info request, response headers, the parse-start
 * notice and pushed messages, so each of these results goes through the same model and listener
 * lists.
 */
public class TBLiveVideoEngine implements IRemoteExtendListener, TBLiveDataProvider.ResponseHeaderListener,
        ILiveDataProvider.IGetVideoInfoListener, TBMessageProvider.IMessageListener {
    /**
     * Owner tags stored in sCurrentOwner by start and compared by destroy. The public entry points
     * pass equal string literals, so the values must stay identical.
     */
    private static final String OWNER_NORMAL = "OWNER_NORMAL";
    private static final String OWNER_VR = "OWNER_VR";
    /**
     * Status codes passed to IVideoStatusChangeListener.onStatusChange. onMessageReceived also
     * writes some of them into mVideoInfo.status, for example 3 on a leave message.
     */
    public static final int STATUS_ANCHOR_BACK = 4;
    public static final int STATUS_ANCHOR_END = 5;
    public static final int STATUS_ANCHOR_LEAVE = 3;
    public static final int STATUS_HEADER_FIELD = 8;
    public static final int STATUS_IDLE = -1;
    public static final int STATUS_INIT = 0;
    public static final int STATUS_INIT_FAIL = 2;
    public static final int STATUS_INIT_SUCCESS = 1;
    //开始解析liveInfo数据
    public static final int STATUS_PARSE_DATA_START = 7;
    public static final int STATUS_TBTV_CHANGED = 6;
    private static final String TAG = "TBLiveVideoEngine";
    /**
     * Maps both the feed id and the user id to the owner tag of the most recent start, so destroy
     * can tell which entry point owns the room.
     */
    private static HashMap<String, String> sCurrentOwner = new HashMap();
    private static TBLiveVideoEngine sInstance;
    private ILiveDataProvider mDataProvider;
    private JSONObject mExtJson;
    private String mFeedId;
    private boolean mHolderPM;
    private boolean mIsAnchor = false;
    private String mItemId;
    public TBLiveDataModel mModel = new TBLiveDataModel();
    /**
     * One entry per listener: registering the same listener again only replaces its filter.
     */
    private HashMap<TBMessageProvider.IMessageListener, MessageTypeFilter> mMessageListeners = new HashMap();
    private TBMessageProvider mMessageProvider;
    /**
     * A plain list: a listener registered twice is notified twice, and each unregister removes one
     * occurrence.
     */
    private ArrayList<IVideoStatusChangeListener> mStatusListeners = new ArrayList();
    private String mTimeMovingItemId;
    private String mUserId;
    /**
     * Set when an end status arrives during time-shift playback. mEndObj keeps its payload until
     * backToLive or destroy clears it.
     */
    private boolean hasEnd = false;
    private Object mEndObj = null;
    private String mSjsdItemId;

    private TBLiveVideoEngine() {
    }

    /**
     * Creates the engine on first use. Because destroy sets sInstance to null, the next call
     * returns a fresh engine with new lists, while callers holding the old reference keep using
     * the torn-down one.
     */
    public static TBLiveVideoEngine getInstance() {
        if (sInstance == null) {
            sInstance = new TBLiveVideoEngine();
        }
        return sInstance;
    }

    /**
     * Only the provider that exists now gets the interceptor; with no provider the call does
     * nothing, and this engine does not pass it on to a provider that initRoomInfo creates later.
     */
    public void addPowerMessageInterceptor(TBMessageProvider.IPowerMessageInterceptor interceptor) {
        if (mMessageProvider != null) {
            mMessageProvider.addPowerMessageInterceptor(interceptor);
        }
    }

    public void removePowerMessageInterceptor(TBMessageProvider.IPowerMessageInterceptor interceptor) {
        if (mMessageProvider != null) {
            mMessageProvider.removePowerMessageInterceptor(interceptor);
        }
    }


    /**
     * Ignored after destroy, because destroy sets mStatusListeners to null and this method does
     * not recreate the list.
     */
    public void registerStatusChangeListener(IVideoStatusChangeListener statusChangeListener) {
        if (statusChangeListener != null && this.mStatusListeners != null) {
            this.mStatusListeners.add(statusChangeListener);
        }
    }

    public void unRegisterStatusChangeListener(IVideoStatusChangeListener statusChangeListener) {
        if (statusChangeListener != null && this.mStatusListeners != null) {
            this.mStatusListeners.remove(statusChangeListener);
        }
    }

    /**
     * Unlike the status list, the map is recreated here if destroyRoomInfo has nulled it. A null
     * filter is stored as given, and dispatchMessage then never delivers to that listener.
     */
    public void registerMessageListener(TBMessageProvider.IMessageListener messageListener, MessageTypeFilter filter) {
        if (this.mMessageListeners == null) {
            this.mMessageListeners = new HashMap();
        }
        if (messageListener != null) {
            this.mMessageListeners.put(messageListener, filter);
        }
    }

    public void unRegisterMessageListener(TBMessageProvider.IMessageListener messageListener) {
        if (messageListener != null && this.mMessageListeners != null) {
            this.mMessageListeners.remove(messageListener);
        }
    }

    /**
     * start reads these fields for the request, and destroy reads mFeedId and mUserId to look up
     * the owner. Changing them between start and destroy therefore changes which sCurrentOwner
     * entries are checked.
     */
    public void setParams(String feedId, String userId, String itemId, String tmId, String sjsdItemId, JSONObject ext) {
        this.mFeedId = feedId;
        this.mUserId = userId;
        this.mItemId = itemId;
        this.mTimeMovingItemId = tmId;
        this.mSjsdItemId = sjsdItemId;
        this.mExtJson = ext;
    }

    public String getCreator() {
        return this.mUserId;
    }

    public void setAnchor(boolean isAnchor) {
        this.mIsAnchor = isAnchor;
    }

    /**
     * Replaces the room info and message provider. The previous provider is taken out of its chat
     * room and stopped first, so two providers never deliver messages at once.
     */
    public void initRoomInfo(String roomId, String channelId, boolean fetchCommentsUseMTOP, boolean parseTopic) {
        if (this.mModel == null) {
            this.mModel = new TBLiveDataModel();
        }
        this.mModel.mRoomInfo = new ChatRoomInfo();
        this.mModel.mRoomInfo.roomId = roomId;
        if (this.mMessageProvider != null) {
            this.mMessageProvider.exitChatRoom();
            this.mMessageProvider.stop();
        }
        // With parseTopic the provider is built from the video info's topic; the call returns
        // without creating one when no video info is stored yet. Otherwise a TBLiveMessageProvider
        // is built from roomId and channelId.
        if (parseTopic) {
            if (this.mModel.mVideoInfo == null) {
                return;
            }
            this.mMessageProvider = new TBMessageProvider(this.mModel.mVideoInfo.roomType, this.mModel.mVideoInfo.topic, fetchCommentsUseMTOP, this.mModel.mVideoInfo.forceCommentsUseCdn, this);
        } else {
            this.mMessageProvider = new TBLiveMessageProvider(this.mModel.mVideoInfo.roomType, roomId, channelId, fetchCommentsUseMTOP, this.mModel.mVideoInfo.forceCommentsUseCdn, this.mIsAnchor, this);
        }
        // The remembered holderPM flag is applied before start, so a value set while no provider
        // existed still reaches the new one.
        this.mMessageProvider.holderPM(this.mHolderPM);
        this.mMessageProvider.start();
        this.mMessageProvider.enterChatRoom();
    }

    /**
     * Stops the provider and drops every message listener. Callers must register again after a new
     * initRoomInfo.
     */
    public void destroyRoomInfo() {
        if (this.mMessageProvider != null) {
            this.mMessageProvider.exitChatRoom();
            this.mMessageProvider.stop();
            this.mMessageProvider = null;
        }
        if (this.mMessageListeners != null) {
            this.mMessageListeners.clear();
            this.mMessageListeners = null;
        }
    }

    public TBLiveDataModel getLiveDataModel() {
        return this.mModel;
    }

    /**
     * Records the owner under both ids before requesting. The request is skipped when the runtime
     * has no data provider, but STATUS_INIT is reported either way.
     */
    private void start(String owner) {
        if (!TextUtils.isEmpty(this.mFeedId)) {
            sCurrentOwner.put(this.mFeedId, owner);
        }
        if (!TextUtils.isEmpty(this.mUserId)) {
            sCurrentOwner.put(this.mUserId, owner);
        }
        this.mDataProvider = TBLiveRuntime.getInstance().getLiveDataProvider();
        if (this.mDataProvider != null) {
            JSONObject params = new JSONObject();
            if (!TextUtils.isEmpty(this.mItemId)) {
                params.put("itemid", this.mItemId);
            }
            // The adapter's feature check for enableAnchorGuard is sent along, so the server
            // learns whether the client supports it.
            params.put("guardAnchorSwitch", Boolean.valueOf(TLiveAdapter.getInstance().isSupportFunction("enableAnchorGuard")));
            params.put("version", "201903");
            // Entries from the ext JSON are added last, so any key they share with the fields
            // above replaces the value built here.
            if (this.mExtJson != null) {
                params.putAll(this.mExtJson);
            }
            this.mDataProvider.setIRemoteExtendListener(this);
            this.mDataProvider.getVideoInfo(this.mFeedId, this.mUserId, this.mTimeMovingItemId, this.mSjsdItemId, params.toString(), this);
            // Response headers come back through onGetHeaderFields only when the provider is the
            // TBLiveDataProvider implementation.
            if (this.mDataProvider instanceof TBLiveDataProvider) {
                ((TBLiveDataProvider) this.mDataProvider).setResponseHeaderListener(this);
            }
        }
        notifyStatusChange(0, null);
    }

    /**
     * Tears down only if owner matches the tag recorded for the feed id or the user id.
     */
    private void destroy(String owner) {
        // The pending end state is cleared before the owner check, so even a rejected destroy
        // discards an end held back during time-shift.
        this.mEndObj = null;
        this.hasEnd = false;
        String feedIdOwner = !TextUtils.isEmpty(this.mFeedId) ? sCurrentOwner.get(this.mFeedId) : null;
        String userIdOwner = !TextUtils.isEmpty(this.mUserId) ? sCurrentOwner.get(this.mUserId) : null;
        // Example: after start() records OWNER_NORMAL for the feed, destroyByVR() finds OWNER_VR
        // in neither entry and returns, leaving the room running.
        if (!owner.equals(feedIdOwner) && !owner.equals(userIdOwner)) {
            return;
        }
        if (this.mDataProvider != null) {
            this.mDataProvider.destroy();
            this.mDataProvider = null;
        }
        // Nulling the model makes late callbacks such as the skin request's onSuccess see no model
        // and do nothing. onGetVideoInfoSuccess instead creates a new one.
        this.mModel = null;
        destroyRoomInfo();
        if (this.mStatusListeners != null) {
            this.mStatusListeners.clear();
            this.mStatusListeners = null;
        }
        sInstance = null;
    }

    public void startByVR() {
        start("OWNER_VR");
    }

    public void destroyByVR() {
        destroy("OWNER_VR");
    }

    /**
     * Stored so that initRoomInfo can apply it to providers created later, and forwarded at once
     * to the current provider.
     */
    public void holderPM(boolean holdPM) {
        this.mHolderPM = holdPM;
        if (this.mMessageProvider != null) {
            this.mMessageProvider.holderPM(this.mHolderPM);
        }
    }

    public void start() {
        start("OWNER_NORMAL");
    }

    /**
     * resume and pause only enter and leave the chat room. The provider keeps running, unlike in
     * destroyRoomInfo.
     */
    public void resume() {
        if (this.mMessageProvider != null) {
            this.mMessageProvider.enterChatRoom();
        }
    }

    public void pause() {
        if (this.mMessageProvider != null) {
            this.mMessageProvider.exitChatRoom();
        }
    }

    public void destroy() {
        destroy("OWNER_NORMAL");
    }

    /**
     * Returns null, not an empty list, when no room has been opened.
     */
    public ArrayList<ChatMessage> getMessagesFromPool(long lastSystemTime, int count) {
        if (this.mMessageProvider == null) {
            return null;
        }
        return this.mMessageProvider.getMessagesFromPool(lastSystemTime, count);
    }

    public void startGetNewMessage() {
        if (this.mMessageProvider != null) {
            this.mMessageProvider.startGetNewMessage();
        }
    }

    public void pauseGetNewMessage() {
        if (this.mMessageProvider != null) {
            this.mMessageProvider.pauseGetNewMessage();
        }
    }

    public void resumeGetNewMessage() {
        if (this.mMessageProvider != null) {
            this.mMessageProvider.resumeGetNewMessage();
        }
    }

    public void stopGetNewMessage() {
        if (this.mMessageProvider != null) {
            this.mMessageProvider.stopGetNewMessage();
        }
    }

    /**
     * Has an effect only for the TBLiveMessageProvider that initRoomInfo creates when parseTopic
     * is false.
     */
    public void pullChatMessage() {
        if ((this.mMessageProvider instanceof TBLiveMessageProvider)) {
            ((TBLiveMessageProvider) this.mMessageProvider).pullChatMessage();
        }
    }

    /**
     * A room counts as TBTV only when roomType is 13; a null info is not TBTV.
     */
    public static boolean isTBTV(VideoInfo info) {
        return info != null && info.roomType == 13;
    }

    /**
     * Prefers the TBTV program's URL list when the room is TBTV and that list exists, otherwise
     * falls back to the room's own list.
     */
    private static ArrayList<QualitySelectItem> getLiveUrlList(VideoInfo videoInfo) {
        if (isTBTV(videoInfo) && videoInfo.tbtvLiveDO != null && videoInfo.tbtvLiveDO.liveUrlList != null) {
            return videoInfo.tbtvLiveDO.liveUrlList;
        }
        return videoInfo.liveUrlList;
    }

    @Override
    public void onGetVideoInfoSuccess(VideoInfo vi, String rawData) {
        if (vi == null) {
            return;
        }
        if (this.mModel == null) {
            this.mModel = new TBLiveDataModel();
        }
        this.mModel.mVideoInfo = vi;
        this.mModel.mRoomInfo = new ChatRoomInfo();
        this.mModel.mRoomInfo.roomId = vi.topic;
        this.mModel.mRawData = rawData;
        // Chat opens only for statuses 0, 1, 3 and 4; for status 1 the provider is built from the
        // topic. Any other status reports success without a message provider.
        if (vi.status == 4 || vi.status == 0 || vi.status == 3 || vi.status == 1) {
            initRoomInfo(vi.topic, vi.channel, vi.fetchCommentsUseMtop, vi.status == 1);
        }
        notifyStatusChange(1, this.mModel);
        initSkinConfig();
    }

    @Override
    public void onGetVideoInfoFail(String errorMsg) {
        notifyStatusChange(2, errorMsg);
    }

    /**
     * Updates the model for known types, then dispatches the message to the listeners. Types 1006,
     * 1007 and a 1039 for an unchanged program return before dispatch, so message listeners never
     * see them.
     */
    @Override
    public void onMessageReceived(int type, Object msg) {
        switch (type) {
            // Resets the stored status to 0 and reports STATUS_ANCHOR_BACK.
            case 1007:
                if ((this.mModel != null) && (this.mModel.mVideoInfo != null)) {
                    this.mModel.mVideoInfo.status = 0;
                }
                notifyStatusChange(STATUS_ANCHOR_BACK, null);
                return;
            case 1006:
                if ((this.mModel != null) && (this.mModel.mVideoInfo != null)) {
                    this.mModel.mVideoInfo.status = STATUS_ANCHOR_LEAVE;
                }
                notifyStatusChange(STATUS_ANCHOR_LEAVE, null);
                return;
            // Writes status 1, which makes the counter cases below ignore later updates, then
            // reports STATUS_ANCHOR_END, which notifyStatusChange may hold back during time-shift.
            case 1004:
                if ((this.mModel != null) && (this.mModel.mVideoInfo != null)) {
                    this.mModel.mVideoInfo.status = STATUS_INIT_SUCCESS;
                }
                notifyStatusChange(STATUS_ANCHOR_END, msg);
                break;
            case 1009:
                // Skipped while the stored status is 1, the value the 1004 case writes. When it
                // applies, the item list is rebuilt from scratch with one parsed LiveItem per
                // pushed good.
                if ((this.mModel != null) && (this.mModel.mVideoInfo != null) && (this.mModel.mVideoInfo.status != STATUS_INIT_SUCCESS)) {
                    ShareGoodsListMessage shareGoodsListMessage = (ShareGoodsListMessage) msg;
                    if (shareGoodsListMessage != null) {
                        this.mModel.mVideoInfo.curItemNum = shareGoodsListMessage.totalCount;
                        if (shareGoodsListMessage.goodsList != null) {
                            this.mModel.mVideoInfo.curItemList = new ArrayList();
                            for (ShareGoodMessage pItem : shareGoodsListMessage.goodsList) {
                                LiveItem item = MsgUtil.parseLiveItem(pItem);
                                this.mModel.mVideoInfo.curItemList.add(item);
                            }
                        }
                    }
                }
                break;
            case 1002:
                if ((this.mModel != null) && (this.mModel.mVideoInfo != null) && (this.mModel.mVideoInfo.status != STATUS_INIT_SUCCESS)) {
                    // The payload must be a Long here; another type would throw ClassCastException
                    // out of this method.
                    this.mModel.mVideoInfo.praiseCount = ((Long) msg);
                }
                break;
            case 102:
                if ((this.mModel != null) && (this.mModel.mVideoInfo != null) && (this.mModel.mVideoInfo.status != STATUS_INIT_SUCCESS)) {
                    JoinNotifyMessage pItem = (JoinNotifyMessage) msg;
                    if (pItem != null) {
                        this.mModel.mVideoInfo.joinCount = pItem.onlineCount;
                        this.mModel.mVideoInfo.totalJoinCount = pItem.totalCount;
                        this.mModel.mVideoInfo.viewCount = pItem.pageViewCount;
                    }
                }
                break;
            case 1041:
                // The payload is JSON text whose themeAction entry selects the skin action. Parse
                // errors are swallowed, so a bad payload only skips the skin update, and the
                // message is still dispatched.
                if ((msg instanceof String)) {
                    try {
                        HashMap<String, String> att = JSON.parseObject((String) msg, HashMap.class);
                        String themeAction = att.get("themeAction");
                        updateSkinConfig(themeAction);
                    } catch (Exception e) {
                    }
                }
                break;
            case 1053:
                if ((this.mModel != null) && (this.mModel.mVideoInfo != null)) {
                    VideoInfo videoInfo = this.mModel.mVideoInfo;
                    if ((videoInfo != null) && ((msg instanceof TaskStatusMsg))) {
                        // Sends the logged-in user's id, nick and the message's currentLevel as
                        // fanLevel to the room topic as a studio message of type 10033.
                        UserLevelAvatar userLevelAvatar = new UserLevelAvatar();
                        userLevelAvatar.userid = TLiveAdapter.getInstance().getLoginAdapter().getUserId();
                        userLevelAvatar.nick = TLiveAdapter.getInstance().getLoginAdapter().getNick();
                        if (userLevelAvatar.identify == null) {
                            userLevelAvatar.identify = new HashMap();
                        }
                        userLevelAvatar.identify.put("fanLevel", ((TaskStatusMsg) msg).currentLevel);
                        InteractBusiness.sendStudioMessage(videoInfo.topic, 10033, JSON.toJSONString(userLevelAvatar), null, null);
                    }
                }
                break;
            case 1039:
                if ((this.mModel != null) && (this.mModel.mVideoInfo != null) && (this.mModel.mVideoInfo.tbtvLiveDO != null) &&
                        ((msg instanceof TBTVProgramMessage))) {
                    TBTVProgramMessage programMessage = (TBTVProgramMessage) msg;
                    // A program whose liveId equals the room's or the current program's is not a
                    // change, so the method returns without notifying or dispatching.
                    if ((TextUtils.equals(this.mModel.mVideoInfo.liveId, programMessage.liveDO.liveId))
                            || (TextUtils.equals(this.mModel.mVideoInfo.tbtvLiveDO.liveId, programMessage.liveDO.liveId))) {
                        return;
                    }
                    this.mModel.mVideoInfo.tbtvLiveDO = programMessage.liveDO;
                    // A new program resets the item count to 0 and takes over its millionBaby
                    // value before STATUS_TBTV_CHANGED is reported.
                    this.mModel.mVideoInfo.curItemNum = 0;
                    this.mModel.mVideoInfo.millionBaby = programMessage.liveDO.millionBaby;
                    notifyStatusChange(6, null);
                }
                break;
            default:
                break;
        }

        // the end message is held back while playing in time-shift mode
        if (1004 == type) {
            if (VideoViewManager.getInstance().videoStatus() == VideoStatus.VIDEO_TIMESHIFT_STATUS) {
                return;
            }
        }

        dispatchMessage(type, msg);
    }

    public void dispatchMessage(int type, Object msg) {
        // An exception thrown by a listener is swallowed and does not stop the remaining
        // listeners for this message. A listener registered with a null filter receives nothing.
        try {
            if ((this.mMessageListeners != null) && (this.mMessageListeners.size() > 0)) {
                // Iterates over a copy of the keys, so a listener may unregister itself or others
                // during a callback. A removed listener's filter then looks up as null and it is
                // skipped.
                List<TBMessageProvider.IMessageListener> listeners = new ArrayList<TBMessageProvider.IMessageListener>(this.mMessageListeners.keySet());
                if (listeners.size() > 0) {
                    for (TBMessageProvider.IMessageListener listener : listeners) {
                        MessageTypeFilter typeFilter = this.mMessageListeners.get(listener);
                        try {
                            if ((typeFilter != null) && (typeFilter.filter(type))) {
                                listener.onMessageReceived(type, msg);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    private void notifyStatusChange(int status, Object errMsg) {
        // in time-shift mode the end status is remembered and delivered by backToLive()
        if (STATUS_ANCHOR_END == status) {
            if (VideoViewManager.getInstance().videoStatus() == VideoStatus.VIDEO_TIMESHIFT_STATUS) {
                this.hasEnd = true;
                this.mEndObj = errMsg;
                return;
            }
        }

        // Listeners are called in registration order, and each one receives the same status and
        // payload object.
        if ((this.mStatusListeners != null) && (this.mStatusListeners.size() > 0)) {
            for (IVideoStatusChangeListener listener : this.mStatusListeners) {
                listener.onStatusChange(status, errMsg);
            }
        }
    }

    /**
     * Returns false when no end was held back. Otherwise it clears the pending state first, then
     * delivers STATUS_ANCHOR_END to the status listeners and the 1004 message to the message
     * listeners, the same pair that onMessageReceived suppressed.
     */
    public boolean backToLive() {
        if (!this.hasEnd) {
            return false;
        }
        Object endObj = mEndObj;
        hasEnd = false;
        mEndObj = null;

        if ((this.mStatusListeners != null) && (this.mStatusListeners.size() > 0)) {
            for (IVideoStatusChangeListener listener : this.mStatusListeners) {
                listener.onStatusChange(STATUS_ANCHOR_END, endObj);
            }
        }
        dispatchMessage(1004, endObj);
        return true;
    }

    /**
     * Fetches the skin only when the video info asks for an update and carries no theme yet, so an
     * embedded theme avoids the network call.
     */
    private void initSkinConfig() {
        if ((this.mModel != null) && (this.mModel.mVideoInfo != null) && (TextUtils.equals(this.mModel.mVideoInfo.themeAction, "update")) && (this.mModel.mVideoInfo.theme == null)) {
            getSkinConfigByMtop();
        }
    }

    /**
     * "default" drops the theme and tells listeners through message 1042 right away. "update"
     * refetches, and 1042 follows only if the request succeeds. Any other action is ignored.
     */
    private void updateSkinConfig(String action) {
        if ((this.mModel != null) && (this.mModel.mVideoInfo != null) && (!TextUtils.isEmpty(action))) {
            if (TextUtils.equals(action, "default")) {
                this.mModel.mVideoInfo.themeAction = action;
                this.mModel.mVideoInfo.theme = null;
                dispatchMessage(1042, null);
            } else if (TextUtils.equals(action, "update")) {
                this.mModel.mVideoInfo.themeAction = action;
                getSkinConfigByMtop();
            }
        }
    }

    private void getSkinConfigByMtop() {
        if ((this.mModel != null) && (this.mModel.mVideoInfo != null)) {
            VideoInfo info = this.mModel.mVideoInfo;

            // Errors are ignored, so a failed request leaves the previous theme in place and sends
            // no 1042.
            SkinUpdateBusiness business = new SkinUpdateBusiness(new INetworkListener() {
                @Override
                public void onSuccess(int requestType, NetResponse response, NetBaseOutDo data, Object retData) {
                    // The model is checked again because destroy may have nulled it while the
                    // request was pending.
                    if ((TBLiveVideoEngine.this.mModel != null) && (TBLiveVideoEngine.this.mModel.mVideoInfo != null)) {
                        TBLiveVideoEngine.this.mModel.mVideoInfo.theme = ((HashMap) data.getData());
                        TBLiveVideoEngine.this.dispatchMessage(1042, null);
                    }
                }

                @Override
                public void onError(int requestType, NetResponse response, Object retData) {
                }

                @Override
                public void onSystemError(int requestType, NetResponse response, Object retData) {
                }
            });
            business.getSkinCofig(info.topic, info.broadCaster.accountId);
        }
    }

    @Override
    public void dataParseBegin(long requestTime) {
        // Reports STATUS_PARSE_DATA_START with the request time boxed as a Long payload.
        notifyStatusChange(7, Long.valueOf(requestTime));
    }

    @Override
    public void onGetHeaderFields(Map<String, List<String>> headerFields) {
        // Forwards the response headers as the payload of STATUS_HEADER_FIELD.
        notifyStatusChange(8, headerFields);
    }
}
