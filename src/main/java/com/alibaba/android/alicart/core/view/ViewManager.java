/*
 * Wires the cart's list views to the view engine and opens a full-height popup that hosts a vessel
 * view. The constructor registers a render-error listener on the engine: every error is traced,
 * but only the first one sends a downgrade notice through the presenter's downgrade manager.
 * showVesselDialog builds a new CartVesselDialog for each non-empty url. It forwards that dialog's
 * view calls and its dismissal to callbacks stored by the two setters, which are read only when an
 * event arrives. Dismissal clears the reference to the current dialog, so dismissVesselDialog then
 * does nothing.
 */
package com.alibaba.android.alicart.core.view;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.alicart.core.CartPresenter;
import com.alibaba.android.alicart.core.view.clean.CartVesselDialog;
import com.alibaba.android.ultron.trade.presenter.BaseViewManager;
import com.alibaba.android.ultron.vfw.adapter.RecyclerViewAdapter;
import com.alibaba.android.ultron.vfw.event.ViewRenderErrorListener;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.ultron.common.utils.UnifyLog;
import com.taobao.vessel.base.ResultCallback;
import com.taobao.vessel.callback.VesselViewCallback;

import java.util.Map;

public class ViewManager extends BaseViewManager {

    /**
     * Each method reads this static hook first; when it holds an IpChange, the method passes its
     * signature string and arguments to ipc$dispatch and returns without running its own body.
     */
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "ViewManager";

    // 是否通知过降级
    public boolean hasNotifyDowngradeError = false;

    // 新容器的回调
    public VesselViewCallback mVesselViewCallback;

    // dialog dismiss 回调
    public DialogInterface.OnDismissListener mOnVesselDismissListener;

    // 新容器弹窗
    public CartVesselDialog mVesselDialog;

    public ViewManager(CartPresenter presenter) {
        super(presenter);
        // The field initializer for mViewRenderErrorListener has already run after
        // super(presenter), so the listener registered here is not null.
        mViewEngine.registerViewRenderErrorListener(mViewRenderErrorListener);
    }

    @Override
    public void initView(LinearLayout bottomContainer,
                         @NonNull RecyclerView recyclerView,
                         LinearLayout bottomBarContainer) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initView.(Landroid/widget/LinearLayout;Landroidx/recyclerview/widget/RecyclerView;Landroid/widget/LinearLayout;)V", new Object[]{this, bottomContainer, recyclerView, bottomBarContainer});
            return;
        }
        bindViewTree(bottomContainer, recyclerView, bottomBarContainer);
        // Each call builds a new adapter on the same mViewEngine that the constructor attached the
        // render-error listener to.
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(mViewEngine);
        setAdapter(adapter);
    }

    public void setVesselViewCallback(VesselViewCallback vesselViewCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setVesselViewCallback.(Lcom/taobao/vessel/callback/VesselViewCallback;)V", new Object[]{this, vesselViewCallback});
            return;
        }
        // Only stored here; the wrapper callback made in showVesselDialog reads this field per
        // event, so a callback set after the dialog opens still gets later view calls.
        mVesselViewCallback = vesselViewCallback;
    }

    public void setOnVesselDismissListener(DialogInterface.OnDismissListener vesselDismissListener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setOnVesselDismissListener.(Landroid/content/DialogInterface$OnDismissListener;)V", new Object[]{this, vesselDismissListener});
            return;
        }
        // Also read only at dismiss time, so it can be set or replaced while a dialog is open.
        mOnVesselDismissListener = vesselDismissListener;
    }

    public void showVesselDialog(String url) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showVesselDialog.(Ljava/lang/String;)V", new Object[]{this, url});
            return;
        }

        // A null or empty url returns before any dialog is made and leaves the current
        // mVesselDialog as it is.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // A ratio of 1.0f falls in CartVesselDialog's within-EPSILON-of-1 branch, so the vessel
        // view gets MATCH_PARENT height.
        mVesselDialog = new CartVesselDialog(mContext, (CartPresenter) mPresenter, 1.0f);
        // Kept in a final local so the dismiss listener can tell whether the field still points at
        // this dialog or at one from a later call.
        final CartVesselDialog vesselDialog = mVesselDialog;
        mVesselDialog.setVesselCallback(new VesselViewCallback() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void viewCall(Map<String, Object> event, ResultCallback viewCallBack) {

                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("viewCall.(Ljava/util/Map;Lcom/taobao/vessel/base/ResultCallback;)V", new Object[]{this, event, viewCallBack});
                    return;
                }

                // Checked per event, since the outer callback may be unset at any time.
                if (mVesselViewCallback != null) {
                    mVesselViewCallback.viewCall(event, viewCallBack);
                }
            }
        });

        mVesselDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onDismiss(DialogInterface dialog) {

                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onDismiss.(Landroid/content/DialogInterface;)V", new Object[]{this, dialog});
                    return;
                }

                if (mOnVesselDismissListener != null) {
                    mOnVesselDismissListener.onDismiss(dialog);
                }
                // Cleared after the outer listener runs, only while this dialog is still the
                // current one, so a later dismissVesselDialog does nothing.
                if (mVesselDialog == vesselDialog) {
                    mVesselDialog = null;
                }
            }
        });
        // Both listeners are attached first, so the vessel view already has the callback when
        // showDialog loads the url.
        mVesselDialog.showDialog(url);
    }

    public void dismissVesselDialog() {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("dismissVesselDialog.()V", new Object[]{this});
            return;
        }
        // Does nothing once the dismiss listener has cleared the field or before any dialog was
        // shown.
        if (mVesselDialog != null) {
            mVesselDialog.dismissDialog();
        }
    }

    /**
     * Traces each render error with component name, code and message; the downgrade notice goes
     * out at most once per ViewManager, gated by hasNotifyDowngradeError.
     */
    private ViewRenderErrorListener mViewRenderErrorListener = new ViewRenderErrorListener() {

        public static transient volatile IpChange $ipChange;

        @Override
        public void onError(String componentName, String code, String msg) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, componentName, code, msg});
                return;
            }
            //渲染错误回调，这里不需要operationContext参数
            UnifyLog.trace(mPresenter.getModuleName(), TAG, "view render error", "downgraded. componentName " + componentName + " ,code:" + code + " ,msg:" + msg);

            // The flag is set before notifyDowngrade runs, so render errors raised during that
            // call are only traced; nothing in this file resets it.
            if (hasNotifyDowngradeError) {
                return;
            }
            hasNotifyDowngradeError = true;

            //错误降级
            ((CartPresenter) mPresenter).getDowngradeManager().notifyDowngrade(mPresenter, null, "renderErrorDowngrade");
        }
    };

    /**
     * The switch has only a default branch, so every call throws InstantReloadException naming the
     * signature, its hash code and this class path.
     */
    public static Object ipc$super(ViewManager manager, String methodSignature, Object... args) {
        switch (methodSignature.hashCode()) {
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodSignature, methodSignature.hashCode(), "com/alibaba/android/alicart/core/view/ViewManager"));
        }
    }
}
