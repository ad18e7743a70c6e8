/*
 * Runs the PK contest overlay against the linked user held in mBBConnectingModel, driven by status
 * updates passed to updateSEIStatus. Status "1" runs a pre-start countdown with a footer notice
 * and the start animation. Status "2" shows the progress and assist panels and runs the match
 * countdown. Status "3" polls for the result and shows the outcome frame. Each status change
 * becomes a numbered message on a private HandlerThread, and each view change is posted back
 * through the Activity's runOnUiThread. One shared network listener stores the game model and
 * config, relays favor and cart replies as an assist event, and retries the result query; initView
 * must run before any view is touched, and onDestroy stops the thread, timers and frames.
 */
package com.taobao.taolive.room.ui.pk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.event.IEventObserver;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.etao.R;
import com.taobao.taolive.room.business.linklive.BBConnectingModel;
import com.taobao.taolive.room.business.pk.PKFavorCartResponse;
import com.taobao.taolive.room.business.pk.PKFavorCartResponseData;
import com.taobao.taolive.room.business.pk.PKFavorModel;
import com.taobao.taolive.room.business.pk.PKGameConfig;
import com.taobao.taolive.room.business.pk.PKGameModel;
import com.taobao.taolive.room.business.pk.PKGameResultModel;
import com.taobao.taolive.room.business.pk.PKGameStatusModel;
import com.taobao.taolive.room.business.pk.PKInfoBusiness;
import com.taobao.taolive.room.business.pk.PKInfoModel;
import com.taobao.taolive.room.business.pk.PKInfoResponse;
import com.taobao.taolive.room.business.pk.PKInfoResponseData;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.NavUtils;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.model.common.VideoInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers itself with TBLiveEventCenter in init() and unregisters in onDestroy(). Between those
 * calls it receives the add-to-cart, favor and assist events named in observeEvents.
 */
public class LinkLivePKController implements IEventObserver, IPKViewLifeCycle {
    /**
     * When this holds an IpChange, each method forwards its call to ipc$dispatch with a signature
     * string and its arguments, and its own body does not run.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * The same limit of 30 appears as a literal in requestPkResult, where it caps the result
     * attempts.
     */
    private static final int MAX_REQUEST_TIME = 30;
    /**
     * The handler and the sendMsg callers use bare numbers that match these constants: 1 pre-start
     * countdown, 2 match start, 3 hide start animation, 4 match end, 5 result request, 6 start
     * animation, 7 hide result dialog, 8 animation then start, 9 show result.
     */
    private static final int MSG_COUNT_DOWN_BEFORE_START = 1;
    private static final int MSG_GET_PK_RESULT = 5;
    private static final int MSG_PK_ALREADY_WITH_ANIMATION = 8;
    private static final int MSG_PK_END = 4;
    private static final int MSG_PK_HIDE_ANIMATION = 3;
    private static final int MSG_PK_HIDE_PK_RESULT = 7;
    private static final int MSG_PK_SHOW_PK_RESULT = 9;
    private static final int MSG_PK_START = 2;
    private static final int MSG_START_PK_ANIMATION = 6;
    /**
     * This view and addScoreView are bound only by initAddScoreAnimView, which runs from
     * initProgressFrame. Until the progress frame exists, doAddScoreAnimation shows nothing.
     */
    public LinearLayout addScoreAnimView;
    private Animation addScoreAnimation;
    private TextView addScoreView;
    /**
     * Set on each non-empty update in updateSEIStatus. Its bUserId and bRoomId are read for
     * tracking and for result frames, so it must be set before any request or result is handled.
     */
    public BBConnectingModel mBBConnectingModel;
    public VideoInfo mBRoomVideoInfo;
    public Context mContext;
    /**
     * Replaced by each successful info query. updateFooterView also fills it with an empty
     * PKGameModel when it is null.
     */
    public PKGameModel mPkGameModel;
    /**
     * Built on first use in updateCountView. It holds five digit images, and digit i sits at index
     * i-1.
     */
    private int[] countDownResId;
    /**
     * Parsed from the JSON string mPkGameModel.gameConfig on each info success, and set to null
     * when that string is empty. Its score field sets the "+score" animation amount.
     */
    public PKGameConfig gameConfig;
    /**
     * Bound to mHandlerThread's looper, so handleMessage runs off the UI thread. It is null until
     * init() runs; until then the sendMsg overloads do nothing.
     */
    public Handler mHandler;
    /**
     * Counts favor taps made since the last batched favor request was sent. The batch runnable in
     * sendFavorRequest sends this count and resets it to 0.
     */
    public int mMineFavoutCount;
    public PKAssistFrame pkAssistFrame;
    public PKInfoBusiness pkInfoBusiness;
    public PKProgressFrame pkProgressFrame;
    public PKResultFrame pkResultFrame;
    public PKStartAnimFrame pkStartAnimFrame;
    private View mContainer;
    private HandlerThread mHandlerThread;
    private ImageView pkCountDownView;
    private PKCountDownTimer beforeBeginDownTimer;
    private LinearLayout mPkFooterLayout;
    private PKCountDownTimer pkCountDownTimer;
    private TextView mPkFooterTipsView;
    /**
     * Multiplier for gameConfig.score in the add-score animation. It stays 1 until init() reads
     * TaoLiveConfig.getPkScoreMultiple.
     */
    private int mScoreRatio = 1;
    /**
     * Counts result attempts made by requestPkResult. It resets to 0 when a result arrives or on
     * resetStatus.
     */
    public int pkResultRequestTime;
    
    /**
     * Sets the fields declared at the bottom of the class, builds the shared network listener, and
     * then calls init(). The 6000 ms favor delay set here is overwritten in init() from config.
     */
    public LinkLivePKController(Context context) {
        pkResultRequestTime = 0;
        isTBLiveApp = false;
        pkFavorMap = new HashMap<String, Boolean>();
        mNeedSendFavor = true;
        mFavorDelayTime = 6000L;
        // Every PKInfoBusiness this class creates gets this listener, so info queries, favor and
        // cart posts, and result queries all reply here. Replies are told apart by the response
        // class and by requestType.
        pkInfoBusinessListener = new INetworkListener() {
            public static transient volatile IpChange $ipChange;
            
            public void onSuccess(int requestType, NetResponse netresponse, NetBaseOutDo netbaseoutdo, Object obj) {
                if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
                	//linkLivePKQueryRequest
                	
                    if (netbaseoutdo instanceof PKInfoResponse) {
                        // If the response has no data, model or game DTO, the stored game model
                        // and config are left unchanged. The query is still tracked as a success.
                        PKInfoResponseData pkinforesponsedata = (PKInfoResponseData) netbaseoutdo.getData();
                        if (pkinforesponsedata != null && pkinforesponsedata.model != null && pkinforesponsedata.model.bbLinkPkGameDTO != null) {
                            mPkGameModel = pkinforesponsedata.model.bbLinkPkGameDTO;
                            // gameConfig is rebuilt from the model's JSON string on every success.
                            // A model without config clears it, and the add-score animation then
                            // stops.
                            if (mPkGameModel != null && !TextUtils.isEmpty(mPkGameModel.gameConfig)) {
                                gameConfig = com.alibaba.fastjson.JSON.parseObject(mPkGameModel.gameConfig, PKGameConfig.class);
                            } else {
                                gameConfig = null;
                            }
                            TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", (new StringBuilder()).append("mtop onSuccess ").append(JSON.toJSONString(mPkGameModel)).toString());
                            // Pushes the topic name to the progress frame if it already exists.
                            // Later frame updates also re-read mPkGameModel.name.
                            if (!TextUtils.isEmpty(mPkGameModel.name)) {
                            	updateTopicView(mPkGameModel.name);
                            }
                        }
                        // Runs on every info success, whether or not a model came back, always
                        // with the current mPkId.
                        if (pkInfoBusiness != null) {
                            pkInfoBusiness.removePkInfoMap(mPkId);
                        }
                        Map map5 = new HashMap();
                        map5.put("pkStatus", mPKStatus);
                        map5.put("success", "1");
                        PKTrackUtil.clickTrack("linkLivePKQueryRequest", mBBConnectingModel.bUserId, mBBConnectingModel.bRoomId, mPkId, map5);
                	//send favor
                    } else if (1 == requestType) {
                        TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", (new StringBuilder()).append("response favor  ").append(JSON.toJSONString(netbaseoutdo)).toString());
                        if (netbaseoutdo instanceof PKFavorCartResponse) {
                            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.pk.assist", netbaseoutdo.getData());
                        }
                	//addcart
                    } else if (2 == requestType) {
                        TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", (new StringBuilder()).append("response cart  ").append(JSON.toJSONString(netbaseoutdo)).toString());
                        if (netbaseoutdo instanceof PKFavorCartResponse) {
                            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.pk.assist", netbaseoutdo.getData());
                        }
                    /*pkresult*/		
                    } else if (3 == requestType) {
                        // The result body is parsed as a PKInfoModel. Only a DTO that carries a
                        // gameResult counts as a result.
                        if (netresponse != null && netresponse.getDataJsonObject() != null) {
                            TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", (new StringBuilder()).append("response result  ").append(netresponse.getDataJsonObject()).toString());
                            try {
                                PKInfoModel pkinfomodel = com.alibaba.fastjson.JSON.parseObject(netresponse.getDataJsonObject().toString(), PKInfoModel.class);
                                if (pkinfomodel != null && pkinfomodel.bbLinkPkGameDTO != null && pkinfomodel.bbLinkPkGameDTO.gameResult != null) {
                                    // Passes the DTO to message 9 with no delay. The handler runs
                                    // processPkResult only if mPKStatus is still "3" when the
                                    // message is handled.
                                    sendMsg(((Object) (pkinfomodel.bbLinkPkGameDTO)), 9, 0L);
                                    Map map = new HashMap();
                                    map.put("retryTimes", String.valueOf(pkResultRequestTime));
                                    map.put("pkType", mPkType);
                                    map.put("success", "1");
                                    PKTrackUtil.clickTrack("linkLivePKResultCDNRequest", mBBConnectingModel.bUserId, mBBConnectingModel.bRoomId, mPkId, map);
                                    // A result clears the attempt counter, and the return skips
                                    // the retry below.
                                    pkResultRequestTime = 0;
                                    return;
                                }
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        } else {
                            TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", "response result  null ");
                        }
                        // A missing result, a parse failure or a null body all retry after 1 s,
                        // but only while the status is "3". Once the status leaves "3", polling
                        // stops.
                        if (TextUtils.equals(mPKStatus, "3")) {
                            mHandler.sendEmptyMessageDelayed(5, 1000L);
                        }
                    }
                } else {
                    this.$ipChange.ipc$dispatch("onSuccess.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Lcom/taobao/taolive/sdk/adapter/network/NetBaseOutDo;Ljava/lang/Object;)V", new Object[] {
                        this, Integer.valueOf(requestType), netresponse, netbaseoutdo, obj
                    });
                }
            }

            // System errors take the same path as business errors.
            public void onSystemError(int requestType, NetResponse netresponse, Object obj) {
                if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
                    onError(requestType, netresponse, obj);
                } else {
                    this.$ipChange.ipc$dispatch("onSystemError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", 
                    		new Object[] {
                        		this, Integer.valueOf(requestType), netresponse, obj
                    });
                }
            }

            // Only requestType 3 (result) and 0 (info query) get handling here. Favor and cart
            // failures are only logged.
            public void onError(int requestType, NetResponse netresponse, Object obj) {
                if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
                    TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", (new StringBuilder()).append("response onError type = ").append(requestType).append(" ").append(JSON.toJSONString(netresponse)).toString());
                    Map map = new HashMap();
                    map.put("success", "0");
                    if (3 == requestType) {
                        // Result failures always retry after 1 s, whatever the status. Each retry
                        // passes through requestPkResult, which stops at 30 attempts.
                        mHandler.sendEmptyMessageDelayed(5, 1000L);
                        map.put("retryTimes", String.valueOf(pkResultRequestTime));
                        PKTrackUtil.clickTrack("linkLivePKResultCDNRequest", mBBConnectingModel.bUserId, mBBConnectingModel.bRoomId, mPkId, map);
                    } else if (requestType == 0) {
                        // A failed info query leaves mPkGameModel as it was. requestPkResult
                        // re-queries it if it is still missing.
                        map.put("pkStatus", mPKStatus);
                        PKTrackUtil.clickTrack("linkLivePKQueryRequest", mBBConnectingModel.bUserId, mBBConnectingModel.bRoomId, mPkId, map);
                        if (pkInfoBusiness != null) {
                            pkInfoBusiness.removePkInfoMap(mPkId);
                        }
                    }
                } else {
                    this.$ipChange.ipc$dispatch("onError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", new Object[] {
                        this, Integer.valueOf(requestType), netresponse, obj
                    });
                }
            }

        };
        // The remaining time is in seconds. updateSEIStatus sets it only when the status changes.
        mPkRemainingTime = 0L;
        isPkCounting = false;
        mContext = context;
        init();
    }

    /**
     * A ViewStub is inflated with the PK layout, and the inflated view becomes mContainer. Any
     * other argument returns the current mContainer unchanged, which may be null. Every init and
     * find-view helper below reads mContainer, so this must run first.
     */
    public View initView(View view) {
        if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
            if ((view instanceof ViewStub)) {
                ViewStub viewstub = (ViewStub) view;
                viewstub.setLayoutResource(R.layout.y8);
                mContainer = viewstub.inflate();
            }
            return mContainer;
        } else {
            return (View) this.$ipChange.ipc$dispatch("initView.(Landroid/view/View;)Landroid/view/View;", new Object[] {
                this, view
            });
        }
    }

    /**
     * Run once from the constructor. Calling it again would register the observer again and start
     * a second thread.
     */
    public void init() {
        if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
            TBLiveEventCenter.getInstance().registerObserver(this);
            // Status messages are serialized on this thread. Handlers that touch views re-post to
            // the UI thread through runOnUiThread, which needs mContext to be an Activity.
            mHandlerThread = new HandlerThread((new StringBuilder()).append("taolive_pk_thread").toString());
            mHandlerThread.start();
            mHandler = new Handler(mHandlerThread.getLooper()) {
                public static transient volatile IpChange $ipChange;

                // Each message code maps to one step of the PK flow. Codes not listed here are
                // only logged.
                public void handleMessage(Message message) {
                    if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
                        super.handleMessage(message);
                        TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", (new StringBuilder()).append("handle msg = ").append(message.what).toString());
                        if (message.what == 1) {
                            TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", (new StringBuilder()).append("handlemesg ").append(Thread.currentThread().getName()).toString());
                            // Runs on the handler thread and reads mPkRemainingTime when the
                            // message is handled, not when it was sent.
                            startPrePkCountDown(mPkRemainingTime);
                        } else if (message.what == 2) {
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                public static transient volatile IpChange $ipChange;

                                public void run() {
                                    if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
                                        // Lazily creates both panels, then resets progress to 0:0
                                        // before the match countdown starts.
                                        hideFooterView();
                                        if (pkProgressFrame == null) {
                                            initProgressFrame();
                                        }
                                        if (pkAssistFrame == null) {
                                            initAssistFrame();
                                        }
                                        // The assist frame is given the current pkId and
                                        // linked-user model each time the match starts.
                                        pkAssistFrame.setPkDatas(mPkId, mBBConnectingModel);
                                        pkAssistFrame.show();
                                        pkProgressFrame.setPKStatus(mPKStatus, mPkId, mPkType, mPkGameModel, mBBConnectingModel.bUserId, mBBConnectingModel.bRoomId);
                                        pkProgressFrame.updateProgress(0L, 0L);
                                        if (mPkGameModel != null) {
                                            pkProgressFrame.setTopicName(mPkGameModel.name);
                                        }
                                        pkProgressFrame.show();
                                        // If mPKStatus is not yet "2", startPKCountDown re-posts
                                        // message 2 after 1 s instead of starting a timer. This
                                        // repeats every second until the status arrives.
                                        startPKCountDown();
                                        // Shows the starting time at once, so the display does not
                                        // wait for the first tick. For example, 180 s remaining
                                        // shows 180000 ms.
                                        if (TextUtils.equals(mPKStatus, "2")) {
                                            long l = mPkRemainingTime * 1000L;
                                            if (pkProgressFrame != null) {
                                                pkProgressFrame.updateCountView(l);
                                            }
                                        }
                                    } else {
                                        this.$ipChange.ipc$dispatch("run.()V", new Object[] {
                                            this
                                        });
                                    }
                                }

                            });
                        } else if (message.what == 4) {
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                public static transient volatile IpChange $ipChange;

                                public void run() {
                                    if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
                                    // A frame created here starts at 0:0. An existing frame keeps
                                    // its last progress, and the count is set to zero.
                                    if (pkProgressFrame == null) {
                                        initProgressFrame();
                                        pkProgressFrame.updateProgress(0L, 0L);
                                    }
                                    pkProgressFrame.setPKStatus(mPKStatus, mPkId, mPkType, mPkGameModel, mBBConnectingModel.bUserId, mBBConnectingModel.bRoomId);
                                    pkProgressFrame.setPkType(mPkType);
                                    if (mPkGameModel != null) {
                                        pkProgressFrame.setTopicName(mPkGameModel.name);
                                    }
                                    pkProgressFrame.updateCountView(0L);
                                    pkProgressFrame.show();
                                    } else {
                                        this.$ipChange.ipc$dispatch("run.()V", new Object[] {
                                            this
                                        });
                                    }
                                }

                            });
                            // Sent from the handler thread, outside the runnable. The first result
                            // request may therefore run before the end view above is on screen.
                            sendMsg(5);
                        } else if (message.what == 5) {
                            requestPkResult();
                        } else if (message.what == 6) {
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                public static transient volatile IpChange $ipChange;

                                public void run() {
                                    if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
                                        // The start animation is hidden by message 3 after 2600
                                        // ms. Message 6 comes from the pre-start countdown, and
                                        // the match panels come later with message 2.
                                        if (pkStartAnimFrame == null) {
                                            initPKStartAnimFrame();
                                        }
                                        pkStartAnimFrame.show();
                                        pkStartAnimFrame.updateData(mBRoomVideoInfo, mPkType);
                                        pkStartAnimFrame.startAnimation();
                                        sendMsg(3, 2600L);
                                    } else {
                                        this.$ipChange.ipc$dispatch("run.()V", new Object[] {
                                            this
                                        });
                                    }
                                }

                            });
                        } else if (message.what == 8) {
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                public static transient volatile IpChange $ipChange;

                                public void run() {
                                    if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
                                    // Message 8 is used when status "2" arrives without a prior
                                    // "1", so the start animation has not played yet.
                                    TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", "handle msg start pk animation");
                                    if (pkStartAnimFrame == null) {
                                        initPKStartAnimFrame();
                                    }
                                    pkStartAnimFrame.show();
                                    pkStartAnimFrame.updateData(mBRoomVideoInfo, mPkType);
                                    pkStartAnimFrame.startAnimation();
                                    // The match panels come 1 s into the animation, and the
                                    // animation hides at 2.6 s.
                                    sendMsg(2, 1000L);
                                    sendMsg(3, 2600L);
                                    TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", "handle msg send start pk msg");
                                    } else {
                                        this.$ipChange.ipc$dispatch("run.()V", new Object[] {
                                            this
                                        });
                                    }
                                }

                            });
                        } else if (message.what == 3) {
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                public static transient volatile IpChange $ipChange;

                                public void run() {
                                    if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
                                        // Hiding is skipped if the start frame was never created.
                                        if (pkStartAnimFrame != null) {
                                            pkStartAnimFrame.hide();
                                        }
                                    } else {
                                        this.$ipChange.ipc$dispatch("run.()V", new Object[] {
                                            this
                                        });
                                    }
                                }

                            });
                        } else if (message.what == 9) {
                            // Captured on the handler thread before posting, because the Message
                            // may be recycled after handleMessage returns.
                            final Object data = message.obj;
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                public static transient volatile IpChange $ipChange;

                                public void run() {
                                    if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
                                        // A result that arrives after the status has moved past
                                        // "3" (for example after resetStatus) is dropped.
                                        if (TextUtils.equals(mPKStatus, "3") && (data instanceof PKGameModel)) {
                                            processPkResult((PKGameModel) data);
                                        }
                                    } else {
                                        this.$ipChange.ipc$dispatch("run.()V", new Object[] {
                                            this
                                        });
                                    }
                                }

                            });
                        } else if (message.what == 7) {
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                public static transient volatile IpChange $ipChange;

                                public void run() {
                                    if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
                                        // Posted 5 s after a result is shown. Only the dialog is
                                        // hidden; the progress frame stays.
                                        if (pkResultFrame != null) {
                                            pkResultFrame.hideResultDialog();
                                        }
                                    } else {
                                        this.$ipChange.ipc$dispatch("run.()V", new Object[] {
                                            this
                                        });
                                    }
                                }

                            });
                        }
                    } else {
                        this.$ipChange.ipc$dispatch("handleMessage.(Landroid/os/Message;)V", new Object[] {
                            this, message
                        });
                    }
                }

            };
            // Config gives seconds, converted here to milliseconds, with a 1000 ms minimum. A
            // config of 0 gives 1000 ms, and 3 gives 3000 ms.
            mFavorDelayTime = TaoLiveConfig.pkLikeDelayTime() * 1000;
            if (mFavorDelayTime < 1000L) {
                mFavorDelayTime = 1000L;
            }
            // Replaces the default multiplier of 1 used in the add-score text.
            mScoreRatio = TaoLiveConfig.getPkScoreMultiple();
            // Passed to every favor and cart post.
            isTBLiveApp = TLiveAdapter.getInstance().isSupportFunction("isTBLiveAPP");
        } else {
            this.$ipChange.ipc$dispatch("init.()V", new Object[] {
                this
            });
        }
    }

    /**
     * Called with each status update for the linked session. A null model or a null extend is
     * ignored, and mBBConnectingModel is kept.
     */
    public void updateSEIStatus(BBConnectingModel bbconnectingmodel) {
        if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
            if (bbconnectingmodel == null) {
                return;
            }
            PKGameStatusModel pkgamestatusmodel = bbconnectingmodel.extend;
            if (pkgamestatusmodel == null) {
                return;
            }
            // Stored before the tracking call below, which reads its user and room ids.
            mBBConnectingModel = bbconnectingmodel;
            // The game info is fetched in two cases. The first is when no business object exists
            // yet and a non-empty pkId differs from the stored one. The second is when a business
            // object exists and the previously stored mPkId differs from pkInfoBusiness.getPkId().
            // The comparison uses mPkId before it is overwritten below.
            if (pkInfoBusiness == null && !TextUtils.isEmpty(pkgamestatusmodel.pkId) && !TextUtils.equals(mPkId, pkgamestatusmodel.pkId) || pkInfoBusiness != null && !TextUtils.equals(mPkId, pkInfoBusiness.getPkId())) {
                mPkId = pkgamestatusmodel.pkId;
                Map map7 = new HashMap();
                map7.put("pkStatus", pkgamestatusmodel.pkStatus);
                map7.put("pkType", pkgamestatusmodel.pkType);
                map7.put("pkRemainingTime", String.valueOf(pkgamestatusmodel.pkRemainingTime));
                PKTrackUtil.clickTrack("linkLivePKFirstListenSEI", mBBConnectingModel.bUserId, mBBConnectingModel.bRoomId, mPkId, map7);
                requestPkInfo(pkgamestatusmodel.pkId);
            }
            // The pkId and type are overwritten on every update, and the pkId is shared through
            // TBLiveGlobals.pkId.
            mPkId = pkgamestatusmodel.pkId;
            mPkType = pkgamestatusmodel.pkType;
            TBLiveGlobals.pkId = mPkId;
            // Each branch fires only when the status changes, so a repeated status sends no
            // message and does not refresh the remaining time. Values other than "1", "2" and "3"
            // leave mPKStatus unchanged.
            if (!TextUtils.equals(pkgamestatusmodel.pkStatus, mPKStatus) && TextUtils.equals("1", pkgamestatusmodel.pkStatus)) {
                mPKStatus = pkgamestatusmodel.pkStatus;
                mPkRemainingTime = pkgamestatusmodel.pkRemainingTime;
                hideAllView();
                sendMsg(1);
            } else if (!TextUtils.equals(pkgamestatusmodel.pkStatus, mPKStatus) && TextUtils.equals("2", pkgamestatusmodel.pkStatus)) {
                // Coming from "1", the start animation has already played through message 6, so
                // the match starts directly. From any other prior status, including null, message
                // 8 plays the animation first.
                if (TextUtils.equals(mPKStatus, "1")) {
                    sendMsg(2);
                } else {
                    sendMsg(8);
                }
                // Set after the message is queued. The handler reads these fields later, and if
                // they are not yet set, startPKCountDown retries message 2 after 1 s.
                mPkRemainingTime = pkgamestatusmodel.pkRemainingTime;
                mPKStatus = pkgamestatusmodel.pkStatus;
            } else if (!TextUtils.equals(pkgamestatusmodel.pkStatus, mPKStatus) && TextUtils.equals("3", pkgamestatusmodel.pkStatus)) {
                // The fields are set before message 4 is queued. Its handler and the result
                // request read mPKStatus "3".
                mPkRemainingTime = pkgamestatusmodel.pkRemainingTime;
                mPKStatus = pkgamestatusmodel.pkStatus;
                // Message 4 also queues message 5, which starts result polling.
                sendMsg(4);
            }
            TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", (new StringBuilder()).append("update sei mPkRemainingTime = ").append(mPkRemainingTime).append(" mPKStatus = ").append(mPKStatus).toString());
        } else {
            this.$ipChange.ipc$dispatch("updateSEIStatus.(Lcom/taobao/taolive/room/business/linklive/BBConnectingModel;)V", new Object[] {
                this, bbconnectingmodel
            });
        }
    }

    /**
     * Clears the PK identity and status, cancels both countdowns and every queued message, and
     * hides all frames. pkFavorMap and gameConfig keep their values.
     */
    public void resetStatus() {
        if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
            TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", "resetStatus");
            mPkId = null;
            mPKStatus = null;
            mPkType = null;
            mPkRemainingTime = 0L;
            mPkGameModel = null;
            // The progress frame's status is also nulled so it holds no stale PK.
            if (pkCountDownTimer != null) {
                pkCountDownTimer.cancel();
            }
            if (pkProgressFrame != null) {
                pkProgressFrame.setPKStatus(null, null, null, null, null, null);
            }
            if (beforeBeginDownTimer != null) {
                beforeBeginDownTimer.cancel();
            }
            if (mHandler != null) {
                // A null token removes every pending message and callback on this handler,
                // including delayed retries and hide timers.
                mHandler.removeCallbacksAndMessages(null);
            }
            // A later PK starts with a fresh budget of 30 result attempts.
            pkResultRequestTime = 0;
            hideAllView();
        } else {
            this.$ipChange.ipc$dispatch("resetStatus.()V", new Object[] {
                this
            });
        }
    }

    /**
     * Callable from any thread, because the hiding is posted to the UI thread. Frames never
     * created are skipped by each helper's null check.
     */
    private void hideAllView() {
        if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                public static transient volatile IpChange $ipChange;

                public void run() {
                    if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
                        hideFooterView();
                        hideCountView();
                        hidePkStyleFrame();
                        hideProgressFrame();
                        hidePkResultFrame();
                        hideAssistFrame();
                    } else {
                        this.$ipChange.ipc$dispatch("run.()V", new Object[] {
                            this
                        });
                    }
                }

            });
        } else {
            this.$ipChange.ipc$dispatch("hideAllView.()V", new Object[] {
                this
            });
        }
    }

    /**
     * Queues a message with no delay. If init() has not created the handler, nothing happens.
     */
    public void sendMsg(int i) {
        if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
            if (mHandler != null) {
                Message message = mHandler.obtainMessage();
                message.what = i;
                mHandler.sendMessage(message);
            }
        } else {
            this.$ipChange.ipc$dispatch("sendMsg.(I)V", new Object[] {
                this, Integer.valueOf(i)
            });
        }
    }

    /**
     * Used for message 9, whose obj carries the PKGameModel to show.
     */
    public void sendMsg(Object obj, int what, long delayMillis) {
        if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
            if (mHandler != null) {
                Message message = mHandler.obtainMessage();
                message.what = what;
                message.obj = obj;
                mHandler.sendMessageDelayed(message, delayMillis);
            }
        } else {
            this.$ipChange.ipc$dispatch("sendMsg.(Ljava/lang/Object;IJ)V", new Object[] {
                this, obj, Integer.valueOf(what), Long.valueOf(delayMillis)
            });
        }
    }

    /**
     * Delayed form used for retries (5), hide timers (3, 7) and the match start (2).
     */
    public void sendMsg(int i, long l) {
        if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
            if (mHandler != null) {
                Message message = mHandler.obtainMessage();
                message.what = i;
                mHandler.sendMessageDelayed(message, l);
            }
        } else {
            this.$ipChange.ipc$dispatch("sendMsg.(IJ)V", new Object[] {
                this, Integer.valueOf(i), Long.valueOf(l)
            });
        }
    }

    /**
     * Receives the three events listed in observeEvents.
     */
    public void onEvent(String eventName, Object obj) {
        if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
            // The switch on hashCode, with an equals check, maps the event name to 0
            // (add-to-cart), 1 (favor) or 2 (assist). Any other name stays at -1 and does nothing.
            byte byte0 = -1;
            switch (eventName.hashCode()) {
                default:
                    break;

                case -462319263: 
                    if (eventName.equals("com.taobao.taolive.room.addcart")) {
                        byte0 = 0;
                    }
                    break;

                case -1787789638: 
                    if (eventName.equals("com.taobao.taolive.room.pk.send_favor")) {
                        byte0 = 1;
                    }
                    break;

                case -360626212: 
                    if (eventName.equals("com.taobao.taolive.room.pk.assist")) {
                        byte0 = 2;
                    }
                    break;
            }
            switch (byte0) {
                // Favor taps count only while the status is "2", the type is "2" and this pkId is
                // not marked as over the limit. The request is batched, but the "+score" animation
                // plays on each tap.
                case 1: // '\001'
                    if (TextUtils.equals(mPKStatus, "2") && !pkFavorMap.containsKey(mPkId) && TextUtils.equals("2", mPkType)) {
                        sendFavorRequest();
                        // The animation amount is score times mScoreRatio. For example, a score of
                        // 5 with a ratio of 2 shows "+ 10". No config, or a score of 0, shows
                        // nothing.
                        if (gameConfig != null && gameConfig.score > 0) {
                            doAddScoreAnimation(gameConfig.score * mScoreRatio);
                        }
                    }
                    break;

                // Add-to-cart counts only while the status is "2" and the type is "1". Unlike
                // favors, each cart event posts at once with a count of 1.
                case 0: // '\0'
                    if (TextUtils.equals(mPKStatus, "2") && !pkFavorMap.containsKey(mPkId) && TextUtils.equals("1", mPkType)) {
                        // Without the room's broadcaster info there is no account id, and the post
                        // is skipped. The animation below still plays.
                        if (TBLiveGlobals.getVideoInfo() != null && TBLiveGlobals.getVideoInfo().broadCaster != null) {
                            pkInfoBusiness.publishFavorOrCart(mPkId, mPkType, TBLiveGlobals.getVideoInfo().broadCaster.accountId, 1, isTBLiveApp);
                        }
                        if (gameConfig != null && gameConfig.score > 0) {
                            doAddScoreAnimation(gameConfig.score * mScoreRatio);
                        }
                    }
                    break;

                // Sent by the network listener after favor and cart replies. Once the server
                // reports overLimit, this pkId goes into pkFavorMap, and the favor and cart
                // branches above stop for it.
                case 2: // '\002'
                    if ((obj instanceof PKFavorCartResponseData)) {
                        PKFavorModel pkfavormodel = ((PKFavorCartResponseData) obj).model;
                        if (pkfavormodel != null && pkfavormodel.overLimit && !pkFavorMap.containsKey(mPkId)) {
                            pkFavorMap.put(mPkId, Boolean.valueOf(true));
                        }
                    }
                    break;
            }
        } else {
            this.$ipChange.ipc$dispatch("onEvent.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[] {
                this, eventName, obj
            });
        }
    }

    /**
     * Batches taps: each call adds 1, and only the first call in a window schedules a post after
     * mFavorDelayTime. With a 3000 ms delay, seven taps within those 3 s become one request with a
     * count of 7.
     */
    private void sendFavorRequest() {
        if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
            mMineFavoutCount = mMineFavoutCount + 1;
            if (mNeedSendFavor) {
                mNeedSendFavor = false;
                // View.postDelayed runs the post on the UI thread, and it needs mContainer to be
                // inflated.
                mContainer.postDelayed(new Runnable() {
                    public static transient volatile IpChange $ipChange;

                    public void run() {
                        if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
                            // The pkId and type are read when the post runs, not when the first
                            // tap happened.
                            if (TBLiveGlobals.getVideoInfo() != null && TBLiveGlobals.getVideoInfo().broadCaster != null) {
                                pkInfoBusiness.publishFavorOrCart(mPkId, mPkType, TBLiveGlobals.getVideoInfo().broadCaster.accountId, mMineFavoutCount, isTBLiveApp);
                                // The count and the flag are reset only after a post is made. The
                                // next tap then opens a new window.
                                mMineFavoutCount = 0;
                                mNeedSendFavor = true;
                            }
                        } else {
                            this.$ipChange.ipc$dispatch("run.()V", new Object[] {
                                this
                            });
                        }
                    }

                }, mFavorDelayTime);
            }
        } else {
            this.$ipChange.ipc$dispatch("sendFavorRequest.()V", new Object[] {
                this
            });
        }
    }

    /**
     * These three names match the cases in onEvent.
     */
    public String[] observeEvents() {
        if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
            return (new String[] {
                "com.taobao.taolive.room.addcart", "com.taobao.taolive.room.pk.send_favor", "com.taobao.taolive.room.pk.assist"
            });
        } else {
            return (String[]) this.$ipChange.ipc$dispatch("observeEvents.()[Ljava/lang/String;", new Object[] {
                this
            });
        }
    }



    /**
     * Each call uses one of 30 attempts. With a load URL it queries the result. Without one, it
     * re-fetches game info when needed and tries again 1.5 s later.
     */
    public void requestPkResult() {
        if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
            // Created here too, because message 5 can run before any info query has made the
            // business object.
            if (pkInfoBusiness == null) {
                pkInfoBusiness = new PKInfoBusiness(pkInfoBusinessListener);
            }
            TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", (new StringBuilder()).append("requestPkResult ").toString());
            // When the 30 attempts are used up, a toast is shown and polling stops for good, until
            // resetStatus clears the counter.
            if (pkResultRequestTime >= 30) {
                Toast.makeText(mContext.getApplicationContext(), "\u83B7\u53D6PK\u7ED3\u679C\u5931\u8D25", Toast.LENGTH_SHORT).show();
                return;
            }
            pkResultRequestTime = pkResultRequestTime + 1;
            // The result query goes to the model's loadUrl. Its reply comes back to the listener,
            // which either shows the result or schedules the next message 5.
            if (mPkGameModel != null && !TextUtils.isEmpty(mPkGameModel.loadUrl)) {
                pkInfoBusiness.queryPKResult(mPkGameModel.loadUrl);
                if (pkProgressFrame != null) {
                    pkProgressFrame.setPKStatus(mPKStatus, mPkId, mPkType, mPkGameModel, mBBConnectingModel.bUserId, mBBConnectingModel.bRoomId);
                }
                TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", (new StringBuilder()).append("requestPkResult inner").toString());
                return;
            }
            // Info is re-queried when the business object holds a different pkId or no model has
            // arrived. The delayed retry below is queued either way.
            if (pkInfoBusiness == null || !TextUtils.equals(mPkId, pkInfoBusiness.getPkId()) || mPkGameModel == null) {
                requestPkInfo(mPkId);
            }
            // Waiting for game info also uses up attempts. At 1.5 s each, the cap is reached after
            // about 45 s.
            sendMsg(5, 1500L);
            TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", (new StringBuilder()).append("requestPkResult delay").toString());
        } else {
            this.$ipChange.ipc$dispatch("requestPkResult.()V", new Object[] {
                this
            });
        }
    }

    /**
     * Stores the linked room's video info. The start animation frame receives it each time it
     * plays.
     */
    public void setVideoInfo(VideoInfo videoinfo) {
        if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
            mBRoomVideoInfo = videoinfo;
        } else {
            this.$ipChange.ipc$dispatch("setVideoInfo.(Lcom/taobao/taolive/sdk/model/common/VideoInfo;)V", new Object[] {
                this, videoinfo
            });
        }
    }

    /**
     * Called on the UI thread from message 9. The outcome is shown only after the match countdown
     * has ended.
     */
    public void processPkResult(PKGameModel pkgamemodel) {
        if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
            // The pair holds this room's score first and the linked user's score second.
            Pair pair = getPKResultPair(pkgamemodel);
            // While the match timer is still ticking, the same model is re-posted every second
            // until onFinish clears isPkCounting.
            if (isPkCounting) {
                sendMsg(((Object) (pkgamemodel)), 9, 1000L);
            } else {
                // Gives 1 if this room scored more, 0 on a tie, and -1 otherwise. For example, 120
                // vs 80 gives 1, 80 vs 80 gives 0, and 50 vs 80 gives -1.
                int i = -1;
                if (((Long) pair.first).longValue() > ((Long) pair.second).longValue()) {
                    i = 1;
                } else if (pair.first.equals(pair.second)) {
                    i = 0;
                }
                // The result frame is created lazily and then reused across PKs.
                if (pkResultFrame == null) {
                    initPKResultFrame();
                }
                // The frame receives the outcome code with the linked-user model and the current
                // pkId.
                pkResultFrame.setPkResult(i, mBBConnectingModel, mPkId);
                pkResultFrame.show();
                if (pkProgressFrame != null) {
                    pkProgressFrame.setPKStatus(mPKStatus, mPkId, mPkType, mPkGameModel, mBBConnectingModel.bUserId, mBBConnectingModel.bRoomId);
                    pkProgressFrame.updateProgress(((Long) pair.first).longValue(), ((Long) pair.second).longValue());
                }
                // The result dialog closes after 5 s through message 7.
                sendMsg(7, 5000L);
            }
        } else {
            this.$ipChange.ipc$dispatch("processPkResult.(Lcom/taobao/taolive/room/business/pk/PKGameModel;)V", new Object[] {
                this, pkgamemodel
            });
        }
    }

    /**
     * Creates the business object on first use with the shared listener. The reply arrives in the
     * listener's PKInfoResponse branch.
     */
    private void requestPkInfo(String s) {
        if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
            if (pkInfoBusiness == null) {
                pkInfoBusiness = new PKInfoBusiness(pkInfoBusinessListener);
            }
            pkInfoBusiness.getPKInfo(s);
            TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", (new StringBuilder()).append("requestPkInfo pkId = ").append(s).toString());
        } else {
            this.$ipChange.ipc$dispatch("requestPkInfo.(Ljava/lang/String;)V", new Object[] {
                this, s
            });
        }
    }

    /**
     * A no-op until the progress frame exists. Frame set-ups also read the topic from
     * mPkGameModel.
     */
    public void updateTopicView(String s) {
        if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
            if (pkProgressFrame != null) {
                pkProgressFrame.setTopicName(s);
            }
        } else {
            this.$ipChange.ipc$dispatch("updateTopicView.(Ljava/lang/String;)V", new Object[] {
                this, s
            });
        }
    }

    /**
     * Binds the footer once. Tapping it opens the game's noticeUrl when one is set.
     */
    private void initFooterView() {
        if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
            if (mPkFooterLayout == null) {
                mPkFooterLayout = (LinearLayout) mContainer.findViewById(R.id.blj);
                mPkFooterTipsView = (TextView) mContainer.findViewById(R.id.blk);
                mPkFooterLayout.setOnClickListener(new android.view.View.OnClickListener() {
                    public static transient volatile IpChange $ipChange;

                    public void onClick(View view) {
                        if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
                            if (mPkGameModel != null && !TextUtils.isEmpty(mPkGameModel.noticeUrl)) {
                                NavUtils.nav(mContext, mPkGameModel.noticeUrl);
                            }
                        } else {
                            this.$ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[] {
                                this, view
                            });
                        }
                    }

                });
                // The cast needs the footer's parent to be a RelativeLayout. The bottom margin is
                // 35 dp converted to pixels, minus 1.
                android.widget.RelativeLayout.LayoutParams layoutparams = (android.widget.RelativeLayout.LayoutParams) mPkFooterLayout.getLayoutParams();
                layoutparams.bottomMargin = AndroidUtils.dip2px(mContext, 35F) - 1;
                // The footer starts hidden and is shown only by updateFooterView when a notice
                // exists.
                mPkFooterLayout.setVisibility(View.GONE);
            }
        } else {
            this.$ipChange.ipc$dispatch("initFooterView.()V", new Object[] {
                this
            });
        }
    }

    /**
     * Called each second of the pre-start countdown with the whole seconds left.
     */
    public void updateFooterView(long l) {
        if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
            if (mPkFooterLayout == null) {
                initFooterView();
            }
            TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", (new StringBuilder()).append("updateFooterView ").append(l).append(" mPkGameModel == null").append(mPkGameModel == null).toString());
            // Fills in an empty model so the checks below work before info arrives. An empty model
            // has no notice, so the footer stays hidden. The model is then non-null, so
            // requestPkResult will not re-fetch info just because it is missing.
            if (mPkGameModel == null) {
                mPkGameModel = new PKGameModel();
            }
            if (mPkGameModel != null && !TextUtils.isEmpty(mPkGameModel.notice)) {
                TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", (new StringBuilder()).append("updateFooterView ").append("visible").toString());
                // The text is the seconds followed by a space and the notice. For example, 8
                // seconds gives "8 " followed by the notice.
                mPkFooterTipsView.setText(String.format("%s %s", new Object[] {
                    Long.valueOf(l), mPkGameModel.notice
                }));
                mPkFooterLayout.setVisibility(View.VISIBLE);
            } else {
                mPkFooterLayout.setVisibility(View.GONE);
            }
            TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", (new StringBuilder()).append("updateFooterView ").append("visible = ").append(mPkFooterLayout.getVisibility() == 0).toString());
        } else {
            this.$ipChange.ipc$dispatch("updateFooterView.(J)V", new Object[] {
                this, Long.valueOf(l)
            });
        }
    }

    /**
     * A no-op if the footer was never bound.
     */
    public void hideFooterView() {
        if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
            if (mPkFooterLayout != null) {
                mPkFooterLayout.setVisibility(View.GONE);
            }
        } else {
            this.$ipChange.ipc$dispatch("hideFooterView.()V", new Object[] {
                this
            });
        }
    }

    /**
     * Starts the match timer only in status "2", from mPkRemainingTime seconds at 1 s ticks. Any
     * earlier timer is cancelled so two never run at once.
     */
    public void startPKCountDown() {
        if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
            if (TextUtils.equals(mPKStatus, "2")) {
                // Converts seconds to milliseconds: 180 s gives 180000 ms.
                long l = mPkRemainingTime * 1000L;
                if (pkCountDownTimer == null) {
                    pkCountDownTimer = new PKCountDownTimer(l, 1000L);
                } else {
                    pkCountDownTimer.cancel();
                    pkCountDownTimer = new PKCountDownTimer(l, 1000L);
                }
                // Tick and finish callbacks post their view work to the UI thread, so it does not
                // matter which thread the timer calls back on.
                pkCountDownTimer.setPKCountDownListener(new PKCountDownListener() {
                    public static transient volatile IpChange $ipChange;

                    // Each tick sets isPkCounting, which makes processPkResult hold a result until
                    // the timer finishes.
                    public void onTick(final long ms) {
                        if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
                        	isPkCounting = true;
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                public static transient volatile IpChange $ipChange;

                                public void run() {
                                    if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
                                        // The whole seconds drive the large digit, shown only for
                                        // 5 down to 1. The raw milliseconds drive the progress
                                        // frame's count.
                                        updateCountView((int) (ms / 1000L));
                                        if (pkProgressFrame != null) {
                                            pkProgressFrame.setPkType(mPkType);
                                            if (mPkGameModel != null) {
                                                pkProgressFrame.setTopicName(mPkGameModel.name);
                                            }
                                            pkProgressFrame.updateCountView(ms);
                                        }
                                    } else {
                                        this.$ipChange.ipc$dispatch("run.()V", new Object[] {
                                            this
                                        });
                                    }
                                }

                            });
                           
                            TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", (new StringBuilder()).append("ontick ms = ").append(ms).toString());
                        } else {
                            this.$ipChange.ipc$dispatch("onTick.(J)V", new Object[] {
                                this, Long.valueOf(ms)
                            });
                        }
                    }

                    public void onFinish() {
                        if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
                        	//pk已结束
                        	isPkCounting = false;
                            // The digit is hidden, the progress count is zeroed, and a held result
                            // can now show on its next 1 s re-post.
                            TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", (new StringBuilder()).append("onFinish ").toString());
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                public static transient volatile IpChange $ipChange;

                                public void run() {
                                    if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
                                        if (pkProgressFrame != null) {
                                            pkProgressFrame.updateCountView(0L);
                                        }
                                        hideCountView();
                                    } else {
                                        this.$ipChange.ipc$dispatch("run.()V", new Object[] {
                                            this
                                        });
                                    }
                                }

                            });
                        } else {
                            this.$ipChange.ipc$dispatch("onFinish.()V", new Object[] {
                                this
                            });
                        }
                    }

                });
                // Started here after the listener is attached, so no tick is missed.
                pkCountDownTimer.start();
            } else {
                // The status has not reached "2" yet, so the start is tried again in 1 s.
                sendMsg(2, 1000L);
            }
        } else {
            this.$ipChange.ipc$dispatch("startPKCountDown.()V", new Object[] {
                this
            });
        }
    }

    /**
     * These hide helpers each skip a frame that was never created. hideAllView calls them all.
     */
    public void hideProgressFrame() {
        if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
            if (pkProgressFrame != null) {
                pkProgressFrame.hide();
            }
        } else {
            this.$ipChange.ipc$dispatch("hideProgressFrame.()V", new Object[] {
                this
            });
        }
    }

    public void hidePkStyleFrame() {
        if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
            if (pkStartAnimFrame != null) {
                pkStartAnimFrame.hide();
            }
        } else {
            this.$ipChange.ipc$dispatch("hidePkStyleFrame.()V", new Object[] {
                this
            });
        }
    }

    public void hidePkResultFrame() {
        if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
            if (pkResultFrame != null) {
                pkResultFrame.hide();
            }
        } else {
            this.$ipChange.ipc$dispatch("hidePkResultFrame.()V", new Object[] {
                this
            });
        }
    }

    /**
     * Creates the result frame once, inflating it from its stub in mContainer.
     */
    private void initPKResultFrame() {
        if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
            if (pkResultFrame == null) {
                pkResultFrame = new PKResultFrame(mContext);
                pkResultFrame.onCreateView((ViewStub) mContainer.findViewById(R.id.bmy));
            }
        } else {
            this.$ipChange.ipc$dispatch("initPKResultFrame.()V", new Object[] {
                this
            });
        }
    }

    /**
     * Hides the large countdown digit if it has been bound.
     */
    public void hideCountView() {
        if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
            if (pkCountDownView != null) {
                pkCountDownView.setVisibility(View.GONE);
            }
        } else {
            this.$ipChange.ipc$dispatch("hideCountView.()V", new Object[] {
                this
            });
        }
    }

    /**
     * Binds the digit view from mContainer once.
     */
    private void initCountView() {
        if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
            if (pkCountDownView == null) {
                pkCountDownView = (ImageView) mContainer.findViewById(R.id.bmg);
            }
        } else {
            this.$ipChange.ipc$dispatch("initCountView.()V", new Object[] {
                this
            });
        }
    }

    /**
     * Shows the digit image for 1 to 5 seconds left and hides the view otherwise.
     */
    public void updateCountView(int i) {
        if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
            if (pkCountDownView == null) {
                initCountView();
            }
            // Zero, negative, or above 5 hides the digit with no animation. For example, 6 s left
            // shows nothing, and 3 s left shows the third image.
            if (i <= 0 || i > 5) {
                pkCountDownView.setVisibility(View.GONE);
            } else {
                if (countDownResId == null) {
                    countDownResId = (new int[] {
                        R.drawable.a_y, R.drawable.a_z, R.drawable.aa0, R.drawable.aa1, R.drawable.aa2
                    });
                }
                // The array has five entries, so i from 1 to 5 always passes this check. Index i-1
                // picks the digit for i.
                if (countDownResId != null && countDownResId.length >= i) {
                    pkCountDownView.setImageResource(countDownResId[i - 1]);
                    pkCountDownView.setVisibility(View.VISIBLE);
                    // The whole container is made visible together with the digit.
                    mContainer.setVisibility(View.VISIBLE);
                } else {
                    pkCountDownView.setVisibility(View.GONE);
                }
                // The animation is reloaded and restarted on each tick, so each digit plays it
                // anew.
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.cn);
                pkCountDownView.startAnimation(animation);
            }
        } else {
            this.$ipChange.ipc$dispatch("updateCountView.(I)V", new Object[] {
                this, Integer.valueOf(i)
            });
        }
    }

    /**
     * Reads both scores from the result's score map. A missing result, a missing key or a failed
     * lookup leaves that score at 0.
     */
    private Pair<Long, Long> getPKResultPair(PKGameModel pkgamemodel) {
        if (this.$ipChange != null && (this.$ipChange instanceof IpChange)) {
            return (Pair<Long, Long>) this.$ipChange.ipc$dispatch("getPKResultPair.(Lcom/taobao/taolive/room/business/pk/PKGameModel;)Landroid/util/Pair;",new Object[] { this, pkgamemodel });
        }
        long l = 0L;
        long l1 = 0L;
        // Keys are this room broadcaster's accountId and the linked user's bUserId. For example,
        // the map {broadcaster: 120, bUserId: 80} gives (120, 80).
        if (pkgamemodel != null && pkgamemodel.gameResult != null) {
            try {
                PKGameResultModel pkgameresultmodel = pkgamemodel.gameResult;
                // Each lookup has its own try, so one failing lookup does not zero the other
                // score.
                try {
                    if (TBLiveGlobals.getVideoInfo() != null && TBLiveGlobals.getVideoInfo().broadCaster != null && pkgameresultmodel.score.containsKey(TBLiveGlobals.getVideoInfo().broadCaster.accountId)) {
                        l1 = pkgameresultmodel.score.get(TBLiveGlobals.getVideoInfo().broadCaster.accountId).longValue();
                    }
                } catch (Exception exception1) {
                    exception1.printStackTrace();
                }
                // A linked-user id that is empty or missing from the map leaves the second score
                // at 0.
                try {
                    if (mBBConnectingModel != null && !TextUtils.isEmpty(mBBConnectingModel.bUserId) && pkgameresultmodel.score.containsKey(mBBConnectingModel.bUserId)) {
                        l = pkgameresultmodel.score.get(mBBConnectingModel.bUserId).longValue();
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            } catch (Exception exception2) {
                exception2.printStackTrace();
            }
        }
        // The broadcaster's score comes first and the linked user's second, the order
        // processPkResult compares in.
        return new Pair<>(Long.valueOf(l1), Long.valueOf(l));
    }

    /**
     * The argument is in seconds, even though it is named ms; it is multiplied by 1000 below. Any
     * running pre-start timer is cancelled and replaced.
     */
    public void startPrePkCountDown(final long ms) {
        if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
            if (beforeBeginDownTimer == null) {
                beforeBeginDownTimer = new PKCountDownTimer(ms * 1000L, 1000L);
            } else {
                beforeBeginDownTimer.cancel();
                beforeBeginDownTimer = new PKCountDownTimer(ms * 1000L, 1000L);
            }
            beforeBeginDownTimer.setPKCountDownListener(new PKCountDownListener() {
                public static transient volatile IpChange $ipChange;

                // Each tick runs on the UI thread. It fires the start animation near the end and
                // refreshes the footer seconds.
                public void onTick(final long ms) {
                    if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
                        TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", (new StringBuilder()).append("pre ontick ms = ").append(ms).append(" thread id ").append(Thread.currentThread().getName()).toString());
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            public static transient volatile IpChange $ipChange;

                            public void run() {
                                if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
                                    // The start animation is queued when between 1000 and 1999 ms
                                    // remain. For example, a tick at 1500 ms fires it and a tick
                                    // at 2500 ms does not.
                                    if (ms < 2000L && ms >= 1000L) {
                                        TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", (new StringBuilder()).append("MSG_START_PK_ANIMATION ").append(ms).toString());
                                        sendMsg(6);
                                    }
                                    // Whole seconds only: 4700 ms shows 4.
                                    updateFooterView(ms / 1000L);
                                } else {
                                    this.$ipChange.ipc$dispatch("run.()V", new Object[] {
                                        this
                                    });
                                }
                            }

                        });
                    } else {
                        this.$ipChange.ipc$dispatch("onTick.(J)V", new Object[] {
                            this, Long.valueOf(ms)
                        });
                    }
                }

                // On finish only the footer is hidden. The match itself starts from the next
                // status update.
                public void onFinish() {
                    if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            public static transient volatile IpChange $ipChange;

                            public void run() {
                                if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
                                    hideFooterView();
                                } else {
                                    this.$ipChange.ipc$dispatch("run.()V", new Object[] {
                                        this
                                    });
                                }
                            }

                        });
                        TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", (new StringBuilder()).append("pre onFinish").toString());
                    } else {
                        this.$ipChange.ipc$dispatch("onFinish.()V", new Object[] {
                            this
                        });
                    }
                }


            });
            beforeBeginDownTimer.start();
        } else {
            this.$ipChange.ipc$dispatch("startPrePkCountDown.(J)V", new Object[] {
                this, Long.valueOf(ms)
            });
        }
    }

    /**
     * Creates the assist frame once from its stub. Message 2 then gives it pk data and shows it.
     */
    public void initAssistFrame() {
        if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
            if (pkAssistFrame == null) {
                pkAssistFrame = new PKAssistFrame(mContext);
                pkAssistFrame.onCreateView((ViewStub) mContainer.findViewById(R.id.bme));
            }
        } else {
            this.$ipChange.ipc$dispatch("initAssistFrame.()V", new Object[] {
                this
            });
        }
    }

    public void hideAssistFrame() {
        if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
            if (pkAssistFrame != null) {
                pkAssistFrame.hide();
            }
        } else {
            this.$ipChange.ipc$dispatch("hideAssistFrame.()V", new Object[] {
                this
            });
        }
    }

    /**
     * Creating the progress frame also binds the add-score views. This is the only path to them,
     * so no "+score" animation shows before the first progress frame exists.
     */
    public void initProgressFrame() {
        if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
            if (pkProgressFrame == null) {
                pkProgressFrame = new PKProgressFrame(mContext);
                pkProgressFrame.onCreateView((ViewStub) mContainer.findViewById(R.id.bmt));
                initAddScoreAnimView();
            }
        } else {
            this.$ipChange.ipc$dispatch("initProgressFrame.()V", new Object[] {
                this
            });
        }
    }

    /**
     * Binds the add-score container and its text once. The check on addScoreAnimView covers both
     * views.
     */
    private void initAddScoreAnimView() {
        if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
            if (addScoreAnimView == null) {
                addScoreAnimView = (LinearLayout) mContainer.findViewById(R.id.bmc);
                addScoreView = (TextView) mContainer.findViewById(R.id.bmb);
            }
        } else {
            this.$ipChange.ipc$dispatch("initAddScoreAnimView.()V", new Object[] {
                this
            });
        }
    }

    /**
     * Plays the "+score" pop-up over the progress panel. It needs the views bound by
     * initProgressFrame.
     */
    private void doAddScoreAnimation(int i) {
        if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
            // Skipped when the device level is 2 and config has not enabled the PK animation.
            boolean flag = TBLiveGlobals.getDeviceLevel() == 2 && !TaoLiveConfig.getEnablePkAnim();
            if (addScoreAnimView != null && !flag) {
            	//显示加分动画
                if (addScoreAnimation == null) {
                    // Loaded once and reused. Its end listener hides the view again after each
                    // play.
                    addScoreAnimation = AnimationUtils.loadAnimation(mContext, R.anim.cl);
                    addScoreAnimation.setAnimationListener(new Animation.AnimationListener() {
                        public static transient volatile IpChange $ipChange;

                        public void onAnimationStart(Animation animation) {
                            if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
                                
                            } else {
                                this.$ipChange.ipc$dispatch("onAnimationStart.(Landroid/view/animation/Animation;)V", new Object[] {
                                    this, animation
                                });
                            }
                        }

                        public void onAnimationEnd(Animation animation) {
                            if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
                                addScoreAnimView.setVisibility(View.GONE);
                            } else {
                                this.$ipChange.ipc$dispatch("onAnimationEnd.(Landroid/view/animation/Animation;)V", new Object[] {
                                    this, animation
                                });
                            }
                        }

                        public void onAnimationRepeat(Animation animation) {
                            if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
                                
                            } else {
                                this.$ipChange.ipc$dispatch("onAnimationRepeat.(Landroid/view/animation/Animation;)V", new Object[] {
                                    this, animation
                                });
                            }
                        }

                    });
                }
                // Starting the animation again while it is playing restarts it, so taps in a burst
                // show only the latest amount.
                addScoreAnimView.startAnimation(addScoreAnimation);
                addScoreAnimView.setVisibility(View.VISIBLE);
                // For example, an amount of 10 shows "+ 10".
                addScoreView.setText((new StringBuilder()).append("+ ").append(i).toString());
            }
        } else {
            this.$ipChange.ipc$dispatch("doAddScoreAnimation.(I)V", new Object[] {
                this, Integer.valueOf(i)
            });
        }
    }

    /**
     * Creates the start animation frame once from its stub. Messages 6 and 8 call this before
     * playing.
     */
    public void initPKStartAnimFrame() {
        if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
            if (pkStartAnimFrame == null) {
                pkStartAnimFrame = new PKStartAnimFrame(mContext);
                pkStartAnimFrame.onCreateView((ViewStub) mContainer.findViewById(R.id.bn8));
            }
        } else {
            this.$ipChange.ipc$dispatch("initPKStartAnimFrame.()V", new Object[] {
                this
            });
        }
    }

    /**
     * Holds pkIds that the server marked as over the limit. A key's presence blocks favor and cart
     * sends; the value is always true.
     */
    public HashMap<String, Boolean> pkFavorMap;
    /**
     * True when no batched favor post is pending. The first tap sets it false, and the delayed
     * post sets it true again.
     */
    public boolean mNeedSendFavor;
    /**
     * The batching window in milliseconds, at least 1000 after init().
     */
    private long mFavorDelayTime;
    /**
     * Set from each status update. It is used for tracking, for requests, and as the pkFavorMap
     * key.
     */
    public String mPkId;
    /**
     * Compared with "1" (cart events count) and "2" (favor taps count) in onEvent.
     */
    public String mPkType;
    /**
     * Holds "1", "2" or "3" once set, and null after resetStatus. It is changed only by
     * updateSEIStatus and resetStatus.
     */
    public String mPKStatus;
    private INetworkListener pkInfoBusinessListener;
    public boolean isTBLiveApp;
    public long mPkRemainingTime;
    /**
     * True from the first match tick until onFinish. processPkResult keeps re-posting the result
     * while it is set.
     */
    public boolean isPkCounting;

    /**
     * Tears down everything init() and the frames set up. After this, sendMsg still finds a
     * handler, but its thread has been told to quit.
     */
    public void onDestroy() {
        if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
            if (pkFavorMap != null) {
                pkFavorMap.clear();
            }
            if (mHandlerThread != null) {
                // quit() drops pending messages and stops the looper. The removal below also
                // clears the handler's queue.
                mHandlerThread.quit();
            }
            if (pkCountDownTimer != null) {
                pkCountDownTimer.cancel();
            }
            if (beforeBeginDownTimer != null) {
                beforeBeginDownTimer.cancel();
            }
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            if (pkAssistFrame != null) {
                pkAssistFrame.onDestroy();
            }
            if (pkResultFrame != null) {
                pkResultFrame.onDestroy();
            }
            if (pkProgressFrame != null) {
                pkProgressFrame.onDestroy();
            }
            if (pkStartAnimFrame != null) {
                pkStartAnimFrame.onDestroy();
            }
            // Clears the shared pkId that updateSEIStatus published.
            TBLiveGlobals.pkId = null;
            // Stops the cart, favor and assist events from reaching this instance.
            TBLiveEventCenter.getInstance().unregisterObserver(this);
        } else {
            this.$ipChange.ipc$dispatch("onDestroy.()V", new Object[] {
                this
            });
        }
    }


	
}
