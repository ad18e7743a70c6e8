/*
 * Runs a shopping-cart screen on top of NewUltronCartFragment. It plugs its own event subscribers
 * and view parsers into the presenter, builds the title bar, the pull-to-refresh container, the
 * loading animation and the error view, and reacts each time a page of cart data is built. Data
 * goes from the presenter's data manager into the page-build listener, which sets the refresh
 * modes, the item count in the title, the theme colors and A/B tracking. A broadcast receiver,
 * registered in init and unregistered in onDestroy, only sets flags; the refresh or item-status
 * update they ask for runs in the next onResume. initView calls mPresenter directly, so the
 * presenter must exist before the view is built.
 */
package com.taobao.etao.newcart;

import telnenor.com.unwbase.tools.UNWLog;
import telnenor.com.unwcart.NewUltronCartFragment;
import telnenor.com.unwcart.UNWCartPresenter;
import telnenor.com.unwimage.UNWLottieView;
import telnenor.com.unwlottiedialog.LottieData;
import telnenor.com.unwviewbase.pullandrefrsh.PtrBase;
import telnenor.com.unwviewbase.pullandrefrsh.PtrLayout;
import telnenor.com.unwviewbase.pullandrefrsh.PullBase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.alicart.core.CartPresenter;
import com.alibaba.android.alicart.core.filter.IFilterSupportFragment;
import com.alibaba.android.alicart.core.view.status.ILoading;
import com.alibaba.android.ultron.trade.data.request.DataInfo;
import com.alibaba.android.ultron.trade.data.request.PageInfo;
import com.alibaba.android.ultron.trade.presenter.BaseDataManager;
import com.alibaba.android.ultron.vfw.web.WebEventCallback;
import com.alibaba.android.ultron.vfw.web.WebLoadListener;
import com.alibaba.android.ultron.vfw.web.WebMaskView;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.ut.abtest.UTABTest;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.utils.TimeProfileUtil;
import com.taobao.android.ultron.datamodel.IDMContext;
import com.taobao.etao.R;
import com.taobao.etao.newcart.data.CartResourceManager;
import com.taobao.etao.newcart.event.CartDowngradeSubscriber;
import com.taobao.etao.newcart.event.CartUndowngradeSubscriber;
import com.taobao.etao.newcart.event.DXDataParserEtaoFatigueJudge;
import com.taobao.etao.newcart.event.DXDataParserEtaofilterstatus;
import com.taobao.etao.newcart.event.DiscountDetailSubscriber;
import com.taobao.etao.newcart.event.EtaoCartCurrentFilterItem;
import com.taobao.etao.newcart.event.EtaoCartTabClickSubscriber;
import com.taobao.etao.newcart.event.EtaoCartUserTrackSubscriber;
import com.taobao.etao.newcart.event.EtaoCloseBannerMtopSubscriber;
import com.taobao.etao.newcart.event.EtaoOpenUrl;
import com.taobao.etao.newcart.event.EtaoUserTrackSubscriber;
import com.taobao.etao.newcart.event.EtaoUserTracker;
import com.taobao.etao.newcart.event.OpenNotifacationSubscriber;
import com.taobao.etao.newcart.event.TBCartWVService;
import com.taobao.etao.newcart.event.TBCleanCartSubscriber;
import com.taobao.etao.newcart.event.TBManagerClickedSubscriber;
import com.taobao.etao.newcart.event.TBSwitchQuantitySubscriber;
import com.taobao.etao.newcart.views.CartErrorView;
import com.taobao.etao.newcart.views.DXCartFlowLayoutWidgetNode;
import com.taobao.etao.newcart.views.IActivityResource;
import com.taobao.nestedscroll.recyclerview.layoutmanager.InternalLinearLayoutManager;
import com.taobao.sns.model.DocModel;
import com.taobao.sns.trace.HongbaoRequest;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.utils.CommonUtils;
import com.taobao.sns.utils.UiUtils;
import com.taobao.vessel.VesselView;
import com.taobao.vessel.base.ResultCallback;
import com.taobao.vessel.callback.VesselViewCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * mPresenter and mRootView, used throughout, are inherited from NewUltronCartFragment.
 */
public class EtaoCartFragment extends NewUltronCartFragment implements IFilterSupportFragment {
    public static final String BROADCAST_REFRESH = "refresh";
    /**
     * Extra read from an ACTION_REFRESH broadcast. A value of BROADCAST_REFRESH sets
     * isNeedRefreshCart, BROADCAST_UPDATE sets isOpenDetailRefresh, and any other value, or none,
     * is ignored.
     */
    public static final String BROADCAST_KEY = "broad_key";
    public static final String BROADCAST_UPDATE = "updatetext";
    public static final String ACTION_REFRESH = "cartRefreshData";
    /**
     * Key of the object inside the presenter's global data that dialogController reads its popup
     * settings from.
     */
    private static final String GLOBAL_DIALOG = "etaoDialog";
    public static final String TAG = "UNWCart_EtaoCartFragment";

    public PtrBase ptrBase;

    public EtaoCartRecycleView recyclerView;

    private TextView titleTv;

    private TextView subtitle;

    private TextView managerTv;

    private TextView backBtn;

    private ViewGroup mBottomAboveLayout;

    public LinearLayout mStatusContainer;

    public UNWLottieView loadingView;

    /**
     * Name under which TBCartWVService is registered with WVPluginManager in registerReceiver.
     */
    public static final String CART_JSBRIDGE_NAME = "TBCartWVService";

    /**
     * True from showBottomVessel until dismissBottomVessel, and exposed through
     * isBottomVesselShow().
     */
    private boolean isBottomVesselShow = false;
    /**
     * Set by the broadcast receiver and consumed in onResume. When both flags are set, this one
     * wins and isOpenDetailRefresh waits for a later resume.
     */
    public boolean isNeedRefreshCart = false;
    public boolean isOpenDetailRefresh = false;
    /**
     * The isOpenDetailRefresh path in onResume runs only while this is non-null, and it resets
     * this to null when it finishes.
     */
    public HashMap<String, String> map = null;

    /**
     * Set when the vessel view reports the "modified" method. The vessel dismiss listener then
     * re-queries the whole cart.
     */
    public boolean mShouldRefreshWhenCleanDismiss;

    @Override
    public void initEventSubscriber() {
        // replaceSubscriber swaps out the existing handlers for "cartSubmit" and "openUrl", while
        // addSubscriber adds handlers for the other event names.
        mPresenter.getTradeEventHandler().replaceSubscriber("cartSubmit", new EtaoCartSubmitSubscriber(new HongbaoRequest(getActivity())));
        mPresenter.getTradeEventHandler().addSubscriber("cleanCart", new TBCleanCartSubscriber());
        mPresenter.getTradeEventHandler().replaceSubscriber("openUrl", new EtaoOpenUrl());
        mPresenter.getTradeEventHandler().addSubscriber("etao_cart_banner_exposure", new EtaoUserTracker());
        mPresenter.getTradeEventHandler().addSubscriber("discountDetail", new DiscountDetailSubscriber());
        mPresenter.getTradeEventHandler().addSubscriber("downgrade", new CartDowngradeSubscriber());
        mPresenter.getTradeEventHandler().addSubscriber("undowngrade", new CartUndowngradeSubscriber());
        mPresenter.getTradeEventHandler().addSubscriber("openNotification", new OpenNotifacationSubscriber());
        mPresenter.getTradeEventHandler().addSubscriber("manageClick", new TBManagerClickedSubscriber());
        mPresenter.getTradeEventHandler().addSubscriber("cartUserTrack", new EtaoCartUserTrackSubscriber());
        mPresenter.getTradeEventHandler().addSubscriber("etaoCloseTipMtop", new EtaoCloseBannerMtopSubscriber());
        mPresenter.getTradeEventHandler().addSubscriber("switchQuantity", new TBSwitchQuantitySubscriber());
        mPresenter.getTradeEventHandler().addSubscriber("userTrack", new EtaoUserTrackSubscriber());
        // Registers DX data parsers with the view manager under fixed numeric keys.
        mPresenter.getViewManager().v3RegisterDinamicXParser(6894528955170476141l, new DXDataParserEtaoFatigueJudge());
        mPresenter.getViewManager().v3RegisterDinamicXParser(514262894073762019l, new DXDataParserEtaofilterstatus());
        mPresenter.getViewManager().v3RegisterDinamicXParser(2725036461527485047l, new EtaoCartCurrentFilterItem());
        mPresenter.getTradeEventHandler().addSubscriber("tabClick", new EtaoCartTabClickSubscriber());
        // Any Throwable from registering the widget node is swallowed. Because it is the last
        // step, every subscriber and parser above is already registered even if this fails.
        try {
            mPresenter.getViewManager().v3RegisterDinamicXView(-1154450094495690322l, new DXCartFlowLayoutWidgetNode());
        } catch (Throwable e) {

        }
    }

    /**
     * Exposes the same presenter typed as the core CartPresenter, for callers outside the
     * fragment.
     */
    public CartPresenter getCartPresenter() {
        return mPresenter;
    }


    @Override
    public UNWCartPresenter getPresenter() {
        // While mPresenter is null, this returns a fresh EtaoNewCartPresenter bound to this
        // fragment without storing it here, so each such call yields a separate instance.
        if (mPresenter == null) {
            return new EtaoNewCartPresenter(this);
        }
        return mPresenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A full re-query triggered by the "refresh" broadcast. The flag is cleared right after,
        // so one broadcast causes exactly one reload.
        if (isNeedRefreshCart && mPresenter != null) {
            mPresenter.queryCartPage();
            isNeedRefreshCart = false;
        } else if (isOpenDetailRefresh && mPresenter != null && mPresenter.getDataManager() != null && map != null) {
            if (mPresenter instanceof EtaoNewCartPresenter) {
                IDMComponent currentComponent = ((EtaoNewCartPresenter) mPresenter).getCurrentComponent();
                // Returning here leaves isOpenDetailRefresh and map set, so the same check runs
                // again on the next resume.
                if (currentComponent == null) {
                    return;
                }
                // With no body list there is nothing to mark. The presenter's current component
                // and event are cleared, but the flags stay set, as in the case above.
                if (mPresenter.getDataManager().getDataSource().getBody() == null) {
                    ((EtaoNewCartPresenter) mPresenter).destoryCurrentComponent();
                    ((EtaoNewCartPresenter) mPresenter).destoryCurrentEvent();
                    return;
                }
                // Linear search of the body for the component whose id equals the presenter's
                // current component. A match whose fields are null is skipped and the search
                // continues.
                for (int i = 0; i < mPresenter.getDataManager().getDataSource().getBody().size(); i++) {
                    if (TextUtils.equals(mPresenter.getDataManager().getDataSource().getBody().get(i).getId(), currentComponent.getId())) {
                        if (mPresenter.getDataManager().getDataSource().getBody().get(i).getFields() != null) {
                            // Writes the status value into the matched component's fields and
                            // redraws through the view manager. The loop then stops at this first
                            // usable match.
                            mPresenter.getDataManager().getDataSource().getBody().get(i).getFields().put("etaoItemStatus", "2");
                            mPresenter.getViewManager().refresh();
                            break;
                        }
                    }
                }
                ((EtaoNewCartPresenter) mPresenter).destoryCurrentComponent();
                ((EtaoNewCartPresenter) mPresenter).destoryCurrentEvent();
            }
            isOpenDetailRefresh = false;
            map = null;
        }
    }


    public void showBackBtn() {
        // Does nothing until initView has set backBtn, or when there is no activity or intent.
        // Example: tab_show "0" or cartfrom "detail" shows the button; anything else hides it.
        if (backBtn != null && getActivity() != null && getActivity().getIntent() != null) {
            String cartfrom = getActivity().getIntent().getStringExtra("cartfrom");
            if (TextUtils.equals("0", getActivity().getIntent().getStringExtra("tab_show")) || TextUtils.equals("detail", cartfrom)) {
                backBtn.setVisibility(View.VISIBLE);
            } else {
                backBtn.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void queryFirstPageWithAnimation() {
        // Posts to the main looper, so callers on any thread are safe to use it and the refresh
        // starts after the current main-thread work.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ptrBase.setRefreshing(PullBase.Mode.PULL_FROM_START, true);
            }
        });
    }

    @Override
    public void initView() {
        titleTv = (TextView) mRootView.findViewById(R.id.awh);
        subtitle = (TextView) mRootView.findViewById(R.id.awg);
        managerTv = (TextView) mRootView.findViewById(R.id.awf);
        // The animation is stopped right after its source is set, so it stays idle until the
        // loading handler below calls play().
        loadingView = (UNWLottieView) mRootView.findViewById(R.id.o_);
        loadingView.setAnimUrl("https://gw.alipayobjects.com/os/finxbff/3856309b-7e18-4382-86c5-1fd0d46f1eec/data.json");
        loadingView.stop();
        titleTv.setText("省钱购物车");
        managerTv.setText("管理");

        backBtn = (TextView) mRootView.findViewById(R.id.awd);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().finish();
                }
            }
        });
        backBtn.setVisibility(View.GONE);

        RelativeLayout titleView = (RelativeLayout) mRootView.findViewById(R.id.awe);
        // Sets a transparent background on the title bar.
        titleView.setBackgroundColor(0);

        managerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap tracks the event and toggles manage mode on the data manager. The label
                // itself is changed separately through updateMangageTextInActionBar.
                if (mPresenter != null) {
                    AutoUserTrack.NewCartPage.triggerManager();
                    mPresenter.getDataManager().changeManageStatus();
                }
            }
        });

        LinearLayout header = (LinearLayout) mRootView.findViewById(R.id.btq);
        LinearLayout footer = (LinearLayout) mRootView.findViewById(R.id.ky);
        mStatusContainer = (LinearLayout) mRootView.findViewById(R.id.ber);
        recyclerView = (EtaoCartRecycleView) mRootView.findViewById(R.id.b4z);
        // The layout manager is given the recycler view it manages, and the recycler view is told
        // its owning fragment.
        recyclerView.setLayoutManager(new InternalLinearLayoutManager(getActivity()).
                setRecyclerView(recyclerView));
        recyclerView.setOwnerFragment(this);

        ptrBase = (PtrBase) mRootView.findViewById(R.id.oa);
        ptrBase.setVisibility(View.GONE);
        ptrBase.setOnRefreshListener(new PtrBase.OnRefreshListener() {
            @Override
            public void onPullStartToRefresh(PtrBase refreshView) {
                UNWLog.error("UNWCart", "onPullStartToRefresh");
                if (mPresenter != null) {
                    UNWLog.error("UNWCart", "queryCartPage");
                    mPresenter.queryCartPage();
                }
            }

            @Override
            public void onPullEndToRefresh(PtrBase refreshView) {
                UNWLog.error("UNWCart", "onPullEndToRefresh");
                // Pulling up loads the next page only after a data context exists, meaning a first
                // page has been built.
                if (mPresenter != null && mPresenter.getDataManager().getDataContext() != null) {
                    mPresenter.queryCartNextPage();
                }

            }
        });

        ptrBase.setOrientation(LinearLayout.VERTICAL);
        ptrBase.setVisibility(View.VISIBLE);

        PtrLayout ptrLayout = ptrBase.getStartLayout();
        // All three header labels use the same localized string, and the text colors use one gray
        // for every state.
        ptrLayout.setmPullLabel(DocModel.getInstance().getString("ptr_pull_down"));
        ptrLayout.setmRefreshingLabel(DocModel.getInstance().getString("ptr_pull_down"));
        ptrLayout.setmReleaseLabel(DocModel.getInstance().getString("ptr_pull_down"));
        ptrLayout.setLoadingTextColor(createColorStateList(Color.parseColor("#cccccc"), Color.parseColor("#cccccc"), Color.parseColor("#cccccc"), Color.parseColor("#cccccc")));
        ptrLayout.setmTextColor(createColorStateList(Color.parseColor("#cccccc"), Color.parseColor("#cccccc"), Color.parseColor("#cccccc"), Color.parseColor("#cccccc")));

        // Hands the header, list and footer containers to the presenter. The build listener is
        // attached right after, so page builds from then on are routed to generatePageListener.
        mPresenter.initView(header, recyclerView, footer);
        initBuildRequestListener();

        if (mPresenter != null) {
            // Replaces the presenter's error and loading UI. Loading shows and plays the
            // animation, and finishing hides and stops it.
            mPresenter.getStatusManager().setErrorHandler(new CartErrorView(mStatusContainer, this));
            ILoading loading = new ILoading() {
                @Override
                public void onShowLoading(CartPresenter cartPresenter, Context context, int i) {
                    if (loadingView != null) {
                        loadingView.setVisibility(View.VISIBLE);
                        loadingView.play();
                    }
                }

                @Override
                public void onFinishLoading(CartPresenter cartPresenter, Context context, int i) {
                    if (loadingView != null) {
                        loadingView.setVisibility(View.GONE);
                        loadingView.stop();
                    }
                }
            };
            mPresenter.getStatusManager().setLoadingHandler(loading);
        }

        // Hooks up the vessel dialog callbacks before the mark type and sticky tags are set on the
        // presenter.
        initCleanDialog();
        mPresenter.setMarkType(1001);
        mBottomAboveLayout = (ViewGroup) mRootView.findViewById(R.id.o4);
        mPresenter.getViewManager().setRelatedStickyTags("newCartBanner", "newCartBanner");
    }

    public void updateMangageTextInActionBar(boolean mode) {
        // true switches the label to the finish text and false back to the manage text.
        if (mode) {
            managerTv.setText("完成");
        } else {
            managerTv.setText("管理");
        }
    }

    private void initCleanDialog() {
        if (mPresenter != null) {
            // Callback from the vessel dialog content. Params are ignored when null.
            // "dissmissView" closes the dialog, and "modified" only records that the cart needs a
            // reload once the dialog closes.
            mPresenter.setVesselViewCallback(new VesselViewCallback() {
                @Override
                public void viewCall(Map<String, Object> params, ResultCallback callback) {
                    if (params == null) {
                        return;
                    }

                    if ("dissmissView".equals(params.get("method"))) {
                        mPresenter.dismissVesselDialog();
                    } else if ("modified".equals(params.get("method"))) {
                        mShouldRefreshWhenCleanDismiss = true;
                    }
                }
            });

            mPresenter.setOnVesselDismissListener(new DialogInterface.OnDismissListener() {
                // Re-queries the cart on dismiss only if the content reported a change through the
                // callback above.
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (mShouldRefreshWhenCleanDismiss) {
                        mPresenter.queryCartPage();
                    }
                }
            });
        }
    }

    private ColorStateList createColorStateList(int normal, int pressed, int selected, int disable) {
        // Each state set maps to the color at the same index. ColorStateList picks the first set
        // that the view's state matches, so the more specific sets come first and the empty set
        // last as the catch-all.
        int[] colors = new int[]{pressed, selected, normal, selected, disable, normal};
        int[][] states = new int[6][];
        states[0] = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
        states[1] = new int[]{android.R.attr.state_enabled, android.R.attr.state_focused};
        states[2] = new int[]{android.R.attr.state_enabled};
        states[3] = new int[]{android.R.attr.state_focused};
        states[4] = new int[]{android.R.attr.state_window_focused};
        states[5] = new int[]{};
        ColorStateList colorStateList = new ColorStateList(states, colors);
        return colorStateList;
    }

    @Override
    public void init() {
        // Registers the receiver and JS bridge after the base init. setSwitchConfig(null) then
        // clears the presenter's switch config.
        super.init();
        registerReceiver();
        mPresenter.setSwitchConfig(null);
    }

    private void unregisterReceiver() {
        // Unregisters only when an activity is still attached.
        if (mReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(mReceiver);
        }
    }

    @Override
    public void onDestroy() {
        // The receiver is removed before the base teardown, so no broadcast reaches the fragment
        // after it is destroyed.
        unregisterReceiver();
        super.onDestroy();
    }

    public void enablePullAndPush() {
        // BOTH allows pull-down refresh and pull-up load-more. The three methods below set
        // start-only, end-only and disabled.
        ptrBase.setMode(PullBase.Mode.BOTH);
    }

    public void disablePull() {
        ptrBase.setMode(PullBase.Mode.PULL_FROM_START);
    }

    public void disablePush() {
        ptrBase.setMode(PullBase.Mode.PULL_FROM_END);
    }

    public void disablePullAndPush() {
        ptrBase.setMode(PullBase.Mode.DISABLED);
    }

    private void initBuildRequestListener() {
        mPresenter.getDataManager().setBuildRequestPageListener(generatePageListener());
    }

    /**
     * Asks the pull container to update its direction through updateDirection().
     */
    public void setRefreshRest() {
        ptrBase.updateDirection();
    }

    public void setParentTheme() {
        // Runs only in an activity that implements IActivityResource. The theme is rebuilt from
        // the presenter's data context when one exists, then pushed to the activity and the three
        // title texts.
        if (getActivity() instanceof IActivityResource) {
            final IActivityResource activity = ((IActivityResource) getActivity());
            try {
                if(mPresenter != null && mPresenter.getDmContext() != null) {
                    CartResourceManager.getThemeInstance().buildCartResource(mPresenter.getDmContext());
                }
                activity.refreshActivityTheme();
                titleTv.setTextColor(UiUtils.parseColor(CartResourceManager.getThemeInstance().getTitleCorlor()));
                subtitle.setTextColor(UiUtils.parseColor(CartResourceManager.getThemeInstance().getNumColor()));
                managerTv.setTextColor(UiUtils.parseColor(CartResourceManager.getThemeInstance().getManageTitleColor()));

                // When CartOrange.isSendResourceRequest() is true, the activity parses the
                // free-entrance JSON if the theme has it, or else is told to close its result.
                if (CartOrange.isSendResourceRequest()) {
                    if (CartResourceManager.getThemeInstance().getFreeEntranceJsonData() != null) {
                        activity.parseActivityResource(CartResourceManager.getThemeInstance().getFreeEntranceJsonData());
                    } else {
                        activity.closeResult();
                    }
                }
            } catch (Throwable throwable) {
            }
        }
    }

    private void handleABTest() {
        if (mPresenter != null && mPresenter.getDmContext() != null) {
            IDMContext idmContext = mPresenter.getDmContext();
            // Walks global → controlParas → etaoGlobalData → dataTracks. It stops silently at any
            // missing level and activates server-side A/B tracking only for a non-empty value.
            if (idmContext.getGlobal() != null && idmContext.getGlobal().getJSONObject("controlParas") != null) {
                JSONObject etaoGlobalData = idmContext.getGlobal().getJSONObject("controlParas").getJSONObject("etaoGlobalData");
                if (etaoGlobalData != null) {
                    String datatracks = etaoGlobalData.getString("dataTracks");
                    if (!TextUtils.isEmpty(datatracks)) {
                        UTABTest.activateServer(datatracks);
                    }
                }
            }
        }
    }

    private BaseDataManager.BuildRequestPageListener generatePageListener() {
        // Called by the data manager after each page request is built. The switch on the page kind
        // decides refresh modes and title updates.
        return new BaseDataManager.BuildRequestPageListener() {
            @Override
            public void onBuildRequestFinish(PageInfo pageInfo, DataInfo dataInfo) {
                if (recyclerView != null) {
                    // Scroll state is reset on every build, whatever the page kind.
                    recyclerView.resetScroll();
                }

                // The status (error) container is hidden only when the body has at least one
                // component. An empty result leaves it as the status manager set it.
                if (mPresenter != null && mPresenter.getDataManager().getDataSource() != null && mPresenter.getDataManager().getDataSource().getBody() != null && mPresenter.getDataManager().getDataSource().getBody().size() > 0) {
                    mStatusContainer.setVisibility(View.GONE);
                }

                switch (pageInfo) {
                    case FIRST_PAGE:
                        // Only a first page reads the popup settings, adds pull-up when the data
                        // is NORMAL_DATA, updates the title count and checks the notification
                        // lead.
                        dialogController();

                        if (dataInfo == DataInfo.NORMAL_DATA) {
                            ptrBase.setMode(PullBase.Mode.BOTH);
                        }
                        handlerCustomData();
                        CartNotificationLeadManager.getInstance().checkShow(getActivity());

                    // FIRST_PAGE has no break and runs on into this case, so a first page also
                    // ends the refresh spinner and records the build profile.
                    case NEXT_PAGE:
                        if (ptrBase != null) {
                            ptrBase.refreshComplete("一淘加载完成");
                        }
                        TimeProfileUtil.end("ultronProfile", "page build finish");
                        break;
                    case LAST_PAGE:
                        if (ptrBase != null) {
                            ptrBase.refreshComplete("一淘加载完成");
                            // After the last page, BOTH drops to start-only, which turns off
                            // pull-up load-more while keeping pull-down refresh.
                            if (ptrBase.getMode() == PullBase.Mode.BOTH) {
                                ptrBase.setMode(PullBase.Mode.PULL_FROM_START);
                            }
                        }
                        handlerCustomData();
                        TimeProfileUtil.end("ultronProfile", "last page");
                        break;
                    default:
                        break;
                }
            }
        };
    }

    public void handlerCustomData() {
        if (mPresenter != null && mPresenter.getDataManager() != null) {
            // The count comes from the data manager, not from the visible list. Example: 12 gives
            // "(12)", and 0 or a negative value gives "(0)".
            int totalGoodsCount = mPresenter.getDataManager().getTotalGoodsCount();
            if (totalGoodsCount > 0) {
                titleTv.setText("省钱购物车");
                subtitle.setText("(" + totalGoodsCount + ")");
            } else {
                titleTv.setText("省钱购物车");
                subtitle.setText("(0)");
            }
            // Theme and A/B handling run after each first or last page build, because that is when
            // this method is called.
            setParentTheme();
            handleABTest();

            // The raw count is tracked, even when it is zero or negative.
            AutoUserTrack.NewCartPage.triggerGoodNum(totalGoodsCount);
        }
    }

    public void dialogController() {
        // 现在默认只需要考虑到第一页，如果有后续页请修改比较
        if (mPresenter != null) {
            UNWLog.error(TAG, "gloable="+mPresenter.getDataContext().getGlobal() );
            // Reads the popup settings from the global data of the presenter's data context.
            JSONObject dialog = mPresenter.getDataContext().getGlobal().getJSONObject(GLOBAL_DIALOG);
            if (dialog != null) {
                String startTime = dialog.getString("startTime");
                String endTime = dialog.getString("endTime");
                String img = dialog.getString("img");
                int delay = dialog.getIntValue("delay");
                int width = dialog.getIntValue("width");
                int height = dialog.getIntValue("height");
                String url = dialog.getString("url");
                String uuid = dialog.getString("uuid");
                String bgUrl = dialog.getString("bg_url");
                String spm = dialog.getString("spm");
                String lottieAnim = dialog.getString("mLottie");

                // A missing or empty url, or no attached activity, ends the method before anything
                // is built.
                if (TextUtils.isEmpty(url)) {
                    return;
                }

                if (getActivity() == null) {
                    return;
                }
                // The spm value is merged into the target url by CommonUtils.addSpm before it goes
                // into LottieData along with the size, delay, images and close icon.
                String newUrl = CommonUtils.addSpm(url, spm);

                LottieData ld = new LottieData();
                ld.img = img;
                ld.url = newUrl;
                ld.delay = delay;
                ld.width = width;
                ld.height = height;
                ld.bg_url = bgUrl;
                ld.lottie_url = lottieAnim;
                ld.close_res = R.drawable.ip;
            }
        }
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on the main thread through the activity's registration. It only records what is
            // needed, so the heavy work waits for onResume.
            String action = intent.getAction();
            UNWLog.error(TAG, "action=" + action);
            if (TextUtils.isEmpty(action)) {
                return;
            }
            // Actions other than ACTION_REFRESH, and empty keys, are ignored.
            if (ACTION_REFRESH.equals(action)) {
                String key = intent.getStringExtra(BROADCAST_KEY);
                UNWLog.error(TAG, "key=" + key);
                if (!TextUtils.isEmpty(key)) {
                    if (TextUtils.equals(key, BROADCAST_REFRESH)) {
                        UNWLog.error(TAG, "刷新购物车");
                        isNeedRefreshCart = true;
                    } else if (TextUtils.equals(key, BROADCAST_UPDATE)) {
                        UNWLog.error(TAG, "需要更新");
                        isOpenDetailRefresh = true;

                    }
                }
            }
        }
    };

    private void registerReceiver() {
        // The receiver is registered only while an activity is attached and not finishing. The JS
        // bridge plugin is registered either way.
        IntentFilter filter = new IntentFilter(ACTION_REFRESH);
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().registerReceiver(mReceiver, filter);
        }
        WVPluginManager.registerPlugin(CART_JSBRIDGE_NAME, TBCartWVService.class, true);
    }


    @Override
    public int getLayout() {
        return R.layout.mx;
    }

    public void showBottomVessel(String url) {
        // Builds a new VesselView each time. dismissBottomVessel removes all children, so old
        // panels are not reused.
        VesselView webView = new VesselView(getContext());
        // The panel is 70% of the container's current height. Example: a 1000 px container gives a
        // 700 px panel, while an unmeasured container of height 0 gives a 0 px panel.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (0.7f * mBottomAboveLayout.getHeight()));
        lp.gravity = Gravity.BOTTOM;
        webView.setLayoutParams(lp);
        mBottomAboveLayout.addView(webView);
        mBottomAboveLayout.setVisibility(View.VISIBLE);
        // A translucent dark backdrop. Tapping the container calls dismissBottomVessel.
        mBottomAboveLayout.setBackgroundColor(Color.parseColor("#60000000"));
        mBottomAboveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissBottomVessel();
            }
        });
        // Web events from the panel go to the presenter's view engine.
        WebEventCallback callback = new WebEventCallback(getPresenter().getViewManager().getViewEngine());
        webView.setVesselViewCallback(callback);
        webView.loadUrl(url);
        // A load listener with a mask view is attached only when the new view has no child tagged
        // "WebMaskView".
        if (webView.findViewWithTag("WebMaskView") == null) {
            WebMaskView mask = new WebMaskView(webView, url);
            WebLoadListener listener = new WebLoadListener(mask, url, "carts");
            webView.setOnLoadListener(listener);
        }
        isBottomVesselShow = true;
    }

    public void dismissBottomVessel() {
        // Hides the container and drops the panel view, then clears the flag read by
        // isBottomVesselShow.
        mBottomAboveLayout.setVisibility(View.GONE);
        mBottomAboveLayout.removeAllViews();
        isBottomVesselShow = false;
    }

    public boolean isBottomVesselShow() {
        return isBottomVesselShow;
    }

    @Override
    public void changeRecommendVisible(boolean visibility, boolean isAnim) {

    }

    @Override
    public void addFakeHeadView() {

    }

    @Override
    public void removeFakeHeadView() {

    }

    @Override
    public void adjustViewWhenFilterStatusChange(boolean animationShowFilter, boolean filterViewVisible, boolean filterViewUseH5) {

    }
}
