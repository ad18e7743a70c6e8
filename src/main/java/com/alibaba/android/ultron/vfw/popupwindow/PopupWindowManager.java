/*
 * Builds a full-screen popup with a dimmed backdrop and a content panel anchored to the bottom,
 * and fills the panel from a DataSource. Header and footer components are inflated straight into
 * LinearLayouts, and body components go through a RecyclerViewAdapter. The constructor creates the
 * views, key and click listeners and animations once; show lazily creates the PopupWindow, applies
 * an optional WindowConfig, rebuilds the three sections, and starts the enter animations. dismiss
 * only starts the exit animations; the backdrop fade-out's end callback closes the window, and the
 * dismiss listener then reports a cancel unless the close was confirmed.
 */
package com.alibaba.android.ultron.vfw.popupwindow;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.ultron.vfw.adapter.RecyclerViewAdapter;
import com.alibaba.android.ultron.vfw.core.DataSource;
import com.alibaba.android.ultron.vfw.core.ViewEngine;
import com.alibaba.android.ultron.vfw.util.ViewUtil;
import com.alibaba.android.ultron.vfw.viewholder.RecyclerViewHolder;
import com.alibaba.android.ultron.vfw.viewholder.ViewHolderProviderManager;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.etao.R;

import java.util.List;

/******************************************
 * Detail   弹窗窗体的管理器
 ******************************************/
public class PopupWindowManager {
    /**
     * When this holds an IpChange, every method below hands its name, signature and arguments to
     * ipc$dispatch and skips or returns from its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Shared by the backdrop fades and the panel slides, so all four animations run for the same
     * 200 ms.
     */
    private static final int ALPHA_ANIMATION_TIME = 200;///<透明度变化时间ms

    /**
     * Read only in initViews, so changing it affects managers built afterwards; 0.6 on a 2000 px
     * tall screen gives a 1200 px panel.
     */
    private static float DEFAULT_HEIGHT_RATIO = 0.6f;///默认高度占据比例
    /**
     * 主容器holder view
     */
    private FrameLayout mContentView;
    /**
     * 蒙层view
     */
    public View mBgdView;
    /**
     * 真实内容view，e.g. RelativeLayout
     */
    private RelativeLayout mRealView;
    /**
     * headerEngine容器
     */
    private LinearLayout mHeaderView;
    /**
     * bodyEngine的recycleView容器
     */
    private RecyclerView mRecyclerView;
    /**
     * footerView容器
     */
    private LinearLayout mFooterView;

    /**
     * Hidden or shown by show depending on WindowConfig.closeDrawable; its click listener is
     * replaced on every show with a config that has a drawable.
     */
    private ImageView mCloseView;

    /**
     * Kept as a field so rebuildBody can switch scrolling on or off to match the body item count.
     */
    private PopupRecyclerViewLayoutManager mPopupRecyclerViewLayoutManager;
    /**
     * 蒙层初始化动画
     */
    private AlphaAnimation mAlphaAnimationIn;
    /**
     * 蒙层结束动画
     */
    public AlphaAnimation mAlphaAnimationOut;
    /**
     * EngineRecyclerAdapter
     */
    private RecyclerViewAdapter mAdapter;
    /**
     * dataSource
     */
    private DataSource mDataSource;
    /**
     * popupWindow
     */
    public PopupWindow mPopupWindow;
    /**
     * 这个Manager所服务的viewEngine
     */
    private ViewEngine mViewEngine;

    /**
     * real view 初始化动画
     */
    private TranslateAnimation mTranslateAnimationIn;
    /**
     * real view 结束动画
     */
    private TranslateAnimation mTranslateAnimationOut;

    /**
     * Written by dismiss and read by the dismiss listener; true means the window closed through a
     * confirmed path and no cancel callback fires.
     */
    public boolean mConfirmed = false;

    /**
     * Called from the PopupWindow dismiss listener only when mConfirmed is false, which covers
     * backdrop taps, the back key and the close button.
     */
    public OnCancelListener mOnCancelListener;

    /**
     * initViews must run first because bindKeyListeners attaches listeners to mBgdView and
     * mContentView, which it creates.
     */
    public PopupWindowManager(ViewEngine viewEngine){
        mViewEngine = viewEngine;
        initViews();
        bindKeyListeners();
        initAnimation();
    }

    /**
     * Must be called before show, because the rebuild methods call getHeaderList, getBodyList and
     * getFooterList on it without a null check.
     */
    public void setDataSource(DataSource dataSource){
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setDataSource.(Lcom/alibaba/android/ultron/vfw/core/DataSource;)V", new Object[]{this, dataSource});
        } else {
            mDataSource = dataSource;
        }
    }

    /**
     * Returns whatever setDataSource stored, or null if it was never called.
     */
    public DataSource getDataSource(){
        if ($ipChange instanceof IpChange) {
            return ((DataSource) $ipChange.ipc$dispatch("getDataSource.()Lcom/alibaba/android/ultron/vfw/core/DataSource;", new Object[]{this}));
        }
        return mDataSource;
    }

    /**
     * Builds a view tree that is created once and reused by every show: a FrameLayout holding the
     * full-size backdrop and, above it, the inflated panel pinned to the bottom.
     */
    private void initViews(){
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initViews.()V", new Object[]{this});
            return;
        }
        // The backdrop is added first so the panel, added later, is drawn on top of it.
        mContentView = new FrameLayout(mViewEngine.getContext());
        /// 背景view
        mBgdView = new View(mViewEngine.getContext());
        // The default backdrop is semi-transparent black; show overrides it only for config colors
        // that pass its bgColor check.
        mBgdView.setBackgroundColor(Color.parseColor("#7F000000"));
        mContentView.addView(mBgdView);

        // Inflated with the FrameLayout as parent but not attached, so the bottom-gravity params
        // can be supplied at addView; the panel is then made clickable so touches on it are
        // consumed and never reach the backdrop's dismiss click.
        mRealView = (RelativeLayout) LayoutInflater.from(mViewEngine.getContext()).inflate(R.layout.a3t, mContentView, false);
        /// RelativeLayout可点击，表示需要拦截touch事件
        mRealView.setClickable(true);
        mHeaderView = mRealView.findViewById(R.id.c58);
        mRecyclerView = mRealView.findViewById(R.id.c5_);
        mFooterView = mRealView.findViewById(R.id.c57);
        mCloseView = mRealView.findViewById(R.id.c56);
        // Initial panel height is screen height times DEFAULT_HEIGHT_RATIO; show changes it only
        // when a config gives a positive windowHeight.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int)(ViewUtil.getScreenHeight(mViewEngine.getContext())*DEFAULT_HEIGHT_RATIO),
                Gravity.BOTTOM);
        mContentView.addView(mRealView, lp);///< gravity
        /// 支持键盘事件
        mContentView.setFocusable(true);
        // The container must be focusable, or the back-key listener set in bindKeyListeners would
        // never receive key events.
        mContentView.setFocusableInTouchMode(true);

        // The adapter starts without data; rebuildBody supplies the body list on each show.
        mAdapter = new RecyclerViewAdapter(mViewEngine);
        mPopupRecyclerViewLayoutManager = new PopupRecyclerViewLayoutManager(mViewEngine.getContext());
        mPopupRecyclerViewLayoutManager.setOrientation(LinearLayout.VERTICAL);
        // Scrolling is controlled through this custom manager so rebuildBody can lock it for short
        // lists.
        mRecyclerView.setLayoutManager(mPopupRecyclerViewLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Creates the fade pair for the backdrop and the slide pair for the panel; only the fade-out
     * has a listener, so it alone decides when the window actually closes.
     */
    private void initAnimation(){
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initAnimation.()V", new Object[]{this});
            return;
        }
        // Fades the backdrop from fully transparent to fully opaque, which brings its own color
        // into view.
        mAlphaAnimationIn = new AlphaAnimation(0, 1);
        mAlphaAnimationIn.setDuration(ALPHA_ANIMATION_TIME);

        mAlphaAnimationOut = new AlphaAnimation(1, 0);
        mAlphaAnimationOut.setDuration(ALPHA_ANIMATION_TIME);
        // The end of the backdrop fade-out is what closes the PopupWindow, so dismiss never calls
        // PopupWindow.dismiss directly.
        mAlphaAnimationOut.setAnimationListener(new Animation.AnimationListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onAnimationStart (Animation animation){
                if ($ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onAnimationStart.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                }
            }

            @Override
            public void onAnimationEnd (Animation animation){
                if ($ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onAnimationEnd.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                    return;
                }
                // Triggers the PopupWindow dismiss listener set in show, which decides whether to
                // report a cancel.
                mPopupWindow.dismiss();
            }

            @Override
            public void onAnimationRepeat (Animation animation){
                if ($ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onAnimationRepeat.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                }
            }
        });

        // Y moves from 1 to 0 times the panel's own height, so the panel slides up from just below
        // its resting place.
        mTranslateAnimationIn = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF,
                0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF,
                0);
        mTranslateAnimationIn.setDuration(ALPHA_ANIMATION_TIME);

        // Y moves from 0 to 1 times the panel's own height, sliding the panel down out of view
        // while the backdrop fades out.
        mTranslateAnimationOut = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF,
                0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                1);
        mTranslateAnimationOut.setDuration(ALPHA_ANIMATION_TIME);
    }

    /**
     * Wires the two built-in ways to close without confirming: tapping the backdrop and pressing
     * back.
     */
    private void bindKeyListeners(){
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("bindKeyListeners.()V", new Object[]{this});
            return;
        }
        mBgdView.setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View view) {
                if ($ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                    return;
                }
                // show re-enables the backdrop, so a second tap during the exit animation cannot
                // start another dismiss.
                mBgdView.setEnabled(false);///< 不允许重复dismiss
                dismiss(false);
            }
        });

        mContentView.setOnKeyListener(new View.OnKeyListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ($ipChange instanceof IpChange) {
                    return ((Boolean) $ipChange.ipc$dispatch("onKey.(Landroid/view/View;ILandroid/view/KeyEvent;)Z", new Object[]{this, v, new Integer(keyCode), event}));
                }
                // hasStarted guards against restarting the exit while it is running; show calls
                // setStartTime on the fade-out, which clears its started flag so the next back
                // press can close again.
                if (keyCode == KeyEvent.KEYCODE_BACK && mPopupWindow.isShowing() && !mAlphaAnimationOut.hasStarted()) {
                    dismiss(false);
                }
                // Returning false leaves the key event unconsumed, so other handlers still see it.
                return false;
            }
        });
    }


    /**
     * 展示一些需要的content
     */
    public void show(WindowConfig windowConfig) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("show.(Lcom/alibaba/android/ultron/vfw/popupwindow/PopupWindowManager$WindowConfig;)V", new Object[]{this, windowConfig});
            return;
        }
        // The window is built on the first show only and reused afterwards, so these settings
        // apply once.
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(mViewEngine.getContext());
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            // Focusable lets the window take key focus, which the back-key listener on the content
            // view needs.
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
        }
        /// set windows config
        if (windowConfig != null) {
            // Only negative ints pass, that is colors with alpha 128 or more: 0xCC000000 is
            // applied, while 0x66000000 and the default Color.TRANSPARENT (0) keep the previous
            // backdrop color. Nothing restores the color later, so it stays for later shows.
            if(windowConfig.bgColor < 0){
                mBgdView.setBackgroundColor(windowConfig.bgColor);
            }

            // The ratio scales screen height: 0.5 on a 1920 px screen gives 960 px. 0 or less
            // keeps the current height, which may be one set by an earlier show.
            if(windowConfig.windowHeight > 0){
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)mRealView.getLayoutParams();
                int temp = (int)(ViewUtil.getScreenHeight(mViewEngine.getContext()) * windowConfig.windowHeight);
                lp.height = temp;
                mRealView.setLayoutParams(lp);
            }

            // A null drawable hides the close button; the button stays as the last show left it
            // when show is called without any config.
            if (windowConfig.closeDrawable != null) {
                mCloseView.setVisibility(View.VISIBLE);
                mCloseView.setContentDescription("关闭");
                mCloseView.setImageDrawable(windowConfig.closeDrawable);
                // The close button dismisses unconfirmed, so it reports a cancel like a backdrop
                // tap.
                mCloseView.setOnClickListener(new View.OnClickListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onClick(View v) {
                        if ($ipChange instanceof IpChange) {
                            $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                            return;
                        }
                        dismiss(false);
                    }
                });
            } else {
                mCloseView.setVisibility(View.GONE);
            }

            // Same negative-int test as bgColor, so the panel background changes only for colors
            // with alpha 128 or more; the corner radii are ignored otherwise.
            if (windowConfig.windowColor < 0) {
                GradientDrawable gradientDrawable = ViewUtil.getGradientDrawable(windowConfig.windowColor, windowConfig.topCornersRadius, windowConfig.bottomCornersRadius);
                mRealView.setBackgroundDrawable(gradientDrawable);
            }
        }
        ///< make mBgdView enable
        mBgdView.setEnabled(true);
        // Re-arms the fade-out so its hasStarted check in the back-key handler is false again for
        // this showing.
        mAlphaAnimationOut.setStartTime(Animation.START_ON_FIRST_FRAME);
        // Setting the same container each time is what makes the views built in initViews reusable
        // across shows.
        mPopupWindow.setContentView(mContentView);
        // A new dismiss listener is set on every show; it reads mConfirmed at dismiss time, so it
        // sees the value the latest dismiss call wrote.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onDismiss() {
                if ($ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onDismiss.()V", new Object[]{this});
                    return;
                }
                // With no listener, or after dismiss(true), nothing is reported.
                if (mOnCancelListener != null && !mConfirmed) {
                    mOnCancelListener.onCancel();
                }
            }
        });
        // All three sections are rebuilt from the data source on every show, so its current lists
        // are what appear.
        rebuildHeader();
        rebuildBody();
        rebuildFooter();
        // Both enter animations start before the window is shown, so the first frame drawn already
        // begins the fade and slide.
        mBgdView.startAnimation(mAlphaAnimationIn);
        mRealView.startAnimation(mTranslateAnimationIn);
        // Without a config the gravity is 0, the same as a config's default.
        mPopupWindow.showAtLocation(mContentView, windowConfig != null ? windowConfig.gravity : 0, 0, 0);///< 动画开启之后再展示mPopupWindow
    }

    /**
     * Starts the exit animations only; the window closes when the backdrop fade-out ends, and
     * isConfirmed is stored so the dismiss listener can skip the cancel callback.
     */
    public void dismiss(boolean isConfirmed) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("dismiss.(Z)V", new Object[]{this, new Boolean(isConfirmed)});
            return;
        }
        // Must be stored before the animations start, since the dismiss listener reads it once the
        // fade-out ends.
        mConfirmed = isConfirmed;
        mBgdView.startAnimation(mAlphaAnimationOut);
        mRealView.startAnimation(mTranslateAnimationOut);
        /// mAlphaAnimationOut是在AnimationListener的onAnimationEnd方法里面才真正调用了PopupWindow.dismiss()
    }

    /**
     * Discards any earlier header views and builds fresh ones from getHeaderList; views are
     * created anew on each call rather than recycled.
     */
    private void rebuildHeader(){
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("rebuildHeader.()V", new Object[]{this});
            return;
        }
        // The header container comes from findViewById, so a layout without that id leaves the
        // header untouched.
        if(mHeaderView != null){
            if(mHeaderView.getChildCount() > 0){
                mHeaderView.removeAllViews();
            }
            // The provider maps each component to a view type, creates a holder for it and binds
            // its data, the same three steps the RecyclerView adapter uses.
            ViewHolderProviderManager viewHolderProviderManager = mViewEngine.getService(ViewHolderProviderManager.class);
            List<IDMComponent> list = mDataSource.getHeaderList();
            if(list != null && list.size() > 0){
                for(IDMComponent tempC : list){
                    int tempType = viewHolderProviderManager.getItemViewType(tempC);
                    // The holder's item view is added before bindData runs, so binding happens on
                    // a view already attached to the header.
                    RecyclerViewHolder tempHolder = viewHolderProviderManager.createViewHolder(mHeaderView, tempType);
                    View tempView = tempHolder.itemView;
                    if(tempView != null){
                        mHeaderView.addView(tempView);
                    }
                    viewHolderProviderManager.bindData(tempHolder, tempC);
                }
            }
        }
    }

    /**
     * Passes the body list to the adapter and sets scrolling from its size.
     */
    private void rebuildBody(){
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("rebuildBody.()V", new Object[]{this});
            return;
        }
        List<IDMComponent> list = mDataSource.getBodyList();
        // A null list is not counted as short: it leaves scrolling on and is passed to the adapter
        // as is. Zero or one item locks scrolling; two or more unlock it.
        if((list != null) && (list.size() <= 1)){
            /// 展示body时，若item数量<=1时，不能滚动
            mPopupRecyclerViewLayoutManager.setScrollEnabled(false);
        } else {
            mPopupRecyclerViewLayoutManager.setScrollEnabled(true);
        }
        // The adapter is told the whole set changed, so every body row is rebound.
        mAdapter.setData(list);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Only notifies the adapter; it does not fetch getBodyList again and leaves the scroll lock as
     * rebuildBody set it.
     */
    public void refreshBody(){
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("refreshBody.()V", new Object[]{this});
            return;
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Same steps as rebuildHeader, applied to getFooterList and the footer container.
     */
    private void rebuildFooter(){
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("rebuildFooter.()V", new Object[]{this});
            return;
        }
        if(mFooterView != null){
            if(mFooterView.getChildCount() > 0){
                mFooterView.removeAllViews();
            }
            List<IDMComponent> list = mDataSource.getFooterList();
            ViewHolderProviderManager viewHolderProviderManager = mViewEngine.getService(ViewHolderProviderManager.class);
            if(list != null && list.size() > 0){
                for(IDMComponent tempC : list){
                    int tempType = viewHolderProviderManager.getItemViewType(tempC);
                    RecyclerViewHolder tempHolder = viewHolderProviderManager.createViewHolder(mFooterView, tempType);
                    View tempView = tempHolder.itemView;
                    if(tempView != null){
                        mFooterView.addView(tempView);
                    }
                    viewHolderProviderManager.bindData(tempHolder, tempC);
                }
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null stops cancel reports.
     */
    public void setOnCancelListener(OnCancelListener l) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setOnCancelListener.(Lcom/alibaba/android/ultron/vfw/popupwindow/PopupWindowManager$OnCancelListener;)V", new Object[]{this, l});
            return;
        }
        mOnCancelListener = l;
    }

    /**
     * False before the first show, since the window does not exist yet.
     */
    public boolean isShowing() {
        if ($ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("isShowing.()Z", new Object[]{this}));
        }
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    // Interface definitions
    public interface OnCancelListener {
        /**
         * Called after the window closes without a confirmed dismiss.
         */
        void onCancel();
    }

    /**
     * Options read by show; only fields that pass show's checks change the popup, so unset fields
     * leave the previous look in place.
     */
    public static class WindowConfig {
        public static transient volatile IpChange $ipChange;
        public static final String KEY_TOP_RADIUS = "popupWindowTopRadius";
        public static final String KEY_BOTTOM_RADIUS = "popupWindowBottomRadius";

        /**
         * A value of 0 keeps the panel height unchanged.
         */
        public float windowHeight; ///< 窗体高度与屏幕高度的比例
        /// 全局蒙层颜色
        public int bgColor = Color.TRANSPARENT;
        /// gravity
        public int gravity;
        /// 窗体内容背景色
        public int windowColor = Color.TRANSPARENT;
        /// 关闭按钮图片
        public Drawable closeDrawable;
        public float topCornersRadius;
        public float bottomCornersRadius;

        public WindowConfig(){
        }

        /**
         * Fraction of screen height; show ignores values of 0 or less.
         */
        public void setWindowHeight(float windowHeight){
            if ($ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("setWindowHeight.(F)V", new Object[]{this, new Float(windowHeight)});
            } else {
                this.windowHeight = windowHeight;
            }
        }
        /**
         * 设置全局背景色
         * @param bgColor
         */
        public void setGlobalBackgroundColor(@ColorInt int bgColor){
            if ($ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("setGlobalBackgroundColor.(I)V", new Object[]{this, new Integer(bgColor)});
            } else {
                this.bgColor = bgColor;
            }
        }

        /**
         * 设置内容背景色
         */
        public void setWindowBackgroundColor(@ColorInt int bgColor){
            if ($ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("setWindowBackgroundColor.(I)V", new Object[]{this, new Integer(bgColor)});
            } else {
                this.windowColor = bgColor;
            }
        }

        /**
         * Radii passed to ViewUtil.getGradientDrawable only when windowColor passes show's
         * negative check.
         */
        public void setWindowCornerRadius(float topRadius, float bottomRadius){
            if ($ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("setWindowCornerRadius.(FF)V", new Object[]{this, new Float(topRadius), new Float(bottomRadius)});
            } else {
                topCornersRadius = topRadius;
                bottomCornersRadius = bottomRadius;
            }
        }

        /**
         * Gravity handed to showAtLocation; writes the same field as setGravity.
         */
        public void setShowLocation(int gravity){
            if ($ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("setShowLocation.(I)V", new Object[]{this, new Integer(gravity)});
            } else {
                this.gravity = gravity;
            }
        }

        /**
         * Writes the same field as setCloseDrawable; a non-null drawable makes show display the
         * close button.
         */
        public void setCloseImage(Drawable closeDrawable){
            if ($ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("setCloseImage.(Landroid/graphics/drawable/Drawable;)V", new Object[]{this, closeDrawable});
            } else {
                this.closeDrawable = closeDrawable;
            }
        }

        public float getWindowHeight() {
            if ($ipChange instanceof IpChange) {
                return ((Number) $ipChange.ipc$dispatch("getWindowHeight.()F", new Object[]{this})).floatValue();
            }
            return windowHeight;
        }

        public int getBgColor() {
            if ($ipChange instanceof IpChange) {
                return ((Number) $ipChange.ipc$dispatch("getBgColor.()I", new Object[]{this})).intValue();
            }
            return bgColor;
        }

        /**
         * Writes the same field as setGlobalBackgroundColor.
         */
        public void setBgColor(int bgColor) {
            if ($ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("setBgColor.(I)V", new Object[]{this, new Integer(bgColor)});
            } else {
                this.bgColor = bgColor;
            }
        }

        public int getGravity() {
            if ($ipChange instanceof IpChange) {
                return ((Number) $ipChange.ipc$dispatch("getGravity.()I", new Object[]{this})).intValue();
            }
            return gravity;
        }

        /**
         * Writes the same field as setShowLocation.
         */
        public void setGravity(int gravity) {
            if ($ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("setGravity.(I)V", new Object[]{this, new Integer(gravity)});
            } else {
                this.gravity = gravity;
            }
        }

        public int getWindowColor() {
            if ($ipChange instanceof IpChange) {
                return ((Number) $ipChange.ipc$dispatch("getWindowColor.()I", new Object[]{this})).intValue();
            }
            return windowColor;
        }

        /**
         * Writes the same field as setWindowBackgroundColor.
         */
        public void setWindowColor(int windowColor) {
            if ($ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("setWindowColor.(I)V", new Object[]{this, new Integer(windowColor)});
            } else {
                this.windowColor = windowColor;
            }
        }

        public Drawable getCloseDrawable() {
            if ($ipChange instanceof IpChange) {
                return ((Drawable) $ipChange.ipc$dispatch("getCloseDrawable.()Landroid/graphics/drawable/Drawable;", new Object[]{this}));
            }
            return closeDrawable;
        }

        /**
         * Writes the same field as setCloseImage.
         */
        public void setCloseDrawable(Drawable closeDrawable) {
            if ($ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("setCloseDrawable.(Landroid/graphics/drawable/Drawable;)V", new Object[]{this, closeDrawable});
            } else {
                this.closeDrawable = closeDrawable;
            }
        }

        public float getTopCornersRadius() {
            if ($ipChange instanceof IpChange) {
                return ((Number) $ipChange.ipc$dispatch("getTopCornersRadius.()F", new Object[]{this})).floatValue();
            }
            return topCornersRadius;
        }

        public void setTopCornersRadius(float topCornersRadius) {
            if ($ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("setTopCornersRadius.(F)V", new Object[]{this, new Float(topCornersRadius)});
            } else {
                this.topCornersRadius = topCornersRadius;
            }
        }

        public float getBottomCornersRadius() {
            if ($ipChange instanceof IpChange) {
                return ((Number) $ipChange.ipc$dispatch("getBottomCornersRadius.()F", new Object[]{this})).floatValue();
            }
            return bottomCornersRadius;
        }

        public void setBottomCornersRadius(float bottomCornersRadius) {
            if ($ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("setBottomCornersRadius.(F)V", new Object[]{this, new Float(bottomCornersRadius)});
            } else {
                this.bottomCornersRadius = bottomCornersRadius;
            }
        }
    }
}
