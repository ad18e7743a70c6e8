/*
 * Shows a loading dialog while the red-packet dialog data is fetched, then handles the response
 * event by either showing a prompt dialog built from the returned buttons or going straight to the
 * order page. doRequest starts the fetch and requestFinish consumes the result, and they share
 * mLoadingDialog between them. setOrderBundle should be called before any order jump, because the
 * native order route reads mOrderBundle and the continue action does nothing without it. Every
 * route to the order page also finishes the current activity.
 */
package com.taobao.etao.detail.dao.etao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.etao.common.view.ChargeLoadingDialog;
import com.taobao.etao.common.view.CheckBenefitDialog;
import com.taobao.etao.detail.EtaoDetailActivity;
import com.taobao.etao.detail.event.EtaoHongBaoResponseEvent;
import com.taobao.etao.detail.model.EtaoHongBaoDialogModel;
import com.taobao.etao.order.EtaoOrderActivity;
import com.taobao.sns.downgrade.JumpTaoUtil;
import com.taobao.sns.downgrade.SwitchConsult;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.views.dialog.DialogData;
import com.taobao.sns.views.dialog.IISDialogAction;
import com.taobao.sns.views.dialog.ISCommonDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取红包弹框信息，以及处理弹框信息
 */
public class EtaoDetailHongbaoRequest {

    public static final String SCENARIO_DETAIL = "1"; //详情页场景值
    private Activity mActivity;
    private Bundle mOrderBundle;
    private ISCommonDialog mShengTipsDialog; //券后价格信息提示
    private ChargeLoadingDialog mLoadingDialog; // 进度条
    private String mArgs;

    public EtaoDetailHongbaoRequest(Activity activity) {
        mActivity = activity;
    }

    /**
     * Dismisses the spinner first. On failure it swaps in a local fallback dialog, then either
     * shows the prompt or orders directly. The extras marking the jump as an order ("isOrder" =
     * true) are passed to every order jump made from here.
     */
    public void requestFinish(final EtaoHongBaoResponseEvent event) {
        Bundle extras = new Bundle();
        extras.putBoolean("isOrder", true);
        // 移除圈圈圈
        try {
            // If doRequest never ran, mLoadingDialog is null; the exception is caught and recorded
            // as a user-path track so the response is still handled.
            mLoadingDialog.loadingDismiss();
        } catch (Exception e) {
            AutoUserTrack.UserPath.triggerUserPathTrack(AutoUserTrack.UserPath.NATIVE_DETAIL_HONGBAO, "EventReceive_Exception" + e.toString());
        }
        if (!event.isSuccess) {
            // The fallback offers "retry later" (close) and "continue ordering" (the original
            // local url), so a failed fetch still lets the user buy.
            event.dialogData = getFailedDialogData(event.localUrl);
        }
        // dialogData为空或mNoticeType为0时，表示无二次弹框，直接请求下单
        if (event.dialogData != null && !TextUtils.equals("0", event.dialogData.mNoticeType)) {
            String content = event.dialogData.mMyDialog.mContent;
            // A notice with no content has nothing to show, so it orders directly even though the
            // notice type asked for a dialog.
            if (TextUtils.isEmpty(content)) {
                jumpToOrder(event.localUrl, extras);
                return;
            }
            String title = event.dialogData.mMyDialog.mTitle;
            List<DialogData.Button> buttons = event.dialogData.mMyDialog.mButtons;
            // Both arrays are sized to the full button list. A button with an empty name leaves
            // null at its index in both arrays, keeping positions aligned with the buttons.
            IISDialogAction[] actions = new IISDialogAction[buttons.size()];
            String[] actionNames = new String[buttons.size()];
            mShengTipsDialog = new ISCommonDialog(mActivity);
            for (int i = 0; i < buttons.size(); ++i) {
                String name = buttons.get(i).name;
                if (!TextUtils.isEmpty(name)) {
                    actionNames[i] = name;
                    // Each action captures its own button url and the response code, so tracking
                    // reports which dialog and which button was chosen.
                    actions[i] = getDialogAction(event.scenario, event.dialogData.mCode, buttons.get(i).url, extras);
                }
            }

            mShengTipsDialog.setTitle(title);
            mShengTipsDialog.setContent(content);
            mShengTipsDialog.setActionName(actionNames);
            mShengTipsDialog.setAction(actions);
            mShengTipsDialog.setCancelable(true);
            mShengTipsDialog.show();
        } else {
            jumpToOrder(event.localUrl, extras);
        }
    }

    /**
     * The bundle becomes the extras of the native order page and also gates the continue action.
     */
    public void setOrderBundle(Bundle bundle, String url) {
        mOrderBundle = bundle;
        mArgs = url;
    }

    public void doRequest(final String scenario, String title, final String itemId, final String localUrl) {
        // Reuses a spinner that is already showing, so repeated calls do not stack dialogs.
        if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
            mLoadingDialog = new CheckBenefitDialog(mActivity);
            mLoadingDialog.show();
        }
        EtaoHongBaoDialogModel model = new EtaoHongBaoDialogModel();
        // The fetched data comes back as the event that requestFinish handles.
        model.getDialogData(scenario, itemId, localUrl);
    }

    private IISDialogAction getDialogAction(final String scenario,
                                            final int promptCode,
                                            final String url,
                                            final Bundle bundle) {
        if (TextUtils.equals("etao://close", url)) {
            return new IISDialogAction() {
                @Override
                public void act() {
                    AutoUserTrack.PopupPage.triggerCouponDialog(scenario,promptCode,"retry");
                }
            };
        } else {
            return new IISDialogAction() {
                @Override
                public void act() {
                    // Without the activity or the order bundle the order jump cannot complete, so
                    // the tap is ignored.
                    if (mActivity == null || mOrderBundle == null) {
                        return;
                    }
                    AutoUserTrack.PopupPage.triggerCouponDialog(scenario,promptCode,"goon");
                    jumpToOrder(url, bundle);
                }
            };
        }

    }

    /**
     * Tries three routes in order: jump to Taobao when allowed, the H5 order page through the
     * router with extras, or otherwise the native order activity with mOrderBundle. The detail
     * page is flagged as disappearing before any jump.
     */
    private void jumpToOrder(String url, Bundle extras) {
        EtaoDetailActivity.onDetailDisappear(false);
        if (JumpTaoUtil.canJumpToOrder()) {
            JumpTaoUtil.jumpUri(mActivity, url);
        } else if (SwitchConsult.isOrderH5()) {
            PageRouter.getInstance().gotoPage(url, extras);
        } else {
            Intent intent = new Intent(mActivity, EtaoOrderActivity.class);
            intent.putExtras(mOrderBundle);
            mActivity.startActivity(intent);
        }
        mActivity.finish();
    }

    // 接口访问失败后的弹框内容
    private EtaoHongBaoDialogModel.EtaoHongBaoDialog getFailedDialogData(String url) {
        List<DialogData.Button> buttons = new ArrayList<DialogData.Button>();
        buttons.add(new DialogData.Button("稍后再试", "etao://close"));
        buttons.add(new DialogData.Button("继续下单", url));
        String[] actionNames = {"稍后再试", "继续下单"};

        mShengTipsDialog = new ISCommonDialog(mActivity);
        return new EtaoHongBaoDialogModel.EtaoHongBaoDialog(new DialogData("非常抱歉", "系统出了一点小问题，获取\"红包\"失败了，继续购买将无法享受红包抵扣价格了！",
                buttons), 100);
    }
}
