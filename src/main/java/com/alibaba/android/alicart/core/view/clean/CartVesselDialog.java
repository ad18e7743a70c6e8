/*
 * Shows a popup that holds a VesselView and loads a url into it, with the view's height set by a
 * ratio of the screen height. The constructor builds the dialog and the view once. When the dialog
 * is not already showing, showDialog runs initDialog, which shows the dialog, sizes and attaches
 * the view, sets the load listener, then loads the url. The caller's view callback and dismiss
 * listener are passed straight through to the view and the dialog.
 */
package com.alibaba.android.alicart.core.view.clean;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.android.alicart.core.CartPresenter;
import com.alibaba.android.alicart.core.widget.ExtraDialog;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.vessel.VesselView;
import com.taobao.vessel.callback.OnLoadListener;
import com.taobao.vessel.callback.VesselViewCallback;
import com.taobao.vessel.model.VesselError;

import java.util.Map;

public class CartVesselDialog {

    public static transient volatile IpChange $ipChange;

    /**
     * The tolerance for comparing the ratio with 0 and 1; for example 0.99999f differs from 1 by
     * 0.00001, so it counts as 1.
     */
    public final static float EPSILON = 0.00002f;

    private Context mContext;

    private CartPresenter mPresenter;

    private ExtraDialog mDialog;

    private VesselView mVesselView;

    /**
     * The screen height in pixels, read once at construction; the ratio is applied to this value.
     */
    private int mDisplayHeight;

    private String mWeexUrl;

    // 弹窗高度显示比例，[0,1.0f]
    private float mHeightRatio;

    private CartVesselDialog() {
    }

    /**
     * With a null context nothing is built, so mDialog and mVesselView stay null: show and dismiss
     * do nothing, callbacks are dropped and isShowing returns false.
     */
    public CartVesselDialog(Context context, CartPresenter presenter, float heightRatio) {

        mContext = context;
        mPresenter = presenter;
        mHeightRatio = heightRatio;
        if (mContext != null) {

            mDisplayHeight = mContext.getResources().getDisplayMetrics().heightPixels;

            mDialog = new ExtraDialog(mContext);
            mVesselView = new VesselView(mContext);
        }
    }

    private void initDialog(String url) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initDialog.(Ljava/lang/String;)V", new Object[]{this, url});
            return;
        }
        // The url is stored first and then loaded last, after the view is attached and the load
        // listener is set, so load events from loadUrl reach that listener.
        mWeexUrl = url;
        initDialogView();
        initDialogListener();
        initDialogData();
    }

    private void initDialogView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initDialogView.()V", new Object[]{this});
            return;
        }
        if (mDialog != null) {
            mDialog.showDialog(R.layout.i4, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);

            // 新容器弹窗，宽：100%；高：按显示比例计算
            int dialogHeight;
            // The height comes from the absolute ratio. Below EPSILON gives 0; above 1, or within
            // EPSILON of 1, gives MATCH_PARENT; any other value is a share of the screen. For
            // example, 0.6 or -0.6 on a 2000-pixel display both give 1200.
            if (Math.abs(mHeightRatio) < CartVesselDialog.EPSILON) {
                dialogHeight = 0;
            } else if (Math.abs(mHeightRatio) > 1.0f || Math.abs(mHeightRatio - 1.0f) < CartVesselDialog.EPSILON) {
                dialogHeight = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                // The cast truncates; for example 0.333 × 1920 = 639.36 becomes 639.
                dialogHeight = (int) (Math.abs(mHeightRatio) * mDisplayHeight);
            }

            LinearLayout.LayoutParams lp =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dialogHeight);
            ViewGroup container = (ViewGroup) mDialog.findViewById(R.id.oc);
            // The same VesselView is re-added each time this dialog is shown again, so it is first
            // detached from any earlier parent, because Android's addView throws
            // IllegalStateException for a child that still has a parent.
            if (mVesselView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mVesselView.getParent()).removeView(mVesselView);
            }
            container.addView(mVesselView, lp);
        }
    }

    private void initDialogListener() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initDialogListener.()V", new Object[]{this});
            return;
        }
        // 新容器，加载状态监听
        if (mVesselView != null) {
            // Each of the four callbacks only runs the hook check and returns, so load start,
            // finish, error and downgrade cause no action here.
            mVesselView.setOnLoadListener(new OnLoadListener() {

                public static transient volatile IpChange $ipChange;

                @Override
                public void onLoadStart() {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onLoadStart.()V", new Object[]{this});
                        return;
                    }

                }

                @Override
                public void onLoadFinish(View webView) {

                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onLoadFinish.(Landroid/view/View;)V", new Object[]{this, webView});
                        return;
                    }

                }

                @Override
                public void onLoadError(VesselError error) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onLoadError.(Lcom/taobao/vessel/model/VesselError;)V", new Object[]{this, error});
                        return;
                    }

                }

                @Override
                public void onDowngrade(VesselError error, Map<String, Object> result) {

                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onDowngrade.(Lcom/taobao/vessel/model/VesselError;Ljava/util/Map;)V", new Object[]{this, error, result});
                        return;
                    }

                    // 需要降级到普通h5,这里暂不做处理
                }
            });
        }
    }

    /**
     * 新容器实例 callback
     */
    public void setVesselCallback(VesselViewCallback callback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setVesselCallback.(Lcom/taobao/vessel/callback/VesselViewCallback;)V", new Object[]{this, callback});
            return;
        }
        // A null callback is ignored, so this method cannot clear a callback that was set earlier.
        if (mVesselView != null && callback != null) {
            mVesselView.setVesselViewCallback(callback);
        }
    }

    private void initDialogData() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initDialogData.()V", new Object[]{this});
            return;
        }
        if (mVesselView != null) {
            // Loads the url that initDialog stored; it is not checked here, but ViewManager drops
            // empty urls before calling.
            mVesselView.loadUrl(mWeexUrl);
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setOnDismissListener.(Landroid/content/DialogInterface$OnDismissListener;)V", new Object[]{this, listener});
            return;
        }
        if (null != mDialog) {
            // Set on mDialog itself; ViewManager's wrapper relies on this to forward dismissal and
            // clear its reference.
            mDialog.setOnDismissListener(listener);
        }
    }

    public void dismissDialog() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("dismissDialog.()V", new Object[]{this});
            return;
        }
        if (null != mDialog) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (boolean) ipChange.ipc$dispatch("isShowing.()Z", new Object[]{this});
        }
        if (mDialog != null) {
            return mDialog.isShowing();
        } else {
            return false;
        }
    }

    public void showDialog(String url) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showDialog.(Ljava/lang/String;)V", new Object[]{this, url});
            return;
        }
        if (mDialog != null) {
            // A call while the dialog is showing is ignored, url included, so a different page can
            // only be shown after dismissDialog.
            if (!mDialog.isShowing()) {
                initDialog(url);
            }
        }
    }
}
