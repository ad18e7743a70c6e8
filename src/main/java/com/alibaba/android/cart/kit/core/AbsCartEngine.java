/*
 * Drives a cart screen. The constructor reads a Configuration to fill a service map, register
 * split/join rules and event subscribers, and create the adapter and query module. bindView then
 * attaches the top, middle and bottom containers and builds the action bar and bottom charge
 * views. Query results held by the inner engine flow through rebuild, which turns the cart
 * structure into action bar, header, body and footer components, stores each in SessionState for
 * later restores, and posts one build event per area. refresh redraws what is already bound. The
 * activity must forward its lifecycle calls: onResume attaches callbacks and decides whether to
 * query or rebuild, onPause detaches them, and onDestroy tears down shared state.
 */
package com.alibaba.android.cart.kit.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.android.cart.kit.core.container.ContainerManager;
import com.alibaba.android.cart.kit.event.EventDefs;
import com.alibaba.android.cart.kit.event.bean.OnActivityResultBean;
import com.alibaba.android.cart.kit.event.bean.ShowPromotionChangedTipsBean;
import com.alibaba.android.cart.kit.extra.crossshop.CrossShopManager;
import com.alibaba.android.cart.kit.model.ActionBarComponent;
import com.alibaba.android.cart.kit.model.BottomChargeComponent;
import com.alibaba.android.cart.kit.module.QueryCartModule;
import com.alibaba.android.cart.kit.track.UserTrackListener;
import com.alibaba.android.cart.kit.track.UserTrackManager;
import com.alibaba.android.cart.kit.track.listener.AbsPerformanceTrackListener;
import com.alibaba.android.cart.kit.utils.CartPreferences;
import com.alibaba.android.cart.kit.utils.Network;
import com.alibaba.android.cart.kit.utils.Preconditions;
import com.alibaba.android.cart.kit.venus.Feature;
import com.alibaba.android.cart.kit.venus.VenusManager;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.android.trade.event.EventCenterCluster;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.ComponentTag;
import com.taobao.wireless.trade.mcart.sdk.co.base.LabelComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.AllItemComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.CartStructure;
import com.taobao.wireless.trade.mcart.sdk.co.biz.FooterComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngine;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngineContext;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngineForMtop;
import com.taobao.wireless.trade.mcart.sdk.engine.LinkageDelegate;
import com.taobao.wireless.trade.mcart.sdk.engine.LinkageNotification;
import com.taobao.wireless.trade.mcart.sdk.engine.SplitJoinRule;
import com.taobao.wireless.trade.mcart.sdk.utils.CartLogProfiler;
import com.taobao.wireless.trade.mcart.sdk.utils.CartManageUtil;
import com.taobao.wireless.trade.mcart.sdk.utils.NotificationCenterImpl;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Generic over the adapter and the middle view that shows it. The container type is bound to the
 * adapter type, so bindView can hand mAdapter straight to setAdapter.
 */
public abstract class AbsCartEngine<ADAPTER_TYPE extends ICartAdapter,
                                    CONTAINER_TYPE extends ICartAdapterView<ADAPTER_TYPE>>
        implements IServiceManager {

    /**
     * Area bit flags for rebuild and refresh. They can be OR-ed: BODY | FOOTER = 2 | 4 = 6 selects
     * only the body and footer branches.
     */
    public static final int HEADER = 0x01 << 0;
    public static final int BODY = 0x01 << 1;
    public static final int FOOTER = 0x01 << 2;
    public static final int ACTIONBAR = 0x01 << 3;
    /**
     * ALL is 1 | 2 | 4 | 8 = 15, so every area branch runs.
     */
    public static final int ALL = HEADER | BODY | FOOTER | ACTIONBAR;

    public static final String TAG = "AbsCartEngine";

    /**
     * Service registry keyed by class. It is filled in onPrepareServices and by register, and read
     * back through getService. A later put for the same class replaces the earlier entry.
     */
    public Map<Class<?>, Object> mServices = new HashMap<Class<?>, Object>();

    /**
     * mCartID, mCartFrom, mDivisionCode and mBizCode are overwritten by
     * reQueryCartParamsWhenNeeded from the ICartExtractor service. A change in any of them makes
     * onResume query again.
     */
    public String mCartID;
    /**
     * Kept until an extractor reports another source. The inner engine instance is looked up by
     * this value in the constructor.
     */
    public CartFrom mCartFrom = CartFrom.TAOBAO_CLIENT;
    public int mBizCode = 0;
    public String mDivisionCode;
    /**
     * True only when the stored first-enter flag was set at construction. It is cleared after the
     * first body rebuild, or at construction when there is no network, so the performance listener
     * sees a first-run load end at most once per engine.
     */
    public boolean mIsFirstRun = false;
    public IComposer mComposer;
    public IViewHolderIndexer mVHIndexer;
    public EventCenter mEventCenter;
    public CartStatus mStatus;
    public SessionState mSessionState;
    public AbsCartViewHolder<? extends View, ActionBarComponent> mActionBarHolder;
    public BottomChargeComponent mBottomChargeComponent;
    public AbsCartViewHolder<? extends View, BottomChargeComponent> mBottomChargeHolder;
    public List<AbsCartViewHolder<? extends View, ActionBarComponent>> mHeaderViewHolders;
    public CONTAINER_TYPE mMiddleContainer;
    public LinearLayout mTopContainer;
    public ViewGroup mBottomContainer;
    public VenusManager mVenusManager;
    public CrossShopManager mCrossShopManager;
    public CartFloatLayerManager mCartFloatLayerManager;
    public ContainerManager.IContainerConfig mContainerConfig;
    public ContainerManager mContainerManager;
    /**
     * Set at the start of rebuildBody and cleared by a Runnable posted to mHandler. It therefore
     * stays true until the handler's looper runs queued work after the rebuild. mIsRefreshingBody
     * follows the same pattern for refreshBody.
     */
    public boolean mIsRebuildingBody = false;
    public boolean mIsRefreshingBody = false;
    public UserTrackListener mUserTrackListener;
    public CartEngineForMtop mInnerEngine;
    public QueryCartModule mQueryCartModule;

    public Activity mActivity;
    /**
     * Created with the no-argument constructor, so it binds to the looper of the thread that
     * constructs the engine.
     */
    public Handler mHandler = new Handler();
    /**
     * Weak reference to the inner engine's output list as captured by the last rebuild; invalid
     * compares it with the current output. queryCart(true) sets it to null to record that no
     * rebuild has captured the new data yet.
     */
    private WeakReference<List<Component>> mDataReference;
    /**
     * Objects shared between cart modules, keyed by class. Cleared in onDestroy.
     */
    private Map<Class, Object> mShareObjMap = new HashMap<>();

    /**
     * Wall-clock milliseconds of the last queryCart(true) call; 0 before any such call.
     */
    private long mQueryTime;

    public ICartView mCartView;
    public ADAPTER_TYPE mAdapter;

    /**
     * Wraps the activity and view in a default Configuration.
     */
    public AbsCartEngine(@NonNull Activity activity, @NonNull ICartView cartView) {
        this(new Configuration(activity, cartView));
    }

    public AbsCartEngine(@NonNull Configuration configuration) {
        // Every preparator in the configuration is used during construction, so each must be set
        // before the engine is created.
        Preconditions.checkNotNull(configuration, "Configuration must not be null!");

        mActivity = configuration.mActivity;
        mCartView = configuration.mCartView;
        mContainerConfig = configuration.mContainerConfig;
        setUserTrackListener(configuration.mUserTrackListener);

        // isFirstEnter writes false back to the preference on the first true read, so later
        // constructions read false.
        mIsFirstRun = isFirstEnter();
        if (mUserTrackListener != null && mUserTrackListener.getPerformanceTrackListener() != null) {
            mUserTrackListener.getPerformanceTrackListener().cartLoadStart(mIsFirstRun);
        }

        // Services must exist before the next steps. reQueryCartParamsWhenNeeded reads the
        // ICartExtractor service, and mEventCenter, used below to register subscribers, is
        // assigned inside onPrepareServices.
        onPrepareServices(configuration);

        // Runs before the inner engine lookup so mCartFrom already reflects the intent. Its
        // boolean result is not used here.
        reQueryCartParamsWhenNeeded();

        // The inner engine is obtained per CartFrom value, so the rules and callbacks registered
        // on it apply to that instance.
        mInnerEngine = CartEngineForMtop.getInstance(mCartFrom);

        /**
         * initialize split and join rule
         */

        EnumMap<ComponentTag, SplitJoinRule> splitJoinRuleEnumMap = configuration.mSplitJoinRulePreparator.prepare(null);
        // Each ComponentTag is registered with its one rule. A null or empty map registers
        // nothing.
        if (null != splitJoinRuleEnumMap && splitJoinRuleEnumMap.size() > 0) {
            for (Map.Entry<ComponentTag, SplitJoinRule> entry : splitJoinRuleEnumMap.entrySet()) {
                mInnerEngine.registerSplitJoinRule(entry.getKey(), entry.getValue());
            }
        }


        /**
         * initialize event
         */

        SparseArray<List<AbsCartSubscriber>> subscribersSparseArray = configuration.mEventPreparator.prepare(null);
        // The SparseArray maps event ids to subscriber lists. keyAt(i) turns the index back into
        // the id: if index 0 holds key 5, every non-null subscriber in that list is registered for
        // event 5. Null lists and null subscribers are skipped.
        if (null != subscribersSparseArray && subscribersSparseArray.size() > 0) {
            for (int i = 0; i < subscribersSparseArray.size(); i++) {
                List<AbsCartSubscriber> subscribers = subscribersSparseArray.get(subscribersSparseArray.keyAt(i));

                if (null != subscribers && subscribers.size() > 0) {
                    for (AbsCartSubscriber subscriber : subscribers) {
                        if (null != subscriber) {
                            mEventCenter.register(subscribersSparseArray.keyAt(i),
                                    subscriber);
                        }
                    }
                }
            }
        }

        /**
         * 埋点
         */
        UserTrackManager.regist(this);



        /**
         * 初始化Adapter
         */
        mAdapter = onCreateAdapter();

        // The query module receives the engine itself; queryCart later calls its prepare to start
        // a request.
        mQueryCartModule = new QueryCartModule(this, null);

        // When offline, load end is reported at once with false as the second argument and
        // mIsFirstRun is cleared. A later rebuildBody then reports its load end as not first run.
        if (!Network.available(mActivity)) {
            if (mUserTrackListener != null && mUserTrackListener.getPerformanceTrackListener() != null) {
                mUserTrackListener.getPerformanceTrackListener().cartLoadEnd(mIsFirstRun, false);
            }
            mIsFirstRun = false;
        }
    }

    /**
     * 调用方实现此方法来创建个性化的adapter
     */
    public abstract ADAPTER_TYPE onCreateAdapter();

    /**
     * Wraps the caller's top container in a vertical LinearLayout. The action bar view goes in as
     * child 0 and header views follow it, which is the layout rebuildHeader relies on when it
     * removes children above index 0. Must run after construction, since it uses mAdapter and
     * mVHIndexer.
     */
    public void bindView(@NonNull ViewGroup topContainer,
                         @NonNull CONTAINER_TYPE middleContainer,
                         @NonNull ViewGroup bottomContainer) {
        Preconditions.checkNotNull(topContainer, "Header Container must not be null!");
        Preconditions.checkNotNull(middleContainer, "Body Container must not be null!");
        Preconditions.checkNotNull(bottomContainer, "Footer Container must not be null!");

        mTopContainer = new LinearLayout(mActivity);
        mTopContainer.setOrientation(LinearLayout.VERTICAL);
        // Full width, height wrapping its children, so the top area grows with the number of
        // header views.
        topContainer.addView(mTopContainer,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mMiddleContainer = middleContainer;
        mMiddleContainer.setAdapter(mAdapter);
        mBottomContainer = bottomContainer;

        // The action bar comes first so that its view is child 0 of mTopContainer before any
        // header view is added.
        onAddActionBarView();
        onAddBottomChargeView();
    }

    public void showFloatLayer(ICartFloatLayer floatLayer) {
        mCartFloatLayerManager.show(floatLayer);
    }

    public void showFloatLayer(ICartFloatLayer floatLayer, ViewGroup.LayoutParams layoutParams) {
        mCartFloatLayerManager.show(floatLayer, layoutParams);
    }

    /**
     * With needInitFromBuilder true, the captured data reference is dropped and the query time
     * stamped. In both cases the query module then prepares the request with the same flag.
     */
    public void queryCart(boolean needInitFromBuilder) {
        if (needInitFromBuilder) {

            /**
             * 将mDataReference置空
             */
            mDataReference = null;
            mQueryTime = System.currentTimeMillis();
        }

        mQueryCartModule.prepare(needInitFromBuilder);
    }

    /**
     * Captures the inner engine's current output first, so invalid reports false until that output
     * changes. With restore false, edit mode is switched off. Areas then rebuild in the fixed
     * order action bar, header, body, footer; area 6 rebuilds the body, then the footer.
     */
    public void rebuild(int area, boolean restore) {
        if (mInnerEngine.getContext() != null &&
                mInnerEngine.getContext().getOutput() != null) {
            mDataReference = new WeakReference<>(mInnerEngine.getContext().getOutput());
        }

        if (!restore) {
            // A rebuild that does not restore state also leaves edit mode.
            mStatus.mIsEditing = false;
        }

        if ((area & ACTIONBAR) != 0) {
            rebuildActionBar(restore);
        }

        if ((area & HEADER) != 0) {
            rebuildHeader(restore);
        }

        if ((area & BODY) != 0) {
            rebuildBody(restore);
        }

        if ((area & FOOTER) != 0) {
            rebuildFooter(restore);
        }
    }

    public void rebuild(boolean restore) {
        rebuild(ALL, restore);
    }

    /**
     * Redraws existing holders and the adapter from the data they already hold, in the same area
     * order as rebuild. It does not touch the inner engine output or mDataReference.
     */
    public void refresh(int area) {

        CartLogProfiler.e(TAG, "area", String.valueOf(area));

        if ((area & ACTIONBAR) != 0) {
            refreshActionBar();
        }

        if ((area & HEADER) != 0) {
            refreshHeader();
        }

        if ((area & BODY) != 0) {
            refreshBody();
        }

        if ((area & FOOTER) != 0) {
            refreshFooter();
        }
    }

    public void refresh() {
        refresh(ALL);
    }

    /**
     * Stores the service under its class key, replacing any earlier entry, including the defaults
     * set in onPrepareServices.
     */
    @Override
    public <T> void register(@NonNull Class<T> clazz, @NonNull T service) {
        mServices.put(clazz, service);
    }

    public boolean hasReachedEndPage() {
        return mInnerEngine.isEndPage();
    }

    public Activity getContext() {
        return mActivity;
    }

    public CartFrom getCartFrom() {
        return mCartFrom;
    }

    public int getBizCode() {
        return mBizCode;
    }

    /**
     * With needFromTSM true and a TSM source, returns mDivisionCode as taken from the extractor,
     * which may be null. Otherwise it reads divisionCode from the control parameters of the query
     * result, and returns an empty string when there is no context, no parameters or no such key.
     */
    public String getDivisionCode(boolean needFromTSM) {
        /**
         * 若是加载TSM购物车，需要从intent中取
         */
        String divisionCode = "";
        if (needFromTSM && comesFromTSM()) {
            divisionCode = mDivisionCode;
        } else {
            /**
             * 若是从taobao，tmall接入，从query结果中取
             */
            CartEngineContext context = mInnerEngine.getContext();
            if (context != null) {
                JSONObject jsonObject = context.getControlParas();
                if (jsonObject != null && jsonObject.containsKey("divisionCode")) {
                    divisionCode = jsonObject.getString("divisionCode");
                }
            }
        }

        return divisionCode;
    }

    public String getCartID() {
        return mCartID;
    }

    public ADAPTER_TYPE getAdapter() {
        return mAdapter;
    }

    public CONTAINER_TYPE getCartAdapterView() {
        return mMiddleContainer;
    }

    public EventCenter getEventCenter() {
        return mEventCenter;
    }

    /**
     * Returns null when nothing is registered for the class; otherwise it returns the stored
     * object cast to that class.
     */
    public <T> T getService(@NonNull Class<T> clazz) {
        Object object = mServices.get(clazz);
        if (object != null) {
            return clazz.cast(object);
        } else {
            return null;
        }
    }

    public ContainerManager getContainerManager() {
        return mContainerManager;
    }

    /**
     * Reads the stored first-enter flag and clears it in the same step, so only the first caller
     * gets true.
     */
    private boolean isFirstEnter() {
        if (CartPreferences.getIsFirstEnter(mActivity)) {
            CartPreferences.setIsFirstEnter(mActivity, false);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Posts the create event, with the saved bundle attached only when it is not null. The
     * cross-shop manager becomes a submit callback only when it reports support; onDestroy
     * unregisters it under the same check.
     */
    public void onCreate(Bundle bundle) {
        CartEvent.Builder builder = CartEvent.Builder.of(EventDefs.EVENT_ON_CREATE, this);
        if (bundle != null) {
            builder.putParam(bundle);
        }
        mEventCenter.postEvent(builder.build());
        if (mCrossShopManager.support()) {
            mInnerEngine.registerSubmitCallback(mCrossShopManager);
        }
    }

    public void onStart() {
        mEventCenter.postEvent(CartEvent.of(EventDefs.EVENT_ON_START, this));
    }

    /**
     * Re-reads the intent parameters first, so the query decision below sees any change. The
     * observer, linkage delegate and callbacks added here are removed in onPause, so each
     * resume/pause pair adds and removes them once.
     */
    public void onResume() {
        boolean reQueryCartParamsWhenNeeded = reQueryCartParamsWhenNeeded();
        mEventCenter.postEvent(CartEvent.of(EventDefs.EVENT_ON_RESUME, this));

        NotificationCenterImpl.getInstance().addObserver("cart_check_success", mObserver);
         /*
        * 设置联动监听
        * */
        CartEngine.getInstance(mCartFrom).setLinkageDelegate(mLinkageDelegate);
        /*
        * 设置拼凑单信息
        * */
        mVenusManager.setCartFrom(mCartFrom);
        // VenusManager is registered to parse the controlParas section of query results and as a
        // submit callback on the inner engine.
        mInnerEngine.registerParseCallback("controlParas", mVenusManager);
        mInnerEngine.registerSubmitCallback(mVenusManager);

        // When the status is not valid, it is marked valid and a fresh query starts. Otherwise a
        // fresh query starts only if intent parameters changed. Failing that, the engine rebuilds
        // with restore when the inner engine output differs from what the last rebuild captured.
        if (!mStatus.mIsValid) {
            mStatus.mIsValid = true;
            queryCart(true);
        } else {
            if (reQueryCartParamsWhenNeeded) {
                /**
                 * 接受到了新的参数, 重新请求
                 */
                queryCart(true);
            } else if (invalid()) {
                rebuild(true);
            }
        }
    }

    /**
     * Undoes, in order, what onResume attached: the linkage delegate, the cart_check_success
     * observer, the controlParas parse callback and the VenusManager submit callback.
     */
    public void onPause() {
        mEventCenter.postEvent(CartEvent.of(EventDefs.EVENT_ON_PAUSE, this));
        CartEngine.getInstance(mCartFrom).setLinkageDelegate(null);
        NotificationCenterImpl.getInstance().removeObserver("cart_check_success", mObserver);
        mInnerEngine.unregisterParseCallback("controlParas");
        mInnerEngine.unregisterSubmitCallback(mVenusManager);
    }

    public void onStop() {
        mEventCenter.postEvent(CartEvent.of(EventDefs.EVENT_ON_STOP, this));
    }

    /**
     * Posts the destroy event before releasing listeners and the activity's event center, so
     * subscribers still receive it.
     */
    public void onDestroy() {
        mEventCenter.postEvent(CartEvent.of(EventDefs.EVENT_ON_DESTROY, this));
        mContainerConfig = null;
        mContainerManager = null;
        // The performance listener dumps what it collected before the engine is unregistered from
        // UserTrackManager.
        if (null != UserTrackManager.getPerformTrackListener(this)) {
            UserTrackManager.getPerformTrackListener(this).dump();
        }
        UserTrackManager.unRegist(this);
        // Destroys the event center tied to this activity. Posting through mEventCenter after this
        // point depends on that destroyed instance.
        EventCenterCluster.destroy(mActivity);
        mCartFloatLayerManager.onDestroy();

        if (mCrossShopManager.support()) {
            mInnerEngine.unregisterSubmitCallback(mCrossShopManager);
        }

        mShareObjMap.clear();
        // Clears the global managing flag so another cart screen does not start in manage mode.
        CartManageUtil.setManaging(false);
    }

    /**
     * Releases the inner engine's data. onDestroy does not call it, so the caller decides when it
     * runs.
     */
    public void free() {
        if (null != mInnerEngine) mInnerEngine.free();
    }

    /**
     * The back key is consumed only when the float layer manager handles it. Every other key
     * returns false and is left to the activity.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return mCartFloatLayerManager.onBackPressed();
        }

        return false;
    }

    /**
     * Wraps the three result values in one bean so subscribers receive them as a single event
     * parameter.
     */
    public void onActivityResult(int requestCode,
                                 int resultCode,
                                 Intent data){
        mEventCenter.postEvent(CartEvent.Builder.of(EventDefs.EVENT_ON_ACTIVITY_RESULT, this).putParam(new OnActivityResultBean(requestCode,resultCode,data)).build());
    }

    public void setContainerManager(ContainerManager containerManager) {
        mContainerManager = containerManager;
    }

    public void setUserTrackListener(UserTrackListener userTrackListener) {
        mUserTrackListener = userTrackListener;
    }

    public UserTrackListener getUserTrackListener() {
        return mUserTrackListener;
    }

    /**
     * 是否从TSM渠道进入购物车
     */
    public boolean comesFromTSM() {
        // True for the two TSM sources only; every other CartFrom returns false.
        return mCartFrom == CartFrom.TSM_NATIVE_TAOBAO || mCartFrom == CartFrom.TSM_NATIVE_TMALL;
    }

    public boolean isRebuildingBody() {
        return mIsRebuildingBody;
    }

    public boolean isRefreshingBody() {
        return mIsRefreshingBody;
    }

    /**
     * 可以覆盖此函数修改 "服务表" 来定义接入方个性化的Composer
     */
    public void onPrepareServices(Configuration configuration) {

        /**
         * 初始化IComposer
         */
        mComposer = configuration.mComposerPreparator.prepare(this);
        // The composer is prepared with this engine, while the indexer below is prepared with
        // null. Subclasses that override this method must still set mEventCenter, mSessionState,
        // mStatus, mVHIndexer and the three managers, because the constructor and lifecycle
        // methods use them without null checks.
        mServices.put(IComposer.class, mComposer);

        /**
         * 初始化IViewHolderIndexer
         */
        mVHIndexer = configuration.mViewHolderIndexerPreparator.prepare(null);
        // The indexer maps component classes to view holder types. The action bar, bottom charge
        // and header holders are all created through it.
        mServices.put(IViewHolderIndexer.class, mVHIndexer);

        /**
         * CartExtractor
         */
        if (null != configuration.mCartExtractor) {
            // Optional; without an extractor, reQueryCartParamsWhenNeeded returns false and the
            // default cart parameters stay in place.
            mServices.put(ICartExtractor.class, configuration.mCartExtractor);
        }

        /**
         * ViewHolderHelper
         */
        if (null != configuration.mViewHolderHelper) {
            mServices.put(IViewHolderHelper.class, configuration.mViewHolderHelper);
        }

        /**
         * EventCenter
         */
        mEventCenter = EventCenterCluster.getInstance(mActivity);
        // The event center is per activity. onDestroy destroys the cluster entry for the same
        // activity.
        mServices.put(EventCenter.class, mEventCenter);

        /**
         * SessionState
         */
        mSessionState = new SessionState(this);
        // mStatus is the SessionState's own status object, so a change through either reference is
        // seen through the other.
        mStatus = mSessionState.mStatus;
        mServices.put(SessionState.class, mSessionState);
        mServices.put(CartStatus.class, mStatus);
        mServices.put(ICartView.class, mCartView);

        if (null != configuration.mViewInterceptorIndexer) {
            mServices.put(IViewHolderInterceptorIndexer.class, configuration.mViewInterceptorIndexer);
        }

        mVenusManager = new VenusManager();
        mServices.put(VenusManager.class, mVenusManager);

        mCrossShopManager = new CrossShopManager(this);
        mServices.put(CrossShopManager.class, mCrossShopManager);

        mCartFloatLayerManager = new CartFloatLayerManager(this);
        mServices.put(CartFloatLayerManager.class, mCartFloatLayerManager);

        // A default storage implementation is always registered; a later register call for
        // IStorage replaces it.
        mServices.put(IStorage.class, new IStorage.DefaultImpl());
    }

    /**
     * Creates the action bar holder through the indexer and adds its view to mTopContainer. It
     * then rebuilds only the action bar without restore, so the holder is bound before any query
     * result exists.
     */
    public void onAddActionBarView() {
        if (null != mTopContainer) {
            /**
             * 1.初始化ActionBar ViewHolder；
             */
            mActionBarHolder = (AbsCartViewHolder<? extends View, ActionBarComponent>) mVHIndexer.create(mVHIndexer.type(ActionBarComponent.class), this, mTopContainer);

            /**
             * 2.若成功初始化ActionBarHolder，则添加ActionBarView实例至mTopContainer
             */
            if (null != mActionBarHolder) {
                View actionBarView = mActionBarHolder.createView(mTopContainer);
                if (null != actionBarView) {
                    mTopContainer.addView(actionBarView);
                    mTopContainer.setVisibility(View.VISIBLE);
                }
            }
        }

        // Runs even when no holder or view was created. The component is still stored in the
        // session state and the build event posted.
        rebuild(ACTIONBAR, false);
    }

    /**
     * Creates the bottom charge holder and view the same way as the action bar, then rebuilds only
     * the footer.
     */
    public void onAddBottomChargeView() {
        /**
         * 与ActionBar的处理方式相同
         */
        if (null != mBottomContainer) {
            mBottomChargeHolder = (AbsCartViewHolder<? extends View, BottomChargeComponent>) mVHIndexer.create(mVHIndexer.type(BottomChargeComponent.class), this, mBottomContainer);
            if (null != mBottomChargeHolder) {
                View bottomChargeView = mBottomChargeHolder.createView(mBottomContainer);
                if (null != bottomChargeView) {
                    mBottomContainer.addView(bottomChargeView);
                    mBottomContainer.setVisibility(View.VISIBLE);
                }
            }
        }

        // With no query result yet, the footer component is built with a null FooterComponent.
        rebuild(FOOTER, false);
    }

    /**
     * 重建ActionBar
     *
     * @param restore 是否恢复之前的状态
     */
    public void rebuildActionBar(boolean restore) {

        /**
         * 1.组织mActionBarComponent
         */
        ActionBarComponent component = new ActionBarComponent(mCartFrom);

        /**
         *购物车商品总个数
         */
        component.setGoodsNum(getTotalGoodsCount());
        /**
         * 购物车title
         */
        component.setTitle(getCartTitle());

        // With restore, SessionState may carry earlier action bar state into the fresh component.
        // Either way the result replaces the session copy before binding.
        if (restore) {
            /**
             * 如果需要保留已有的ActionBar状态
             */
            component = mSessionState.restoreActionBar(component);
        }

        mSessionState.mActionBarComponent = component;

        /**
         * 2.绑定ActionBarComponent数据至mActionBarHolder，实现元素渲染
         */
        if (null != mActionBarHolder) {
            // Bound from the session copy, so the holder and the posted event see the same object.
            mActionBarHolder.bind(mSessionState.mActionBarComponent);
        }

        /**
         * 3.发送事件,EVENT_ON_BUILD_ACTIONBAR
         */
        mEventCenter.postEvent(CartEvent.Builder.of(EventDefs.EVENT_ON_BUILD_ACTIONBAR, this).putParam(mSessionState.mActionBarComponent).build());
    }


    /**
     * 重建Header
     */
    public void rebuildHeader(boolean restore) {

        /**
         * 0.清空mTopContainer中ViewHolder生成的根View.
         */
        int childCount = mTopContainer.getChildCount();

        // Keeps child 0 and removes later children from the end backwards, so the remaining
        // indexes stay valid: 4 children removes indexes 3, 2 and 1, and 1 child removes nothing.
        // Needs mTopContainer from bindView.
        if (childCount > 1) {
            for (int i = childCount - 1; i >0; i--) {
                mTopContainer.removeViewAt(i);
            }
        }

        /**
         * 0.清除已有的Holder集合。
         */
        if (null == mHeaderViewHolders) {
            mHeaderViewHolders = new ArrayList<>();
        }
        // Clears the old holders before new ones are added, so refreshHeader only reaches holders
        // of this build.
        mHeaderViewHolders.clear();
        /**
         * 1.从Query结果体中获取所有的Header组件；
         */
        List<Component> components = mInnerEngine.getCartStructureData() != null ? mInnerEngine.getCartStructureData().getHeader() : null;

        /**
         * 2.组装header组件，可能为组件重新组织数据；
         */
        components = mComposer.composeHeader(components);

        // Components may be null when no query result exists. The composer receives that null, and
        // the loop below then adds nothing.
        if (restore) {
            components = mSessionState.restoreHeader(components);
        }

        mSessionState.mHeader = components;

        /**
         * 3.根据组件的type，创建不同的ViewHolder;
         * 4.直接绑定组件数据；
         * 5.生成的view直接加入mTopContainer;
         */
        if (null != components && components.size() > 0) {
            for (Component component : components) {
                // The holder type is chosen by the component's runtime class. When the indexer
                // gives null, that component is skipped. Each holder is kept for refreshHeader,
                // and its view is added to the container before the component is bound.
                AbsCartViewHolder holder = mVHIndexer.create(mVHIndexer.type(component.getClass()), this, mTopContainer);

                if (null != holder) {
                    mHeaderViewHolders.add(holder);
                    View view = holder.createView(mTopContainer);
                    if (null != view) {
                        mTopContainer.addView(view);
                    }
                    holder.bind(component);
                }
            }
        }

        /**
         * 发送事件, EVENT_ON_BUILD_HEADER
         */
        mEventCenter.postEvent(CartEvent.Builder.of(EventDefs.EVENT_ON_BUILD_HEADER, this).putParam(mSessionState.mHeader).build());
    }

    /**
     * 重建Body
     */

    public void rebuildBody(boolean restore) {

        /**
         * 1.通过query请求结果初始化cartStructure对象，从该对象中获取BODY组件
         */
        mIsRebuildingBody = true;

        // UI update start and end are reported around the body build; the flag passed is whether
        // the query module is on its first query.
        AbsPerformanceTrackListener performTrackListener = UserTrackManager.getPerformTrackListener(this);
        if (null != performTrackListener){
            performTrackListener.cartUpdateUIStart(mQueryCartModule.isFirstQuery());
        }

        // getBody puts the first header label in front of the body components, or gives null when
        // there is no structure or body.
        List<Component> components = getBody(mInnerEngine.getCartStructureData());

        /**
         * 2.接入方可以组装body组件
         */
        components = mComposer.composeBody(components);

        if (restore) {
            components = mSessionState.restoreBody(components);
        }

        // The session keeps the composed list and the adapter receives the same list, so later
        // refreshes and events see one data set.
        mSessionState.mBody = components;
        /**
         * 3.将元素加入至mAdapter
         */
        mAdapter.setData(components);

        /**
         * 4.发送事件,EVENT_ON_BUILD_BODY
         */
        mEventCenter.postEvent(CartEvent.Builder.of(EventDefs.EVENT_ON_BUILD_BODY, this).putParam(mSessionState.mBody).build());

        // A failed query is reported with two empty strings. Load end is reported with the
        // first-run flag and whether the data came from cache, before the flag is cleared below.
        if (null != performTrackListener){
            performTrackListener.cartUpdateUIEnd(mQueryCartModule.isFirstQuery());
            if(!mQueryCartModule.isQuerySuccess()){
                performTrackListener.commitFailShowCart("","");
            }
            performTrackListener.cartLoadEnd(mIsFirstRun, mQueryCartModule.isBackFromCache());
        }

        if (mIsFirstRun) {
            mIsFirstRun = false;
        }
        // Posted, not cleared inline, so isRebuildingBody stays true for work already queued on
        // the handler while the adapter lays out.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                mIsRebuildingBody = false;
            }
        });
    }

    /**
     * Returns a new list: the first LabelComponent of the header, if any, followed by every body
     * component. Header [A, L1, L2] with labels L1 and L2 and body [B1, B2] gives [L1, B1, B2]. A
     * null structure or null body gives null; an empty body gives at most the label.
     */
    public List<Component> getBody(CartStructure structure) {
        if (null == structure) {
            return null;
        }

        List<Component> header = structure.getHeader();
        List<Component> body  = structure.getBody();

        if (null == body) {
            return null;
        }

        List<Component> temp = new ArrayList<>();

        // 首个LabelComponent置于body之前
        if (null != header) {
            for (Component component : header) {
                if (component instanceof LabelComponent) {
                    temp.add(component);
                    break;
                }
            }
        }

        temp.addAll(body);

        return temp;
    }

    /**
     * Always builds a fresh BottomChargeComponent and attaches the first footer entry whose tag
     * maps to ComponentTag.FOOTER, or null when there is none. Null entries are skipped.
     */
    public void rebuildFooter(boolean restore) {

        mBottomChargeComponent = new BottomChargeComponent(mCartFrom);

        FooterComponent footerComponent = null;

        CartStructure cartStructure = mInnerEngine.getCartStructureData();

        if (null != cartStructure) {
            List<Component> footers = cartStructure.getFooter();


            if (null != footers && footers.size() > 0) {
                for (Component component : footers) {
                    if (null != component && ComponentTag.getComponentTagByDesc(component.getTag()) == ComponentTag.FOOTER) {
                        // The cast assumes any component tagged FOOTER is a FooterComponent.
                        footerComponent = (FooterComponent)component;
                        break;
                    }
                }
            }
        }

        /**
         * 2.基于FooterComponent组建BottomChargeComponent
         */
        mBottomChargeComponent.setFooterComponent(footerComponent);

        // With restore, SessionState may carry earlier bottom charge state into the fresh
        // component.
        if (restore) {
            mBottomChargeComponent = mSessionState.restoreBottomCharge(mBottomChargeComponent);
        }

        mSessionState.mBottomChargeComponent = mBottomChargeComponent;

        if (null != mBottomChargeHolder) {
            // Bound from the session copy, as in rebuildActionBar.
            mBottomChargeHolder.bind(mSessionState.mBottomChargeComponent);
        }


        /**
         * 4.发送事件, EVENT_ON_BUILD_FOOTER
         */
        mEventCenter.postEvent(CartEvent.Builder.of(EventDefs.EVENT_ON_BUILD_FOOTER, this).putParam(mSessionState.mBottomChargeComponent).build());
    }

    /**
     * 刷新ActionBar
     */
    public void refreshActionBar() {
        /**
         * 1.刷新ActionBarHolder
         */
        if (null != mActionBarHolder) {
            // The holder redraws from the component it was last bound with; no new component is
            // built.
            mActionBarHolder.refresh();
        }

        /**
         * 2.发送事件, EVENT_ON_REFRESH_ACTIONBAR
         */
        mEventCenter.postEvent(CartEvent.Builder.of(EventDefs.EVENT_ON_REFRESH_ACTIONBAR, this).putParam(mSessionState.mActionBarComponent).build());
    }

    /**
     * Refreshes every holder from the last rebuildHeader. Before any header rebuild the list is
     * null, and only the event is posted.
     */
    public void refreshHeader() {
        /**
         * 1.遍历mHeaderViewHolders，逐个刷新
         */
        if (null != mHeaderViewHolders && mHeaderViewHolders.size() > 0) {
            for (AbsCartViewHolder holder : mHeaderViewHolders) {
                if (null != holder) {
                    holder.refresh();
                }
            }
        }

        /**
         * 2.发送事件, EVENT_ON_REFRESH_HEADER
         */
        mEventCenter.postEvent(CartEvent.Builder.of(EventDefs.EVENT_ON_REFRESH_HEADER, this).putParam(mSessionState.mHeader).build());
    }

    public void refreshBody() {
        // Set before notifying the adapter so code it triggers can tell a refresh is in progress;
        // cleared later through the handler.
        mIsRefreshingBody = true;
        /**
         * 1.通知更新mAdapter
         */
        mAdapter.notifyDataSetChanged();

        /**
         * 2.发送事件,EVENT_ON_REFRESH_BODY
         */
        mEventCenter.postEvent(CartEvent.Builder.of(EventDefs.EVENT_ON_REFRESH_BODY, this).putParam(mSessionState.mBody).build());

        // Cleared through the handler for the same reason as in rebuildBody.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                mIsRefreshingBody = false;
            }
        });
    }

    public void refreshFooter() {
        /**
         * 1.刷新mBottomChargeHolder
         */
        if (null != mBottomChargeHolder) {
            // Redraws from the component bound by the last rebuildFooter.
            mBottomChargeHolder.refresh();
        }

        /**
         * 2.发送事件, EVENT_ON_REFRESH_FOOTER
         */
        mEventCenter.postEvent(CartEvent.Builder.of(EventDefs.EVENT_ON_REFRESH_FOOTER, this).putParam(mSessionState.mBottomChargeComponent).build());
    }

    /**
     * 联动通知
     */
    public LinkageDelegate mLinkageDelegate = new LinkageDelegate() {
        // Installed on the shared CartEngine in onResume and removed in onPause. Only linkage
        // triggered by an ItemComponent is forwarded, as a quantity update event carrying that
        // item; other triggers are ignored.
        @Override
        public void respondToLinkage(LinkageNotification linkageNotification) {
            Component notificationTrigger = linkageNotification.getTrigger();
            if (notificationTrigger instanceof ItemComponent) {
                mEventCenter.postEvent(
                    CartEvent.Builder.of(EventDefs.EVENT_BIZ_UPDATE_QUANTITY, AbsCartEngine.this)
                        .putParam(notificationTrigger).build());
            }
        }
    };

    /**
     * Compares each of the four extracted values with the stored one, copies every one that
     * differs, and returns true if at least one changed. With stored bizCode 0 and extracted 3,
     * mBizCode becomes 3 and the result is true. TextUtils.equals treats two nulls as equal.
     * Without an extractor, returns false.
     */
    private boolean reQueryCartParamsWhenNeeded() {
        boolean needReQueryCartParams = false;

        ICartExtractor cartExtractor = getService(ICartExtractor.class);
        if (null != cartExtractor) {
            // The source and cart id come from the activity's current intent, so a new intent set
            // before onResume can change them.
            CartFrom actualCartFrom = cartExtractor.extractCartFrom(mActivity.getIntent());
            String divisionCode = cartExtractor.extractDivisionCode();
            String cartID = cartExtractor.extractCartID(mActivity.getIntent());
            int bizCode = cartExtractor.extractBizCode();

            if (mCartFrom != actualCartFrom) {
                mCartFrom = actualCartFrom;
                needReQueryCartParams = true;
            }

            if (!TextUtils.equals(mDivisionCode, divisionCode)) {
                mDivisionCode = divisionCode;
                needReQueryCartParams = true;
            }

            if (!TextUtils.equals(mCartID, cartID)) {
                mCartID = cartID;
                needReQueryCartParams = true;
            }

            if (mBizCode != bizCode) {
                mBizCode = bizCode;
                needReQueryCartParams = true;
            }
        }

        return needReQueryCartParams;
    }


    /**
     * 当前页面数据状态是否失效
     *
     * @return 若为true，即数据已失效，需要重新查询
     */
    public boolean invalid() {
        // No context or no output counts as invalid only if a reference was captured. Output with
        // no captured reference is invalid. Otherwise it is invalid when the captured list was
        // collected or no longer equals the output. After queryCart(true) nulls the reference and
        // the query fills the output, this returns true.
        CartEngineContext context = mInnerEngine.getContext();
        if (null == context) {
            return null != mDataReference;
        }

        List<Component> outputComponents = context.getOutput();
        if (null == outputComponents) {
            return null != mDataReference;
        }

        if (null == mDataReference) {
            return true;
        }

        List<Component> references = mDataReference.get();

        // List equality compares elements, so a different list object with equal elements still
        // counts as valid.
        return null == references || !references.equals(outputComponents);
    }

    /**
     * 观察者订阅通知模块
     */
    public Observer mObserver = new Observer() {
        // Registered for cart_check_success between onResume and onPause. A Feature payload posts
        // a promotion-changed tips event carrying its reload title and text. Any other payload
        // refreshes the body, and also the footer when VenusManager is not supported or its
        // checked count is not valid.
        @Override
        public void update(Observable observable, Object o) {
            if (o instanceof Feature){
                Feature feature = (Feature) o;
                mEventCenter.postEvent(CartEvent.Builder.of(EventDefs.EVENT_BIZ_SHOW_PROMOTION_CHANGED_TIPS, AbsCartEngine.this).putParam(new ShowPromotionChangedTipsBean(feature.forceReloadTitle,feature.forceReloadText)).build());
            } else {
                // If support is true and the checked count valid, force is false and only BODY (2)
                // refreshes; otherwise BODY | FOOTER = 6 refreshes both.
                boolean force = !mVenusManager.support() || !mVenusManager.isValidCheckedCount();
                if (force) {
                    refresh(BODY | FOOTER);
                } else {
                    refresh(BODY);
                }
            }
        }
    };

    public int getTotalGoodsCount() {
        // Looks the engine up again by the inner engine's own CartFrom instead of using
        // mInnerEngine directly.
        CartEngineForMtop innerEngine = CartEngineForMtop.getInstance(mInnerEngine.getCartFrom());

        CartStructure cartStructure = innerEngine.getCartStructureData();

        if (null == cartStructure) {
            return 0;
        }

        AllItemComponent allItemComponent = null;

        List<Component> components = cartStructure.getHeader();

        if (null != components && components.size() > 0) {
            for (Component component : components) {
                // Takes the first header component whose tag maps to ALL_ITEM and casts it to
                // AllItemComponent. Without a structure or such a component, the count is 0.
                if (ComponentTag.getComponentTagByDesc(component.getTag()) == ComponentTag.ALL_ITEM) {
                    allItemComponent = (AllItemComponent)component;
                    break;
                }
            }
        }

        return null != allItemComponent ? allItemComponent.getValue() : 0;
    }

    /**
     * Starts from string resource b7 for TSM_NATIVE_TMALL and b6 for any other source. It then
     * takes the title of the first ALL_ITEM header component, going back to the same resource when
     * that title is empty.
     */
    public String getCartTitle() {
        String title = null;
        if (CartFrom.TSM_NATIVE_TMALL.equals(mCartFrom)) {
            title =  mActivity.getString(R.string.b7);
        } else {
            title = mActivity.getString(R.string.b6);
        }

        //判断query请求后获取的返回结果
        CartEngineForMtop innerEngine = CartEngineForMtop.getInstance(mInnerEngine.getCartFrom());

        CartStructure cartStructure = innerEngine.getCartStructureData();

        if (null == cartStructure) {
            // Without query data the resource title is returned unchanged.
            return title;
        }

        AllItemComponent allItemComponent = null;

        List<Component> components = cartStructure.getHeader();

        if (null != components && components.size() > 0) {
            for (Component component : components) {
                if (ComponentTag.getComponentTagByDesc(component.getTag()) == ComponentTag.ALL_ITEM) {
                    allItemComponent = (AllItemComponent)component;
                    title = allItemComponent.getTitle();
                    if ((TextUtils.isEmpty(title))) {
                        if (CartFrom.TSM_NATIVE_TMALL.equals(mCartFrom)) {
                            title = mActivity.getString(R.string.b7);
                        } else {
                            title = mActivity.getString(R.string.b6);
                        }
                    }
                    break;
                }
            }
        }
        return title;
    }

    public Object getShareCartObject(Class clz) {
        return mShareObjMap.get(clz);
    }

    public Object addShareCartObject(Class clz, Object shareObject) {
        // Returns the object previously stored under the class, or null; the new object replaces
        // it.
        return mShareObjMap.put(clz, shareObject);
    }

    public Object removeShareCartObject(Class clz) {
        return mShareObjMap.remove(clz);
    }


    public long getQueryTime() {
        // 0 until the first queryCart(true).
        return mQueryTime;
    }

    /**
     * Returns the component from the last rebuildFooter, or null before any footer rebuild. After
     * restore it may be the object SessionState returned.
     */
    public BottomChargeComponent getBottomChargeComponent(){
        return mBottomChargeComponent;
    }

}
