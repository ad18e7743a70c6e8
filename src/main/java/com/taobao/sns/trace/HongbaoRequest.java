/*
 * Runs the pre-order claim flow for an activity. doRequest shows a loading dialog, saves the
 * request arguments in static fields of MyJSBridgeAuthAopHandler, and starts
 * HongBaoDialogDataModel. The outcome arrives as a TraceResponseEvent through the handler bound in
 * the constructor, and only events whose stage matches getProcessStage are handled. processEvent
 * dismisses the loading dialog and then either shows a tips dialog whose buttons jump when tapped,
 * or jumps directly. jumpAfterDialog chooses between JumpTaoUtil, a native order page built from
 * OrderJSBParamManager's source URL, and the page router.
 */
package com.taobao.sns.trace;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telnenor.order.constants.OrderOrange;
import com.ixvanor.base.configcenter.EtaoConfigCenter;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.android.trade.cart.OrderJSBParamManager;
import com.taobao.etao.MyJSBridgeAuthAopHandler;
import com.taobao.etao.common.view.ChargeLoadingDialog;
import com.taobao.etao.common.view.CheckBenefitDialog;
import com.taobao.etao.urloverride.ISOrderNativeUrlHandle;
import com.taobao.sns.downgrade.JumpTaoUtil;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.event.SimpleEventHandler;
import com.taobao.sns.router.AppPageInfo;
import com.taobao.sns.trade.CouponManager;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.usertrack.EtaoUNWLogger;
import com.taobao.sns.views.dialog.DialogData;
import com.taobao.sns.views.dialog.IISDialogAction;
import com.taobao.sns.views.dialog.ISCommonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HongbaoRequest {
    /**
     * When this hook is non-null, every method here passes its signature and arguments to
     * ipc$dispatch and returns that result without running its own body; the anonymous classes
     * carry their own hook the same way.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Activity used to host both dialogs, as the event container in bindEvent, and as the origin
     * for JumpTaoUtil jumps.
     */
    public Activity mActivity;
    /**
     * Created on the first event that has dialog content and reused afterwards; title, content,
     * button names and actions are overwritten on every show.
     */
    private ISCommonDialog mTipsDialog;
    /**
     * Set by showLoading and dismissed in processEvent; any exception from dismissing, including
     * when showLoading never ran, is only recorded as a user-path track.
     */
    public ChargeLoadingDialog mLoadingDialog;

    /**
     * Stage values compared with event.stage; STAGE_ORDER also sets the isOrder flag in the bundle
     * passed to jumps.
     */
    public static final String STAGE_ORDER = "STAGE_ORDER";
    public static final String STAGE_DETAIL = "STAGE_DETAIL";
    /**
     * Scenario codes: only "0" (cart) and "1" (detail) can reach the native order path in
     * jumpAfterDialog, so "2" always goes to JumpTaoUtil, the router, or nowhere.
     */
    public static final String SCENARIO_ORDER_CART = "0";
    public static final String SCENARIO_ORDER_DETAIL = "1";
    public static final String SCENARIO_DETAIL_ANY = "2";
    public static final String EXT = "exParams";
    public static final String BUY_PARAM = "buyParam";

    public HongbaoRequest(Activity mActivity) {
        this.mActivity = mActivity;
        // Binding here means the handler exists before doRequest starts any fetch.
        bindEvent();
    }

    /**
     * 绑定领取红包Event事件分发
     */
    private void bindEvent() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("bindEvent.()V", new Object[]{this});
            return;
        }
        // The handler is tied to mActivity as container, and tryToRegisterIfNot avoids a second
        // registration for the same handler.
        EventCenter.bindContainerAndHandler(mActivity, new SimpleEventHandler() {
            public static transient volatile IpChange $ipChange;

            public void onEvent(TraceResponseEvent event) {
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onEvent.(Lcom/taobao/sns/trace/TraceResponseEvent;)V", new Object[]{this, event});
                    return;
                }

                if(null != event){
                    EtaoUNWLogger.DrawhongbaoDialog.hongbaoEvent(event.localUrl);
                }
                // Events for another stage are dropped, so an instance only reacts to the stage
                // returned by getProcessStage.
                if (!TextUtils.equals(event.stage, getProcessStage())) {
                    return;
                }
                processEvent(event);
            }
        }).tryToRegisterIfNot();
    }



    public void processEvent(TraceResponseEvent event) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("processEvent.(Lcom/taobao/sns/trace/TraceResponseEvent;)V", new Object[]{this, event});
            return;
        }
        /** 隐藏领取红包动画 */
        try{
            // Dismissed before any branch so the loading dialog goes away whether a tips dialog
            // follows or a jump happens.
            mLoadingDialog.loadingDismiss();
        }catch (Exception e){
            AutoUserTrack.UserPath.triggerUserPathTrack(AutoUserTrack.UserPath.CART_H5_HONGBAO,"EventReceive_Exception" + e.toString());
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("isOrder", TextUtils.equals(event.stage, STAGE_ORDER));

        // CouponManager gets the server dialog's info before a failed event replaces dialogData
        // with the local fallback.
        if(event!=null&& event.dialogData!=null) {
            CouponManager instance = CouponManager.getInstance();
            instance.setInfo(event.dialogData.info);
        }

        if (!event.isSuccess) {
            event.dialogData = getFailedDialogData(event.localUrl);
        }

        // Notice type "0" skips every dialog, configured text included, and jumps to localUrl at
        // once.
        if (event.dialogData != null && TextUtils.equals(event.dialogData.mNoticeType, "0")) {
            jumpAfterDialog(event.localUrl, bundle, event.scenario, event.dialogData.isUseNative);
            return;
        }

        /**
         * 如果dialog中配置了内容，就使用dialog
         */
        DialogResult dialogResult = event.dialogData;
        String content = "";
        if(dialogResult !=null) {
            // Configured text may replace the server text first, so whether content is empty is
            // judged after that override.
            getConfigDialog(dialogResult);
            content = dialogResult.mMyDialog.mContent;
        }

        if (!TextUtils.isEmpty(content)) {
            String title = event.dialogData.mMyDialog.mTitle;
            List<DialogData.Button> buttons = event.dialogData.mMyDialog.mButtons;

            // Rewritten before the actions are built, so each action captures the final button
            // URL.
            replaceButtonUrl(event, buttons);
            IISDialogAction[] actions = new IISDialogAction[buttons.size()];
            String[] texts = new String[buttons.size()];

            if (mTipsDialog == null) {
                mTipsDialog = new ISCommonDialog(mActivity);
            }

            // A button with an empty name leaves null at its index in both arrays; their lengths
            // always equal the button count.
            for (int i = 0; i < buttons.size(); i++) {
                String buttonText = buttons.get(i).name;
                if (!TextUtils.isEmpty(buttonText)) {
                    texts[i] = buttonText;
                    actions[i] = getDialogAction(event.scenario, event.dialogData.mCode, buttons.get(i).url, bundle, event.dialogData.isUseNative);
                }
            }

            mTipsDialog.setTitle(title);
            mTipsDialog.setContent(content);
            mTipsDialog.setActionName(texts);
            mTipsDialog.setAction(actions);
            mTipsDialog.setCancelable(true);
            mTipsDialog.show();

            // Tracks a code-100 dialog (for example the local failure fallback) only when its
            // title and content are both non-empty after config replacement.
            if (event.dialogData != null && event.dialogData.mCode == 100
                    && event.dialogData.mMyDialog != null && !TextUtils.isEmpty(event.dialogData.mMyDialog.mTitle)
                    && !TextUtils.isEmpty(event.dialogData.mMyDialog.mContent)) {
                EtaoUNWLogger.DrawhongbaoDialog.showFailedDialog(event.dialogData.mMyDialog.mTitle,event.dialogData.mMyDialog.mContent);
            }

        } else {
            /**
             * 如果dialog中未配置内容，就直接跳转
             */
            jumpAfterDialog(event.localUrl, bundle, event.scenario, event.dialogData != null ? event.dialogData.isUseNative : true);
        }
    }

    public void replaceButtonUrl(TraceResponseEvent event, List<DialogData.Button> buttons) {

        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("replaceButtonUrl.(Lcom/taobao/sns/trace/TraceResponseEvent;Ljava/util/List;)V", new Object[]{this, event, buttons});
            return;
        }

        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                if (!TextUtils.isEmpty(buttons.get(i).url) && buttons.get(i).url.contains("beforeOrderUrl")) {
                    buttons.get(i).url = event.localUrl + "&from=etao";
                }
            }
        }

    }

    /**
     * Three-way jump: JumpTaoUtil when it allows an order jump, otherwise native order when all
     * conditions hold, otherwise the page router; if ISOrderNativeUrlHandle reports the URL as
     * handled and JumpTaoUtil cannot jump, nothing further happens here.
     */
    public void jumpAfterDialog(String url, Bundle bundle, String scenario, boolean isUseNative) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("jumpAfterDialog.(Ljava/lang/String;Landroid/os/Bundle;Ljava/lang/String;Z)V", new Object[]{this, url, bundle, scenario, isUseNative});
            return;
        }

        // Called before the JumpTaoUtil check, so processUrl runs for every jump even when its
        // result is not used.
        boolean isNativeUrl = ISOrderNativeUrlHandle.processUrl(url);

        if (JumpTaoUtil.canJumpToOrder()) {
            JumpTaoUtil.jumpUri(mActivity, url);
        } else if (!isNativeUrl) {
            // Native order needs the caller's flag, a cart or detail scenario, the OrderOrange
            // switch accepting this url, no downgrade, and a source URL carrying itemId plus
            // skuId, or buyParam.
            if (isUseNative && (TextUtils.equals(scenario, SCENARIO_ORDER_CART) || TextUtils.equals(scenario, SCENARIO_ORDER_DETAIL))
                    && isUseNativeOrder(url) && !OrderOrange.isNeedDowngrade && isVaildUrl(OrderJSBParamManager.getInstance().getSourceUrl())) {
                handlerNativeOrder(bundle, scenario);
            } else {
                try {
                    // Appends the current time in milliseconds as clickTime, e.g. "...?a=1"
                    // becomes "...?a=1&clickTime=<millis>"; if parsing throws, the unmodified URL
                    // is routed.
                    url = Uri.parse(url).buildUpon().appendQueryParameter("clickTime", String.valueOf(System.currentTimeMillis())).build().toString();
                } catch (Throwable e) {
                    Log.e("jumpAfterDialog", "jumpAfterDialog  error:" + e.getMessage());
                }
                EtaoComponentManager.getInstance().getPageRouter().gotoPage(url, bundle);
            }
        }
    }

    /**
     * 是否走原生下单
     *
     * @param url
     * @return
     */
    private boolean isUseNativeOrder(@NonNull String url) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (boolean) $ipChange.ipc$dispatch("isUseNativeOrder.(Ljava/lang/String;)Z", new Object[]{this, url});
        }

        // True only when OrderOrange's native-order switch is on and it also lists this URL as a
        // native order URL.
        boolean isUseNativeOrder = OrderOrange.getInstance().isUseNativeOrder();
        if (isUseNativeOrder) {
            boolean isSupportUrl = OrderOrange.getInstance().isNativeOrderUrl(url);
            return isUseNativeOrder && isSupportUrl;
        }
        return false;

    }

    /**
     * 是否合法
     *
     * @param url
     * @return
     */
    private boolean isVaildUrl(String url) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (boolean) $ipChange.ipc$dispatch("isVaildUrl.(Ljava/lang/String;)Z", new Object[]{this, url});
        }
        // Empty or null source URL is invalid; otherwise it needs both itemId and skuId, or
        // buyParam, among query names: "?itemId=1&skuId=2" passes, "?itemId=1" fails,
        // "?buyParam=x" passes.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (null != uri && uri.getQueryParameterNames() != null) {
            if (uri.getQueryParameterNames().contains("itemId")
                    && uri.getQueryParameterNames().contains("skuId")) {
                return true;
            } else if (uri.getQueryParameterNames().contains(BUY_PARAM)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 处理原生下单
     *
     * @param bundle
     * @param scenario
     */
    private void handlerNativeOrder(Bundle bundle, String scenario) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("handlerNativeOrder.(Landroid/os/Bundle;Ljava/lang/String;)V", new Object[]{this, bundle, scenario});
            return;
        }
        // Both branches read the URL from OrderJSBParamManager, not the jump URL; any other
        // scenario does nothing, though jumpAfterDialog only calls with "0" or "1".
        if (TextUtils.equals(scenario, SCENARIO_ORDER_CART)) {
            handleOrderCartParams(OrderJSBParamManager.getInstance().getSourceUrl());
        } else if (TextUtils.equals(scenario, SCENARIO_ORDER_DETAIL)) {
            handleOrderDetailParams(OrderJSBParamManager.getInstance().getSourceUrl());
        }
    }

    /**
     * Copies every query parameter of the source URL into buildOrderParams, then replaces its
     * exParams entry with a JSON string merging OrderOrange's request config and the URL's own
     * exParams JSON.
     */
    private void handleOrderDetailParams(@NonNull String url) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("handleOrderDetailParams.(Ljava/lang/String;)V", new Object[]{this, url});
            return;
        }
        Bundle bundle = new Bundle();
        HashMap buildOrderParams = new HashMap();
        Uri uri = Uri.parse(url);
        if (uri != null) {
            for (String key : uri.getQueryParameterNames()) {
                buildOrderParams.put(key, uri.getQueryParameter(key));
            }
            com.alibaba.fastjson.JSONObject exParams = new com.alibaba.fastjson.JSONObject();
            JSONObject requestConfig = OrderOrange.getInstance().getRequestConfig();
            if (requestConfig != null) {
                // Config keys go in first, so keys from the URL's exParams overwrite them: config
                // {a:1} with URL exParams {"a":"2","b":"3"} yields {"a":"2","b":"3"}.
                for (String key : requestConfig.keySet()) {
                    exParams.put(key, requestConfig.getString(key));
                }
            }
            // A missing or malformed exParams value leaves only the config keys; the exception is
            // swallowed.
            try {
                com.alibaba.fastjson.JSONObject jsonParams = JSON.parseObject(uri.getQueryParameter(EXT));
                if (jsonParams != null) {
                    for (String key : jsonParams.keySet()) {
                        exParams.put(key, jsonParams.getString(key));
                    }
                }
            } catch (Throwable e) {
                // 解析失败时只使用配置中的参数
            }
            // Overwrites the raw exParams copied from the query with the merged string.
            buildOrderParams.put(EXT, exParams.toString());
            bundle.putSerializable("buildOrderParams", buildOrderParams);
            // The native order page receives the map, purchase_from 1, and the source URL.
            bundle.putInt("purchase_from", 1);
            bundle.putString("url", url);
            EtaoComponentManager.getInstance().getPageRouter().gotoPage(AppPageInfo.ORDER_NEW, bundle);
        }
    }

    /**
     * Same merging of exParams as handleOrderDetailParams; the only difference is that with
     * OrderOrange's tao-method switch on, the map holds just buyParam and isSettlementAlone "true"
     * instead of every query parameter.
     */
    private void handleOrderCartParams(@NonNull String url) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("handleOrderCartParams.(Ljava/lang/String;)V", new Object[]{this, url});
            return;
        }
        Bundle bundle = new Bundle();
        HashMap buildOrderParams = new HashMap();
        Uri uri = Uri.parse(url);
        if (uri != null) {
            if (OrderOrange.getInstance().isUseTaoMethod()) {
                buildOrderParams.put(BUY_PARAM, uri.getQueryParameter("buyParam"));
                buildOrderParams.put("isSettlementAlone", "true");
            } else {
                for (String key : uri.getQueryParameterNames()) {
                    buildOrderParams.put(key, uri.getQueryParameter(key));
                }
            }
            com.alibaba.fastjson.JSONObject exParams = new com.alibaba.fastjson.JSONObject();
            JSONObject requestConfig = OrderOrange.getInstance().getRequestConfig();
            if (requestConfig != null) {
                for (String key : requestConfig.keySet()) {
                    exParams.put(key, requestConfig.getString(key));
                }
            }
            try {
                com.alibaba.fastjson.JSONObject jsonParams = JSON.parseObject(uri.getQueryParameter(EXT));
                if (jsonParams != null) {
                    for (String key : jsonParams.keySet()) {
                        exParams.put(key, jsonParams.getString(key));
                    }
                }
            } catch (Throwable e) {
                // 解析失败时只使用配置中的参数
            }
            buildOrderParams.put(EXT, exParams.toString());
            bundle.putSerializable("buildOrderParams", buildOrderParams);
            bundle.putInt("purchase_from", 1);
            bundle.putString("url", url);
            EtaoComponentManager.getInstance().getPageRouter().gotoPage(AppPageInfo.ORDER_NEW, bundle);
        }
    }

    /**
     * @param url url
     *            scenario 场景:0:购物车下单, 1:商详下单
     */
    public void doRequest(String url, String scenario, String itemListBackUp, String skuList) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("doRequest.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V",
                    new Object[]{this, url, scenario, itemListBackUp, skuList});
            return;
        }
        doRequest(url, scenario, itemListBackUp, skuList, "");
    }

    public void doRequest(String url, String scenario, String itemListBackUp, String skuList, String iteminfo) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("doRequest.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V",
                    new Object[]{this, url, scenario, itemListBackUp, skuList, iteminfo});
            return;
        }
        // Loading is shown before the request starts, giving processEvent a dialog to dismiss when
        // the event arrives.
        showLoading();
        actuallyRequest(url, scenario, itemListBackUp, skuList, iteminfo);
    }

    /**
     * 显示领红包动画
     */
    public void showLoading() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("showLoading.()V", new Object[]{this});
            return;
        }
        // A new dialog is built only when none is showing, so repeated calls while it is visible
        // keep the current one.
        if (null == mLoadingDialog || !mLoadingDialog.isShowing()) {
            mLoadingDialog = new CheckBenefitDialog(mActivity);
            mLoadingDialog.show();
        }
    }

    public void actuallyRequest(String url, String scenario, String itemListBackUp, String skuList, String iteminfo) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("actuallyRequest.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, url, scenario, itemListBackUp, skuList, iteminfo});
            return;
        }

        // These are static, so each request overwrites the previous backup values for the whole
        // process.
        MyJSBridgeAuthAopHandler.scenarioBackup = scenario;
        MyJSBridgeAuthAopHandler.itemListBackUp = itemListBackUp;
        MyJSBridgeAuthAopHandler.iteminfo = iteminfo;
        MyJSBridgeAuthAopHandler.urlBackup = url;
        MyJSBridgeAuthAopHandler.skuList = skuList;

        HongBaoDialogDataModel model = new HongBaoDialogDataModel();
        // Nothing is returned here; the outcome is acted on only when a TraceResponseEvent reaches
        // the handler from bindEvent.
        model.getDialogData(url, scenario, itemListBackUp, skuList, iteminfo);
    }

    /**
     * 弹窗后触发跳转
     *
     * @param code
     * @param url
     * @param bundle
     * @param scenario
     * @return
     */
    private IISDialogAction getDialogAction(String scenario, int code, String url, Bundle bundle, boolean isUseNative) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (IISDialogAction) $ipChange.ipc$dispatch("getDialogAction.(Ljava/lang/String;ILjava/lang/String;Landroid/os/Bundle;Z)Lcom/taobao/sns/views/dialog/IISDialogAction;", new Object[]{this, scenario, code, url, bundle, isUseNative});
        }
        // The close button only tracks "retry" and performs no jump.
        if (TextUtils.equals("etao://close", url)) {
            return new IISDialogAction() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void act() {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("act.()V", new Object[]{this});
                        return;
                    }
                    AutoUserTrack.PopupPage.triggerCouponDialog(scenario, code, "retry");
                }
            };
        } else {
            return new IISDialogAction() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void act() {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("act.()V", new Object[]{this});
                        return;
                    }
                    // Every other button tracks "goon" and then jumps with the URL, bundle and
                    // native flag captured when the dialog was built.
                    AutoUserTrack.PopupPage.triggerCouponDialog(scenario, code, "goon");
                    jumpAfterDialog(url, bundle, scenario, isUseNative);
                }
            };
        }
    }

    /**
     * 获取领取失败弹窗提示
     *
     * @return
     */
    public DialogResult getFailedDialogData(String localUrl) {
        // Code 100 here is what processEvent's tracking check looks for; the second button
        // continues to localUrl.
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (DialogResult) $ipChange.ipc$dispatch("getFailedDialogData.(Ljava/lang/String;)Lcom/taobao/sns/trace/DialogResult;", new Object[]{this, localUrl});
        }
        List<DialogData.Button> buttons = new ArrayList<>();
        buttons.add(new DialogData.Button("稍后再试", "etao://close"));
        buttons.add(new DialogData.Button("继续下单", localUrl));
        return new DialogResult(new DialogData("非常抱歉", "人多拥挤，获取返利信息失败，继续购买将无法获得返利！", buttons), 100);
    }

    /**
     * 用配置中心的弹窗文案替换同类型弹窗的文案
     *
     * @param dialogResult
     */
    private void getConfigDialog(DialogResult dialogResult) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("getConfigDialog.(Lcom/taobao/sns/trace/DialogResult;)V", new Object[]{this, dialogResult});
            return;
        }
        // Reads a JSON object of dialogs from the config center and takes the entry under
        // getConfigDialogKey.
        String server_return_dialogs = EtaoConfigCenter.getInstance().getConfigResult("ems_etao_server_return_dialog");
        try{
            SafeJSONObject safeJSONObject = new SafeJSONObject(server_return_dialogs);
            String key = getConfigDialogKey();
            SafeJSONObject configJsonData = safeJSONObject.optJSONObject(key);
            DialogResult configDialogResult = new DialogResult(configJsonData);
            // Text is replaced only when the configured notice type equals the server's; any
            // exception, such as missing config or bad JSON, keeps the server text.
            if(TextUtils.equals(dialogResult.mNoticeType,configDialogResult.mNoticeType)) {
                dialogResult.mMyDialog.replaceText(configDialogResult.mMyDialog);
            }
        }catch (Exception e){

        }
    }

    /**
     * Config key used by getConfigDialog; overriding it selects a different configured dialog.
     */
    public String getConfigDialogKey(){
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("getConfigDialogKey.()Ljava/lang/String;", new Object[]{this});
        }
        return "beforeOrder";
    }

    /**
     * Stage accepted by the event handler; overriding it makes the instance react to another
     * stage's events.
     */
    public String getProcessStage(){
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("getProcessStage.()Ljava/lang/String;", new Object[]{this});
        }
        return STAGE_ORDER;
    }

}
