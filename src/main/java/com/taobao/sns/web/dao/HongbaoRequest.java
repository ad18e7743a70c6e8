/*
 * Runs the flow started by a tap on "order now with rebate". It shows a loading dialog, requests
 * the prompt text through HongBaoDialogDataModel, and handles the HongBaoResponseEvent that comes
 * back. The handler registered in the constructor closes the loading dialog and ignores events
 * whose scenario does not fit the current activity. It then either goes straight to the order page
 * or shows an ISCommonDialog built from the server's or a local fallback text. mLoadingDialog is
 * shared between doRequest, which creates it, and the handler, which dismisses it.
 */
package com.taobao.sns.web.dao;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.android.trade.cart.CartActivity;
import com.taobao.etao.common.urloverride.ISOrderNativeUrlHandle;
import com.taobao.etao.common.view.ChargeLoadingDialog;
import com.taobao.etao.common.view.CheckBenefitDialog;
import com.taobao.etao.common.view.GetBenefitDialog;
import com.taobao.etao.common.view.NoRebateTipCreater;
import com.taobao.etao.configcenter.ConfigCenter;
import com.taobao.sns.activity.ISWebViewActivity;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.event.SimpleEventHandler;
import com.taobao.sns.json.SafeJSONObject;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.views.dialog.DialogData;
import com.taobao.sns.views.dialog.IISDialogAction;
import com.taobao.sns.views.dialog.ISCommonDialog;
import com.taobao.sns.web.event.HongBaoResponseEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 点击立即下单返红包的service
 * 内含创建dilog，发网络请求，解析json串并page跳转下单页
 */

public class HongbaoRequest {
    private Activity mActivity;
    private ChargeLoadingDialog mLoadingDialog;
    private ISCommonDialog mShengTipsDialog;

    //判断场景，为了区分购物车或详情页
    public static final String SCENARIO_CART = "0";
    /**
     * Scenario codes travel with the request and come back in the event, where they decide which
     * activity may react.
     */
    public static final String SCENARIO_DETAIL = "1";

    /**
     * Appended as "=1" to the order URL when the caller has savings to claim.
     */
    public static final String ETAO_SUPER_SAVE = "etaoSuperSaveH5";

    public HongbaoRequest(Activity activity) {
        mActivity = activity;

        // The handler is bound to the activity as its container, so every HongBaoResponseEvent
        // posted while it is registered reaches it. That includes events from requests sent by
        // other HongbaoRequest instances.
        EventCenter.bindContainerAndHandler(mActivity,
                new SimpleEventHandler() {
                    public void onEvent(HongBaoResponseEvent event) {
                        try {
                            // mLoadingDialog is null until doRequest has run once. The resulting
                            // exception is caught and tracked, so the event is still processed.
                            mLoadingDialog.loadingDismiss();
                        } catch (Exception e) {
                            AutoUserTrack.UserPath.triggerUserPathTrack(AutoUserTrack.UserPath.CART_H5_HONGBAO, "EventReceive_Exception" + e.toString());
                        }
                        // 只处理与当前页面场景相符的事件
                        if ((!TextUtils.equals(event.scenario, SCENARIO_CART) || mActivity instanceof CartActivity)
                                && (!TextUtils.equals(event.scenario, SCENARIO_DETAIL) || mActivity instanceof ISWebViewActivity)) {
                            Bundle h5Bundle = new Bundle();
                            h5Bundle.putBoolean("isOrder", true);

                            if(!event.isSuccess) {
                                // The fallback has a null notice type and code 100, so it always
                                // takes the dialog branch below, with "try later" and "continue
                                // ordering" buttons.
                                event.dialogData = getFailedDialogData(event.localUrl);
                            }

                            // Notice type "0" means no prompt is needed. The user goes straight to
                            // the order, or sees the no-rebate tip first when the
                            // "double11_detail_tip" switch in "etao_switch" is on (it defaults to
                            // off).
                            if (event.dialogData != null && TextUtils.equals(event.dialogData.mNoticeType, "0")) {
                                boolean isShowHeader = ConfigCenter.getInstance().getSwitch("etao_switch",Double11DetailTip,false);
                                if(isShowHeader) {
                                    NoRebateTipCreater.create(mActivity, event.localUrl, h5Bundle).show();

                                } else {
                                    jumpToOrder(event.localUrl, h5Bundle);
                                }

                            } else {
                                String content = "";
                                //请求的data有可能为null
                                HongBaoDialogDataModel.HongBaoDialog hongBaoDialog = event.dialogData;
                                if(hongBaoDialog!=null) {
                                    // Locally configured wording may replace the server text
                                    // before the content is read, so an empty content can still
                                    // become a shown dialog.
                                    getConfigDialog(hongBaoDialog);
                                    content = hongBaoDialog.mMyDialog.mContent;
                                }

                                // With no content to show, including when dialogData is null, the
                                // flow skips the dialog and opens the order directly.
                                if(TextUtils.isEmpty(content)){
                                    jumpToOrder(event.localUrl,h5Bundle);
                                }else {
                                    String title = event.dialogData.mMyDialog.mTitle;
                                    List<DialogData.Button> buttons = event.dialogData.mMyDialog.mButtons;

                                    // Both arrays are sized by the button count. A button with an
                                    // empty name leaves null at its index in both the titles and
                                    // the actions.
                                    IISDialogAction[] dialogActions = new IISDialogAction[buttons.size()];
                                    String[] button_titles = new String[buttons.size()];

                                    mShengTipsDialog = new ISCommonDialog(mActivity);
                                    for (int i = 0; i < buttons.size(); i++) {
                                        String buttenStr = buttons.get(i).name;
                                        if (!TextUtils.isEmpty(buttenStr)) {
                                            button_titles[i] = buttenStr;
                                            dialogActions[i] = getDialogAction(event.scenario, event.dialogData.mCode, buttons.get(i).url, h5Bundle);

                                        }
                                    }

                                    mShengTipsDialog.setTitle(title);
                                    mShengTipsDialog.setContent(content);
                                    mShengTipsDialog.setActionName(button_titles);
                                    mShengTipsDialog.setAction(dialogActions);
                                    mShengTipsDialog.setCancelable(true);
                                    mShengTipsDialog.show();
                                }
                            }
                        }
                    }
                }
        ).tryToRegisterIfNot();

    }

    /**
     * The native order handler gets the first chance at the URL. Only when it declines does
     * PageRouter open it, with the "isOrder" bundle.
     */
    private void jumpToOrder(String url,Bundle orderBundle){

        //做native订单统一处理
        boolean processed = ISOrderNativeUrlHandle.processUrl(url);
        //不匹配走marco跳转
        if(!processed){
            PageRouter.getInstance().gotoPage(url,orderBundle);

        }


    }

    public void doRequest(String url, String shengAmount, String scenario) {
        doRequest(url,shengAmount,scenario,true,"");
    }

    public void doRequest(String url, String shengAmount, String scenario,boolean hasSave,String itemList) {
        // A loading dialog that is still showing is reused. The hasSave choice of dialog type
        // therefore only applies when none is showing.
        if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
            if(hasSave) {
                mLoadingDialog = new GetBenefitDialog(mActivity, shengAmount, scenario);
            } else {
                mLoadingDialog = new CheckBenefitDialog(mActivity);
            }
            mLoadingDialog.show();
        }
        String lastUrl = "";
        if(hasSave) {
             // For example, "u?a=1" becomes "u?a=1&etaoSuperSaveH5=1". The parameter is joined
             // with "&", so the URL is expected to already contain a query.
             lastUrl = url + "&" + ETAO_SUPER_SAVE + "=1";
        } else {
            lastUrl = url;
        }
        // A fresh model per request keeps its stored URL and scenario matched to this call's
        // callbacks.
        new HongBaoDialogDataModel().getDialogData(lastUrl, scenario,itemList);
    }

    private IISDialogAction getDialogAction(final String scenario, final int code, final String url, final Bundle bundle) {
        IISDialogAction dialogAction = null;

        if (TextUtils.equals("etao://close", url)) {

            dialogAction = new IISDialogAction() {

                @Override
                public void act() {
                    AutoUserTrack.PopupPage.triggerCouponDialog(scenario, code,"retry");
                }
            };
        } else {

            dialogAction = new IISDialogAction() {

                @Override
                public void act() {
                    AutoUserTrack.PopupPage.triggerCouponDialog(scenario, code,"goon");
                    // Same order-first, router-second dispatch as jumpToOrder, after recording a
                    // "goon" tap.
                    boolean isOrder = ISOrderNativeUrlHandle.processUrl(url);
                    if(!isOrder) {
                        PageRouter.getInstance().gotoPage(url, bundle);
                    }
                }
            };
        }
        return dialogAction;
    }

    private HongBaoDialogDataModel.HongBaoDialog getFailedDialogData(final String url) {
        String title = "非常抱歉";
        String content = "人多拥挤，获取返利信息失败，继续购买将无法获得返利！";
        List<DialogData.Button> buttons = new ArrayList<>();
        buttons.add(new DialogData.Button("稍后再试", "etao://close"));
        buttons.add(new DialogData.Button("继续下单", url));

        DialogData dialogData = new DialogData(title, content, buttons);
        HongBaoDialogDataModel.HongBaoDialog hongBaoDialog = new HongBaoDialogDataModel.HongBaoDialog(dialogData, 100);
        return hongBaoDialog;
    }

    /**
     * Reads the "beforeOrder" entry of the "etao_server_return_dialog" config and parses it with
     * the same HongBaoDialog parser. When its notice type equals the server dialog's, its texts
     * are copied in. Any exception, such as missing or malformed config, is swallowed and leaves
     * the server text unchanged.
     */
    private void getConfigDialog(HongBaoDialogDataModel.HongBaoDialog dialog) {
        String json = ConfigCenter.getInstance().getConfigResult("etao_server_return_dialog");

        try {
            SafeJSONObject jsonObject = new SafeJSONObject(json).optJSONObject("beforeOrder");
            HongBaoDialogDataModel.HongBaoDialog configDialog = new HongBaoDialogDataModel.HongBaoDialog(jsonObject);
            if(TextUtils.equals(dialog.mNoticeType,configDialog.mNoticeType)) {
                dialog.mMyDialog.replaceText(configDialog.mMyDialog);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Switch name checked under the "etao_switch" group to decide whether the no-rebate tip
     * appears before the order page.
     */
    private static final String Double11DetailTip = "double11_detail_tip";
}
