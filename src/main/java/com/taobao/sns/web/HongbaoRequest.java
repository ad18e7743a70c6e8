/*
 * Drives the red packet claim before purchase. doRequest shows a loading dialog and fires a
 * HongBaoDialogDataModel request, and the handler registered in the constructor receives the
 * resulting HongBaoResponseEvent. The handler closes the loading dialog. When noticeType is "0" it
 * opens the purchase URL, first showing the no-rebate tip if that is switched on. Otherwise it
 * shows a common dialog built from the server's buttons, or from a local fallback when the request
 * failed. The scenario strings "0" (cart) and "1" (detail) tie each event to the kind of Activity
 * that owns this object.
 */
package com.taobao.sns.web;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.android.trade.cart.CartActivity;
import com.taobao.sns.activity.ISWebViewActivity;
import com.taobao.sns.configCenter.ConfigCenter;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.event.SimpleEventHandler;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.views.dialog.DialogData;
import com.taobao.sns.views.dialog.IISDialogAction;
import com.taobao.sns.views.dialog.ISCommonDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取红包当前状态
 */
public class HongbaoRequest {
    public static final String SCENARIO_DETAIL = "1";
    public static final String SCENARIO_CART = "0";

    /**
     * ConfigCenter switch key; when it is on, a claimed packet shows the no-rebate tip before
     * navigating.
     */
    private static final String Double11DetailTip = "double11_detail_tip";

    private Activity mActivity;

    /**
     * Current loading dialog. It is reused while showing and replaced otherwise, and it is never
     * reset to null.
     */
    private ChargeLoadingDialog mLoadingDialog;
    private ISCommonDialog mShengTipsDialog;

    public HongbaoRequest(Activity activity){
        mActivity = activity;

        EventCenter.bindContainerAndHandler(mActivity, new SimpleEventHandler() {
            public void onEvent(final HongBaoResponseEvent event) {

                // Example of the filter below: a cart event ("0") is handled only in CartActivity,
                // a detail event ("1") only in ISWebViewActivity, and any other scenario in every
                // Activity.
                Bundle data;

                //  保证不同页面不会收到彼此的事件
                if((!TextUtils.equals(event.scenario, SCENARIO_CART) || mActivity instanceof CartActivity)
                        && (!TextUtils.equals(event.scenario, SCENARIO_DETAIL) || mActivity instanceof ISWebViewActivity)){

                    data = new Bundle();
                    // isOrder=true goes with every navigation started from this event, including
                    // the dialog buttons and the no-rebate tip.
                    data.putBoolean("isOrder", true);

                    // mLoadingDialog is null only until the first doRequest, so events that arrive
                    // before then are dropped.
                    if (mLoadingDialog == null) {
                        return;
                    }
                    mLoadingDialog.loadingDismiss();

                    // The fallback has a null noticeType, so a failed request always takes the
                    // dialog branch below.
                    if (!event.isSuccess) {
                        event.dialogData = getFailedDialogData(event.localUrl);
                    }

                    if (event.dialogData != null && TextUtils.equals(event.dialogData.mNoticeType, "0")) {
                        //领取到了红包，跳转购买页面

                        boolean isShowHeader = ConfigCenter.getInstance().getSwitch(Double11DetailTip, false);
                        if(isShowHeader){
                            NoRebateTipCreater.create(mActivity, event.localUrl, data).show();
                        }else {
                            PageRouter.getInstance().gotoPage(event.localUrl, data);
                        }

                    } else {
                        //还没有领取到，弹出弹窗
                        String content = event.dialogData.mMyDialog.mContent;
                        // The dialog is shown only when content is non-empty; otherwise the
                        // loading dialog just closes.
                        if(!TextUtils.isEmpty(content)){
                            String title = event.dialogData.mMyDialog.mTitle;
                            final List<DialogData.Button> buttonList = event.dialogData.mMyDialog.mButtons;

                            // Both arrays are sized to all buttons, so a button with an empty name
                            // leaves null at its index in each array.
                            IISDialogAction[] actions = new IISDialogAction[buttonList.size()];
                            String[] names = new String[buttonList.size()];

                            mShengTipsDialog = new ISCommonDialog(mActivity);

                            for(int i=0; i<buttonList.size(); i++){
                                String buttenStr = buttonList.get(i).name;

                                if(!TextUtils.isEmpty(buttenStr)){
                                    names[i] = buttenStr;
                                    // Each action records the scenario, the code and the button
                                    // choice; only the close URL skips navigation.
                                    actions[i] = getDialogAction(event.scenario, event.dialogData.mCode, buttonList.get(i).url, data);
                                }
                            }

                            mShengTipsDialog.setTitle(title);
                            mShengTipsDialog.setContent(content);
                            mShengTipsDialog.setActionName(names);
                            mShengTipsDialog.setAction(actions);
                            mShengTipsDialog.setCancelable(true);

                            mShengTipsDialog.show();
                        }
                    }

                }

            }
        }).tryToRegisterIfNot();
    }

    /**
     * 获取领取红包状态
     *  分详情页和购物车页面请求
     * @param localUrl  点击购买时的链接
     *
     */
    public void doRequest(String localUrl, String shengAmount, String scenario){
        // Shortcut that always uses the amount dialog and sends no itemInfo.
        doRequest(localUrl, shengAmount, scenario, true, "");
    }


    /**
     * 获取领取红包状态
     *  分详情页和购物车页面请求
     * @param localUrl  点击购买时的链接
     *
     * @param scenario  发起领取红包的页面，购物车页面:0  详情页:1
     *
     */
    public void doRequest(String localUrl, String shengAmount, String scenario, boolean hasSaveAmount, String itemInfo){
        // A loading dialog that is already showing is kept, so a repeated tap sends another
        // request without stacking dialogs.
        if((mLoadingDialog == null) || (!mLoadingDialog.isShowing())){
            // hasSaveAmount picks the dialog: GetBenefitDialog shows the amount and stays at least
            // two seconds, while CheckBenefitDialog shows a spinner and closes at once.
            if(hasSaveAmount){
                mLoadingDialog = new GetBenefitDialog(mActivity, shengAmount, scenario);
            }else {
                mLoadingDialog = new CheckBenefitDialog(mActivity);
            }

            mLoadingDialog.show();
        }

        // A fresh model is created for each call because request parameters accumulate on the
        // instance.
        new HongBaoDialogDataModel().getDialogData(localUrl, scenario, itemInfo);
    }

    private IISDialogAction getDialogAction(final String scenario, final int code, final String url, final Bundle data) {
        IISDialogAction action;
        // The close URL only logs "retry" and does not navigate.
        if(TextUtils.equals("etao://close", url)) {
            action = new IISDialogAction() {
                @Override
                public void act() {
                    // 点击"稍后再试"
                    AutoUserTrack.PopupPage.triggerCouponDialog(scenario, code, "retry");
                }
            };
        } else {
            action = new IISDialogAction() {
                @Override
                public void act() {
                    // 点击"继续下单"
                    AutoUserTrack.PopupPage.triggerCouponDialog(scenario, code, "goon");
                    // Any other URL logs "goon" and then opens that URL with the shared data
                    // bundle.
                    PageRouter.getInstance().gotoPage(url, data);
                }
            };
        }
        return action;
    }

    /**
     * Fallback for a failed request: one button carries the close URL, the other continues to
     * localUrl, and the code is 100 for tracking.
     */
    private HongBaoDialogDataModel.HongBaoDialog getFailedDialogData(String localUrl) {
        String title = "非常抱歉";
        String content = "人多拥挤，获取返利信息失败，继续购买将无法获得返利！";
        List<DialogData.Button> buttons = new ArrayList<>();
        buttons.add(new DialogData.Button("稍后再试", "etao://close"));
        buttons.add(new DialogData.Button("继续下单", localUrl));
        DialogData myDialogData = new DialogData(title, content, buttons);
        return new HongBaoDialogDataModel.HongBaoDialog(myDialogData, 100);
    }

}
