/*
 * Shows a bottom-anchored panel inside a full-screen PopupWindow over a translucent backdrop, with
 * the panel's header, list and footer handed to an UltronInstance that the constructor creates.
 * The constructor builds the instance, then the view tree, then the click and key listeners, then
 * the animations. show builds the PopupWindow lazily, applies a WindowConfig and runs the enter
 * animations. The close paths shown here (backdrop tap, close icon, back key) all go through
 * dismiss, which records a flag and starts the exit animations; the end of the backdrop fade
 * dismisses the PopupWindow, and its dismiss listener passes the flag to the OnCancelListener.
 * Content comes either from a request run by the instance or from a complete JSON object rendered
 * without a request.
 */
package com.alibaba.android.ultron.vfw.commonpopupwindow;

import android.content.Context;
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

import com.alibaba.android.ultron.vfw.instance.UltronInstance;
import com.alibaba.android.ultron.vfw.instance.UltronInstanceConfig;
import com.alibaba.android.ultron.vfw.popupwindow.PopupRecyclerViewLayoutManager;
import com.alibaba.android.ultron.vfw.util.ViewUtil;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.ultron.common.utils.UnifyLog;
import com.taobao.android.ultron.datamodel.IDMContext;
import com.taobao.android.ultron.datamodel.IDMRequester;
import com.taobao.android.ultron.datamodel.IRequestCallback;
import com.taobao.etao.R;

import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * 弹窗封装
 */
public class CommonPopupWindow {
    /**
     * $ipChange is read at the top of each method; when it is set, the call and its arguments go
     * to ipc$dispatch instead of the body below. Each anonymous listener class has its own field
     * of the same name and checks it the same way.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * log 信息
     */
    private static final String TAG = "CommonPopupWindow";
    /**
     * 动画时长
     */
    private static final int ALPHA_ANIMATION_TIME = 200;
    /**
     * 窗口的默认高度比例
     */
    private static float DEFAULT_HEIGHT_RATIO = 0.6f;
    /**
     * 上下文
     */
    private final Context context;
    /**
     * 弹窗
     */
    public PopupWindow mPopupWindow;
    /**
     * 背景
     */
    public View mBgdView;
    /**
     * 布局容器
     */
    private FrameLayout mContentView;
    /**
     * 头布局
     */
    private LinearLayout mHeaderView;
    /**
     * 列表
     */
    private RecyclerView mRecyclerView;
    /**
     * 尾布局
     */
    private LinearLayout mFooterView;
    /**
     * 关闭按钮
     */
    private ImageView mCloseView;
    /**
     * 显示区域
     */
    private RelativeLayout mRealView;
    /**
     * 动画
     */
    private AlphaAnimation mAlphaAnimationIn;
    /**
     * Exit fade for the backdrop. Its end is what closes the PopupWindow, and the back-key handler
     * reads hasStarted on it to avoid starting a second dismiss while an exit is running.
     */
    public AlphaAnimation mAlphaAnimationOut;
    /**
     * Enter slide for the panel, run together with the backdrop fade-in.
     */
    private TranslateAnimation mTranslateAnimationIn;
    /**
     * Exit slide for the panel; no listener is attached to it, so only the fade's end closes the
     * window.
     */
    private TranslateAnimation mTranslateAnimationOut;
    /**
     * 取消监听
     */
    public OnCancelListener mOnCancelListener;
    /**
     * Flag handed to OnCancelListener.onCancel. dismiss overwrites it on each call and show does
     * not clear it, so it carries the value from the most recent dismiss.
     */
    public boolean mConfirmed = false;
    /**
     * UltronInstance
     */
    public final UltronInstance ultronInstance;


    /**
     * 创建弹窗
     *
     * @param context 上下文
     */
    public CommonPopupWindow(Context context, UltronInstanceConfig ultronInstanceConfig) {

        // Order matters: initViews passes the header, list and footer to ultronInstance, so the
        // instance must exist first, and bindKeyListeners attaches to mBgdView and mContentView,
        // which exist only after initViews.
        this.context = context;
        /**
         *  生成实例
         */
        ultronInstance = UltronInstance.createUltronInstance(ultronInstanceConfig,context);

        /**
         *  初始化视图
         */
        initViews(context);
        /**
         *  绑定按键监听
         */
        bindKeyListeners();
        /**
         *  初始化动画
         */
        initAnimation();

        // Puts this window into the instance's extra map under the key CommonPopupWindow, so code
        // holding only the instance can reach it.
        ultronInstance.getExtraMap().put("CommonPopupWindow",this);
    }

    /**
     * Uses a default UltronInstanceConfig.
     */
    public CommonPopupWindow(Context context) {
        this(context, new UltronInstanceConfig());
    }

    /**
     * 使用指定的requester渲染请求，@see IDMRequester
     *
     * @param requester
     */
    public void renderRequestData(IDMRequester requester, IRequestCallback requestCallback) {

        IpChange ipChange1 = $ipChange;
        if (ipChange1 != null && ipChange1 instanceof IpChange) {
            ipChange1.ipc$dispatch("renderRequestData.(Lcom/taobao/android/ultron/datamodel/IDMRequester;Lcom/taobao/android/ultron/datamodel/IRequestCallback;)V", new Object[]{this, requester, requestCallback});
            return;
        }

        // The loading indicator goes up before the request starts. The wrapper below hides it on
        // both success and error before forwarding, so the caller's callback runs with loading
        // already gone; with a null requestCallback only the hiding happens.
        ultronInstance.showLoading("正在加载");
        IRequestCallback listener = new IRequestCallback() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onError(int index, MtopResponse mtopResponse, Object baseOutDO,
                                boolean hasData, Map<String, ?> parmas) {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 != null && ipChange2 instanceof IpChange) {
                    ipChange2.ipc$dispatch("onError.(ILmtopsdk/mtop/domain/MtopResponse;Ljava/lang/Object;ZLjava/util/Map;)V", new Object[]{this, Integer.valueOf(index), mtopResponse, baseOutDO, Boolean.valueOf(hasData), parmas});
                    return;
                }

                ultronInstance.hideLoading();
                if (null != requestCallback) {
                    requestCallback.onError(index, mtopResponse, baseOutDO, hasData, parmas);
                }
            }

            @Override
            public void onSuccess(int index, MtopResponse mtopResponse, Object baseOutDO,
                                  IDMContext netContext, Map<String, ?> parmas) {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 != null && ipChange2 instanceof IpChange) {
                    ipChange2.ipc$dispatch("onSuccess.(ILmtopsdk/mtop/domain/MtopResponse;Ljava/lang/Object;Lcom/taobao/android/ultron/datamodel/IDMContext;Ljava/util/Map;)V", new Object[]{this, Integer.valueOf(index), mtopResponse, baseOutDO, netContext, parmas});
                    return;
                }

                ultronInstance.hideLoading();
                if (null != requestCallback) {
                    requestCallback.onSuccess(index, mtopResponse, baseOutDO, netContext, parmas);
                }
            }
        };

        ultronInstance.renderRequestData(requester, null, listener, null);
    }

    /**
     * 处理具备完整协议的json 不进行请求服务端
     *
     * @param jsonObject 数据结构
     * @param processor  处理器
     */
    public void renderData(JSONObject jsonObject, UltronInstance.IProcessor processor) {

        IpChange ipChange1 = $ipChange;
        if (ipChange1 != null && ipChange1 instanceof IpChange) {
            ipChange1.ipc$dispatch("renderData.(Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/android/ultron/vfw/instance/UltronInstance$IProcessor;)V", new Object[]{this, jsonObject, processor});
            return;
        }

        // Renders the given JSON through the instance directly, with no loading indicator and no
        // request.
        ultronInstance.renderData(jsonObject, processor);
    }

    /**
     * 初始化内部视图
     *
     * @param context 上下文
     */
    private void initViews(Context context) {

        IpChange ipChange1 = $ipChange;
        if (ipChange1 != null && ipChange1 instanceof IpChange) {
            ipChange1.ipc$dispatch("initViews.(Landroid/content/Context;)V", new Object[]{this, context});
            return;
        }

        // mContentView is the full-screen root; the backdrop is added first and the panel second,
        // so the panel draws on top.
        mContentView = new FrameLayout(context);
        mBgdView = new View(context);
        // Black at alpha 0x7F, about half opaque; show may replace it through
        // WindowConfig.bgColor.
        mBgdView.setBackgroundColor(Color.parseColor("#7F000000"));
        mContentView.addView(mBgdView);
        mRealView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.a3t, mContentView, false);
        // Clickable so taps on the panel are consumed there and do not fall through to the
        // backdrop, whose click closes the window.
        mRealView.setClickable(true);
        mHeaderView = (LinearLayout) mRealView.findViewById(R.id.c58);
        mRecyclerView = (RecyclerView) mRealView.findViewById(R.id.c5_);
        mRecyclerView.setLayoutManager(new PopupRecyclerViewLayoutManager(context, RecyclerView.VERTICAL, false));
        mFooterView = (LinearLayout) mRealView.findViewById(R.id.c57);
        mCloseView = (ImageView) mRealView.findViewById(R.id.c56);
        // Full width, pinned to the bottom, with height as a fraction of screen height: at the
        // default 0.6 on a 2000 px screen, (int)(2000 * 0.6) = 1200 px.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (ViewUtil.getScreenHeight(context) * (DEFAULT_HEIGHT_RATIO)), Gravity.BOTTOM);
        mContentView.addView(mRealView, params);
        // Lets the content view hold focus, which the OnKeyListener bound later needs in order to
        // receive the back key.
        mContentView.setFocusable(true);
        mContentView.setFocusableInTouchMode(true);
        // Hands the header, list and footer views to the instance; this needs ultronInstance set,
        // which the constructor ensures.
        ultronInstance.initView(mHeaderView, mRecyclerView, mFooterView);
    }

    /**
     * 初始化动画
     */
    private void initAnimation() {

        IpChange ipChange1 = $ipChange;
        if (ipChange1 != null && ipChange1 instanceof IpChange) {
            ipChange1.ipc$dispatch("initAnimation.()V", new Object[]{this});
            return;
        }

        // Backdrop fade from transparent to opaque over 200 ms; show starts it together with the
        // enter slide.
        mAlphaAnimationIn = new AlphaAnimation(0.0f, 1.0f);
        mAlphaAnimationIn.setDuration(ALPHA_ANIMATION_TIME);

        mAlphaAnimationOut = new AlphaAnimation(1.0f, 0.0f);
        mAlphaAnimationOut.setDuration(ALPHA_ANIMATION_TIME);
        // This listener is the only place in the class that calls mPopupWindow.dismiss, so the
        // window stays on screen until the fade-out has run its 200 ms.
        mAlphaAnimationOut.setAnimationListener(new Animation.AnimationListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onAnimationStart(Animation animation) {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 != null && ipChange2 instanceof IpChange) {
                    ipChange2.ipc$dispatch("onAnimationStart.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                }

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 != null && ipChange2 instanceof IpChange) {
                    ipChange2.ipc$dispatch("onAnimationEnd.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                } else {
                    // Dismissing the PopupWindow then fires the OnDismissListener that show
                    // installed.
                    mPopupWindow.dismiss();
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 != null && ipChange2 instanceof IpChange) {
                    ipChange2.ipc$dispatch("onAnimationRepeat.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                }
            }
        });

        // Y goes from 1 to 0 in units of the panel's own height: a 1200 px panel starts 1200 px
        // lower, just below the bottom edge when placed at the bottom, and slides up into place.
        mTranslateAnimationIn = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF,
                1f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
        mTranslateAnimationIn.setDuration(ALPHA_ANIMATION_TIME);

        // Reverse of the enter slide, from 0 to 1 own height; the same 200 ms as the fade, so the
        // panel is off screen when the fade's end closes the window.
        mTranslateAnimationOut = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF,
                0f, TranslateAnimation.RELATIVE_TO_SELF, 1f);
        mTranslateAnimationOut.setDuration(ALPHA_ANIMATION_TIME);
    }

    /**
     * 绑定监听器
     */
    private void bindKeyListeners() {

        IpChange ipChange1 = $ipChange;
        if (ipChange1 != null && ipChange1 instanceof IpChange) {
            ipChange1.ipc$dispatch("bindKeyListeners.()V", new Object[]{this});
            return;
        }

        mBgdView.setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 != null && ipChange2 instanceof IpChange) {
                    ipChange2.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }

                // Disabled first so taps during the 200 ms exit do not call dismiss again; show
                // re-enables it.
                mBgdView.setEnabled(false);
                // A backdrop tap counts as not confirmed.
                dismiss(false);
            }
        });
        mContentView.setOnKeyListener(new View.OnKeyListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                IpChange ipChange2 = $ipChange;
                if (ipChange2 != null && ipChange2 instanceof IpChange) {
                    return (Boolean) ipChange2.ipc$dispatch("onKey.(Landroid/view/View;ILandroid/view/KeyEvent;)Z", new Object[]{this, v, Integer.valueOf(keyCode), event});
                }

                // Called for every key event that reaches the focused content view.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Only while showing and before the exit fade has begun, so repeated back
                    // presses during an exit do not restart the animations. hasStarted turns false
                    // again for the next show because show resets the fade's start time.
                    if (mPopupWindow.isShowing() && !mAlphaAnimationOut.hasStarted()) {
                        dismiss(false);
                    }
                }
                // Returns false even when it acted on the key, so the event still goes on to other
                // handlers.
                return false;
            }
        });
    }

    /**
     * 显示采用指定的gravity
     *
     * @param windowConfig gravity 显示的坐标 例如底部 Gravity.BOTTOM 当前是底部显示
     */
    public void show(WindowConfig windowConfig) {

        IpChange ipChange1 = $ipChange;
        if (ipChange1 != null && ipChange1 instanceof IpChange) {
            ipChange1.ipc$dispatch("show.(Lcom/alibaba/android/ultron/vfw/commonpopupwindow/CommonPopupWindow$WindowConfig;)V", new Object[]{this, windowConfig});
            return;
        }

        // Any Throwable below is caught and only its message logged; the call returns normally, so
        // a failed show gives the caller no error.
        try {
            // The PopupWindow is created on the first show and reused after; these settings are
            // applied only that once.
            if (null == mPopupWindow) {
                mPopupWindow = new PopupWindow(context);
                // A transparent background with full-screen width and height, so the dimming comes
                // from mBgdView, not from the window.
                mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
                mPopupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
                mPopupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
                mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                mPopupWindow.setOutsideTouchable(true);
                mPopupWindow.setFocusable(true);
            }
            // A null config skips all styling and shows with gravity 0; values applied by earlier
            // shows stay in place.
            if (windowConfig != null) {
                // Only negative ints are applied, so the default 0 keeps the current backdrop
                // color. As ARGB, negative means alpha 0x80 or more: 0xCC000000 passes, while
                // 0x7F000000 is positive and is not applied.
                if (windowConfig.bgColor < 0) {
                    mBgdView.setBackgroundColor(windowConfig.bgColor);
                }
                // A height of 0 (unset) keeps the current panel
                // height. For example, 0.5 on a 2000 px screen gives a 1000 px panel. The new
                // height stays on mRealView for later shows.
                if (windowConfig.windowHeight > 0) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRealView.getLayoutParams();
                    layoutParams.height = (int) (ViewUtil.getScreenHeight(context) * windowConfig.windowHeight);
                    mRealView.setLayoutParams(layoutParams);
                }
                // The close icon is shown and wired only when a drawable is given, otherwise
                // hidden. A new click listener replaces the old one on each show, and that click
                // also dismisses as not confirmed.
                if (windowConfig.closeDrawable != null) {
                    mCloseView.setVisibility(View.VISIBLE);
                    mCloseView.setContentDescription("关闭");
                    mCloseView.setImageDrawable(windowConfig.closeDrawable);
                    mCloseView.setOnClickListener(new View.OnClickListener() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void onClick(View v) {

                            IpChange ipChange2 = $ipChange;
                            if (ipChange2 != null && ipChange2 instanceof IpChange) {
                                ipChange2.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                                return;
                            }

                            dismiss(false);
                        }
                    });
                } else {
                    mCloseView.setVisibility(View.GONE);
                }
                // Same negative-only test as bgColor. When it passes, the panel background becomes
                // a GradientDrawable built from the color and both corner radii, so radii set
                // without a window color have no effect.
                if (windowConfig.windowColor < 0) {

                    /**
                     * 设置默认背景或者窗口背景
                     */
                    GradientDrawable gradientDrawable = ViewUtil.getGradientDrawable(windowConfig.windowColor, windowConfig.topCornersRadius, windowConfig.bottomCornersRadius);
                    mRealView.setBackgroundDrawable(gradientDrawable);
                }
            }
            // Undoes the disabling done by a previous backdrop tap.
            mBgdView.setEnabled(true);
            // setStartTime clears the fade-out's started state, so the back-key check on
            // hasStarted passes again after an earlier close.
            mAlphaAnimationOut.setStartTime(Animation.START_ON_FIRST_FRAME);
            mPopupWindow.setContentView(mContentView);
            // Installed again on every show; it reports mConfirmed to the cancel listener after
            // the window is gone.
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onDismiss() {

                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 != null && ipChange2 instanceof IpChange) {
                        ipChange2.ipc$dispatch("onDismiss.()V", new Object[]{this});
                        return;
                    }

                    if (mOnCancelListener != null) {
                        mOnCancelListener.onCancel(mConfirmed);
                    }
                }
            });

            // Both animations start before showAtLocation, the panel sliding up while the backdrop
            // fades in over 200 ms.
            mBgdView.startAnimation(mAlphaAnimationIn);
            mRealView.startAnimation(mTranslateAnimationIn);
            // Gravity comes from the config, or 0 with none; the offsets are 0 and the window
            // fills the screen, so the panel's place inside it comes from its own Gravity.BOTTOM
            // layout.
            mPopupWindow.showAtLocation(mContentView, windowConfig != null ? windowConfig.gravity : 0, 0, 0);
        } catch (Throwable e) {
            UnifyLog.e(TAG, e.getMessage());
        }
    }

    /**
     * Does not close the window itself: it records the flag and starts the exit fade and slide,
     * and the fade's end listener dismisses the PopupWindow 200 ms later, which then calls the
     * OnCancelListener with this flag. Every close path inside the class passes false, so true
     * comes only from outside callers.
     */
    public void dismiss(boolean confirmed) {

        IpChange ipChange1 = $ipChange;
        if (ipChange1 != null && ipChange1 instanceof IpChange) {
            ipChange1.ipc$dispatch("dismiss.(Z)V", new Object[]{this, Boolean.valueOf(confirmed)});
            return;
        }

        mConfirmed = confirmed;
        mBgdView.startAnimation(mAlphaAnimationOut);
        mRealView.startAnimation(mTranslateAnimationOut);
    }

    /**
     * Only stores the listener; it is read in the dismiss listener that show installs, so it can
     * be set before or after show.
     */
    public void setOnCancelListener(OnCancelListener onCancelListener) {

        IpChange ipChange1 = $ipChange;
        if (ipChange1 != null && ipChange1 instanceof IpChange) {
            ipChange1.ipc$dispatch("setOnCancelListener.(Lcom/alibaba/android/ultron/vfw/commonpopupwindow/CommonPopupWindow$OnCancelListener;)V", new Object[]{this, onCancelListener});
            return;
        }

        mOnCancelListener = onCancelListener;
    }

    /**
     * False before the first show, when no PopupWindow exists. During the 200 ms exit it still
     * returns true, since the window closes only at the end of the fade.
     */
    public boolean isShowing() {

        IpChange ipChange1 = $ipChange;
        if (ipChange1 != null && ipChange1 instanceof IpChange) {
            return (boolean) ipChange1.ipc$dispatch("isShowing.()Z", new Object[]{this});
        }

        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    /**
     * Settings read by show. Each color is applied only when negative, the height only when above
     * 0 and the icon only when non-null; gravity is always used, and the corner radii only
     * together with the window color. Fields are public and each setter only assigns, so either
     * can be used.
     */
    public static class WindowConfig {

        public static transient volatile IpChange $ipChange;
        /**
         * 对应底部的两个圆角
         */
        public final static String KEY_BOTTOM_RADIUS = "popupWindowBottomRadius";
        /**
         * 对应顶部的两个圆角
         */
        public final static String KEY_TOP_RADIUS = "popupWindowTopRadius";
        /**
         * 背景颜色（global）
         */
        public int bgColor = 0;
        /**
         * 窗口颜色
         */
        public int windowColor = 0;
        /**
         * 窗口圆角
         */
        public float topCornersRadius, bottomCornersRadius;

        /**
         * 显示位置
         */
        public int gravity;
        /**
         * 窗口占比例 非必须参数
         */
        public float windowHeight;
        /**
         * 关闭弹窗图标 非必须参数
         **/
        public Drawable closeDrawable;

        /**
         * 设置显示的高度
         *
         * @param windowHeight 显示
         */
        public void setWindowHeight(float windowHeight) {

            // show multiplies this fraction by the screen height, so 0.5 on a 2000 px screen gives
            // 1000 px; values not above 0 leave the height unchanged.
            IpChange ipChange1 = $ipChange;
            if (ipChange1 != null && ipChange1 instanceof IpChange) {
                ipChange1.ipc$dispatch("setWindowHeight.(F)V", new Object[]{this, Float.valueOf(windowHeight)});
                return;
            }

            this.windowHeight = windowHeight;
        }

        /**
         * 设置背景颜色
         *
         * @param bgColor 背景颜色
         */
        public void setGlobalBackgroundColor(@ColorInt int bgColor) {

            IpChange ipChange1 = $ipChange;
            if (ipChange1 != null && ipChange1 instanceof IpChange) {
                ipChange1.ipc$dispatch("setGlobalBackgroundColor.(I)V", new Object[]{this, Integer.valueOf(bgColor)});
                return;
            }

            // ARGB color for the full-screen backdrop; applied by show only when the int is
            // negative.
            this.bgColor = bgColor;
        }

        /**
         * 设置窗口背景颜色
         *
         * @param windowColor 颜色
         */
        public void setWindowBackgroundColor(@ColorInt int windowColor) {

            IpChange ipChange1 = $ipChange;
            if (ipChange1 != null && ipChange1 instanceof IpChange) {
                ipChange1.ipc$dispatch("setWindowBackgroundColor.(I)V", new Object[]{this, Integer.valueOf(windowColor)});
                return;
            }

            // ARGB color for the panel; it is also what makes show use the corner radii, since
            // both go into one GradientDrawable.
            this.windowColor = windowColor;
        }

        /**
         * 设置窗口圆角
         *
         * @param topCornersRadius    顶部圆
         * @param bottomCornersRadius 底部圆角
         */
        public void setWindowCornerRadius(float topCornersRadius, float bottomCornersRadius) {

            IpChange ipChange1 = $ipChange;
            if (ipChange1 != null && ipChange1 instanceof IpChange) {
                ipChange1.ipc$dispatch("setWindowCornerRadius.(FF)V", new Object[]{this, Float.valueOf(topCornersRadius), Float.valueOf(bottomCornersRadius)});
                return;
            }

            // These radii are used only when a negative window color is also set.
            this.topCornersRadius = topCornersRadius;
            this.bottomCornersRadius = bottomCornersRadius;
        }

        /**
         * 设置底部 参考的是 Gravity.BOTTOM,Gravity.CENTER_VERTICAL ...
         *
         * @param gravity show 对应的Gravity
         */
        public void setShowLocation(int gravity) {

            IpChange ipChange1 = $ipChange;
            if (ipChange1 != null && ipChange1 instanceof IpChange) {
                ipChange1.ipc$dispatch("setShowLocation.(I)V", new Object[]{this, Integer.valueOf(gravity)});
                return;
            }
            // Passed to PopupWindow.showAtLocation as the window's gravity.
            this.gravity = gravity;
        }

        /**
         * 设置关闭按钮
         *
         * @param closeDrawable 关闭按钮
         */
        public void setCloseImage(Drawable closeDrawable) {

            IpChange ipChange1 = $ipChange;
            if (ipChange1 != null && ipChange1 instanceof IpChange) {
                ipChange1.ipc$dispatch("setCloseImage.(Landroid/graphics/drawable/Drawable;)V", new Object[]{this, closeDrawable});
                return;
            }

            // Non-null shows the close icon with this image and a click that dismisses
            // unconfirmed; null hides the icon on the next show.
            this.closeDrawable = closeDrawable;
        }
    }

    /**
     * 取消监听
     */
    public interface OnCancelListener {
        /**
         * Called from the PopupWindow's dismiss listener with the flag from the latest dismiss
         * call; the backdrop, close icon and back key all give false.
         */
        void onCancel(boolean confirmed);
    }

    /**
     * 获取 ultronInstance
     *
     * @return UltronInstance
     */
    public UltronInstance getUltronInstance() {

        IpChange ipChange1 = $ipChange;
        if (ipChange1 != null && ipChange1 instanceof IpChange) {
            return (UltronInstance) ipChange1.ipc$dispatch("getUltronInstance.()Lcom/alibaba/android/ultron/vfw/instance/UltronInstance;", new Object[]{this});
        }

        // The same object as the public ultronInstance field, created in the constructor.
        return ultronInstance;
    }
}
