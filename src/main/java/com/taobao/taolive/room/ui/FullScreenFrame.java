/*
 * Builds the full-screen overlay of a live room. onCreateView inflates the container, sets up an
 * event state machine for a goods list, and then builds two pages for a view pager: a front page
 * holding the overlay widgets, and an optional blank back page. Each widget is a BaseFrame created
 * over a ViewStub in the front view and registered with addComponent; several come from
 * FrameFactory, with a built-in class used when the factory returns null. The state machine loads
 * goods-list data through registered mtop events and, on the main thread, hands each result to
 * dxGoodListFrame to render or append. The frame observes TBLiveEventCenter for preview, avatar,
 * swipe and clean-screen events, and onDestroy releases the keyboard layout, the state machine,
 * the showcase reference and the observer registration.
 */
package com.taobao.taolive.room.ui;

import telnenor.com.enventengine.UNWEventTaskDataSource;
import telnenor.com.enventengine.UNWEventTaskProtocol;
import telnenor.com.enventengine.eventtaskimpl.UNWEventTaskImpl;
import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.callback.UNWEventTaskCompletionBlock;
import telnenor.com.unwbase.interfaces.IOrange;
import telnenor.com.unwbase.tools.ThreadUtils;
import telnenor.com.unwbase.tools.UNWLog;
import telnenor.com.unwstatemachine.UNWDefaultStateMachine;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gardelix.adapter.GardeLixAdapters;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.cyrarex.datasource.LiveCoreMtopDataSource;
import com.taobao.gardelix.aliliveframework.event.IEventObserver;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.gardelix.aliliveframework.frame.BaseFrame;
import com.taobao.gardelix.aliliveframework.frame.FrameFactory;
import com.taobao.etao.R;
import com.taobao.taolive.room.gift.GiftMainController;
import com.taobao.taolive.room.mediaplatform.MediaPlatformFrame;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.bottombar.BottomBarFrame;
import com.taobao.taolive.room.ui.brandlive.BrandLiveFrame;
import com.taobao.taolive.room.ui.brandlive.BrandLogoFrame;
import com.taobao.taolive.room.ui.bulk.BulkFrame;
import com.taobao.taolive.room.ui.chat.ChatAiFrame;
import com.taobao.taolive.room.ui.chat.ChatFrame;
import com.taobao.taolive.room.ui.dxlist.DXGoodListFrame;
import com.taobao.taolive.room.ui.fanslevel.FansLevelDynamicFrame;
import com.taobao.taolive.room.ui.favor.FavorFrame;
import com.taobao.taolive.room.ui.freedata.FreeDataFrame;
import com.taobao.taolive.room.ui.input.InputFrame;
import com.taobao.taolive.room.ui.notice.NoticeFrame;
import com.taobao.taolive.room.ui.screenrecord.sharesbtn.SharesBtnFrame;
import com.taobao.taolive.room.ui.showcase.ShowcaseFrame;
import com.taobao.taolive.room.ui.topbar.TopBarFrame;
import com.taobao.taolive.room.ui.view.PassEventViewPager;
import com.taobao.taolive.room.ui.view.TaoLiveKeyboardLayout;
import com.taobao.taolive.room.ui.weex.TLiveWXAnalyzerDelegate;
import com.taobao.taolive.room.ui.weex.WXGoodsListFrame;
import com.taobao.taolive.room.utils.KeyboardUtils;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.ui.media.playercontrol.ControllerHolder;

import java.util.ArrayList;
import java.util.Map;

/**
 * Subclasses supply showByStatus, which setUpView calls after the goods list is set up and before
 * the bottom bar. Most methods here first check the static $ipChange. When it is set, they forward
 * the call, with this and their arguments, to ipc$dispatch and return its result instead of
 * running their own body.
 */
public abstract class FullScreenFrame extends BaseFrame implements View.OnClickListener, IEventObserver {
    /**
     * Null means every method runs its own body. Each nested anonymous class declares its own
     * field of this name and checks that one, not this one.
     */
    public static transient volatile IpChange $ipChange;

    public static final String TAG = "FullScreenFrame";
    /**
     * Namespace passed to IOrange.getConfig when getOrangeEvent looks up an event definition.
     */
    private static final String NAMESPACE = "live_event";
    /**
     * Config key for the first-page goods request; when no config is found, getMtopJson(true)
     * builds the definition.
     */
    private static final String REFRESHMTOP = "refresh_mtop";
    /**
     * Config key for the follow-up goods request; when no config is found, getMtopJson(false)
     * builds the definition.
     */
    private static final String UPDATEMTOP = "update_mtop";
    /**
     * Serves both as the config key for the append definition and as the tag under which the
     * append handler is registered in initStateMachine.
     */
    private static final String APPEND = "append";
    /**
     * Config key for the render definition; the render handler itself is registered under the tag
     * "render", not under this value.
     */
    private static final String COMPLETE = "complete";

    public View mAdView;
    /**
     * Second pager page, a blank full-size View. It stays null when openLiveShop is true, which is
     * also the case where initViewPager sets pageCount to 1, so the adapter never receives it
     * then.
     */
    public View mBackView;
    /**
     * First pager page. It holds the ViewStubs that every init method inflates, so it must exist
     * before setUpView runs.
     */
    public View mFrontView;
    public boolean mIsEnd;
    /**
     * Set by setUpView from TBLiveGlobals.getVideoInfo(). It is read by initChat,
     * initGoodListFrame and showAccountInfo, so those see null if they run before setUpView.
     */
    public VideoInfo mLiveDetailData;

    /**
     * 是否清屏
     */
    public boolean isClearScreen = false;
    /**
     * Assigned in initViewPager; setBackView and the swipe-toggle events do nothing while it is
     * null.
     */
    public PassEventViewPager mViewPager;
    /**
     * Cached so that initShowCase creates at most one ShowcaseFrame until clearComponents drops
     * the reference.
     */
    private ShowcaseFrame mShowcaseFrame;

    /**
     * 滑动的页面数量
     */
    public int pageCount = 2;

    /**
     * Leaves mCutOutHeight at 0, so a ConnectionFrame built later receives a top inset of zero.
     */
    public FullScreenFrame(Context context, boolean landscape) {
        super(context, landscape);
    }

    // 顶部留出的高度
    public int mCutOutHeight;

    /**
     * The cutout value is only passed on to ConnectionFrame in initB2BConnectingView.
     */
    public FullScreenFrame(Context context, boolean landscape, int cutout) {
        super(context, landscape);
        mCutOutHeight = cutout;
    }

    /**
     * Found globally in initInput and owned here until onDestroy calls its onDestory and clears
     * the reference.
     */
    private TaoLiveKeyboardLayout mKeyboardLayout;
    /**
     * Created by initStateMachine and handed to DXGoodListFrame. initGoodListFrame posts to it
     * only when it is non-null.
     */
    private UNWDefaultStateMachine stateMachine;
    /**
     * A single instance serves both the "dxmtop" and "mtop" events and is also given to
     * DXGoodListFrame, so all of them share one request source.
     */
    private LiveCoreMtopDataSource dataSource;

    /**
     * Registers four event handlers on the engine: "dxmtop" and "mtop" use dataSource with a
     * default UNWEventTaskImpl, while "render" and "append" use the inline handlers below, which
     * push results into dxGoodListFrame. It then adds four JSON definitions under the
     * DXGoodsPackagePopView ids. The machine must exist before initGoodListFrame runs, because
     * that method passes it to DXGoodListFrame.
     */
    private void initStateMachine() {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("initStateMachine.()V", new Object[]{this});
            return;
        }
        stateMachine = new UNWDefaultStateMachine();
        dataSource = new LiveCoreMtopDataSource();
        stateMachine.mStateMachine.getEventEngine().registerEvent("dxmtop", dataSource, new UNWEventTaskImpl());
        stateMachine.mStateMachine.getEventEngine().registerEvent("mtop", dataSource, new UNWEventTaskImpl());
        // The render handler supplies no context of its own: contextInfoWithEventId returns null,
        // so any result has to arrive in the contextInfo the engine passes to
        // onEventStartingWithEventId.
        stateMachine.mStateMachine.getEventEngine().registerEvent("render", new UNWEventTaskDataSource() {
            public static transient volatile IpChange $ipChange;

            @Override
            public Map<String, Object> contextInfoWithEventId(String s) {
                if ($ipChange != null && ($ipChange instanceof IpChange)) {
                    return (Map) $ipChange.ipc$dispatch("contextInfoWithEventId.(Ljava/lang/String;)Ljava/util/Map;", new Object[]{this, s});
                }
                return null;
            }
        }, new UNWEventTaskProtocol() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onEventStartingWithEventId(final String eventId, final Map<String, Object> eventInfo, final Map<String, Object> contextInfo, UNWEventTaskCompletionBlock block) {
                if ($ipChange != null && ($ipChange instanceof IpChange)) {
                    $ipChange.ipc$dispatch("onEventStartingWithEventId.(Ljava/lang/String;Ljava/util/Map;Ljava/util/Map;Lalimama/com/unwbase/callback/UNWEventTaskCompletionBlock;)V", new Object[]{this, eventId, eventInfo, contextInfo, block});
                    return;
                }
                // Completion is reported at once, with an empty string and null, before any UI
                // work. The engine is therefore not held up by the main-thread post that follows.
                block.onEventTaskCompletion(eventId, "", null);
                // Rendering touches dxGoodListFrame's views, so it is posted to the main thread;
                // the handler may be called from another thread.
                ThreadUtils.runInMain(new Runnable() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void run() {
                        if ($ipChange != null && ($ipChange instanceof IpChange)) {
                            $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                            return;
                        }
                        // dxGoodListFrame is only created when the shopListDX config is "true";
                        // otherwise results are dropped here.
                        if (dxGoodListFrame == null) {
                            return;
                        }
                        // Renders only when contextInfo's "result" is a JSONObject and "error" is
                        // absent, empty or equal to the success text; every other case shows the
                        // retry message. For example, a JSONObject result with error "timeout"
                        // leads to showError, and a String result leads to showError whatever the
                        // error.
                        if (eventInfo != null) {
                            if (contextInfo.get("result") instanceof JSONObject) {
                                String error = "";
                                if (contextInfo.get("error") != null) {
                                    error = contextInfo.get("error").toString();
                                }
                                // The error is compared as text. A missing key leaves it as "",
                                // which counts as success, as does the exact success literal.
                                if (TextUtils.isEmpty(error) || TextUtils.equals(error, "调用成功")) {
                                    dxGoodListFrame.renderPopUpView((JSONObject) contextInfo.get("result"));
                                } else {
                                    dxGoodListFrame.showError("宝贝列表加载失败，请点击重试");
                                }
                            } else {
                                dxGoodListFrame.showError("宝贝列表加载失败，请点击重试");
                            }
                        } else {
                            dxGoodListFrame.showError("宝贝列表加载失败，请点击重试");
                        }
                    }
                });
            }
        });
        // Registered under APPEND ("append"), which is the tag that the default append definition
        // uses. It mirrors the render handler but adds items with append. Failures show no error
        // to the user: a non-JSON result is logged, a non-success error is ignored, and any
        // Throwable is caught and logged.
        stateMachine.mStateMachine.getEventEngine().registerEvent(APPEND, new UNWEventTaskDataSource() {
            public static transient volatile IpChange $ipChange;

            @Override
            public Map<String, Object> contextInfoWithEventId(String s) {
                if ($ipChange != null && ($ipChange instanceof IpChange)) {
                    return (Map) $ipChange.ipc$dispatch("contextInfoWithEventId.(Ljava/lang/String;)Ljava/util/Map;", new Object[]{this, s});
                }
                return null;
            }
        }, new UNWEventTaskProtocol() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onEventStartingWithEventId(final String eventId, final Map<String, Object> eventInfo, final Map<String, Object> contextInfo, UNWEventTaskCompletionBlock block) {
                if ($ipChange != null && ($ipChange instanceof IpChange)) {
                    $ipChange.ipc$dispatch("onEventStartingWithEventId.(Ljava/lang/String;Ljava/util/Map;Ljava/util/Map;Lalimama/com/unwbase/callback/UNWEventTaskCompletionBlock;)V", new Object[]{this, eventId, eventInfo, contextInfo, block});
                    return;
                }
                // Completion is again reported before the main-thread post, so the engine does not
                // wait for the append.
                block.onEventTaskCompletion(eventId, "", null);
                ThreadUtils.runInMain(new Runnable() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void run() {
                        if ($ipChange != null && ($ipChange instanceof IpChange)) {
                            $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                            return;
                        }
                        if (dxGoodListFrame == null) {
                            return;
                        }
                        if (eventInfo != null) {
                            try {
                                // A JSONObject result together with a non-success error falls
                                // through both branches, so nothing is appended and nothing is
                                // logged.
                                if (contextInfo.get("result") instanceof JSONObject) {
                                    String error = "";
                                    if (contextInfo.get("error") != null) {
                                        error = contextInfo.get("error").toString();
                                    }
                                    if (TextUtils.isEmpty(error) || TextUtils.equals(error, "调用成功")) {
                                        dxGoodListFrame.append((JSONObject) contextInfo.get("result"));
                                    }
                                } else {
                                    UNWManager.getInstance().getLogger().error(TAG, TAG, "result =" + contextInfo.get("result"));
                                }

                            } catch (Throwable e) {
                                // Catching Throwable keeps a bad payload or a failure inside
                                // append from propagating out of the main-thread Runnable.
                                UNWLog.error(TAG, e.getLocalizedMessage());
                            }
                        }
                    }
                });
            }
        });
        // Binds each definition to an id that can be posted to the machine. initGoodListFrame
        // posts DXGoodsPackagePopView_DXLIST to start the first load. The default mtop definitions
        // name DXGoodsPackagePopView_RENDER (refresh) or DXGoodsPackagePopView_APPEND (update) in
        // their eventId field.
        stateMachine.addEvent(getRefreshMtop(), "DXGoodsPackagePopView_DXLIST");
        stateMachine.addEvent(getUpdateMtop(), "DXGoodsPackagePopView_DXLISTAPPEND");
        stateMachine.addEvent(getRenderJson(), "DXGoodsPackagePopView_RENDER");
        stateMachine.addEvent(getAppendJson(), "DXGoodsPackagePopView_APPEND");
    }

    /**
     * Looks up a JSON event definition in IOrange under NAMESPACE and eventId, with "" as the
     * default. It returns null when the service is absent, when the config is empty or missing, or
     * when parsing fails (the failure is logged). Each caller then falls back to a definition
     * built in code.
     */
    @Nullable
    private JSONObject getOrangeEvent(String eventId) {
        if ($ipChange instanceof IpChange) {
            return (JSONObject) $ipChange.ipc$dispatch("getOrangeEvent.(Ljava/lang/String;)Lcom/alibaba/fastjson/JSONObject;", new Object[]{this, eventId});
        }
        IOrange orange = UNWManager.getInstance().getService(IOrange.class);
        if (orange != null) {
            String eventJson = orange.getConfig(NAMESPACE, eventId, "");
            if (!TextUtils.isEmpty(eventJson)) {
                try {
                    return JSON.parseObject(eventJson);
                } catch (Throwable e) {
                    UNWLog.error(TAG, e.getLocalizedMessage());
                }
            }
        }
        return null;
    }

    /**
     * A config under "append" replaces the whole default. Without one, the result is a definition
     * with tag and type "append" and fields.eventId "append_complete".
     */
    private JSONObject getAppendJson() {
        if ($ipChange instanceof IpChange) {
            return (JSONObject) $ipChange.ipc$dispatch("getAppendJson.()Lcom/alibaba/fastjson/JSONObject;", new Object[]{this});
        }
        JSONObject event = getOrangeEvent(APPEND);
        if (event == null) {
            event = new JSONObject();
            event.put("tag", "append");
            event.put("type", "append");
            JSONObject fields = new JSONObject();
            fields.put("eventId", "append_complete");
            event.put("fields", fields);
        }
        return event;
    }

    /**
     * Looks up the config key "complete". The fallback uses tag and type "render", which matches
     * the handler registered as "render", and fields.eventId "complete".
     */
    private JSONObject getRenderJson() {
        if ($ipChange instanceof IpChange) {
            return (JSONObject) $ipChange.ipc$dispatch("getRenderJson.()Lcom/alibaba/fastjson/JSONObject;", new Object[]{this});
        }
        JSONObject event = getOrangeEvent(COMPLETE);
        if (event == null) {
            event = new JSONObject();
            event.put("tag", "render");
            event.put("type", "render");
            JSONObject fields = new JSONObject();
            fields.put("eventId", "complete");
            event.put("fields", fields);
        }
        return event;
    }

    /**
     * A config under "refresh_mtop" wins; otherwise the first-page request from getMtopJson(true)
     * is used.
     */
    private JSONObject getRefreshMtop() {
        if ($ipChange instanceof IpChange) {
            return (JSONObject) $ipChange.ipc$dispatch("getRefreshMtop.()Lcom/alibaba/fastjson/JSONObject;", new Object[]{this});
        }
        JSONObject event = getOrangeEvent(REFRESHMTOP);
        if (event == null) {
            event = getMtopJson(true);
        }
        return event;
    }

    /**
     * A config under "update_mtop" wins; otherwise the follow-up request from getMtopJson(false)
     * is used.
     */
    private JSONObject getUpdateMtop() {
        if ($ipChange instanceof IpChange) {
            return (JSONObject) $ipChange.ipc$dispatch("getUpdateMtop.()Lcom/alibaba/fastjson/JSONObject;", new Object[]{this});
        }
        JSONObject event = getOrangeEvent(UPDATEMTOP);
        if (event == null) {
            event = getMtopJson(false);
        }
        return event;
    }

    /**
     * Builds an mtop definition whose fields hold the request settings and a nested data object,
     * which in turn holds args. The flag selects two values: true gives eventId
     * DXGoodsPackagePopView_RENDER and action "refresh", and false gives
     * DXGoodsPackagePopView_APPEND and action "update". Everything else is identical between the
     * two.
     */
    private JSONObject getMtopJson(boolean first) {
        if ($ipChange instanceof IpChange) {
            return (JSONObject) $ipChange.ipc$dispatch("getMtopJson.(Z)Lcom/alibaba/fastjson/JSONObject;", new Object[]{this, new Boolean(first)});
        }
        JSONObject event = new JSONObject();
        event.put("tag", "mtop");
        event.put("type", "mtop");
        JSONObject fields = new JSONObject();
        fields.put("eventId", first ? "DXGoodsPackagePopView_RENDER" : "DXGoodsPackagePopView_APPEND");
        // These flags are stored as the strings "0", not as booleans or numbers.
        fields.put("needEcodeSign", "0");
        fields.put("needWua", "0");
        fields.put("isUsePost", "0");
        fields.put("api", "mtop.com.etao.dx.core");
        fields.put("v", "1.0");

        JSONObject data = new JSONObject();
        data.put("appId", "etao");
        data.put("bizType", "live");
        data.put("name", "live_list_page_etao_live");
        // The app version is read once, when the definition is built in initStateMachine, and is
        // not re-read per request.
        data.put("appVersion", UNWManager.getInstance().getAppVersion());
        data.put("platform", "android");

        JSONObject args = new JSONObject();
        // The $liveid, $topGoodIndex and $pageSize entries are stored as literal strings; nothing
        // in this method fills them in.
        args.put("liveId", "$liveid");
        args.put("topGoodIndex", "$topGoodIndex");
        args.put("action", first ? "refresh" : "update");
        args.put("pageSize", "$pageSize");

        data.put("args", args);
        fields.put("data", data);
        event.put("fields", fields);
        return event;
    }

    /**
     * With a null stub nothing is inflated and nothing else is initialised, so mContainer, the
     * state machine and all widgets stay unset. The state machine is set up before initAll because
     * setUpView, through initGoodListFrame, passes it to DXGoodListFrame.
     */
    @Override
    public void onCreateView(ViewStub containerParent) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onCreateView.(Landroid/view/ViewStub;)V", new Object[]{this, containerParent});
            return;
        }
        if (containerParent != null) {
            containerParent.setLayoutResource(R.layout.y4);
            mContainer = containerParent.inflate();
            initStateMachine();
            initAll();
        }
    }

    /**
     * The observer is registered first, so events posted during setup, such as can_show_liveshop
     * from initViewPager, can reach onEvent. initView must come before setUpView, because every
     * widget inflates a stub inside mFrontView.
     */
    private void initAll() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initAll.()V", new Object[]{this});
            return;
        }
        TBLiveEventCenter.getInstance().registerObserver(this);
        initRec();
        initView();
        setUpView();
    }

    /**
     * 初始化上下滑动切换
     */
    private void initRec() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initRec.()V", new Object[]{this});
            return;
        }
        TBLiveGlobals.getVideoInfo();
        // The up/down switch event is posted only in portrait and only when the new brand-live
        // config is on.
        if (TaoLiveConfig.showNewBrandLive() && !mLandscape) {
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.updownswitch.init");
        }
    }

    /**
     * 释放组件引用
     * */
    public void clearComponents() {
        // Only the showcase reference is dropped, which lets a later initShowCase build a fresh
        // ShowcaseFrame. Other components stay registered through addComponent.
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("clearComponents.()V", new Object[]{this});
            return;
        }
        mShowcaseFrame = null;
    }

    /**
     * Forwards to the pager, so calls made before initViewPager have no effect.
     */
    public void setBackView(View backView) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setBackView.(Landroid/view/View;)V", new Object[]{this, backView});
            return;
        }
        if (mViewPager != null) {
            mViewPager.setBackView(backView);
        }
    }

    /**
     * Builds the page list from pageCount: 1 gives [mFrontView], and 2 gives [mFrontView,
     * mBackView]. Indices above 1 add nothing, so a pageCount of 3 still yields two pages. Each
     * call replaces simpleAdapter with a new instance.
     */
    public void initAdapter() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initAdapter.()V", new Object[]{this});
            return;
        }
        ArrayList<View> list = new ArrayList<>();
        for (int i = 0; i < pageCount; i++) {
            if (i == 0) {
                list.add(mFrontView);
            } else if (i == 1) {
                list.add(mBackView);
            }
        }

        simpleAdapter = new SimpleAdapter(list);
    }

    public SimpleAdapter simpleAdapter;

    public void initViewPager() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initViewPager.()V", new Object[]{this});
            return;
        }
        mViewPager = (PassEventViewPager) mContainer.findViewById(R.id.bra);
        // Recomputed here, so any earlier value of pageCount is overwritten. For example, when
        // disableHorizontalScroll or openLiveShop is true, only the front page exists and there is
        // nothing to swipe to.
        pageCount = TBLiveGlobals.disableHorizontalScroll || TBLiveGlobals.openLiveShop() ? 1 : 2;
        initAdapter();
        mViewPager.setAdapter(simpleAdapter);
        // 默认焦点在前面
        mViewPager.setCurrentItem(0);
        // Because getItemPosition returns POSITION_NONE, this call makes the pager drop and
        // re-create every page from the list.
        simpleAdapter.notifyDataSetChanged();
        if (TBLiveGlobals.openLiveShop()) {
            // In live-shop mode, a clear click posts clean_screen with the inverse of
            // isClearScreen. The onEvent branch, however, toggles according to container
            // visibility and does not read that value.
            mViewPager.setOnClearClickListenr(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    if ($ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                        return;
                    }
                    TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.clean_screen", !isClearScreen);
                }
            });
        }
        // Page 0 is selected at start, which is the state in which the live shop may be shown;
        // onPageSelected keeps this flag in step afterwards.
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.can_show_liveshop", true);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onPageScrollStateChanged(int state) {
                if ($ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onPageScrollStateChanged.(I)V", new Object[]{this, new Integer(state)});
                    return;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if ($ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onPageScrolled.(IFI)V", new Object[]{this, new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)});
                    return;
                }

            }

            @Override
            public void onPageSelected(int position) {
                if ($ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onPageSelected.(I)V", new Object[]{this, new Integer(position)});
                    return;
                }

                // Position 1 is the blank back page. Swiping there reports the screen as flipped
                // and disallows the live shop, and returning to 0 reverses both.
                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.mediaplatform_screen_flipped", position == 1);

                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.can_show_liveshop", position == 0);
            }
        });
    }

    /**
     * The pages must exist before initViewPager hands them to the adapter. The back page is
     * skipped in live-shop mode, which matches pageCount being 1 there.
     */
    private void initView() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initView.()V", new Object[]{this});
            return;
        }
        initFrontView();
        if (!TBLiveGlobals.openLiveShop()) {
            initBackView();
        }
        initAdView();
        initViewPager();
    }

    /**
     * inflate前页面
     */
    public void initFrontView() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initFrontView.()V", new Object[]{this});
            return;
        }
        // Landscape and portrait use different front layouts. Both must contain the stub ids that
        // the init methods look up, or findViewById returns null there.
        if (mLandscape) {
            mFrontView = LayoutInflater.from(mContext).inflate(R.layout.zs, null);
        } else {
            mFrontView = LayoutInflater.from(mContext).inflate(R.layout.zq, null);
        }
        // Stops the default click sound on the front page.
        mFrontView.setSoundEffectsEnabled(false);
    }

    /**
     * An empty view that fills its parent, so swiping to page 1 shows a page with no overlay
     * widgets.
     */
    private void initBackView() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initBackView.()V", new Object[]{this});
            return;
        }
        mBackView = new View(mContext);
        mBackView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    public void hideKeyboard() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("hideKeyboard.()V", new Object[]{this});
            return;
        }
        // Requires mContext to be an Activity; the cast throws ClassCastException otherwise.
        KeyboardUtils.hideKeyboard((Activity) mContext, null);
    }

    @Override
    public void onDestroy() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }
        // The parent teardown runs first, then the resources this class owns. The state machine is
        // released but the field is not cleared.
        super.onDestroy();
        if (mKeyboardLayout != null) {
            mKeyboardLayout.onDestory();
            mKeyboardLayout = null;
        }

        if (stateMachine != null && stateMachine.mStateMachine != null) {
            stateMachine.mStateMachine.release();
        }

        clearComponents();
        TBLiveEventCenter.getInstance().unregisterObserver(this);
    }

    /**
     * A factory-made frame goes into stub bj_, while the built-in BrandLogoFrame goes into stub
     * bhp, so the two end up in different places in the front layout.
     */
    private void initBrandLogo() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initBrandLogo.()V", new Object[]{this});
            return;
        }
        BaseFrame frame = FrameFactory.newInstance("tl-notice-info-native", mContext, false);
        if (frame == null) {
            frame = new BrandLogoFrame(mContext, mLandscape);
            frame.onCreateView((ViewStub) mFrontView.findViewById(R.id.bhp));
        } else {
            frame.onCreateView((ViewStub) mFrontView.findViewById(R.id.bj_));
        }
        this.addComponent(frame);
    }

    /**
     * Builds the connection frame only when PK is enabled, passing the top cutout height so it can
     * lay out below it.
     */
    public void initB2BConnectingView() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initB2BConnectingView.()V", new Object[]{this});
            return;
        }

        if (TaoLiveConfig.getEnablePk()) {
            ConnectionFrame connectionFrame = new ConnectionFrame(mContext, mLandscape, mCutOutHeight);
            connectionFrame.onCreateView((ViewStub) mFrontView.findViewById(R.id.bhi));
            this.addComponent(connectionFrame);
        }
    }

    private void initChatAi() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initChatAi.()V", new Object[]{this});
            return;
        }
        // Built unconditionally each time setUpView runs.
        ChatAiFrame chatAiFrame = new ChatAiFrame(mContext);
        chatAiFrame.onCreateView((ViewStub) mFrontView.findViewById(R.id.biq));
        this.addComponent(chatAiFrame);
    }

    private void initTopBar() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initTopBar.()V", new Object[]{this});
            return;
        }
        TopBarFrame topBar = new TopBarFrame(mContext, mLandscape);
        topBar.onCreateView((ViewStub) mFrontView.findViewById(R.id.bq_));
        this.addComponent(topBar);
    }

    private void initBottomBar() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initBottomBar.()V", new Object[]{this});
            return;
        }
        // The built-in BottomBarFrame receives the stub through its constructor instead of
        // onCreateView; both paths use stub bho.
        BaseFrame frame = FrameFactory.newInstance("tl-bottom-bar-native", mContext, false);
        if (frame == null) {
            frame = new BottomBarFrame(mContext, mLandscape, false, (ViewStub) mFrontView.findViewById(R.id.bho));
        } else {
            frame.onCreateView((ViewStub) mFrontView.findViewById(R.id.bho));
        }
        this.addComponent(frame);
    }


    /**
     * 初始化直播公告
     */

    public void initNotice() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initNotice.()V", new Object[]{this});
            return;
        }
        NoticeFrame noticeFrame = new NoticeFrame(mContext, mLandscape);
        noticeFrame.onCreateView((ViewStub) mFrontView.findViewById(R.id.bm_));
        this.addComponent(noticeFrame);
    }

    public void initChat() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initChat.()V", new Object[]{this});
            return;
        }
        // Both the factory frame and the built-in ChatFrame inflate into stub bm4. The
        // add_item_lists event carries mLiveDetailData, which is null if this runs before
        // setUpView.
        BaseFrame frame = FrameFactory.newInstance("tl-comment-info-native", mContext, false);
        if (frame == null) {
            frame = new ChatFrame(mContext, false, mLandscape);
        }
        frame.onCreateView((ViewStub) mFrontView.findViewById(R.id.bm4));
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.add_item_lists", mLiveDetailData);
        this.addComponent(frame);
    }

    public void initGift() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initGift.()V", new Object[]{this});
            return;
        }
        // Needs both the gift config and adapter support. It reads topic and broadCaster.accountId
        // from the global video info, so that info and its broadCaster must be non-null here.
        if (TaoLiveConfig.showGift() && TLiveAdapter.getInstance().isSupportFunction("gift")) {
            GiftMainController mGiftFrame = new GiftMainController(mContext,
                    TBLiveGlobals.getVideoInfo().topic,
                    TBLiveGlobals.getVideoInfo().broadCaster.accountId,
                    mLandscape,
                    (ViewStub) mFrontView.findViewById(R.id.bkd)
            );
            this.addComponent(mGiftFrame);
        }
    }

    public void initFavor() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initFavor.()V", new Object[]{this});
            return;
        }
        // With no global video info, nothing is created. Only the built-in FavorFrame is given the
        // favour image URL; a factory frame is not.
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo == null) {
            return;
        }
        BaseFrame frame = FrameFactory.newInstance("tl-bubble-anim-native", mContext, false);
        if (frame == null) {
            frame = new FavorFrame(mContext);
        }
        frame.onCreateView((ViewStub) mFrontView.findViewById(R.id.bjy));
        if (frame instanceof FavorFrame) {
            ((FavorFrame) frame).checkFavorPicByUrl(videoInfo.favorImg);
        }
        this.addComponent(frame);
    }

    public void initInteractive() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initInteractive.()V", new Object[]{this});
            return;
        }
        // Created only when the adapter reports JSBridge support. The context is cast to Activity.
        if (TLiveAdapter.getInstance().isSupportFunction("JSBridge")) {
            InteractiveFrame interactiveFrame = new InteractiveFrame((Activity) mContext, mLandscape);
            interactiveFrame.onCreateView((ViewStub) mFrontView.findViewById(R.id.blb));
            this.addComponent(interactiveFrame);
        }
    }

    public void initShowCase() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initShowCase.()V", new Object[]{this});
            return;
        }
        // The null check makes repeated calls create only one ShowcaseFrame until clearComponents
        // resets the field.
        if (mShowcaseFrame == null) {
            mShowcaseFrame = new ShowcaseFrame(mContext);
            mShowcaseFrame.onCreateView((ViewStub) mFrontView.findViewById(R.id.bp3));
            this.addComponent(mShowcaseFrame);
        }
    }

    public void initBulk() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initBulk.()V", new Object[]{this});
            return;
        }
        BulkFrame frame = new BulkFrame(mContext, mLandscape);
        frame.onCreateView((ViewStub) mFrontView.findViewById(R.id.bhv));
        this.addComponent(frame);
    }

    public void initInput() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initInput.()V", new Object[]{this});
            return;
        }
        // The InputFrame is given to the keyboard layout and is not registered through
        // addComponent. If no keyboard layout is found, no input frame is created at all.
        mKeyboardLayout = TBLiveGlobals.findGlobalKeyboardLayout(mContext, R.id.bou);
        if (mKeyboardLayout != null) {
            mKeyboardLayout.onCreateView(new InputFrame(mContext), (ViewStub) mFrontView.findViewById(R.id.bl_));
        }
    }

    public void initDynamicFansLevel() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initDynamicFansLevel.()V", new Object[]{this});
            return;
        }
        FansLevelDynamicFrame frame = new FansLevelDynamicFrame(mContext, mLandscape);
        frame.onCreateView((ViewStub) mFrontView.findViewById(R.id.bjs));
        this.addComponent(frame);
    }

    public void initBrandLive() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initBrandLive.()V", new Object[]{this});
            return;
        }
        // All of the following must hold: the config is on, the room is shown in portrait, the
        // video info has at least one liveMarketingInfo entry, and videoInfo.landScape is true.
        // For example, a portrait room whose video info has landScape false returns without
        // creating a frame.
        if (!TaoLiveConfig.showNewBrandLive() || mLandscape) {
            return;
        }
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo == null || videoInfo.liveMarketingInfo == null || videoInfo.liveMarketingInfo.size() <= 0) {
            return;
        }
        if (!videoInfo.landScape) {
            return;
        }
        BrandLiveFrame frame = new BrandLiveFrame(mContext);
        frame.onCreateView((ViewStub) mFrontView.findViewById(R.id.bhr));
        this.addComponent(frame);
    }


    /**
     * Called by setUpView after the goods list and before the bottom bar, so implementations can
     * rely on the widgets created before that point.
     */
    public abstract void showByStatus();


    public void showController() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("showController.()V", new Object[]{this});
            return;
        }
        // Reveals the package view in the front page if that page and view exist; otherwise it
        // does nothing.
        if (mFrontView == null) {
            return;
        }

        View tilPackage = mFrontView.findViewById(R.id.biy);
        if (tilPackage != null) {
            tilPackage.setVisibility(View.VISIBLE);
        }
    }

    public ControllerHolder getControllerHolder(ViewGroup container) {
        if ($ipChange instanceof IpChange) {
            return (ControllerHolder) $ipChange.ipc$dispatch("getControllerHolder.(Landroid/view/ViewGroup;)Lcom/taobao/taolive/sdk/ui/media/playercontrol/ControllerHolder;", new Object[]{this, container});
        }
        // Returns null before initFrontView has run. A null container falls back to the bhm view
        // in the front page.
        if (mFrontView == null) {
            return null;
        }

        if (container == null) {
            container = (ViewGroup) mFrontView.findViewById(R.id.bhm);
        }
        ViewGroup controllerParent = container;
        // Inflating with a non-null root attaches the layout and returns that root, so layout is
        // the container itself and the lookups below search the whole container.
        ViewGroup layout = (ViewGroup) LayoutInflater.from(mContext)
                .inflate(R.layout.z4, controllerParent);
        ControllerHolder holder = new ControllerHolder();
        holder.controllerLayout = layout.findViewById(R.id.bqj);
        holder.playOrPauseButton = (ImageView) layout.findViewById(R.id.bqm);
        holder.totalTimeTv = (TextView) layout.findViewById(R.id.br_);
        holder.currentTimeTv = (TextView) layout.findViewById(R.id.br8);
        holder.seekBar = (SeekBar) layout.findViewById(R.id.br6);
        holder.startResId = R.drawable.ab4;
        holder.pauseResId = R.drawable.ab3;
        // The rate view comes from the front page, not from the inflated layout, so it must exist
        // there. It is hidden unless the adapter supports videoRate and the play-rate config is
        // on.
        holder.mPlayRateView = (TextView) mFrontView.findViewById(R.id.biz);
        if (!TLiveAdapter.getInstance().isSupportFunction("videoRate")) {
            holder.mPlayRateView.setVisibility(View.GONE);
        } else {
            holder.mPlayRateView.setVisibility(TaoLiveConfig.getEnablePlayRate() ? View.VISIBLE : View.GONE);
        }
        // The show is tracked on every call, whether or not the rate view ended up visible.
        TrackUtils.trackShow("Show-MultiSpeed", null);
        return holder;
    }


    /**
     * 点击头像跳转到主播店铺
     */
    private void showAccountInfo() {
        // Does nothing when the avatar handler or the broadcaster is missing. Rooms with roomType
        // 13 never navigate to the shop.
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("showAccountInfo.()V", new Object[]{this});
            return;
        }
        if (GardeLixAdapters.getAliAvatorUri() == null) {
            return;
        }
        if (mLiveDetailData == null || mLiveDetailData.broadCaster == null) {
            return;
        }
        if (mLiveDetailData.roomType != 13) {
            GardeLixAdapters.getAliAvatorUri().nav2shop(mContext, mLiveDetailData.broadCaster, false);
        }
    }

    public void setUpView() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setUpView.()V", new Object[]{this});
            return;
        }
        // Without global video info that has a broadCaster, no widgets are created,
        // mLiveDetailData keeps its old value, and the front page stays empty.
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo == null || videoInfo.broadCaster == null) {
            return;
        }
        mLiveDetailData = videoInfo;

        // The order fixes when each widget is created: the goods list exists before showByStatus,
        // and the media platform, dynamic, chat AI, free data, brand live and toast frames come
        // after the bottom bar.
        initBrandLogo();
        initTopBar();
        initGoodListFrame();
        showByStatus();
        initBottomBar();
        initMediaPlatform();

        // The dynamic fans-level frame is skipped when dynamic rendering is degraded or
        // sTBLiveGlobals.sHideDynamic is set.
        if (!TaoLiveConfig.degradeDynamicRender() && !TBLiveGlobals.sHideDynamic) {
            initDynamicFansLevel();
        }
        initChatAi();
        initFreeData();
        initBrandLive();
        initTimePlayToast();
    }

    /**
     * 观看时长提示
     */
    public void initTimePlayToast() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initTimePlayToast.()V", new Object[]{this});
            return;
        }
        // Like the other front-page widgets, it must run after initFrontView, since it inflates
        // stub bq2 inside mFrontView.
        TimePlayToastFrame timePlayToastFrame = new TimePlayToastFrame(mContext, mLandscape);
        timePlayToastFrame.onCreateView((ViewStub) mFrontView.findViewById(R.id.bq2));
        this.addComponent(timePlayToastFrame);
    }

    public void initFreeData() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initFreeData.()V", new Object[]{this});
            return;
        }
        FreeDataFrame freeDataFrame = new FreeDataFrame(mContext);
        freeDataFrame.onCreateView((ViewStub) mFrontView.findViewById(R.id.bkb));
        this.addComponent(freeDataFrame);
    }

    public void initMediaPlatform() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initMediaPlatform.()V", new Object[]{this});
            return;
        }
        MediaPlatformFrame mediaPlatformFrame = new MediaPlatformFrame(mContext);
        // Passed a null stub, so the frame has no stub to inflate into here.
        mediaPlatformFrame.onCreateView(null);
        this.addComponent(mediaPlatformFrame);
    }
    /**
     * Non-null only when initGoodListFrame took the DX path. The state-machine handlers read it on
     * the main thread and skip their work while it is null.
     */
    public DXGoodListFrame dxGoodListFrame;
    /**
     * 宝贝
     */
    public void initGoodListFrame() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initGoodListFrame.()V", new Object[]{this});
            return;
        }
        // Requires mLiveDetailData and its weexBundleUrl. The DX list is used only when the
        // shopListDX config equals "true" exactly; a missing service or any other value picks the
        // dialog or the Weex list, depending on useDialogPopForGoodsList.
        if (mLiveDetailData == null || mLiveDetailData.weexBundleUrl == null) {
            return;
        }
        boolean enable = false;
        IOrange orange = UNWManager.getInstance().getService(IOrange.class);
        if (orange != null) {
            enable = TextUtils.equals(orange.getConfig("tblive", "shopListDX", "false"), "true");
        }

        if (enable) {
            dxGoodListFrame = new DXGoodListFrame((Activity) mContext, mLandscape, stateMachine, dataSource);
            dxGoodListFrame.onCreateView((ViewGroup) TBLiveGlobals.findGlobalLayoutById(mContext, R.id.bku));
            this.addComponent(dxGoodListFrame);
            // Posting the list id starts the first goods load through the definitions added in
            // initStateMachine.
            if (stateMachine != null) {
                stateMachine.postEvent("DXGoodsPackagePopView_DXLIST");
            }
        } else {
            if (TaoLiveConfig.useDialogPopForGoodsList()) {
                this.addComponent(new GoodListFrame((Activity) mContext, mLiveDetailData.liveId, mLandscape, mLiveDetailData.weexBundleUrl.goodsListClient));
            } else {
                WXGoodsListFrame frame = new WXGoodsListFrame((Activity) mContext, mLiveDetailData.liveId,
                        mLandscape, mLiveDetailData.weexBundleUrl.goodsListClient,
                        TBLiveGlobals.findGlobalLayoutById(mContext, R.id.bks));
                frame.onCreateView((ViewGroup) TBLiveGlobals.findGlobalLayoutById(mContext, R.id.bku));
                this.addComponent(frame);
            }
        }
    }


    public TLiveWXAnalyzerDelegate wxAnalyzerDelegate;

    private void showSharesBtnFrame() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("showSharesBtnFrame.()V", new Object[]{this});
            return;
        }
        // Places the button container at the close button's left minus 10 px, at its top and its
        // right. For example, a close button at left 40, top 20 and right 80 gives margins (30,
        // 20, 80, 0). Before layout, all of these values read as 0.
        ViewGroup containerGroup = (ViewGroup) mFrontView.findViewById(R.id.ap1);
        View closeLivingIv = mFrontView.findViewById(R.id.b8a);
        View landscapeRecordBtn = mFrontView.findViewById(R.id.boy);
        if (null != closeLivingIv && null != containerGroup) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) containerGroup.getLayoutParams();
            lp.setMargins(closeLivingIv.getLeft() - 10, closeLivingIv.getTop(), closeLivingIv.getRight(), 0);
            containerGroup.setLayoutParams(lp);
        }
        // A new SharesBtnFrame is added for every show_screen_record_btns_frame event, so repeated
        // events register more than one.
        SharesBtnFrame sharesBtnFrame = new SharesBtnFrame(mContext, containerGroup, landscapeRecordBtn, mLandscape);
        this.addComponent(sharesBtnFrame);
    }

    @Override
    public void onEvent(String event, Object params) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onEvent.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, event, params});
            return;
        }
        // Handles only the events listed below. Other observed ids, such as linklive_start or
        // finish, pass through without action here.
        if ("com.taobao.taolive.room.preview_video_normal_screen".equals(event)) {
            mContainer.findViewById(R.id.bir).setVisibility(View.VISIBLE);
        } else if ("com.taobao.taolive.room.preview_video_full_screen".equals(event)) {
            mContainer.findViewById(R.id.bir).setVisibility(View.GONE);
        } else if ("com.taobao.taolive.room.topbar_click_avatar".equals(event)) {
            try {
                // Any Exception from navigation is discarded so that onEvent returns normally.
                showAccountInfo();
            } catch (Exception e) {

            }
        } else if ("com.taobao.taolive.room.show_screen_record_btns_frame".equals(event)) {
            // 显示分享按钮和屏幕录制按钮
            showSharesBtnFrame();
        } else if ("com.taobao.taolive.room.enable_leftright_switch".equals(event)) {
            if (mViewPager != null) {
                // Swiping between the front and back pages is switched on or off by these two
                // events, but only once the pager exists.
                mViewPager.setCanScroll(true);
            }
        } else if ("com.taobao.taolive.room.disable_leftright_switch".equals(event)) {
            if (mViewPager != null) {
                mViewPager.setCanScroll(false);
            }
        } else if (TextUtils.equals(event, "com.taobao.taolive.room.clean_screen")) {
            // Toggles according to the container's current visibility, not according to the
            // event's argument. For example, a visible container becomes INVISIBLE and sets
            // isClearScreen to true, and a second event restores it.
            if (mContainer.getVisibility() != View.VISIBLE) {
                isClearScreen = false;
                mContainer.setVisibility(View.VISIBLE);
            } else {
                isClearScreen = true;
                mContainer.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public String[] observeEvents() {
        if ($ipChange instanceof IpChange) {
            return (String[]) $ipChange.ipc$dispatch("observeEvents.()[Ljava/lang/String;", new Object[]{this});
        }
        // TBLiveEventCenter delivers only these ids to onEvent.
        return new String[]{
                "com.taobao.taolive.room.preview_video_normal_screen",
                "com.taobao.taolive.room.preview_video_full_screen",
                "com.taobao.taolive.room.linklive_start",
                "com.taobao.taolive.room_linklive_stop",
                "com.taobao.taolive.room.show_logo",
                "com.taobao.taolive.room.topbar_click_avatar",
                "com.taobao.taolive.room.finish",
                "com.taobao.taolive.room.show_screen_record_btns_frame",
                "com.taobao.taolive.room.backToLive",
                "com.taobao.taolive.room.million_common_show_end",
                "com.taobao.taolive.room.add_tips_view",
                "com.taobao.taolive.room.root_view_click",
                "com.taobao.taolive.room.enable_leftright_switch",
                "com.taobao.taolive.room.disable_leftright_switch",
                "com.taobao.taolive.room_linklive_init",
                "com.taolive.taolive.room.mediaplatform_show_sharepanel",
                "com.taobao.taolive.room.clean_screen"
        };
    }

    public View getUbeeContainer() {
        if ($ipChange instanceof IpChange) {
            return (View) $ipChange.ipc$dispatch("getUbeeContainer.()Landroid/view/View;", new Object[]{this});
        }
        if (mFrontView != null) {
            // The stub is inflated on the first call. It then leaves the hierarchy, so later calls
            // find null and skip inflation, and every call returns the bqf view. Returns null
            // before initFrontView.
            ViewStub viewStub = (ViewStub) mFrontView.findViewById(R.id.bqg);
            if (viewStub != null) {
                viewStub.inflate();
            }
            return mFrontView.findViewById(R.id.bqf);
        }

        return null;
    }

    // 热修复运行时通过此入口调用父类实现
    public static Object ipc$super(FullScreenFrame frame, String methodSignature, Object... args) {
        try {
            // Only a signature whose hash equals this constant reaches super$onDestroy; any other
            // throws InstantReloadException.
            if (methodSignature.hashCode() != -1504501726) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodSignature, Integer.valueOf(methodSignature.hashCode()), "com/taobao/taolive/room/ui/FullScreenFrame"));
            }
            frame.super$onDestroy();
            return null;
        } catch (Throwable thrown) {
            // Anything thrown inside, checked or not, is passed back out through rethrow$
            // unchanged.
            throw rethrow$(thrown);
        }
    }

    /**
     * 初始化广告
     */
    public void initAdView() {
        // Without a dispatch target this does nothing; subclasses may override it, and initView
        // calls it before the pager is built.
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initAdView.()V", new Object[]{this});
        }
    }

    @Override
    public void onClick(View v) {
        // Has no behaviour of its own beyond the dispatch. There is no return after the dispatch,
        // but nothing follows it.
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original Throwable is thrown as it is, even if it is
        // checked. The RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

    /**
     * Pager adapter over a fixed list of pages. Each page object is the View itself, which
     * isViewFromObject compares by identity.
     */
    public class SimpleAdapter extends PagerAdapter {
        public static transient volatile IpChange $ipChange;

        /**
         * Holds the list passed in by initAdapter; onDestroy empties it, after which getCount
         * reports 0.
         */
        private ArrayList<View> mViewList;

        public SimpleAdapter(ArrayList<View> viewList) {
            mViewList = viewList;
        }

        @Override
        public int getCount() {
            if ($ipChange instanceof IpChange) {
                return ((Number) $ipChange.ipc$dispatch("getCount.()I", new Object[]{this})).intValue();
            }
            return mViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            if ($ipChange instanceof IpChange) {
                return ((Boolean) $ipChange.ipc$dispatch("isViewFromObject.(Landroid/view/View;Ljava/lang/Object;)Z", new Object[]{this, view, object})).booleanValue();
            }
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if ($ipChange instanceof IpChange) {
                return $ipChange.ipc$dispatch("instantiateItem.(Landroid/view/ViewGroup;I)Ljava/lang/Object;", new Object[]{this, container, new Integer(position)});
            }
            // Removing the view from this container before adding it keeps addView from failing
            // when the pager instantiates the same page again after a POSITION_NONE refresh.
            View view = mViewList.get(position);
            if (view != null) {
                container.removeView(view);
                container.addView(view);
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if ($ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("destroyItem.(Landroid/view/ViewGroup;ILjava/lang/Object;)V", new Object[]{this, container, new Integer(position), object});
                return;
            }

            // The page View is removed from the container but kept in mViewList, so it can be
            // added again later.
            container.removeView((View) object);
        }

        public void onDestroy() {
            if ($ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
                return;
            }
            if (null == mViewList) {
                return;
            }
            mViewList.clear();
        }

        public static Object ipc$super(SimpleAdapter adapter, String methodSignature, Object... args) {
            methodSignature.hashCode();
            // Always throws, because the adapter has no parent methods to route to.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodSignature, Integer.valueOf(methodSignature.hashCode()), "com/taobao/taolive/room/ui/FullScreenFrame$SimpleAdapter"));
        }

        @Override
        public int getItemPosition(Object object) {
            if ($ipChange instanceof IpChange) {
                return ((Number) $ipChange.ipc$dispatch("getItemPosition.(Ljava/lang/Object;)I", new Object[]{this, object})).intValue();
            }
            // Reporting POSITION_NONE for every page makes notifyDataSetChanged destroy and
            // re-instantiate all pages rather than keep the existing ones.
            return PagerAdapter.POSITION_NONE;
        }
    }

    /**
     * Gives ipc$super a way to call BaseFrame.onDestroy directly, bypassing this class's override.
     */
    private void super$onDestroy() {
        super.onDestroy();
    }
}
