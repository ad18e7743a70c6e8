/*
 * Shows a bottom-sheet popup over a ViewGroup supplied by the caller. The popup is a dimmed
 * full-size background view plus an inflated panel: its header and footer are LinearLayouts filled
 * with view holders, and its body is a RecyclerView, all driven by the current DataSource. The
 * constructor builds the views, wires dismissal on background tap and the Back key, and prepares
 * 200 ms fade and slide animations; setDataSource must be called before show or refreshBody, since
 * both read it. show applies optional WindowConfig styling, rebuilds the three sections, starts
 * the entry animations and attaches the content view, while dismiss runs the exit animations,
 * whose end removes every child of the parent and notifies the cancel listener. Every method first
 * checks the static $ipChange hook and, when it is set, hands the call with its signature string
 * to ipc$dispatch instead of running its own body.
 */
package com.alibaba.android.ultron.trade.popupwindow;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.ultron.vfw.adapter.RecyclerViewAdapter;
import com.alibaba.android.ultron.vfw.core.DataSource;
import com.alibaba.android.ultron.vfw.core.ViewEngine;
import com.alibaba.android.ultron.vfw.popupwindow.PopupRecyclerViewLayoutManager;
import com.alibaba.android.ultron.vfw.popupwindow.PopupWindowManager;
import com.alibaba.android.ultron.vfw.util.ViewUtil;
import com.alibaba.android.ultron.vfw.viewholder.RecyclerViewHolder;
import com.alibaba.android.ultron.vfw.viewholder.ViewHolderProviderManager;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.IDMContext;
import com.taobao.android.ultron.datamodel.imp.ParseModule;
import com.taobao.etao.R;

import java.util.ArrayList;
import java.util.List;

public class FloatViewManager {

    /**
     * When this is non-null, each method forwards to it instead of running its body; the
     * instanceof test in each guard holds for any non-null value, so only null selects the local
     * body.
     */
    public static transient volatile IpChange $ipChange;
    private static final int ALPHA_ANIMATION_TIME = 200;
    /**
     * Fraction of screen height the panel gets at construction; show treats a config height equal
     * to this value as "keep the current height".
     */
    private static float DEFAULT_HEIGHT_RATIO = 0.6f;
    private RecyclerViewAdapter mAdapter;
    private AlphaAnimation mAlphaAnimationIn;
    private AlphaAnimation mAlphaAnimationOut;
    /**
     * Full-size dimming layer behind the panel. Tapping it dismisses the popup, and it is disabled
     * after a tap until the next show.
     */
    public View mBgdView;
    private boolean mConfirmed = false;
    private ImageView mCloseView;
    private FrameLayout mContentView;
    private DataSource mDataSource;
    private LinearLayout mFooterView;
    private LinearLayout mHeaderView;
    /**
     * Called at the end of every exit animation, whatever started the dismissal, including
     * dismiss(true).
     */
    public PopupWindowManager.OnCancelListener mOnCancelListener;
    /**
     * Set by show. isShowing reads its child count, and the exit animation clears all of its
     * children, not only this popup's view.
     */
    public ViewGroup mParentViewGroup;
    private PopupRecyclerViewLayoutManager mPopupRecyclerViewLayoutManager;
    private RelativeLayout mRealView;
    private RecyclerView mRecyclerView;
    private TranslateAnimation mTranslateAnimationIn;
    private TranslateAnimation mTranslateAnimationOut;
    private ViewEngine mViewEngine;

    /**
     * initViews must run first because bindKeyListeners attaches listeners to mBgdView and
     * mContentView, which it creates. No data source is set here, so setDataSource must be called
     * before show.
     */
    public FloatViewManager(ViewEngine viewEngine) {
        this.mViewEngine = viewEngine;
        initViews();
        bindKeyListeners();
        initAnimation();
    }

    public void setDataSource(DataSource dataSource) {
        IpChange ipChange = $ipChange;

        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mDataSource = dataSource;
        } else {
            ipChange.ipc$dispatch("setDataSource.(Lcom/alibaba/android/ultron/vfw/core/DataSource;)V", new Object[]{this, dataSource});
        }
    }

    public DataSource getDataSource() {
        IpChange ipChange = $ipChange;

        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.mDataSource;
        } else {
            return (DataSource) ipChange.ipc$dispatch("getDataSource.()Lcom/alibaba/android/ultron/vfw/core/DataSource;",
                                                      new Object[] { this });
        }
    }

    private void initViews() {
        IpChange ipChange = $ipChange;

        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mContentView = new FrameLayout(this.mViewEngine.getContext());
            this.mBgdView = new View(this.mViewEngine.getContext());
            // In Android's #AARRGGBB form this is black at about half opacity; show may replace it
            // with the WindowConfig background color.
            this.mBgdView.setBackgroundColor(Color.parseColor("#7F000000"));
            this.mContentView.addView(this.mBgdView);
            // Inflated with attachToRoot false so that the layout params passed to addView below
            // decide its size and position.
            this.mRealView = (RelativeLayout) LayoutInflater.from(this.mViewEngine.getContext())
                                                            .inflate(R.layout.a3t, this.mContentView, false);
            // Clickable so taps inside the panel are consumed there and do not reach the
            // background view behind it, which would dismiss.
            this.mRealView.setClickable(true);
            // The views under these ids become the header container, list, footer container and
            // close button that show and the rebuild methods fill.
            this.mHeaderView = (LinearLayout) this.mRealView.findViewById(R.id.c58);
            this.mRecyclerView = (RecyclerView) this.mRealView.findViewById(R.id.c5_);
            this.mFooterView = (LinearLayout) this.mRealView.findViewById(R.id.c57);
            this.mCloseView = (ImageView) this.mRealView.findViewById(R.id.c56);
            // Width -1 is MATCH_PARENT and gravity 80 is Gravity.BOTTOM. Height is screen height
            // times the ratio: a 2400 px screen gives (int)(2400 * 0.6) = 1440 px.
            android.widget.FrameLayout.LayoutParams layoutParams = new android.widget.FrameLayout.LayoutParams(-1,
                                                                                                               (int) (ViewUtil.getScreenHeight(
                                                                                                                   this.mViewEngine.getContext())
                                                                                                                   *
                                                                                                                   DEFAULT_HEIGHT_RATIO),
                                                                                                               80);
            this.mContentView.addView(this.mRealView, layoutParams);
            // Focusable, including in touch mode, so the content view can receive the Back key
            // handled in bindKeyListeners.
            this.mContentView.setFocusable(true);
            this.mContentView.setFocusableInTouchMode(true);
            // The adapter and layout manager are kept in fields so rebuildBody can swap the data
            // and toggle scrolling.
            this.mAdapter = new RecyclerViewAdapter(this.mViewEngine);
            this.mPopupRecyclerViewLayoutManager = new PopupRecyclerViewLayoutManager(this.mViewEngine.getContext());
            // 1 is the value of RecyclerView.VERTICAL.
            this.mPopupRecyclerViewLayoutManager.setOrientation(1);
            this.mRecyclerView.setLayoutManager(this.mPopupRecyclerViewLayoutManager);
            this.mRecyclerView.setAdapter(this.mAdapter);
        } else {
            ipChange.ipc$dispatch("initViews.()V", new Object[] { this });
        }
    }

    private void initAnimation() {
        IpChange ipChange = $ipChange;

        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The background fades and the panel slides, each over 200 ms; show starts the In pair
            // and dismiss starts the Out pair.
            this.mAlphaAnimationIn = new AlphaAnimation(0.0f, 1.0f);
            this.mAlphaAnimationIn.setDuration(200);
            this.mAlphaAnimationOut = new AlphaAnimation(1.0f, 0.0f);
            this.mAlphaAnimationOut.setDuration(200);
            // Only the alpha-out animation has a listener, so teardown runs once per dismiss
            // rather than once per animation. Both out animations last 200 ms, so the panel has
            // finished sliding when it runs.
            this.mAlphaAnimationOut.setAnimationListener(new Animation.AnimationListener() {
                public static transient volatile IpChange $ipChange;

                public void onAnimationEnd(Animation animation) {
                    IpChange ipChange = $ipChange;

                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        if (FloatViewManager.this.mParentViewGroup != null) {
                            // Removes every child of the parent. This is what later makes
                            // isShowing false and lets show add mContentView again without it
                            // still having a parent.
                            FloatViewManager.this.mParentViewGroup.removeAllViews();
                        }
                        if (FloatViewManager.this.mOnCancelListener != null) {
                            FloatViewManager.this.mOnCancelListener.onCancel();
                        }
                    } else {
                        ipChange.ipc$dispatch("onAnimationEnd.(Landroid/view/animation/Animation;)V", new Object[] { this, animation });
                    }
                }

                public void onAnimationRepeat(Animation animation) {
                    IpChange ipChange = $ipChange;

                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        ipChange.ipc$dispatch("onAnimationRepeat.(Landroid/view/animation/Animation;)V",
                                              new Object[] { this, animation });
                    }
                }

                public void onAnimationStart(Animation animation) {
                    IpChange ipChange = $ipChange;

                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        ipChange.ipc$dispatch("onAnimationStart.(Landroid/view/animation/Animation;)V",
                                              new Object[] { this, animation });
                    }
                }
            });
            // Type 1 is Animation.RELATIVE_TO_SELF, so Y goes from 1.0 to 0.0 of the panel's own
            // height and the panel rises from just below its resting place; the out animation
            // reverses this.
            this.mTranslateAnimationIn = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 1.0f, 1, 0.0f);
            this.mTranslateAnimationIn.setDuration(200);
            this.mTranslateAnimationOut = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, 1.0f);
            this.mTranslateAnimationOut.setDuration(200);
        } else {
            ipChange.ipc$dispatch("initAnimation.()V", new Object[] { this });
        }
    }

    private void bindKeyListeners() {
        IpChange ipChange = $ipChange;

        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mBgdView.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                public void onClick(View view) {
                    IpChange ipChange = $ipChange;

                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // Disabled first so that further taps during the 200 ms exit do not call
                        // dismiss again and restart the animations; show re-enables it.
                        FloatViewManager.this.mBgdView.setEnabled(false);
                        FloatViewManager.this.dismiss(false);
                    } else {
                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[] { this, view });
                    }
                }
            });
            // Set on mContentView, which initViews made focusable so it can receive key events.
            this.mContentView.setOnKeyListener(new View.OnKeyListener() {
                public static transient volatile IpChange $ipChange;

                @Override // android.view.View.OnKeyListener
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    IpChange ipChange = $ipChange;

                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // Back dismisses on key up, and both its down and up events are consumed;
                        // other keys are left to other handlers.
                        if (keyCode != KeyEvent.KEYCODE_BACK) {
                            return false;
                        }
                        if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                            FloatViewManager.this.dismiss(false);
                        }
                        return true;
                    } else {
                        return ((Boolean) ipChange.ipc$dispatch(
                            "onKey.(Landroid/view/View;ILandroid/view/KeyEvent;)Z", new Object[] { this, view,
                                                                                                  new Integer(keyCode),
                                                                                                  keyEvent })).booleanValue();
                    }
                }
            });
            return;
        }
        ipChange.ipc$dispatch("bindKeyListeners.()V", new Object[] { this });
    }

    /**
     * Does nothing when viewGroup is null. mContentView must not already be attached, because
     * Android's addView throws for a view that has a parent; a dismiss whose animation has
     * finished detaches it. mDataSource must be set, as the rebuild methods read it.
     */
    public void show(PopupWindowManager.WindowConfig windowConfig, ViewGroup viewGroup) {
        IpChange ipChange = $ipChange;

        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch(
                "show.(Lcom/alibaba/android/ultron/vfw/popupwindow/PopupWindowManager$WindowConfig;Landroid/view/ViewGroup;)V",
                new Object[] { this, windowConfig, viewGroup });
        } else if (viewGroup != null) {
            this.mParentViewGroup = viewGroup;
            if (windowConfig != null) {
                // A color int is negative only when its alpha byte is 0x80 or more. So 0xCC000000
                // is applied, while 0 or a low-alpha color such as 0x40000000 keeps the current
                // background.
                if (windowConfig.getBgColor() < 0) {
                    this.mBgdView.setBackgroundColor(windowConfig.getBgColor());
                }
                // The height is taken from the parent's current height, not the screen: a 2000 px
                // parent with ratio 0.8 gives 1600 px. A ratio of 0 or less, or exactly 0.6,
                // leaves the layout params as they are.
                if (windowConfig.getWindowHeight() > 0.0f
                    && windowConfig.getWindowHeight() != DEFAULT_HEIGHT_RATIO) {
                    android.widget.FrameLayout.LayoutParams layoutParams =
                        (android.widget.FrameLayout.LayoutParams) this.mRealView.getLayoutParams();
                    layoutParams.height = (int) (viewGroup.getHeight() * windowConfig.getWindowHeight());
                    this.mRealView.setLayoutParams(layoutParams);
                }
                // A close drawable makes the close button visible, gives it an accessibility label
                // and has it dismiss the popup like a background tap; without a drawable the
                // button is GONE.
                if (windowConfig.getCloseDrawable() != null) {
                    this.mCloseView.setVisibility(View.VISIBLE);
                    this.mCloseView.setContentDescription("关闭");
                    this.mCloseView.setImageDrawable(windowConfig.getCloseDrawable());
                    this.mCloseView.setOnClickListener(new View.OnClickListener() {
                        public static transient volatile IpChange $ipChange;

                        public void onClick(View view) {
                            IpChange ipChange = $ipChange;

                            if (ipChange == null || !(ipChange instanceof IpChange)) {
                                FloatViewManager.this.dismiss(false);
                            } else {
                                ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[] { this, view });
                            }
                        }
                    });
                } else {
                    this.mCloseView.setVisibility(View.GONE);
                }
                // Same negative-int rule as the background color: only colors with high alpha
                // replace the panel background.
                if (windowConfig.getWindowColor() < 0) {
                    // The panel background becomes the drawable that ViewUtil.getGradientDrawable
                    // builds from this color and the top and bottom corner radii.
                    this.mRealView.setBackgroundDrawable(ViewUtil.getGradientDrawable(windowConfig.getWindowColor(),
                                                                                      windowConfig.getTopCornersRadius(),
                                                                                      windowConfig
                                                                                          .getBottomCornersRadius()));
                }
            }
            this.mBgdView.setEnabled(true);
            // The sections are rebuilt from mDataSource before the view is attached, so the popup
            // first appears with current content.
            rebuildHeader();
            rebuildBody();
            rebuildFooter();
            // Started before addView; the animations take effect when the views are next drawn
            // after attaching.
            this.mBgdView.startAnimation(this.mAlphaAnimationIn);
            this.mRealView.startAnimation(this.mTranslateAnimationIn);
            viewGroup.addView(this.mContentView);
        }
    }

    /**
     * Only starts the exit animations. Detaching and the cancel callback happen in the alpha-out
     * listener 200 ms later, so isShowing stays true until then. The flag is stored in mConfirmed,
     * and onCancel is called either way.
     */
    public void dismiss(boolean confirmed) {
        IpChange ipChange = $ipChange;

        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mConfirmed = confirmed;
            this.mBgdView.startAnimation(this.mAlphaAnimationOut);
            this.mRealView.startAnimation(this.mTranslateAnimationOut);
        } else {
            ipChange.ipc$dispatch("dismiss.(Z)V", new Object[] { this, new Boolean(confirmed) });
        }
    }

    /**
     * Clears the header, then for each header component in order gets its view type, creates a
     * holder parented to the header, appends its itemView when present and binds the component. A
     * null or empty list leaves the header empty.
     */
    private void rebuildHeader() {
        IpChange ipChange = $ipChange;

        if (ipChange == null || !(ipChange instanceof IpChange)) {
            LinearLayout linearLayout = this.mHeaderView;
            if (linearLayout != null) {
                if (linearLayout.getChildCount() > 0) {
                    this.mHeaderView.removeAllViews();
                }
                ViewHolderProviderManager viewHolderProviderManager =
                    this.mViewEngine.getService(ViewHolderProviderManager.class);
                // Dereferences mDataSource, so setDataSource or refreshBody must have run first.
                List<IDMComponent> headerList = this.mDataSource.getHeaderList();
                if (headerList != null && headerList.size() > 0) {
                    for (IDMComponent iDMComponent : headerList) {
                        int itemViewType = viewHolderProviderManager.getItemViewType(iDMComponent);
                        RecyclerViewHolder createViewHolder = viewHolderProviderManager.createViewHolder(this.mHeaderView, itemViewType);
                        if (createViewHolder.itemView != null) {
                            this.mHeaderView.addView(createViewHolder.itemView);
                        }
                        // bindData runs even when itemView was null, so the holder is still bound
                        // although nothing was added.
                        viewHolderProviderManager.bindData(createViewHolder, iDMComponent);
                    }
                }
            }
        } else {
            ipChange.ipc$dispatch("rebuildHeader.()V", new Object[] { this });
        }
    }

    private void rebuildBody() {
        IpChange ipChange = $ipChange;

        if (ipChange == null || !(ipChange instanceof IpChange)) {
            List<IDMComponent> bodyList = this.mDataSource.getBodyList();
            // Scrolling is off for 0 or 1 items and on otherwise, so 3 items enable it; a null
            // list fails the null check and also leaves scrolling on.
            if (bodyList != null && bodyList.size() <= 1) {
                this.mPopupRecyclerViewLayoutManager.setScrollEnabled(false);
            } else {
                this.mPopupRecyclerViewLayoutManager.setScrollEnabled(true);
            }
            this.mAdapter.setData(bodyList);
            this.mAdapter.notifyDataSetChanged();
        } else {
            ipChange.ipc$dispatch("rebuildBody.()V", new Object[] { this });
        }
    }

    /**
     * Rebuilds all three sections from a new IDMContext. Each component in the current data
     * source's getAllList is replaced by the component the context returns for the same key, then
     * grouped by its position string. A null context does nothing.
     */
    public void refreshBody(IDMContext iDMContext) {
        IpChange ipChange = $ipChange;

        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (iDMContext != null) {
                List<IDMComponent> allList = this.mDataSource.getAllList();
                ArrayList arrayList = new ArrayList();
                ArrayList arrayList2 = new ArrayList();
                ArrayList arrayList3 = new ArrayList();
                for (IDMComponent iDMComponent : allList) {
                    IDMComponent componentByName = iDMContext.getComponentByName(iDMComponent.getKey());
                    String componentPosition = ParseModule.getComponentPosition(componentByName);
                    // A component whose position is neither footer nor header goes to the body,
                    // and each list keeps the original order. For example, keys A with header, B
                    // with none and C with footer give header [A], body [B], footer [C].
                    if ("footer".equals(componentPosition)) {
                        arrayList2.add(componentByName);
                    } else if ("header".equals(componentPosition)) {
                        arrayList3.add(componentByName);
                    } else {
                        arrayList.add(componentByName);
                    }
                }
                // A fresh DataSource replaces the old one, so later rebuilds and refreshes read
                // the regrouped lists.
                DataSource dataSource = new DataSource();
                dataSource.setBodyList(arrayList);
                dataSource.setHeaderList(arrayList3);
                dataSource.setFooterList(arrayList2);
                setDataSource(dataSource);
                rebuildHeader();
                rebuildBody();
                rebuildFooter();
                this.mAdapter.notifyDataSetChanged();
            }
        } else {
            ipChange.ipc$dispatch("refreshBody.(Lcom/taobao/android/ultron/datamodel/IDMContext;)V",
                                  new Object[] { this, iDMContext });
        }
    }

    /**
     * Same steps as rebuildHeader, applied to the footer list and the footer container.
     */
    private void rebuildFooter() {
        IpChange ipChange = $ipChange;

        if (ipChange == null || !(ipChange instanceof IpChange)) {
            LinearLayout linearLayout = this.mFooterView;
            if (linearLayout != null) {
                if (linearLayout.getChildCount() > 0) {
                    this.mFooterView.removeAllViews();
                }
                List<IDMComponent> footerList = this.mDataSource.getFooterList();
                ViewHolderProviderManager viewHolderProviderManager =
                    this.mViewEngine.getService(ViewHolderProviderManager.class);
                if (footerList != null && footerList.size() > 0) {
                    for (IDMComponent iDMComponent : footerList) {
                        int itemViewType = viewHolderProviderManager.getItemViewType(iDMComponent);
                        RecyclerViewHolder createViewHolder = viewHolderProviderManager.createViewHolder(this.mFooterView, itemViewType);
                        if (createViewHolder.itemView != null) {
                            this.mFooterView.addView(createViewHolder.itemView);
                        }
                        viewHolderProviderManager.bindData(createViewHolder, iDMComponent);
                    }
                }
            }
        } else {
            ipChange.ipc$dispatch("rebuildFooter.()V", new Object[] { this });
        }
    }

    public void setOnCancelListener(PopupWindowManager.OnCancelListener onCancelListener) {
        IpChange ipChange = $ipChange;

        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mOnCancelListener = onCancelListener;
        } else {
            ipChange.ipc$dispatch("setOnCancelListener.(Lcom/alibaba/android/ultron/vfw/popupwindow/PopupWindowManager$OnCancelListener;)V",
                                  new Object[] { this, onCancelListener });
        }
    }

    /**
     * True while the parent set by show holds any child, which covers the time from show until the
     * exit animation removes all children; before the first show it is false.
     */
    public boolean isShowing() {
        IpChange ipChange = $ipChange;

        if (ipChange == null || !(ipChange instanceof IpChange)) {
            ViewGroup viewGroup = this.mParentViewGroup;
            return viewGroup != null && viewGroup.getChildCount() > 0;
        } else {
            return ((Boolean) ipChange.ipc$dispatch("isShowing.()Z", new Object[] { this })).booleanValue();
        }
    }
}
