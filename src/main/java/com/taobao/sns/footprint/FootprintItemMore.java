/*
 * Shows a bottom popup for one footprint item with cancel, collect, find-similar and delete
 * actions, and dims the host activity while the popup is open. The constructor inflates the panel,
 * wires the four click handlers and registers a handler for collect results. showPanel opens the
 * popup and onDismiss closes it down. Every path that ends an action goes through showToast, which
 * also dismisses the popup. Dismissal then restores the window alpha and calls
 * onBecomesTotallyInvisible. The host activity is read from FootprintDataModel each time, so both
 * showing and restoring are skipped while it returns null.
 */
package com.taobao.sns.footprint;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.etao.collect.EtaoDetailAddCollectDataModel;
import com.taobao.etao.common.event.EtaoCollectEvent;
import com.taobao.prometheus.ETLog;
import com.taobao.sns.ISApplication;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.event.SimpleEventHandler;
import com.taobao.sns.lifecycle.LifeCycleComponentManager;
import com.taobao.sns.request.rx.RxMtopRequest;
import com.taobao.sns.request.rx.RxMtopResponse;
import com.taobao.sns.usertrack.AutoUserTrack;

import java.util.ArrayList;
import java.util.List;

public class FootprintItemMore extends LifeCycleComponentManager implements PopupWindow.OnDismissListener {
    /**
     * Dismissed by cancel, by similar, by every showToast call and by outside taps; each of these
     * ends in onDismiss through the listener set below.
     */
    public PopupWindow mPopup;
    private TextView mCancel;
    private LinearLayout mCollect;
    private LinearLayout mSimilar;
    private LinearLayout mDelete;

    public FootprintItemMore(FootprintDataModel.FootprintItem item) {
        this.mItem = item;
        // Inflated with no parent, so the popup size comes from the PopupWindow constructor: full
        // width, wrapped height.
        final View popupView = LayoutInflater.from(ISApplication.context).inflate(R.layout.pw, null);

        mCancel = (TextView) popupView.findViewById(R.id.nk);
        mCollect = (LinearLayout) popupView.findViewById(R.id.ait);
        mSimilar = (LinearLayout) popupView.findViewById(R.id.aj_);
        mDelete = (LinearLayout) popupView.findViewById(R.id.aiv);

        mPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        mPopup.setAnimationStyle(R.style.h0);
        // A background drawable together with setOutsideTouchable lets a tap outside the panel
        // dismiss it.
        mPopup.setBackgroundDrawable(new BitmapDrawable());
        mPopup.setFocusable(true);
        mPopup.setTouchable(true);
        mPopup.setOutsideTouchable(true);
        mPopup.setOnDismissListener(this);

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopup != null) {
                    mPopup.dismiss();
                }
            }
        });

        // Collect does not dismiss the popup itself; it closes when the EtaoCollectEvent handler
        // at the end of the constructor calls showToast.
        mCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoUserTrack.Footprint.triggerItemCollect();
                if (mItem != null) {
                    EtaoDetailAddCollectDataModel addCollectDataModel = new EtaoDetailAddCollectDataModel();
                    addCollectDataModel.appendParam("itemId", mItem.id);
                    addCollectDataModel.appendParam("favType", "1");
                    addCollectDataModel.sendRequest();
                }
            }
        });

        mSimilar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoUserTrack.Footprint.triggerItemSimilar();
                if (mItem != null) {
                    if (mPopup != null) {
                        mPopup.dismiss();
                    }
                    StringBuilder sb = new StringBuilder();
                    sb.append("etao://similar");
                    sb.append("?");
                    sb.append("item_id=").append(mItem.id);
                    sb.append("&");
                    sb.append("spm=1002.10714048.similar");
                    EtaoComponentManager.getInstance().getPageRouter().gotoPage(sb.toString());
                }
            }
        });

        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoUserTrack.Footprint.triggerItemDelete();
                if (mItem != null) {
                    // A one-element list, final so the callback can capture it; it is handed to
                    // refreshAfterDelete only when the server reports success.
                    final List<FootprintDataModel.FootprintItem> deleteItems = new ArrayList<>();
                    deleteItems.add(mItem);

                    FootprintDeleteRequest deleteRequest = new FootprintDeleteRequest();
                    // Delete sends uniqueId, while collect and similar send id.
                    deleteRequest.appendParam("ids", mItem.uniqueId);
                    ETLog.logd("footprinteditmanager","【FootprintItemMore】delete-footprint-ids: " + mItem.uniqueId);
                    deleteRequest.sendRequestWithErrorResult(new RxMtopRequest.RxMtopResult<FootprintDeleteRequest.FootprintDeleteResponse>() {
                        @Override
                        public void result(RxMtopResponse<FootprintDeleteRequest.FootprintDeleteResponse> response) {
                            // A reply that is not successful shows the failure toast and closes
                            // the popup, as a thrown error does below.
                            if (response.isReqSuccess && response.result.result) {
                                //成功后刷新数据并弹出toast
                                FootprintDataModel.getInstance().refreshAfterDelete(deleteItems);
                                String toastReason = response.isReqSuccess ? "删除成功" : "删除失败";
                                showToast(toastReason);
                            } else {
                                showToast("删除失败");
                            }
                        }
                    }, new RxMtopRequest.RxMtopErrorResult() {
                        @Override
                        public void error(Throwable throwable) {
                            // A thrown error ends the same way as a failed reply: failure toast,
                            // then the popup closes.
                            showToast("删除失败");
                        }
                    });
                }
            }
        });

        // Any EtaoCollectEvent picks one of four toasts from isAdd and isReqSuccess. For example,
        // isAdd false with isReqSuccess true gives the cancel-collect success text, and showToast
        // then closes the popup.
        EventCenter.getInstance().bindContainerAndHandler(this, new SimpleEventHandler() {
            public void onEvent(EtaoCollectEvent event) {
                boolean isAdd = event.isAdd;
                String toastReason = isAdd ? (event.isReqSuccess ? "收藏成功" : "收藏失败") : (event.isReqSuccess ? "取消收藏成功" : "取消收藏失败");
                showToast(toastReason);
            }
        }).tryToRegisterIfNot();
    }

    /**
     * Uses the application context, so the toast does not depend on the popup or activity still
     * being shown. PopupWindow.dismiss does nothing when the popup is not showing, so repeat calls
     * do no harm.
     */
    public void showToast(String msg) {
        Toast.makeText(ISApplication.context, msg, Toast.LENGTH_SHORT).show();
        if (mPopup != null) {
            mPopup.dismiss();
        }
    }

    /**
     * Assigned in the constructor; when null, the collect, similar and delete handlers do nothing
     * beyond their tracking call.
     */
    public FootprintDataModel.FootprintItem mItem;

    public void showPanel() {
        if (mPopup != null) {
            // Nothing is shown when the data model holds no activity. The popup is anchored to the
            // first child of the content view and pinned to the bottom, and the window alpha of
            // 0.7 dims everything behind it.
            Activity activity = FootprintDataModel.getInstance().getRefActivity();
            if(activity != null) {
                final ViewGroup detailViewGroup = (ViewGroup) activity.findViewById(android.R.id.content);
                ViewGroup decorViewChild = (ViewGroup) detailViewGroup.getChildAt(0);
                mPopup.showAtLocation(decorViewChild, Gravity.BOTTOM, 0, 0);

                WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
                layoutParams.alpha = 0.7f;
                activity.getWindow().setAttributes(layoutParams);
            }
        }
    }

    @Override
    public void onDismiss() {
        // Resets the alpha to 1.0 that showPanel lowered, then signals the lifecycle base class
        // that this component is fully hidden.
        if (FootprintDataModel.getInstance().getRefActivity() != null) {
            Activity activity = FootprintDataModel.getInstance().getRefActivity();
            WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
            layoutParams.alpha = 1.0f;
            activity.getWindow().setAttributes(layoutParams);
        }

        this.onBecomesTotallyInvisible();
    }
}
