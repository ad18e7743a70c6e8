/*
 * Drives a live room's comment input box by reacting to input_show and input_hide events, checking
 * typed text and sending it either as a link-live request event or as a chat comment. Comments
 * take an mtop path through sendMessageV2 when the current video info sets publishCommentsUseMtop,
 * and there the listener builds the local echo on success; otherwise sendMessage is used and the
 * echo is posted at once. mSendConmentsContent links the send step to the listener. onCreateView
 * must run first, since it stores the stub and registers for events, and onDestroy unregisters.
 */
package com.taobao.taolive.room.ui.input;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;

import com.gardelix.adapter.GardeLixAdapters;
import com.taobao.gardelix.aliliveframework.event.IEventObserver;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.etao.R;
import com.taobao.taolive.room.business.mess.LiveDetailMessInfo;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.fanslevel.FansLevelInfo;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.StringUtil;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.business.InteractBusiness;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.ChatMessage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InputFrame extends AbsInputFrame implements View.OnClickListener, IEventObserver {
    /**
     * Maximum comment length, checked against the edit text in onEditTextSend; a numeric
     * "limitcnt" value from an input_show event replaces it and stays in force for later shows.
     */
    public int mLimitCnt = 30;
    /**
     * Time of the last accepted send in milliseconds; zero means nothing has been sent yet, so the
     * first send is never throttled.
     */
    private long mLastSendTime;
    private InteractBusiness mInteractBusiness;

    private boolean mHasInit;
    public  int     mMsgTooLongHintResId = R.string.acv;
    public  Context mContext;
    private ViewStub mViewStub;
    /**
     * Last text that passed every check, read by the mtop success callback to build the echoed
     * message; while it is null that callback posts nothing.
     */
    public  String   mSendConmentsContent;
    /**
     * Read once in onCreateView and stays null if the data model or its video info was missing at
     * that time.
     */
    public  String   mTopic;

    public InputFrame(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public View getContentView() {
        return mContentView;
    }

    @Override
    public void onCreateView(ViewStub viewStub) {
        // Returning here skips observer registration, so a frame built with a null stub never
        // receives input_show events.
        if (viewStub == null) {
            return;
        }
        // The stub is only kept here; it is handed to the parent's onCreateView when an input_show
        // event arrives.
        mViewStub = viewStub;
        TBLiveEventCenter.getInstance().registerObserver(this);

        TBLiveDataModel tbLiveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
        if (tbLiveDataModel != null && tbLiveDataModel.mVideoInfo != null) {
            mTopic = tbLiveDataModel.mVideoInfo.topic;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TBLiveEventCenter.getInstance().unregisterObserver(this);
        // The business object is created on the first send only, so it may still be null here.
        if (mInteractBusiness != null) {
            mInteractBusiness.destroy();
        }
    }


    public void updateFansLevel(ChatMessage chatMessage) {

        String fansLevel = FansLevelInfo.getInstace().getCurrentLevel();
        // The level is written only into an existing renders map, and an empty level leaves any
        // existing "fanLevel" entry as it is.
        if(chatMessage != null && chatMessage.renders != null && !TextUtils.isEmpty(fansLevel)){
          chatMessage.renders.put("fanLevel",fansLevel);
        }
    }



    public void sendText4Comment(String content) {
        // Created on the first send and reused for every later one.
        if (mInteractBusiness == null) {
            mInteractBusiness = new InteractBusiness();
        }

        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        // On the mtop path nothing is echoed here, because iRemoteBaseListener does it on success;
        // the other path echoes immediately with no renders or fan level attached.
        if (videoInfo != null && videoInfo.publishCommentsUseMtop) {
            mInteractBusiness.sendMessageV2(mTopic, content,
                    FansLevelInfo.getInstace().getRenderMap(), iRemoteBaseListener);
        } else {
            mInteractBusiness.sendMessage(mTopic, content);
            ChatMessage chatMessage1 = new ChatMessage();
            chatMessage1.mContent = content;
            chatMessage1.mUserNick = GardeLixAdapters.getLoginAdapter().getNick();
            chatMessage1.mUserId = StringUtil.parseLong(GardeLixAdapters.getLoginAdapter()
                    .getUserId());
            chatMessage1.mTimestamp = GardeLixAdapters.getTimestampSynchronizer().getServerTime();
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.add_item",
                    chatMessage1);
        }

        // Both tracking calls run on either path, before any network result is known.
        TrackUtils.commitTap("comment", "content=" + content);
        TrackUtils.trackBtnWithExtras("CommentSend");
    }

    /**
     * Only null or empty text is rejected; text made of whitespace passes.
     */
    public boolean checkInputContent(String text) {
        if (TextUtils.isEmpty(text)) {
            AndroidUtils.showToast(mContext, mContext.getString(R.string.acu), Gravity.CENTER);
            return false;
        }
        return true;
    }

    public INetworkListener iRemoteBaseListener = new INetworkListener() {
        @Override
        public void onSuccess(int i, NetResponse netResponse, NetBaseOutDo netBaseOutDo, Object o) {
            // Guards against a callback arriving before any text has passed the checks in
            // onEditTextSend.
            if (mSendConmentsContent == null) {
                return;
            }
            ChatMessage chatMessage1 = new ChatMessage();
            chatMessage1.mContent = mSendConmentsContent;
            chatMessage1.mUserNick = GardeLixAdapters.getLoginAdapter().getNick();
            chatMessage1.mUserId = StringUtil.parseLong(GardeLixAdapters.getLoginAdapter()
                    .getUserId());
            chatMessage1.mTimestamp = GardeLixAdapters.getTimestampSynchronizer().getServerTime();
            setCommoditiesInfo(chatMessage1);
            // Renders come from the mess info visitor identity when present, else from the video
            // info; the map is shared by reference, not copied.
            if (LiveDetailMessInfo.sMessInfoData != null
                    && LiveDetailMessInfo.sMessInfoData.visitorIdentity != null) {
                chatMessage1.renders = LiveDetailMessInfo.sMessInfoData.visitorIdentity;
            } else {
                VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
                if (videoInfo != null) {
                    chatMessage1.renders = videoInfo.visitorIdentity;
                }
            }
            // Runs after renders are chosen, so the fan level is put into that same shared
            // visitor-identity map object.
            updateFansLevel(chatMessage1);
            if (netResponse != null && netResponse.getBytedata() != null) {
                String result = new String(netResponse.getBytedata());
                try {
                    JSONObject object = new JSONObject(result);
                    JSONObject data = object.optJSONObject("data");
                    // Copies the fan level into the response data so the extra params carry it
                    // along with the server fields.
                    if (data != null && chatMessage1.renders != null && chatMessage1.renders.get("fanLevel") != null) {
                        data.put("fanLevel", chatMessage1.renders.get("fanLevel"));
                    }
                    chatMessage1.mExtraParams = data;
                    if (data != null) {
                        String nick = data.optString("tbNick");
                        if (!TextUtils.isEmpty(nick)) {
                            chatMessage1.mUserNick = nick;
                        }
                        // A missing "show" flag defaults to true, so the echo is shown on screen
                        // unless the server says otherwise.
                        chatMessage1.isOnScreen = data.optBoolean("show", true);
                    }
                } catch (JSONException e) {
                    // A malformed body only skips the extra params; the basic echo is still posted
                    // below.
                    e.printStackTrace();
                }
            }
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.add_item",
                    chatMessage1);
        }

        @Override
        public void onError(int i, NetResponse netResponse, Object o) {
            if (netResponse != null && !TextUtils.isEmpty(netResponse.getRetMsg())) {
                AndroidUtils.showToast(mContext, netResponse.getRetMsg(), Gravity.CENTER);
            } else {
                AndroidUtils.showToast(mContext, mContext.getString(R.string.afv), Gravity.CENTER);
            }
        }

        @Override
        public void onSystemError(int i, NetResponse netResponse, Object o) {
            // System errors get the same toast handling as business errors.
            onError(i, netResponse, o);
        }
    };

    @Override
    public void onEditTextSend(String inputStr) {

        // Checks run in a fixed order: global disable, empty text, throttle, then length; the
        // first failure shows its toast and stops.
        if (TaoLiveConfig.disablePublishComment()) {
            AndroidUtils.showToast(mContext.getApplicationContext(), mContext.getString(R.string.ad4),Gravity.CENTER);
            return;
        }

        if (!checkInputContent(inputStr)) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        // Example: a last send at 10000 and a current time of 12500 gives 2500, which is below
        // 3000, so the send is rejected; rejected attempts do not reset the timer.
        if (mLastSendTime > 0 && ((currentTime - mLastSendTime < 3000))) {
            AndroidUtils.showToast(mContext, mContext.getString(R.string.ad6), Gravity.CENTER);
            return;
        }

        // The length is taken from the edit text rather than inputStr; with a limit of 30, 31
        // characters are rejected and the limit is formatted into the hint string.
        if (mEditText.getText().toString().length() > mLimitCnt) {
            AndroidUtils.showToast(mContext, mContext.getString(mMsgTooLongHintResId, "" + mLimitCnt),Gravity.CENTER);
            return;
        }
        // Stored after all checks, so the mtop success callback echoes the text actually sent.
        mSendConmentsContent = inputStr;
        // The "linklive" input type routes the text to the link-live flow as an event instead of
        // posting a comment.
        if (TextUtils.equals(mInputType, "linklive")) {
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.start_linklive_by_mtop_msg", inputStr);
        } else {
            sendText4Comment(inputStr);
        }
        // Clearing the box, hiding the keyboard and recording the time happen only after a send
        // has been dispatched.
        mEditText.setText("");
        hideKeyBoard();
        mLastSendTime = currentTime;
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.edit_text_send");

    }

    @Override
    public void onEvent(String event, Object object) {
        if ("com.taobao.taolive.room.input_show".equals(event)) {
            if (mViewStub != null) {
                // Every input_show passes the stored stub to the parent's onCreateView before
                // mEditText is used below.
                super.onCreateView(mViewStub);
            }
            String inputhint = null;
            if (object instanceof Map) {
                @SuppressWarnings("unchecked")
                Map<String, String> param = (Map<String, String>) object;
                String content = param.get("content");
                if (!TextUtils.isEmpty(content)) {
                    mEditText.setText(content);
                    mEditText.setSelection(content.length());
                }
                inputhint = param.get("inputhint");
                String limitCnt = param.get("limitcnt");
                if (!TextUtils.isEmpty(limitCnt)) {
                    try {
                        // A value that cannot be parsed leaves the previous limit in place.
                        mLimitCnt = Integer.parseInt(limitCnt);
                    } catch (Exception ex) {
                        // nothing to do
                    }
                }
                String inputType = param.get("inputtype");
                if (!TextUtils.isEmpty(inputType)) {
                    // The input type persists after this event, so later sends keep using it until
                    // another event changes it.
                    mInputType = inputType;
                }
            }

            // showKeyBoard sets its own fixed hint; any supplied inputhint is applied afterwards
            // and replaces it.
            showKeyBoard();
            if (!TextUtils.isEmpty(inputhint)) {
                mEditText.setHint(inputhint);
            }
        } else if ("com.taobao.taolive.room.input_hide".equals(event)) {
            hideKeyBoard();
        }
    }

    @Override
    public String[] observeEvents() {
        // Only these two events reach onEvent.
        return new String[]{"com.taobao.taolive.room.input_show", "com.taobao.taolive.room.input_hide"};
    }

    @Override
    public void showKeyBoard() {
        super.showKeyBoard();
        if(mEditText != null) {
            // This fixed hint is applied on every show, replacing any hint set earlier by an
            // event.
            mEditText.setHint(R.string.acr);
        }
    }

    /**
     * 商品信息
     */
    public void setCommoditiesInfo(ChatMessage chatMessage) {
    }
}
