/*
 * Shows one tab of the home feed as a RecyclerView grid, loading pages through a
 * TabbedHomeDataModel and rendering them when a HomeDataEvent for its position arrives. Arguments
 * from newInstance (the tab position and one request key/value) are read in onCreateView, saved in
 * onSaveInstanceState and restored in onActivityCreated, which then builds the view, the request
 * parameters and the first-page query. Scroll callbacks record the first visible item in mItemPos,
 * which drives the activity's shared back-to-top button, its show and hide animators, and
 * smoothMoveToPosition. Expand-more clicks go to a MoreBrandDataModel, and its results are spliced
 * into the adapter's item list in place. Every method first checks the static $ipChange hook, and
 * when it is set, forwards the call there and skips its own body.
 */
package com.taobao.etao.app.home;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.telnenor.union.util.TraceLog;
import com.ixvanor.support.unwlogger.UNWLoggerManager;
import com.android.alibaba.ip.runtime.IpChange;
import com.cyrarex.alih.EtaoAliHa;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.etao.app.home.adapter.HomeAdapter;
import com.taobao.etao.app.home.dao.MoreBrandDataModel;
import com.taobao.etao.app.home.dao.TabbedHomeDataModel;
import com.taobao.etao.app.home.event.HomeExpandBrandDataEvent;
import com.taobao.etao.app.home.event.HomeExpandMoreActivityEvent;
import com.taobao.etao.app.home.item.HomeExpandActivityItem;
import com.taobao.etao.app.home.layoutmanager.EtaoSafeLayoutManager;
import com.taobao.etao.app.home.v8.HomeItemDecoration;
import com.taobao.etao.app.home.v8.HomeResult;
import com.taobao.etao.app.home.view.HomeBottomFloatView;
import com.taobao.etao.common.dao.CommonGridSpanLookup;
import com.taobao.etao.common.factor.CommonItemInfo;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.model.DocModel;
import com.taobao.sns.model.LoginEvent;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.utils.ContentRefresher;
import com.taobao.sns.views.base.ISViewContainer;
import com.taobao.sns.views.base.ViewContainerRefreshDataEvent;
import com.taobao.sns.views.image.EtaoDraweeView;
import com.taobao.sns.views.recycler.EndlessRecyclerOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends Fragment implements ContentRefresher.OnContentRefresher {
    /**
     * Static hook read at the top of every method; each anonymous class declares its own copy.
     * When it is non-null, the method's signature string and arguments go to ipc$dispatch, and its
     * return value, if any, is used instead of running the body.
     */
    public transient static volatile IpChange $ipChange;
    private static final String ITEM_POS = "item_pos";
    /**
     * 【首页】底部快捷栏，滚动顶部的图标
     */
    public static int NUMBER_SHOW_SCROLL_ICON = 5;


    private static final String TAG = "HomeFragment";
    private static final String PARAM_KEY = "key";
    private static final String PARAM_VALUE = "value";

    /**
     * Serves as both the threshold and the jump target in smoothMoveToPosition: a scroll back to
     * the top from far down first jumps to position 7, so only the last stretch is animated.
     */
    private static final int JUMP_TO = 7;
    /**
     * First visible adapter position, recorded each time scrolling becomes idle; 0 means the list
     * is at its top, and -1 means no item was laid out. setBackToTop and smoothMoveToPosition both
     * read it.
     */
    public int mItemPos = 0;
    private View mRoot;
    private RecyclerView mRecyclerView;
    public GridLayoutManager mLayoutManager;
    private HomeAdapter mAdapter;
    private ISViewContainer mContainer;
    private int mPos;
    private String mParamKey;
    private String mParamValue;
    public TabbedHomeDataModel mDataModel;
    private MoreBrandDataModel mMoreBrandDataModel;
    /**
     * Comes from the host activity rather than this fragment; setBackToTop fetches it and attaches
     * this fragment's click listener and animators to it.
     */
    public EtaoDraweeView mBackToTop;
    /**
     * Overwritten on every onScrolled call: true when dy is positive, meaning the content moved
     * toward later items.
     */
    public boolean isUpScroll;
    /**
     * Both animators are inflated once in setBackToTop, then only retargeted and given fresh
     * listeners on later calls.
     */
    public AnimatorSet mBackToTopHideAnim;
    private AnimatorSet mBackToTopShowAnim;
    private HomeBottomFloatView bottomFloatView;
    /**
     * Scrolls to the Integer stored in the button's tag, which setQuickTurn sets; a missing or
     * non-Integer tag makes the click do nothing.
     */
    private View.OnClickListener mBackToTopClickListener = new View.OnClickListener() {
        public transient static volatile IpChange $ipChange;
        @Override
        public void onClick(View v) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                return;
            }
            if (v != null) {
                Object target = v.getTag();
                if (target != null && target instanceof Integer) {
                    smoothMoveToPosition((Integer) target);
                }
            }
        }
    };

    public int getPos() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getPos.()I", new Object[]{this})).intValue();
        }
        return mPos;
    }

    /**
     * Packs the tab position and one request key/value pair into the fragment arguments so they
     * survive re-creation; onCreateView reads them back under the same keys.
     */
    public static HomeFragment newInstance(int pos, String key, String value) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (HomeFragment) ipChange.ipc$dispatch("newInstance.(ILjava/lang/String;Ljava/lang/String;)Lcom/taobao/etao/app/home/HomeFragment;", new Object[]{new Integer(pos), key, value});
        }
        UNWLoggerManager.getInstance().getLoggerByModule(TAG).debug(TAG, "pos: " + pos + " key: " + key + " value: " + value);
        HomeFragment homeFragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pos", pos);
        bundle.putString(PARAM_KEY, key);
        bundle.putString(PARAM_VALUE, value);
        homeFragment.setArguments(bundle);
        return homeFragment;
    }

    /**
     * Needs mRoot from onCreateView. It wires the adapter, the decoration, an
     * EtaoSafeLayoutManager whose span sizes come from the adapter, and the scroll listeners.
     * mDataModel is still null here because onActivityCreated creates it after this call, which is
     * why the load-more callback checks for null.
     */
    private void initView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initView.()V", new Object[]{this});
            return;
        }
        mContainer = (ISViewContainer) mRoot.findViewById(R.id.c8d);
        mContainer.setTag("home");
        mRecyclerView = (RecyclerView) mRoot.findViewById(R.id.b4z);
        mAdapter = new HomeAdapter(getActivity());
        mAdapter.setEnableFooter(true);

        mRecyclerView.addItemDecoration(new HomeItemDecoration(mAdapter));

        mRecyclerView.setAdapter(mAdapter);

        mLayoutManager = new EtaoSafeLayoutManager(getActivity(), 20);
        mLayoutManager.setSpanSizeLookup(new CommonGridSpanLookup(mAdapter));

        mRecyclerView.setLayoutManager(mLayoutManager);
        // On low-end devices the item animator is removed, so inserts and changes show up without
        // animation.
        if (EtaoAliHa.getInstance().isLowDevice()) {
            mRecyclerView.setItemAnimator(null);
        }
        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
            public transient static volatile IpChange $ipChange;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onScrollStateChanged.(Landroidx/recyclerview/widget/RecyclerView;I)V", new Object[]{this, recyclerView, new Integer(newState)});
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, the first visible position is recorded. At the top, the
                // hide animator runs. Beyond position 5, the button is shown with tag 0. For
                // positions 1 to 5 the button is left as it was. Example: stopping with item 12
                // first gives mItemPos 12, so setQuickTurn(0, ...) makes the next click scroll to
                // 0.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mItemPos = mLayoutManager.findFirstVisibleItemPosition();
                    mItemPos = mItemPos < 0 ? mLayoutManager.findFirstVisibleItemPosition() : mItemPos;
                    if (mItemPos == 0) {
                        if (mBackToTopHideAnim != null) {
                            mBackToTopHideAnim.start();
                        }
                    } else if (mItemPos > 5) {
                        setQuickTurn(0, R.drawable.a59);
                    }
                }else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    if (isUpScroll) {
                        showBottomFloatView();
                    }
                }
            }
            // Requests the next page only when the model exists and still reports more; pageRender
            // updates that flag from each result's hasMore and clears it after a failed page.
            @Override
            public void onLoadMore(final int currentPage) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onLoadMore.(I)V", new Object[]{this, new Integer(currentPage)});
                    return;
                }
                if (mDataModel != null && mDataModel.isHasMore()) {
                    mDataModel.queryNextPage();
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, final int dx, final int dy) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onScrolled.(Landroidx/recyclerview/widget/RecyclerView;II)V", new Object[]{this, recyclerView, new Integer(dx), new Integer(dy)});
                    return;
                }
                super.onScrolled(recyclerView, dx, dy);
                isUpScroll =  dy > 0 ? true : false;
                if (mLayoutManager != null) {
                    // Tells the host activity, cast to HomeActivity, whether the first visible
                    // item is past NUMBER_SHOW_SCROLL_ICON. Example: position 6 gives true and
                    // position 5 gives false. A host of any other type fails the cast.
                    if (mLayoutManager.findFirstVisibleItemPosition() > NUMBER_SHOW_SCROLL_ICON) {
                        ((HomeActivity) getActivity()).scrollIconRefresh(true);
                    } else  {
                        ((HomeActivity) getActivity()).scrollIconRefresh(false);
                    }
                }
            }
        });
        // If this tab is already visible when its view is built, it claims the back-to-top button
        // now; otherwise setUserVisibleHint does so when the tab becomes visible.
        if (getUserVisibleHint()) {
            setBackToTop();
        }

        // On low-end devices, Fresco's image pipeline is paused during any drag or fling and
        // resumed once the list is idle, so image requests made while scrolling wait until it
        // stops.
        if (EtaoAliHa.getInstance().isLowDevice()) {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                public transient static volatile IpChange $ipChange;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onScrollStateChanged.(Landroidx/recyclerview/widget/RecyclerView;I)V", new Object[]{this, recyclerView, new Integer(newState)});
                        return;
                    }
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        Fresco.getImagePipeline().resume();
                    } else {
                        Fresco.getImagePipeline().pause();
                    }
                }
            });
        }
    }

    /**
     * Does nothing once the fragment is detached from its activity. A single HomeBottomFloatView
     * is created lazily and reused. It is shown in the activity's acq FrameLayout, with one
     * dimension as the first offset and the negation of another as the second. onStop dismisses
     * it.
     */
    public void showBottomFloatView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showBottomFloatView.()V", new Object[]{this});
            return;
        }
        Activity context = getActivity();
         if (context == null) {
             return;
         }
        final View rootView = context.findViewById(R.id.acq);
        if (bottomFloatView == null ) {
            bottomFloatView = new HomeBottomFloatView(context);
        }
        bottomFloatView.show((FrameLayout) rootView,
                context.getResources().getDimensionPixelSize(R.dimen.lx),
                -context.getResources().getDimensionPixelSize(R.dimen.lt)
                );
    }

    /**
     * Sets the button's image and the Integer tag that the click listener scrolls to. The show
     * animator runs only when the button is not fully opaque, so repeated calls while it is shown
     * do not restart it. Does nothing until setBackToTop has fetched the button.
     */
    public void setQuickTurn(int tag, int resourceId) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setQuickTurn.(II)V", new Object[]{this, new Integer(tag), new Integer(resourceId)});
            return;
        }
        if (mBackToTop != null) {
            mBackToTop.setImageResource(resourceId);
            mBackToTop.setTag(tag);
            if (Float.compare(mBackToTop.getAlpha(), 1.0f) != 0) {
                if (mBackToTopShowAnim != null) {
                    mBackToTopShowAnim.start();
                }
            }
        }
    }


    /**
     * Only position 0 starts a scroll; for any other position the scroller is created and targeted
     * but never started. Example: with 40 items and mItemPos 25, the list jumps to 7 and then
     * animates to 0; with mItemPos 5, it animates the whole way. Each started scroll also records
     * a quick-button tracking event.
     */
    public void smoothMoveToPosition(final int position) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("smoothMoveToPosition.(I)V", new Object[]{this, new Integer(position)});
            return;
        }
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(getActivity()) {
            public transient static volatile IpChange $ipChange;

            // Aligns the target item's top with the list's top edge, instead of stopping as soon
            // as the item becomes visible.
            @Override
            public int getVerticalSnapPreference() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    return ((Number) ipChange.ipc$dispatch("getVerticalSnapPreference.()I", new Object[]{this})).intValue();
                }
                return SNAP_TO_START;
            }

            /**
             * Direction toward the target position along the layout's orientation.
             */
            @Nullable
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    return (PointF) ipChange.ipc$dispatch("computeScrollVectorForPosition.(I)Landroid/graphics/PointF;", new Object[]{this, new Integer(targetPosition)});
                }
                // The direction comes from this fragment's calculateScrollDirectionForPosition, so
                // it is -1 or 1; the vector lies on the axis of the layout manager's orientation.
                final int direction = calculateScrollDirectionForPosition(targetPosition);
                if (direction == 0) {
                    return null;
                }
                if (mLayoutManager.getOrientation() == RecyclerView.HORIZONTAL) {
                    return new PointF(direction, 0);
                } else {
                    return new PointF(0, direction);
                }
            }
        };
        smoothScroller.setTargetPosition(position);
        if (position == 0) {
            if (mAdapter.getItemCount() > JUMP_TO && mItemPos > JUMP_TO) {
                mLayoutManager.scrollToPosition(JUMP_TO);
            }
            mLayoutManager.startSmoothScroll(smoothScroller);
            AutoUserTrack.HomePage.triggerQuickButton("BacktoTop");
        }
    }

    /**
     * Compares the target with the adapter position of the first attached child: -1 when the
     * target lies before it, 1 otherwise; an empty layout gives -1. Example: first child at 14 and
     * target 0 gives -1, so the scroller moves toward the start.
     */
    public int calculateScrollDirectionForPosition(int targetPosition) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("calculateScrollDirectionForPosition.(I)I", new Object[]{this, new Integer(targetPosition)})).intValue();
        }
        if (mLayoutManager.getChildCount() == 0) {
            return -1;
        }
        final int firstChildPos = getFirstChildPosition();

        final int direction = targetPosition < firstChildPos ? -1 : 1;
        return direction;
    }

    /**
     * Adapter position of the first attached child view, which can lie above the first visible
     * item; 0 when no children are attached.
     */
    private int getFirstChildPosition() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getFirstChildPosition.()I", new Object[]{this})).intValue();
        }
        final int childCount = mLayoutManager.getChildCount();
        if (childCount == 0) {
            return 0;
        }
        final View child = mLayoutManager.getChildAt(0);
        return mLayoutManager.getPosition(child);
    }

    /**
     * Binds the activity's shared button to this fragment, so whichever fragment calls this last
     * receives its clicks. Listeners are cleared before new ones are added, so repeated calls do
     * not stack them. Skipped while the activity is missing or finishing.
     */
    public void setBackToTop() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setBackToTop.()V", new Object[]{this});
            return;
        }
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            mBackToTop = ((HomeActivity) getActivity()).getBackToTop();
            if (mBackToTop != null) {
                mBackToTop.setOnClickListener(mBackToTopClickListener);
                if (mBackToTopShowAnim == null) {
                    mBackToTopShowAnim = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.animator.b);
                }
                if (mBackToTopHideAnim == null) {
                    mBackToTopHideAnim = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.animator.a);
                }
                mBackToTopShowAnim.setTarget(mBackToTop);
                mBackToTopShowAnim.removeAllListeners();
                mBackToTopShowAnim.addListener(new AnimatorListenerAdapter() {
                    public transient static volatile IpChange $ipChange;

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onAnimationEnd.(Landroid/animation/Animator;)V", new Object[]{this, animation});
                            return;
                        }
                        super.onAnimationEnd(animation);
                        // When the show animation ends the button accepts taps again; when the
                        // hide animation ends, the listener below turns taps off.
                        mBackToTop.setClickable(true);
                    }
                });
                mBackToTopHideAnim.setTarget(mBackToTop);
                mBackToTopHideAnim.removeAllListeners();
                mBackToTopHideAnim.addListener(new AnimatorListenerAdapter() {
                    public transient static volatile IpChange $ipChange;

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onAnimationEnd.(Landroid/animation/Animator;)V", new Object[]{this, animation});
                            return;
                        }
                        super.onAnimationEnd(animation);
                        mBackToTop.setClickable(false);
                    }
                });

                // Computed before either animation starts. Example: mItemPos 8 with alpha 1 gives
                // true and no animation; mItemPos 8 with alpha 0 gives false and starts the show
                // animator; mItemPos 0 with alpha 1 gives false and starts the hide animator.
                boolean clickable = mItemPos > 0 && mBackToTop.getAlpha() == 1.0;
                if (mItemPos == 0 && mBackToTop.getAlpha() == 1.0) {
                    if (mBackToTopHideAnim != null) {
                        mBackToTopHideAnim.start();
                    }
                } else if (mItemPos > 0 && mBackToTop.getAlpha() < 1.0) {
                    if (mBackToTopShowAnim != null) {
                        mBackToTopShowAnim.start();
                    }
                }
                // Runs right after either animation starts, so the button stays unclickable until
                // the show animation ends and its listener turns clicks back on. An already opaque
                // button while scrolled down stays clickable.
                mBackToTop.setClickable(clickable);
            }
        }
    }

    /**
     * Inflates without attaching to a parent and reads the arguments, which onActivityCreated may
     * then override from saved state. The registration check keeps a re-created view from
     * registering this fragment twice; onDestroy unregisters it.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("onCreateView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", new Object[]{this, inflater, container, savedInstanceState});
        }
        // Paired with the TraceLog.end call before the return, so the span covers inflation,
        // argument reading and registration.
        TraceLog.begin("HomeFrg onCreateView");
        mRoot = inflater.inflate(R.layout.oe, null);

        if (getArguments() != null) {
            mPos = getArguments().getInt("pos");
            mParamKey = getArguments().getString(PARAM_KEY);
            mParamValue = getArguments().getString(PARAM_VALUE);
        }

        if (!EventCenter.getInstance().isRegistered(this)) {
            EventCenter.getInstance().register(this);
        }
        TraceLog.end("HomeFrg onCreateView");
        return mRoot;
    }

    /**
     * Order matters here. initView needs mRoot, saved state then overrides the arguments, and only
     * after that are the request parameters built from mPos, mParamKey and mParamValue. The timer
     * started before queryFirstPage is ended in onEvent when the first page arrives.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onActivityCreated.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        super.onActivityCreated(savedInstanceState);
        TraceLog.begin("HomeFrg onActivityCreated");
        initView();

        if (savedInstanceState != null) {
            mPos = savedInstanceState.getInt("pos");
            mParamKey = savedInstanceState.getString(PARAM_KEY);
            mParamValue = savedInstanceState.getString(PARAM_VALUE);
        }

        Map<String, String> params = new HashMap<>();
        // The tab's own key/value pair goes in with three fixed parameters. If neither the
        // arguments nor the saved state supplied them, both are null, and HashMap stores that
        // under a null key.
        params.put(mParamKey, mParamValue);
        params.put("deviceLevel", String.valueOf(EtaoAliHa.getInstance().getDeviceLevel()));
        params.put("supportLive", "true");
        params.put("supportNewUserHome", "1");

        mDataModel = new TabbedHomeDataModel(mPos, ApiInfo.API_HOME_9, params);
        EtaoComponentManager.getInstance().getTimeLogger().start("native_HomeActivity", System.currentTimeMillis());
        mDataModel.queryFirstPage();

        mMoreBrandDataModel = new MoreBrandDataModel(mPos);
        // Marked as having more before any request, so the first expand click is not refused.
        mMoreBrandDataModel.setHasMore(true);
        // The loading state is ended in pageRender by onNetworkError, onDataEmpty or onDataLoaded.
        mContainer.startLoading();

        // The lifecycle observer reaches back through the OnContentRefresher interface, whose
        // startRefresh is implemented at the end of this class.
        getLifecycle().addObserver(new ContentRefresher(this));
        TraceLog.end("HomeFrg onActivityCreated");
    }

    @Override
    public void onStart() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onStart.()V", new Object[]{this});
            return;
        }
        super.onStart();
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
            return;
        }
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setUserVisibleHint.(Z)V", new Object[]{this, new Boolean(isVisibleToUser)});
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        // A null mRoot means the view does not exist yet; in that case initView calls setBackToTop
        // itself if the tab is visible.
        if (mRoot != null && isVisibleToUser) {
            setBackToTop();
        }
    }

    @Override
    public void onStop() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onStop.()V", new Object[]{this});
            return;
        }
        super.onStop();
        // Removes the float view shown by showBottomFloatView whenever the fragment stops; the
        // next settling scroll shows it again.
        if (bottomFloatView != null) {
            bottomFloatView.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }
        super.onDestroy();

        // Pairs with the registration in onCreateView; without it, the event center would keep
        // delivering events to a destroyed fragment.
        EventCenter.getInstance().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onSaveInstanceState.(Landroid/os/Bundle;)V", new Object[]{this, outState});
            return;
        }

        super.onSaveInstanceState(outState);
        // Uses the same keys as newInstance, so onActivityCreated can restore all three values the
        // same way it reads the arguments.
        outState.putInt("pos", mPos);
        outState.putString(PARAM_KEY, mParamKey);
        outState.putString(PARAM_VALUE, mParamValue);
    }

    /**
     * Reloads page one without scrolling and without checking whether a load is already running,
     * unlike startRefresh.
     */
    public void refresh() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("refresh.()V", new Object[]{this});
            return;
        }
        if (mDataModel != null) {
            mDataModel.queryFirstPage();
        }
    }

    /**
     * Every tab fragment receives each HomeDataEvent, so events for other positions are dropped.
     * The banner event is posted even for failed loads, with null banners when there is no result.
     * Any exception while rendering is uploaded and swallowed, so it does not leave this handler.
     */
    public void onEvent(final HomeDataEvent event) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onEvent.(Lcom/taobao/etao/app/home/HomeDataEvent;)V", new Object[]{this, event});
            return;
        }
        if (mPos != event.pos) {
            return;
        }
        HomeBannerEvent bannerEvent = new HomeBannerEvent();
        bannerEvent.isFirstPage = event.isFirstPage;
        if (event.homeResult != null) {
            bannerEvent.bannerTabList = event.homeResult.banners;
        }
        EventCenter.getInstance().post(bannerEvent);
        try {
            if (mAdapter != null && event.homeResult != null && event.homeResult.templates != null && event.homeResult.templates.size() > 0) {
                List newTemplateItems = new ArrayList<>();
                // Only the map's values are handed to the adapter for download; the keys are
                // discarded.
                for (String key : event.homeResult.templates.keySet()) {
                    newTemplateItems.add(event.homeResult.templates.get(key));
                }
                mAdapter.downloadTemplates(newTemplateItems);
            }
            mDataModel.clearLoadingState();
            // Ends the timer started in onActivityCreated; results for later pages leave it
            // running.
            if (event.isFirstPage) {
            EtaoComponentManager.getInstance().getTimeLogger().end("native_HomeActivity", System.currentTimeMillis());
            }
            pageRender(event.isFirstPage, event.isSuccess, event.homeResult);
        } catch (Throwable throwable) {
            EtaoComponentManager.getInstance().uploadThrowable("HomeFragment", "HomeFragment", throwable);
        }
    }

    public void onEvent(final LoginEvent loginEvent) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onEvent.(Lcom/taobao/sns/model/LoginEvent;)V", new Object[]{this, loginEvent});
            return;
        }
        // Actions 1 and 2 reset HomeBottomFloatView's shared state; any other action is ignored.
        if (1 == loginEvent.action || 2 == loginEvent.action) {
            Log.d("tester_requestKey", "onEvent in ===" + loginEvent.action);
            HomeBottomFloatView.reset();
        }
    }

    /**
     * A failed or empty first page switches the container to an error or empty state and leaves
     * the adapter untouched. A successful page updates the has-more flags of the model and
     * adapter, then replaces the list for page one or appends to it. A failed later page stops
     * paging and redraws the last row. result must be non-null whenever isSuccess is true.
     */
    public void pageRender(boolean isFirstPage, boolean isSuccess, HomeResult result) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("pageRender.(ZZLcom/taobao/etao/app/home/v8/HomeResult;)V", new Object[]{this, new Boolean(isFirstPage), new Boolean(isSuccess), result});
            return;
        }
        // 空状态
        if (isFirstPage) {
            if (!isSuccess) {
                mContainer.onNetworkError(DocModel.getInstance().getString("error_network_available"), R.drawable.ae3);
                return;
            }
            if (result.homeItems.size() == 0) {
                mContainer.onDataEmpty(DocModel.getInstance().getString("cate_empty_tip"), R.drawable.ae3);
                return;
            }
        }

        if (isSuccess) {
            // Read before notifyResult adds the new items, so it is the start index of the insert.
            // Example: 20 existing rows plus 10 new items gives notifyItemRangeInserted(20, 10).
            int oldSize = mAdapter.getItemCount();
            mContainer.onDataLoaded();
            mDataModel.setHasMore(result.hasMore);
            mAdapter.setFinish(!result.hasMore);
            mAdapter.notifyResult(isFirstPage, result.homeItems);
            if (isFirstPage) {
                mAdapter.notifyDataSetChanged();
            } else {
                mAdapter.notifyItemRangeInserted(oldSize, result.homeItems.size());
            }
        } else {
            mDataModel.setHasMore(false);
            mAdapter.setFinish(true);
            mAdapter.notifyItemChanged(mAdapter.getItemCount() - 1);
        }
    }

    /**
     * 用于检测是否到顶
     *
     * @return 列表是否还能向上滚动
     */
    public boolean canScrollUp() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (boolean) ipChange.ipc$dispatch("canScrollUp.()Z", new Object[]{this});
        }
        // Returns false only when the first visible position is 0 or less and that view's top is
        // at or below the list's top. Example: item 0 at y -30 gives true; item 0 at y 0 gives
        // false; an empty list gives position -1, no view, y 0, and so false.
        int childItemPosition = mLayoutManager.findFirstVisibleItemPosition();
        View view = mLayoutManager.findViewByPosition(childItemPosition);
        int scrollPosY = 0;
        if (view != null) {
            scrollPosY = (int) view.getY();
        }
        return !(childItemPosition <= 0 && scrollPosY >= 0);
    }

    /**
     * Every tab fragment receives this event, so only the visible one sends the request, adding
     * its own key/value to the click data.
     */
    public void onEvent(HomeExpandMoreActivityEvent event) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onEvent.(Lcom/taobao/etao/app/home/event/HomeExpandMoreActivityEvent;)V", new Object[]{this, event});
            return;
        }
        if (getUserVisibleHint()) {
            mMoreBrandDataModel.sendRequest(event.clickPos, event.opType, event.opValue,
                    mParamKey, mParamValue);
        }
    }

    /**
     * clearLoadingState runs before the position check, so a result for any tab resets this tab's
     * brand model too. clickPos indexes the adapter's item list directly, and the entry there is
     * cast to HomeExpandActivityItem, so clickPos must point at that kind of item.
     */
    public void onEvent(HomeExpandBrandDataEvent event) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onEvent.(Lcom/taobao/etao/app/home/event/HomeExpandBrandDataEvent;)V", new Object[]{this, event});
            return;
        }
        mMoreBrandDataModel.clearLoadingState();
        if (event.pos != mPos) {
            return;
        }
        List<CommonItemInfo> entityList = mAdapter.getCommonItemInfos();
        CommonItemInfo currentItemInfo = null;
        // Example: with 10 entries, clickPos 4 picks entry 4, while clickPos 10 or more leaves it
        // null, which skips every text change below.
        if (entityList != null && !entityList.isEmpty() && entityList.size() > event.clickPos) {
            currentItemInfo = entityList.get(event.clickPos);
        }
        if (event.isReqSuccess) {
            if (!event.hasMore) {
                if (currentItemInfo != null) {
                    entityList.remove(currentItemInfo);
                } else {
                    if (entityList != null && !entityList.isEmpty() && entityList.size() > event.clickPos) {
                        entityList.remove(event.clickPos);
                    }
                }
            } else {
                //为下次做 还原加载文案
                if (currentItemInfo != null) {
                    HomeExpandActivityItem expandActivityItem = (HomeExpandActivityItem) currentItemInfo.commonBaseItem;
                    if (!TextUtils.equals(expandActivityItem.txt, expandActivityItem.txtBkp)) {
                        expandActivityItem.txt = expandActivityItem.txtBkp;
                    }
                }
            }
            if (event.items != null && !event.items.isEmpty()) {
                // Returned items are inserted at the clicked position; with no items and no more
                // data, the removed entry's row is reported as gone instead.
                mAdapter.notifyInsertResult(event.clickPos, event.items);
                mAdapter.notifyItemRangeInserted(event.clickPos, event.items.size() + 1);
            } else {
                if (!event.hasMore) {
                    mAdapter.notifyItemRemoved(event.clickPos);
                }
            }
        } else {
            //修改加载文案，显示重试提示
            if (currentItemInfo != null) {
                HomeExpandActivityItem expandActivityItem = (HomeExpandActivityItem) currentItemInfo.commonBaseItem;
                // The retry text stays until a later successful request that reports more data
                // restores txtBkp.
                expandActivityItem.txt = "网络请求异常，请点击重试";
                mAdapter.notifyItemChanged(event.clickPos);
            }
        }
    }

    public void onEvent(final ViewContainerRefreshDataEvent event) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onEvent.(Lcom/taobao/sns/views/base/ViewContainerRefreshDataEvent;)V", new Object[]{this, event});
            return;
        }
        // Only the container tagged "home" in initView triggers this, and only the visible tab
        // reloads.
        if ("home".equals(event.tag)) {
            if (getUserVisibleHint()) {
                refresh();
            }
        }
    }

    public void refreshDataList() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("refreshDataList.()V", new Object[]{this});
            return;
        }
        // Only the fragment at position 0 redraws its whole list; other positions ignore the call.
        if (mPos == 0) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Skipped while the model is already refreshing, so repeated triggers do not start overlapping
     * first-page queries; otherwise the list jumps to the top without animation and reloads page
     * one.
     */
    @Override
    public void startRefresh() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("startRefresh.()V", new Object[]{this});
            return;
        }
        if (mDataModel != null && !mDataModel.isRefreshing()) {
            if (null != mRecyclerView) {
                mRecyclerView.scrollToPosition(0);
            }
            mDataModel.queryFirstPage();
        }
    }
}
