package com.alibaba.ariver.detai.mtop;

import telnenor.com.unwbase.net.RxMtopResponse;
import telnenor.com.unwbase.tools.UNWLog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixvanor.base.configcenter.EtaoConfigCenter;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.android.trade.cart.OrderJSBParamManager;
import com.taobao.sns.JumpOrderManager;
import com.taobao.sns.trace.DialogResult;
import com.taobao.sns.trade.CouponManager;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.usertrack.EtaoUNWLogger;
import com.taobao.sns.views.dialog.DialogData;
import com.taobao.sns.views.dialog.IISDialogAction;
import com.taobao.sns.views.dialog.ISCommonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FollowOrderDialog {
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "FollowOrderDialog";
    private static FollowOrderDialog sInstance = new FollowOrderDialog();
    /**
     * Set by setCurrentContext but not read by the methods here; dialogs use the context passed to
     * them.
     */
    private Context currentContext;
    /**
     * Replaced each time a dialog is built; this class does not dismiss the previous one.
     */
    private ISCommonDialog mTipsDialog;

    private FollowOrderDialog() {
        super();
    }

    public static FollowOrderDialog getInstance() {

        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (FollowOrderDialog) $ipChange.ipc$dispatch("getInstance.()Lcom/alibaba/ariver/detai/mtop/FollowOrderDialog;", new Object[0]);
        }

        return FollowOrderDialog.sInstance;
    }

    public FollowOrderResponse getFailedDialogData(String url) {

        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (FollowOrderResponse) $ipChange.ipc$dispatch("getFailedDialogData.(Ljava/lang/String;)Lcom/alibaba/ariver/detai/mtop/FollowOrderResponse;", new Object[]{this, url});

        }

        List<DialogData.Button> buttons = new ArrayList<DialogData.Button>();
        buttons.add(new DialogData.Button("\u7a0d\u540e\u518d\u8bd5", "etao://close"));
        buttons.add(new DialogData.Button("\u7ee7\u7eed\u4e0b\u5355", url));
        return new FollowOrderResponse(new DialogData("\u975e\u5e38\u62b1\u6b49", "\u4eba\u591a\u62e5\u6324\uff0c\u83b7\u53d6\u8fd4\u5229\u4fe1\u606f\u5931\u8d25\uff0c\u7ee7\u7eed\u8d2d\u4e70\u5c06\u65e0\u6cd5\u83b7\u5f97\u8fd4\u5229\uff01", buttons), 100);
    }

    public void setCurrentContext(Context currentContext) {

        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setCurrentContext.(Landroid/content/Context;)V", new Object[]{this, currentContext});

        } else {
            this.currentContext = currentContext;
        }
    }

    private void showOrderDialog(Context context, String scenario, String url, Bundle bundle, FollowOrderResponse response) {
        String content = "";

        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("showOrderDialog.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;Landroid/os/Bundle;Lcom/alibaba/ariver/detai/mtop/FollowOrderResponse;)V", new Object[]{this, context, scenario, url, bundle, response});
            return;
        }

        // getConfigDialog runs first so remote text can change mContent before it is read. When
        // response is null, content stays empty and the method only jumps, with isUseNative false.
        if (response != null) {
            this.getConfigDialog(response);
            content = response.mMyDialog.mContent;
        }

        // Empty content means no dialog: the user goes straight to url from the current activity,
        // not from the passed context, keeping the response's isUseNative flag.
        if (TextUtils.isEmpty(content)) {
            JumpOrderManager.getInstance().jumpAfterDialog(EtaoComponentManager.getInstance().getPageRouter().getCurrentActivity(), url, bundle, scenario, response != null && response.isUseNative);
            return;
        }

        String title = response.mMyDialog.mTitle;
        List<DialogData.Button> buttons = response.mMyDialog.mButtons;
        // Placeholder urls are rewritten before the actions are created, so each action captures
        // the final url.
        this.replaceButtonUrl(url, buttons);
        IISDialogAction[] actions = new IISDialogAction[buttons.size()];
        String[] names = new String[buttons.size()];
        this.mTipsDialog = new ISCommonDialog(context);
        int i;
        // Names and actions share the index of their button; a button with an empty name leaves
        // both slots null.
        for (i = 0; i < buttons.size(); ++i) {
            String name = buttons.get(i).name;
            if (!TextUtils.isEmpty(name)) {
                names[i] = name;
                actions[i] = this.getDialogAction(scenario, response.mCode, buttons.get(i).url, bundle, response.isUseNative);
            }
        }

        this.mTipsDialog.setTitle(title);
        this.mTipsDialog.setContent(content);
        this.mTipsDialog.setActionName(names);
        this.mTipsDialog.setAction(actions);
        this.mTipsDialog.setCancelable(true);
        this.mTipsDialog.show();
    }

    private void handleSuccess(Context context, String scenario, String url, Bundle bundle, RxMtopResponse<FollowOrderResponse> response) {

        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("handleSuccess.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;Landroid/os/Bundle;Lalimama/com/unwbase/net/RxMtopResponse;)V", new Object[]{this, context, scenario, url, bundle, response});
            return;
        }

        // The incoming url is recorded as the source first, then replaced below when the server
        // returned a placeOrderUrl.
        OrderJSBParamManager.getInstance().setSourceUrl(url);
        if (response.result != null && !TextUtils.isEmpty(response.result.placeOrderUrl)) {
            UNWLog.error("FollowOrderDialog", "placeOrderUrl=" + response.result.placeOrderUrl);
            url = response.result.placeOrderUrl;
            OrderJSBParamManager.getInstance().setSourceUrl(response.result.placeOrderUrl);
        } else {
            FollowMonitor.error("params", "placeOrderUrl is null:" + url);
        }

        // When JSB is needed, OrderJSBParamManager changes the url. Otherwise the stored JSB param
        // is cleaned first, and only then logged together with the url.
        if (OrderJSBParamManager.getInstance().getNeedJSB()) {
            UNWLog.error("FollowOrderDialog", "use JsBridge to send order param");
            url = OrderJSBParamManager.getInstance().changeUrl(url);
        } else {
            UNWLog.error("FollowOrderDialog", " not use JsBridge to send order param");
            OrderJSBParamManager.getInstance().cleanJSBridgeParam();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("jsbridgeparam", OrderJSBParamManager.getInstance().getmJSBridgeParam());
            map.put("url", url);
            EtaoUNWLogger.DrawhongbaoDialog.path("\u4e0d\u4f7f\u7528JSBridge", map);
        }

        // result is null when the server sent no body. Coupon info is then left untouched, and
        // showOrderDialog receives null, which falls through to a plain jump.
        if (response.result != null) {
            CouponManager.getInstance().setInfo(response.result.info);
        }

        // A notice type of 0 skips the dialog and jumps with the url settled above.
        if (response.result != null && TextUtils.equals("0", response.result.mNoticeType)) {
            JumpOrderManager.getInstance().jumpAfterDialog(EtaoComponentManager.getInstance().getPageRouter().getCurrentActivity(), url, bundle, scenario, response.result.isUseNative);
            return;
        }

        this.showOrderDialog(context, scenario, url, bundle, response.result);
    }

    private void getConfigDialog(FollowOrderResponse response) {

        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("getConfigDialog.(Lcom/alibaba/ariver/detai/mtop/FollowOrderResponse;)V", new Object[]{this, response});
            return;
        }

        // The config value is JSON whose beforeOrder object is parsed into a DialogResult. Its
        // dialog text replaces the server text only when both notice types are equal: server 2
        // with config 2 replaces, but 2 with 3 does not.
        String configResult = EtaoConfigCenter.getInstance().getConfigResult("ems_etao_server_return_dialog");
        try {
            SafeJSONObject object = new SafeJSONObject(configResult).optJSONObject("beforeOrder");
            DialogResult result = new DialogResult(object);
            if (TextUtils.equals(response.mNoticeType, result.mNoticeType)) {
                response.mMyDialog.replaceText(result.mMyDialog);
            }

            return;
        } catch (Exception e) {
            return;
        }
    }

    private IISDialogAction getDialogAction(String scenario, int code, String url, Bundle bundle, boolean isUseNative) {

        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (IISDialogAction) $ipChange.ipc$dispatch("getDialogAction.(Ljava/lang/String;ILjava/lang/String;Landroid/os/Bundle;Z)Lcom/taobao/sns/views/dialog/IISDialogAction;", new Object[]{this, scenario, Integer.valueOf(code), url, bundle, Boolean.valueOf(isUseNative)});
        }

        IISDialogAction action = TextUtils.equals("etao://close", url) ? new IISDialogAction() {
            public static transient volatile IpChange $ipChange;

            public void act() {
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("act.()V", new Object[]{this});
                    return;
                }

                AutoUserTrack.PopupPage.triggerCouponDialog("1", code, "retry");
            }
        } : new IISDialogAction() {
            public static transient volatile IpChange $ipChange;

            public void act() {

                if ($ipChange != null && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("act.()V", new Object[]{this});

                } else {
                    AutoUserTrack.PopupPage.triggerCouponDialog(scenario, code, "goon");
                    JumpOrderManager.getInstance().jumpAfterDialog(EtaoComponentManager.getInstance().getPageRouter().getCurrentActivity(), url, bundle, scenario, isUseNative);
                }
            }
        };
        return action;

    }

    /**
     * Each button url containing beforeOrderUrl is replaced whole by url plus &from=etao, so url
     * p?a=1 gives p?a=1&from=etao. Empty urls and a null list are left alone.
     */
    public void replaceButtonUrl(String url, List<DialogData.Button> buttons) {
        int i = 0;

        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("replaceButtonUrl.(Ljava/lang/String;Ljava/util/List;)V", new Object[]{this, url, buttons});
            return;
        }

        if (buttons != null) {
            while (i < buttons.size()) {
                if (!TextUtils.isEmpty(buttons.get(i).url)) {
                    if (buttons.get(i).url.contains("beforeOrderUrl")) {
                        buttons.get(i).url = url + "&from=etao";
                    }
                }
                ++i;
            }
        }
    }

    public void handleAllResponse(Context context, String scenario, String url, RxMtopResponse<FollowOrderResponse> response) {

        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("handleAllResponse.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;Lalimama/com/unwbase/net/RxMtopResponse;)V", new Object[]{this, context, scenario, url, response});
            return;
        }

        // A null response is only logged, and nothing is shown or opened.
        if (response == null) {
            FollowMonitor.error("request", "null");
            return;
        }

        // Every jump reached from this path carries isOrder=true in its bundle.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isOrder", true);
        if (response.isReqSuccess) {
            FollowMonitor.success("request");
            this.handleSuccess(context, scenario, url, bundle, response);
            return;
        }

        // The fallback is also written into response.result, so code holding the same response
        // afterwards sees the fallback dialog data.
        FollowMonitor.error("request", response.retMsg);
        FollowOrderResponse failedDialogData = this.getFailedDialogData(url);
        response.result = failedDialogData;
        this.showOrderDialog(context, scenario, url, bundle, failedDialogData);
    }
}
