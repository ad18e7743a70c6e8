/*
 * Wraps a render container in a full-screen PopupWindow and routes showing and closing through
 * that container. show() opens the window over the runtime context's view, then hands rendering to
 * the container. On success it passes the result to the caller's callback; on failure it reports
 * the error and closes the window. A public dismiss goes to the container, whose dismiss Runnable,
 * set in the constructor, calls mOnDismissListener and only then closes the window through
 * doRealDismissInternal. Each public method first checks the static $ipChange field and, if it is
 * set, forwards the call with its signature string to ipc$dispatch instead of running its body.
 */
package com.taobao.android.abilitykit.ability.pop.presenter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.abilitykit.AKAbilityError;
import com.taobao.android.abilitykit.AKUIAbilityRuntimeContext;
import com.taobao.android.abilitykit.ability.pop.model.AKPopConfig;
import com.taobao.android.abilitykit.ability.pop.render.IAKPopRenderCallback;
import com.taobao.android.abilitykit.ability.pop.render.container.AbsAKPopRenderContainer;

/**
 * Presenter基类封装
 */
public abstract class AbsAKPopPresenter extends PopupWindow implements IAKPopPresenter {

    /**
     * Static, so it is shared by every instance; while it is non-null each method skips its own
     * body and calls ipc$dispatch.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Assigned once in the constructor from providePopRenderContainer and added as the only child
     * of mContentView.
     */
    @Nullable
    private AbsAKPopRenderContainer mPopRenderContainer;
    @Nullable
    private FrameLayout mContentView;
    /**
     * Held here rather than passed to PopupWindow, because setOnDismissListener is overridden; it
     * is called from the container's dismiss Runnable, before the window closes.
     */
    @Nullable
    public OnDismissListener mOnDismissListener;

    public AbsAKPopPresenter(@NonNull Context context, int bottomMarginOffset) {
        super(context);

        // Focusable, outside-touchable and a non-null background together let PopupWindow close
        // itself on an outside touch or the back key through dismiss(), which this class
        // overrides.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        // Resizes the window rather than covering it when the soft keyboard appears.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // This abstract call runs from the superclass constructor, before the subclass's own field
        // initializers, so an override must not rely on those fields.
        mPopRenderContainer = providePopRenderContainer(context);
        mPopRenderContainer.setOnDismissListener(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                // The listener is notified first, so it still sees the window showing; the window
                // is then closed directly, without going back through the container.
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    if (mOnDismissListener != null) {
                        mOnDismissListener.onDismiss();
                    }

                    doRealDismissInternal();
                    return;
                }
                ipChange.ipc$dispatch("run.()V", new Object[]{this});
            }
        });

        mContentView = new FrameLayout(context);
        // Example: bottomMarginOffset 120 gives a container that fills the window except 120 px at
        // the bottom, with clipping off. An offset of 0 or less keeps margin 0 and clipping on.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (bottomMarginOffset > 0) {
            // 底部留出偏移时关闭裁剪，允许内容超出屏幕
            setClippingEnabled(false);
            layoutParams.bottomMargin = bottomMarginOffset;
        }
        mContentView.addView(mPopRenderContainer, layoutParams);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(mContentView);
    }

    @NonNull
    public abstract AbsAKPopRenderContainer providePopRenderContainer(@NonNull Context context);

    /**
     * Anchor显示，接口禁用
     */
    @Override
    @Deprecated
    public void showAsDropDown(View anchor) {
        // Errors from the underlying show, such as a missing window token, are printed rather than
        // thrown to the caller.
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                super.showAsDropDown(anchor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ipChange.ipc$dispatch("showAsDropDown.(Landroid/view/View;)V", new Object[]{this, anchor});
        }
    }

    /**
     * show() calls this; because exceptions are caught, show() still goes on to container.show
     * even if the window could not be added.
     */
    @Deprecated
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                super.showAtLocation(parent, gravity, x, y);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ipChange.ipc$dispatch("showAtLocation.(Landroid/view/View;III)V", new Object[]{this, parent, new Integer(gravity), new Integer(x), new Integer(y)});
        }
    }

    @Override
    @CallSuper
    public void dismiss() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A dismiss on a window that is not showing does nothing, so repeated outside touches
            // or calls do not run the container's dismiss again.
            if (!isShowing()) {
                return;
            }
            try {
                // This does not close the window itself; closing happens when the container's
                // dismiss path calls back.
                dismiss(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ipChange.ipc$dispatch("dismiss.()V", new Object[]{this});
        }
    }

    /**
     * Only the container's dismiss Runnable, a render failure, a missing container or
     * dismiss(Runnable) with no container reach PopupWindow.dismiss through this method.
     */
    public void doRealDismissInternal() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                super.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ipChange.ipc$dispatch("doRealDismissInternal.()V", new Object[]{this});
        }
    }

    @Override
    @CallSuper
    public void show(@NonNull AKUIAbilityRuntimeContext runtimeContext, @NonNull AKPopConfig popConfig, @Nullable View sourceView, @NonNull final IAKPopRenderCallback callback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Without a container there is nothing to render into, so the caller gets error 10000
            // and the window is not shown.
            if (mPopRenderContainer == null) {
                callback.onRenderFailed(new AKAbilityError(10000, "pop fragemnt is null"));
                doRealDismissInternal();
                return;
            }

            // NO_GRAVITY at 0,0 with MATCH_PARENT size places the window over the whole screen
            // area of that view. It is shown before rendering so the container is already attached
            // when it renders.
            showAtLocation(runtimeContext.getView(), Gravity.NO_GRAVITY, 0, 0);
            mPopRenderContainer.show(runtimeContext, popConfig, sourceView, new IAKPopRenderCallback() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onRenderSuccess(@NonNull View view) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        callback.onRenderSuccess(view);
                    } else {
                        ipChange.ipc$dispatch("onRenderSuccess.(Landroid/view/View;)V", new Object[]{this, view});
                    }
                }

                @Override
                public void onRenderFailed(@NonNull AKAbilityError error) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        callback.onRenderFailed(error);
                        // The caller is told first. Closing here bypasses the container's dismiss,
                        // so mOnDismissListener is not called for render failures.
                        doRealDismissInternal();
                    } else {
                        ipChange.ipc$dispatch("onRenderFailed.(Lcom/taobao/android/abilitykit/AKAbilityError;)V", new Object[]{this, error});
                    }
                }
            });
        } else {
            ipChange.ipc$dispatch("show.(Lcom/taobao/android/abilitykit/AKUIAbilityRuntimeContext;Lcom/taobao/android/abilitykit/ability/pop/model/AKPopConfig;Landroid/view/View;Lcom/taobao/android/abilitykit/ability/pop/render/IAKPopRenderCallback;)V", new Object[]{this, runtimeContext, popConfig, sourceView, callback});
        }
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // PopupWindow's own listener is never set, so the listener only fires through the
            // container's dismiss Runnable.
            mOnDismissListener = onDismissListener;
            return;
        }
        ipChange.ipc$dispatch("setOnDismissListener.(Landroid/widget/PopupWindow$OnDismissListener;)V", new Object[]{this, onDismissListener});
    }

    @Override
    @CallSuper
    public void dismiss(@Nullable Runnable dismissRunnable) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // With a container, the window stays open until the container finishes and calls back;
            // without one it closes at once.
            if (mPopRenderContainer != null) {
                mPopRenderContainer.dismiss();
            } else {
                doRealDismissInternal();
            }
        } else {
            ipChange.ipc$dispatch("dismiss.(Ljava/lang/Runnable;)V", new Object[]{this, dismissRunnable});
        }
    }

    /**
     * Dispatches hot-patched calls to the super implementations by method signature.
     */
    public static Object ipc$super(AbsAKPopPresenter presenter, String methodSignature, Object... args) {
        try {
            // Picks the super method by the hashCode of the signature string and unboxes the int
            // arguments through Number. An unknown signature throws InstantReloadException, which
            // is rethrown unchanged.
            switch (methodSignature.hashCode()) {
                case -1373052399:
                    presenter.super$dismiss();
                    return null;
                case 727973771:
                    presenter.super$showAsDropDown((View) args[0]);
                    return null;
                case 1208383869:
                    presenter.super$showAtLocation((View) args[0], ((Number) args[1]).intValue(),
                            ((Number) args[2]).intValue(), ((Number) args[3]).intValue());
                    return null;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodSignature, Integer.valueOf(methodSignature.hashCode()),
                            "com/taobao/android/abilitykit/ability/pop/presenter/AbsAKPopPresenter"));
            }
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * The unchecked cast to T lets any Throwable, checked ones included, leave ipc$super without
     * being wrapped or declared.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * These wrappers exist because the static ipc$super cannot write super.method() on another
     * instance; they expose PopupWindow's versions and skip this class's overrides.
     */
    private void super$showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    private void super$showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }

    private void super$dismiss() {
        super.dismiss();
    }
}
