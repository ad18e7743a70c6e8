/*
 * Exposes native actions to web pages running in WindVane web views. register binds this class
 * under several plugin names, and WindVane then calls execute with an action name, a JSON
 * parameter string and a callback context. execute compares the action against a long chain of
 * literals and hands it to a helper. Most helpers ask EtaoComponentManager's page router for the
 * foreground activity, check its type, call into it, and reply through WVCallBackContext.success
 * or error, usually with a JSON string; some only return a boolean and never call back. Each
 * method first hands its call to $ipChange when one is set there, and then skips its own body.
 */
package com.taobao.sns.web.jsbridge;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IOrange;
import telnenor.com.unwbase.interfaces.ISecurity;
import telnenor.com.unwbase.interfaces.IUTAction;
import telnenor.com.unwbase.tools.UNWLog;
import telnenor.com.unwshare.dao.CopyFunction;
import telnenor.com.unwshare.dao.QQFunction;
import telnenor.com.unwshare.dao.SaveImageFunction;
import telnenor.com.unwshare.dao.ShareInfo;
import telnenor.com.unwshare.dao.SinaFunction;
import telnenor.com.unwshare.dao.WEIXINFunction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.jsbridge.WindVaneInterface;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.alibaba.alibclinkpartner.smartlink.ALSLSmartLinkSDK;
import com.alibaba.alibclinkpartner.smartlink.callback.ALPSmartLinkCallback;
import com.alibaba.alibclinkpartner.smartlink.config.ALSLUri;
import com.alibaba.ariver.detai.extensions.DetailManager;
import com.alibaba.fastjson.JSON;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.ixvanor.support.unwlogger.ErrorContent;
import com.ixvanor.support.unwlogger.UNWLogTracer;
import com.ixvanor.support.unwlogger.UNWLogger;
import com.ixvanor.support.unwlogger.UNWLoggerManager;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.cyrarex.alih.EtaoAliHa;
import com.taobao.EtaoComponentManager;
import com.taobao.android.trade.cart.OrderJSBParamManager;
import com.taobao.dp.DeviceSecuritySDK;
import com.taobao.etao.AppUtils;
import com.taobao.etao.app.home.HomeActivity;
import com.taobao.etao.app.home.HomeFragment;
import com.taobao.etao.app.home.HomeViewPagerAdapter;
import com.taobao.etao.app.home.view.NewHomeActivity;
import com.taobao.etao.rebate.CommonEtaoRebateInfoResult;
import com.taobao.sns.ISApplication;
import com.taobao.sns.activity.DetailContainerActivity;
import com.taobao.sns.activity.ISTitleBaseActivity;
import com.taobao.sns.activity.ISWebViewActivity;
import com.taobao.sns.app.leadzan.LeadZanDialog;
import com.taobao.sns.app.rebate.TransportHeaderActivity;
import com.taobao.sns.contact.BatchSms;
import com.taobao.sns.contact.Contact;
import com.taobao.sns.contact.ContactServiceImpl;
import com.taobao.sns.downgrade.JumpTaoUtil;
import com.taobao.sns.downgrade.SwitchConsult;
import com.taobao.sns.model.ConfigDataModel;
import com.taobao.sns.model.UserDataModel;
import com.taobao.sns.moreAction.MoreActionClickListener;
import com.taobao.sns.moreAction.MoreActionItem;
import com.taobao.sns.moreAction.MoreActionItemView;
import com.taobao.sns.moreAction.MoreActionViewController;
import com.taobao.sns.router.EtaoJumpInterceptor;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.usertrack.EtaoUNWLogger;
import com.taobao.sns.utils.CommonUtils;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.utils.NetworkStatusManager;
import com.taobao.sns.utils.NotificationsUtils;
import com.taobao.sns.utils.UiUtils;
import com.taobao.sns.views.base.ISTitleHeaderBarController;
import com.taobao.sns.web.common.ISWebActivityCommon;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.securitybody.ISecurityBodyComponent;
import com.ut.device.UTDevice;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义jsbridge中继类
 *
 */
public class EtaoJsBridge extends WVApiPlugin {
    /**
     * When non-null, every method here passes its call to this object through ipc$dispatch, with a
     * method signature string and an argument array (the instance first, for instance methods),
     * and returns that result instead of running its own body. While it is null the instanceof
     * tests below are false, so the normal body runs.
     */
    public static transient volatile IpChange $ipChange;
    private static final String CODE_NAME = "ret";
    private static final String SUCCESS_KEY = "success";
    private static final String SUCCESS_VALUE = "SUCCESS";
    private static final String VALUE_NAME = "value";


    /**
     * 注册进jsbridge中
     */
    public static void register() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("register.()V", new Object[0]);
            return;
        }
        // Every name except WVLocation maps to this same class, so calls made under any of these
        // plugin names arrive at one execute method and are told apart only by the action string.
        // WVLocation goes to EtaoLocationJSBridge instead. The registration has to happen before a
        // page calls any of these names.
        WVPluginManager.registerPlugin("EtaoJsbridgeUtil", EtaoJsBridge.class);
        WVPluginManager.registerPlugin("TBSharedModule", EtaoJsBridge.class);
        WVPluginManager.registerPlugin("TBH5BasicBiz", EtaoJsBridge.class);
        WVPluginManager.registerPlugin("TBDeviceInfo", EtaoJsBridge.class);
        WVPluginManager.registerPlugin("WVLocation", EtaoLocationJSBridge.class);
        WVPluginManager.registerPlugin("WebAppInterface", EtaoJsBridge.class);
        WVPluginManager.registerPlugin("WVNative", EtaoJsBridge.class);
        WVPluginManager.registerPlugin("TBPurchaseDegradeWVService", EtaoJsBridge.class);
        WVPluginManager.registerPlugin("WVUIImagepreview", EtaoJsBridge.class);
        WVPluginManager.registerPlugin("VesselJsBridge", EtaoJsBridge.class);
        WVPluginManager.registerPlugin("ALBBAddress", EtaoJsBridge.class);
    }

    /**
     * Matches action exactly and case-sensitively against each literal in turn, and the first
     * match wins. A true return tells WindVane the action was handled and false that it was not,
     * for example an unknown action or a helper that failed. A true result does not mean the page
     * got a reply, because several helpers never call callBackContext.
     */
    @Override
    public boolean execute(String action, String params, WVCallBackContext callBackContext) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("execute.(Ljava/lang/String;Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)Z", new Object[]{this, action, params, callBackContext})).booleanValue();
        }
        // Replies with {"originValue": value} when OrderJSBParamManager holds a non-empty string,
        // and with "{}" otherwise.
        if ("getBuildOrderParams".equals(action)) {
            JSONObject jSONObject3 = new JSONObject();
            try {
                if (!TextUtils.isEmpty(OrderJSBParamManager.getInstance().getmJSBridgeParam())) {
                    jSONObject3.put("originValue", OrderJSBParamManager.getInstance().getmJSBridgeParam());
                }
            } catch (JSONException e) {
                // A failed put is only logged, and the still-empty object is sent below, so the
                // page always gets a success reply for this action.
                Log.e("Etao Jsbridge", "生成返回结果失败", e);
            }
            callBackContext.success(jSONObject3.toString());
            return true;
        } else if ("devicelevel".equals(action)) {
            JSONObject jSONObject4 = new JSONObject();
            try {
                // The device level comes from EtaoAliHa under the key "level". Compare
                // getDeviceLevel further down, which uses a different key.
                jSONObject4.put("level", EtaoAliHa.getInstance().getDeviceLevel());
                callBackContext.success(jSONObject4.toString());
                return true;
            } catch (JSONException e2) {
                // Only the stack trace is printed, so the page gets no reply on this path even
                // though the action counts as handled.
                e2.printStackTrace();
                return true;
            }
        } else {
            if ("nativeBack".equals(action)) {
                // This is the branch that handles nativeBack, because it comes first in the chain.
                // Nothing is sent back to the page on any path.
                Log.d("etaojsbridge", "calling pop: params: " + params);
                final Activity activity = EtaoComponentManager.getInstance().getPageRouter().getCurrentActivity();
                // The negated check reads as: the activity is non-null, is an ISWebViewActivity
                // and is not finishing. Only then is the reload scheduled.
                if (!(activity == null || !(activity instanceof ISWebViewActivity) || activity.isFinishing())) {
                    // backAndReload runs on the main thread 200 ms later. The runnable uses the
                    // activity captured at call time, not whatever is in the foreground when it
                    // runs.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        public static transient volatile IpChange $ipChange;

                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (!(ipChange instanceof IpChange)) {
                                ((ISWebViewActivity) activity).backAndReload();
                            } else {
                                ipChange.ipc$dispatch("run.()V", new Object[]{this});
                            }
                        }
                    }, 200);
                }
                return true;
            } else if ("isEtaoApp".equals(action)) {
                // Always counts as handled; isEtaoApp sends a fixed reply whatever params hold.
                isEtaoApp(callBackContext, params);
                return true;
            } else if ("itemDetailInfo".equals(action)) {
                return itemDetailInfo(callBackContext, params);
            } else if ("openBrowser".equals(action)) {
                return openBrowser(callBackContext, params);
            } else if ("share".equals(action)) {
                // share never calls back itself, so this branch turns its boolean into success()
                // or error(). A signed-out user therefore gets error() at the same moment the
                // login check starts.
                boolean shareRet = share(callBackContext, params);
                if (shareRet) {
                    callBackContext.success();
                } else {
                    callBackContext.error();
                }
                return shareRet;
            } else if ("changetitle".equals(action)) {
                // changetitle and setTitle are two names for the same helper.
                return changetitle(callBackContext, params);
            } else if ("setTitle".equals(action)) {
                return changetitle(callBackContext, params);
            } else if ("back".equals(action)) {
                // back and pop (below) both go through onBackPressed of the web activity, while
                // popWindow finishes it directly.
                return pop(callBackContext, params);
            } else if ("popWindow".equals(action)) {
                return popDirect(callBackContext, params);
            } else if ("getWuaTT".equals(action)) {
                return getWuaTT(callBackContext, params);
            } else if ("getUmidToken".equals(action)) {
                // getUmidToken always replies itself, so the action is reported as handled
                // whatever it found.
                getUmidToken(callBackContext, params);
                return true;
            } else if ("sendFeedBack".equals(action)) {
                return true;
            } else {
                // Each action in this block always returns true after the helper runs, because
                // those helpers return void.
                if ("getEtaoAppEnv".equals(action)) {
                    getEtaoAppEnv(callBackContext, params);
                    return true;
                } else if ("openWindow".equals(action)) {
                    // openWindow and pushWindow share one helper, so pushWindow also honours
                    // popBeforeOpen and the web page limit.
                    return openWindow(callBackContext, params);
                } else if ("pushWindow".equals(action)) {
                    return openWindow(callBackContext, params);
                } else if ("pop".equals(action)) {
                    return pop(callBackContext, params);
                } else {
                    // launchApp, isInstalled, getRebateItemInfo and appScore below all return true
                    // whatever happens inside them.
                    if ("launchApp".equals(action)) {
                        launchApp(callBackContext, params);
                        return true;
                    } else if ("isInstalled".equals(action)) {
                        isInstalled(callBackContext, params);
                        return true;
                    } else if ("getRebateItemInfo".equals(action)) {
                        getRebateItemInfo(callBackContext, params);
                        return true;
                    } else if ("appScore".equals(action)) {
                        appScore(callBackContext, params);
                        return true;
                    } else if ("pageInfo".equals(action)) {
                        // pageInfo and showDialog reach the same setPageInfo call, and differ only
                        // in the action string passed along.
                        return onReceivePageInfo(callBackContext, params, "pageInfo");
                    } else if ("showDialog".equals(action)) {
                        return onShowDialog(callBackContext, params, "showDialog");
                    } else if ("signAlipay".equals(action)) {
                        signAlipay(callBackContext, params);
                        return true;
                    } else if ("showSharedMenu".equals(action)) {
                        // showSharedMenu uses the text-only share path with different JSON keys
                        // from share; see shareFormTaobao.
                        return shareFormTaobao(callBackContext, params);
                    } else if ("getCouponList".equals(action)) {
                        getCouponList(callBackContext, params);
                        return true;
                    } else if ("customNavBar".equals(action)) {
                        return customNavBar(callBackContext, params);
                    } else if ("setNavShare".equals(action)) {
                        setNavShare(callBackContext, params);
                        return true;
                    } else if ("queryContacts".equals(action)) {
                        queryContacts(callBackContext, params);
                        return true;
                    } else if ("sendSms".equals(action)) {
                        sendSms(callBackContext, params);
                        return true;
                    } else if ("getPrePath".equals(action)) {
                        getPrePath(callBackContext, params);
                        return true;
                    } else if ("userChoosedAddress".equals(action)) {
                        userChoosedAddress(callBackContext, params);
                        return true;
                    } else if ("detailEventHandler".equals(action)) {
                        try {
                            // The logger, tracer and error content are built up front for both
                            // types, but they are only reported when no suitable activity is
                            // found.
                            UNWLogger logger = UNWLoggerManager.getInstance().getLoggerByModule("detailOrder");
                            UNWLogTracer tracer = new UNWLogTracer();
                            ErrorContent errorContent1 = new ErrorContent();
                            errorContent1.setName("EtaoJsBridge");
                            errorContent1.setTracer(tracer);
                            String type = new SafeJSONObject(params).optString("type");
                            // For openWw the foreground activity is tried first as
                            // ISWebViewActivity, then as DetailContainerActivity, and each must
                            // not be finishing. Otherwise error code -104 is logged under point
                            // wxJs.
                            if (TextUtils.equals(type, "openWw")) {
                                errorContent1.setPoint("wxJs");
                                tracer.append("TextUtils.equals(type, \"openWw\")", "openWw的jsbridge");
                                Activity currentActivity = EtaoComponentManager.getInstance().getPageRouter().getCurrentActivity();
                                if (currentActivity != null && (currentActivity instanceof ISWebViewActivity) && !currentActivity.isFinishing()) {
                                    ((ISWebViewActivity) currentActivity).goToWx();
                                } else if (currentActivity != null && (currentActivity instanceof DetailContainerActivity) && !currentActivity.isFinishing()) {
                                    ((DetailContainerActivity) currentActivity).goToWx();
                                } else {
                                    errorContent1.setMsg("jsbridge，旺信获取activity为空或者isFinishing");
                                    errorContent1.setErrorCode("-104");
                                    logger.error(errorContent1);
                                }
                                return true;
                            } else if (TextUtils.equals(type, "share")) {
                                errorContent1.setPoint("shareJs");
                                tracer.append("TextUtils.equals(type, \"share\")", "share的jsbridge");
                                Activity currentActivity2 = EtaoComponentManager.getInstance().getPageRouter().getCurrentActivity();
                                if (currentActivity2 != null && (currentActivity2 instanceof ISWebViewActivity) && !currentActivity2.isFinishing()) {
                                    ((ISWebViewActivity) currentActivity2).share();
                                } else if (currentActivity2 != null && (currentActivity2 instanceof DetailContainerActivity) && !currentActivity2.isFinishing()) {
                                    ((DetailContainerActivity) currentActivity2).share(true);
                                } else {
                                    errorContent1.setMsg("jsbridge，分享获取activity为空或者isFinishing");
                                    errorContent1.setErrorCode("-106");
                                    logger.error(errorContent1);
                                }
                                return true;
                            } else {
                                return false;
                            }
                        } catch (JSONException e3) {
                            return false;
                        }
                    } else if ("enableHookNativeBack".equals(action)) {
                        // enableHookNativeBack replies only when the flag reaches a web activity,
                        // yet the action is always reported as handled.
                        enableHookNativeBack(callBackContext, params);
                        return true;
                    } else if ("showASO".equals(action)) {
                        // showASO shows the rating dialog only when the SwitchConsult flag allows
                        // it; appScore shows it without that check.
                        guideToAppMarket(callBackContext);
                        return true;
                    } else if ("getOAID".equals(action)) {
                        try {
                            JSONObject jSONObject5 = new JSONObject();
                            // org.json's put removes the key when the value is null, so a null
                            // OAID yields the reply "{}" rather than a null field.
                            jSONObject5.put("oaid", ConfigDataModel.OAID);
                            callBackContext.success(jSONObject5.toString());
                            return true;
                        } catch (JSONException e4) {
                            e4.printStackTrace();
                            return true;
                        }
                    } else if ("getInfo".equals(action)) {
                        JSONObject jSONObject6 = new JSONObject();
                        try {
                            if (!TextUtils.isEmpty(ConfigDataModel.OAID)) {
                                jSONObject6.put("oaid", ConfigDataModel.OAID);
                                EtaoComponentManager.getInstance().getEtaoLogger().success("OAID", "OAIDJSB");
                            } else {
                                EtaoComponentManager.getInstance().getEtaoLogger().error("OAID", "OAIDJSB", "OAID=null");
                            }
                            // The remaining fields are added in order. A Throwable from any of
                            // them skips the rest and is uploaded, but the object built so far is
                            // still sent below. For example, if getImei throws, the reply still
                            // holds oaid, deviceID, ttid, network and sdkversion.
                            try {
                                jSONObject6.put("deviceID", DataProviderFactory.getDataProvider().getDeviceId());
                                jSONObject6.put("ttid", ConfigDataModel.getInstance().getTtid());
                                jSONObject6.put("network", NetworkStatusManager.getInstance().getNetworkTypeName());
                                // sdkversion is the fixed string "28" and is not read from
                                // Build.VERSION.
                                jSONObject6.put("sdkversion", "28");
                                jSONObject6.put("imei", DataProviderFactory.getDataProvider().getImei());
                            } catch (Throwable th) {
                                EtaoComponentManager.getInstance().uploadThrowable("OAID", "OAID", th);
                            }
                            callBackContext.success(jSONObject6.toString());
                            return true;
                        } catch (JSONException e5) {
                            e5.printStackTrace();
                            return true;
                        }
                    } else if ("getDeviceLevel".equals(action)) {
                        JSONObject jSONObject7 = new JSONObject();
                        try {
                            // Same source as devicelevel, but the reply key is spelled
                            // "devicelevl", so pages calling this action must read that exact key.
                            jSONObject7.put("devicelevl", EtaoAliHa.getInstance().getDeviceLevel());
                            callBackContext.success(jSONObject7.toString());
                            return true;
                        } catch (JSONException e6) {
                            e6.printStackTrace();
                            return true;
                        }
                    } else if ("getModelInfo".equals(action)) {
                        try {
                            JSONObject jSONObject8 = new JSONObject();
                            // Build.MODEL is the end-user-visible device model name from the
                            // Android framework.
                            jSONObject8.put("model", Build.MODEL);
                            callBackContext.success(jSONObject8.toString());
                            return true;
                        } catch (JSONException e7) {
                            e7.printStackTrace();
                            return true;
                        }
                    } else if ("etaoCheckNotification".equals(action)) {
                        // checkNotification always replies; see that method for the shape of the
                        // reply.
                        checkNotification(callBackContext, params);
                        return true;
                    } else if ("nativeBack".equals(action)) {
                        Activity currentActivity3 = EtaoComponentManager.getInstance().getPageRouter().getCurrentActivity();
                        if (currentActivity3 != null && (currentActivity3 instanceof ISWebViewActivity) && !currentActivity3.isFinishing()) {
                            currentActivity3.finish();
                        }
                        return true;
                    } else if ("refreshHomeData".equals(action)) {
                        // refreshHomeData sends success or error itself, so this branch only
                        // reports the action as handled.
                        refreshHomeData(callBackContext);
                        return true;
                    } else if ("goToOrder".equals(action)) {
                        // goToOrder finishes the host activity, so nothing from that page runs
                        // after this returns.
                        goToOrder(callBackContext, params);
                        return true;
                    } else if ("setStatusBarColor".equals(action)) {
                        return setStatusBarColor(callBackContext, params);
                    } else {
                        // Any action not matched by the chain returns false, which tells WindVane
                        // this plugin did not handle it.
                        if ("jumpTaobao".equals(action)) {
                            return jumpTaobao(callBackContext, params);
                        }
                        return false;
                    }
                }
            }
        }
    }

    /**
     * Hands the raw params back to whichever activity started the host: it sets result code 1 with
     * the string in the "data" extra, finishes the host activity, and only then reports success.
     * The inherited mContext must be an Activity and callBackContext must be a WVCallBackContext,
     * or the casts throw ClassCastException. That exception is not caught here.
     */
    public void goToOrder(Object callBackContext, String data) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("goToOrder.(Ljava/lang/Object;Ljava/lang/String;)V", new Object[]{this, callBackContext, data});
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("data", data);
        ((Activity) mContext).setResult(1, intent);
        ((Activity) mContext).finish();
        ((WVCallBackContext) callBackContext).success();
    }

    /**
     * Acts only when the web view's current URL contains "appname=mini_detail". In that case it
     * asks DetailManager to refresh the detail using deliverId from params, then finishes the web
     * view's context if that context is an ISWebViewActivity. Any Throwable, including a params
     * parse failure, is swallowed. The method returns true with no reply in every case.
     */
    public boolean userChoosedAddress(WVCallBackContext callBackContext, String params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("userChoosedAddress.(Landroid/taobao/windvane/jsbridge/WVCallBackContext;Ljava/lang/String;)Z", new Object[]{this, callBackContext, params})).booleanValue();
        }
        try {
            com.alibaba.fastjson.JSONObject addressJson = JSON.parseObject(params);
            if (!(callBackContext == null || callBackContext.getWebview() == null)) {
                String url = callBackContext.getWebview().getUrl();
                if (!TextUtils.isEmpty(url) && url.contains("appname=mini_detail")) {
                    DetailManager.getInstance().refreshDetailByAddress(addressJson.getString("deliverId"));
                    Context remoteContext = callBackContext.getWebview().getContext();
                    if (remoteContext instanceof ISWebViewActivity) {
                        ((ISWebViewActivity) remoteContext).finish();
                    }
                }
            }
        } catch (Throwable th) {
        }
        return true;
    }

    public boolean jumpTaobao(final WVCallBackContext callBackContext, String params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("jumpTaobao.(Landroid/taobao/windvane/jsbridge/WVCallBackContext;Ljava/lang/String;)Z", new Object[]{this, callBackContext, params})).booleanValue();
        }
        try {
            String targetUrl = JSON.parseObject(params).getString("url");
            // A missing or empty url is refused before any SDK call, with error() and false.
            if (TextUtils.isEmpty(targetUrl)) {
                callBackContext.error();
                return false;
            }
            ALSLUri uri = new ALSLUri();
            uri.url = targetUrl;
            uri.target = "taobao";
            uri.backUrl = "etao://return";
            uri.degradeH5Url = targetUrl;
            uri.degradeType = ALSLUri.ALSLdegradeType.H5;
            uri.module = "h5";
            // The foreground activity is read at call time and passed to the SDK as the launching
            // activity.
            ALSLSmartLinkSDK.openUrl(EtaoComponentManager.getInstance().getPageRouter().getCurrentActivity(), uri, new ALPSmartLinkCallback() {
                public static transient volatile IpChange $ipChange;

                public void getLinkUrl(boolean success, String target, String url) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("getLinkUrl.(ZLjava/lang/String;Ljava/lang/String;)V", new Object[]{this, new Boolean(success), target, url});
                    } else if (!success && "taobao".equals(target)) {
                        WVResult wvResult = new WVResult();
                        wvResult.addData("url", url);
                        callBackContext.error(wvResult);
                        EtaoUNWLogger.JumpTaobao.jumpTaobaoFailedUri(JumpTaoUtil.class.getSimpleName(), "jumpToTabaoFailed", "failed", "url", url);
                    }
                }
            });
            callBackContext.success();
            return true;
        } catch (Exception e) {
            callBackContext.error();
            return false;
        }
    }

    /**
     * Passes bgColor, startColor, endColor and orientation as raw strings to the foreground
     * ISWebViewActivity; any of them is null when its key is absent. Any other foreground screen,
     * or a params parse failure, gets error() and false.
     */
    public boolean setStatusBarColor(WVCallBackContext callBackContext, String params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("setStatusBarColor.(Landroid/taobao/windvane/jsbridge/WVCallBackContext;Ljava/lang/String;)Z", new Object[]{this, callBackContext, params})).booleanValue();
        }
        try {
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(params);
            String bacColor = jsonObject.getString("bgColor");
            String statusBarColorStart = jsonObject.getString("startColor");
            String statusBarColorEnd = jsonObject.getString("endColor");
            String orientation = jsonObject.getString("orientation");
            Activity remoteContext = EtaoComponentManager.getInstance().getPageRouter().getCurrentActivity();
            if (remoteContext instanceof ISWebViewActivity) {
                ((ISWebViewActivity) remoteContext).setStatusBarColor(bacColor, statusBarColorStart, statusBarColorEnd, orientation);
                callBackContext.success();
                return true;
            }
            callBackContext.error();
            return false;
        } catch (Exception e) {
            callBackContext.error();
            return false;
        }
    }

    /**
     * Replies with {"enable": boolean} from NotificationsUtils for the application context. If the
     * put fails, "{}" is still sent, so the page always gets success.
     */
    @WindVaneInterface
    public void checkNotification(WVCallBackContext callBackContext, String params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("checkNotification.(Landroid/taobao/windvane/jsbridge/WVCallBackContext;Ljava/lang/String;)V", new Object[]{this, callBackContext, params});
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("enable", NotificationsUtils.isNotificationEnabled(ISApplication.context));
        } catch (JSONException e) {
        }
        callBackContext.success(json.toString());
    }

    /**
     * Static, so the dispatch array below holds no instance. It shows LeadZanDialog over the web
     * view's context only when SwitchConsult.isUseMumion() is true and a callback context is
     * given. It never replies.
     */
    public static void guideToAppMarket(WVCallBackContext webView) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("guideToAppMarket.(Landroid/taobao/windvane/jsbridge/WVCallBackContext;)V", new Object[]{webView});
        } else if (SwitchConsult.isUseMumion() && webView != null) {
            new LeadZanDialog(webView.getWebview().getContext()).show();
        }
    }

    /**
     * Sets the back-hook flag on the foreground ISWebViewActivity and then replies success.
     * optBoolean gives false when "enable" is absent, which turns the hook off. Any other
     * activity, or any exception, leads to no reply at all.
     */
    private void enableHookNativeBack(WVCallBackContext callBackContext, String params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("enableHookNativeBack.(Landroid/taobao/windvane/jsbridge/WVCallBackContext;Ljava/lang/String;)V", new Object[]{this, callBackContext, params});
            return;
        }
        try {
            Activity currentActivity = EtaoComponentManager.getInstance().getPageRouter().getCurrentActivity();
            boolean enable = new SafeJSONObject(params).optBoolean("enable");
            if (currentActivity instanceof ISWebViewActivity) {
                ((ISWebViewActivity) currentActivity).setEnableHookNativeBack(enable);
                callBackContext.success();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Deserialises params with fastjson into BatchSms and hands it, with the web view's context,
     * to a new ContactServiceImpl. A null callback context or empty params does nothing. No reply
     * is sent.
     */
    private void sendSms(WVCallBackContext mWVCallBackContext, String params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("sendSms.(Landroid/taobao/windvane/jsbridge/WVCallBackContext;Ljava/lang/String;)V", new Object[]{this, mWVCallBackContext, params});
        } else if (mWVCallBackContext != null && !TextUtils.isEmpty(params)) {
            Context ctx = mWVCallBackContext.getWebview().getContext();
            BatchSms sms = JSON.parseObject(params, BatchSms.class);

            ContactServiceImpl contactManager = new ContactServiceImpl();
            contactManager.sendSms(ctx, sms);
        }
    }

    /**
     * params only has to be non-empty; its content is never read. The reply is {"url": previous
     * URL} as held by EtaoJumpInterceptor.getPreUrl. A null callback context or empty params gives
     * no reply.
     */
    private void getPrePath(WVCallBackContext mWVCallBackContext, String params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("getPrePath.(Landroid/taobao/windvane/jsbridge/WVCallBackContext;Ljava/lang/String;)V", new Object[]{this, mWVCallBackContext, params});
        } else if (mWVCallBackContext != null && !TextUtils.isEmpty(params)) {
            try {
                JSONObject json = new JSONObject();
                json.put("url", EtaoJumpInterceptor.getPreUrl());
                mWVCallBackContext.success(json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Converts contacts into a JSONArray of {"name": ..., "phone": ...} objects, kept in list
     * order. The first exception stops the loop, and the entries built so far are returned.
     */
    private JSONArray parseJsonArray(List<Contact> contacts) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (JSONArray) ipChange.ipc$dispatch("parseJsonArray.(Ljava/util/List;)Lorg/json/JSONArray;", new Object[]{this, contacts});
        }
        JSONArray jsonArray = new JSONArray();
        try {
            for (Contact contact : contacts) {
                JSONObject object = new JSONObject();
                object.put("name", contact.getName());
                object.put("phone", contact.getPhone());
                jsonArray.put(object);
            }
        } catch (Exception e) {
        }
        return jsonArray;
    }

    /**
     * The reply is the same fixed ret and value pair for any params.
     */
    @WindVaneInterface
    public void isEtaoApp(WVCallBackContext callBackContext, String params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("isEtaoApp.(Landroid/taobao/windvane/jsbridge/WVCallBackContext;Ljava/lang/String;)V", new Object[]{this, callBackContext, params});
            return;
        }
        JSONObject callBackObjs = new JSONObject();
        try {
            new JSONObject().put("ttid", ConfigDataModel.getInstance().getTtid());
            callBackObjs.put("ret", "successs");
            callBackObjs.put("value", "successs");
        } catch (JSONException e) {
            Log.e("Etao Jsbridge", "生成返回结果失败", e);
        }
        callBackContext.success(callBackObjs.toString());
    }

    /**
     * Stores the rebate info from params on the foreground DetailContainerActivity when that is
     * the foreground screen. It then broadcasts action cartRefreshData with broad_key=updatetext
     * from whatever activity is in the foreground. Any Throwable, including a null foreground
     * activity at the broadcast step, is uploaded and returns false. No reply is sent.
     */
    @WindVaneInterface
    public boolean itemDetailInfo(WVCallBackContext callBackContext, String params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("itemDetailInfo.(Landroid/taobao/windvane/jsbridge/WVCallBackContext;Ljava/lang/String;)Z", new Object[]{this, callBackContext, params})).booleanValue();
        }
        try {
            SafeJSONObject rebateInfo = new SafeJSONObject(params);
            Activity activity = EtaoComponentManager.getInstance().getPageRouter().getCurrentActivity();
            if (activity != null && (activity instanceof DetailContainerActivity)) {
                ((DetailContainerActivity) activity).setRebateInfo(new CommonEtaoRebateInfoResult(rebateInfo));
            }
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("cartRefreshData");
            intent.putExtra("broad_key", "updatetext");
            EtaoComponentManager.getInstance().getPageRouter().getCurrentActivity().sendBroadcast(intent);
        } catch (Throwable th) {
            EtaoComponentManager.getInstance().uploadThrowable("itemDetailInfo", "itemDetailInfo", th);
            return false;
        }
        return true;
    }

    /**
     * Starts an ACTION_VIEW intent for params.url only when the package manager resolves an
     * activity for it. An unresolved URL still returns true. A parse error or a missing foreground
     * activity returns false. No reply is sent.
     */
    public boolean openBrowser(WVCallBackContext callBackContext, String params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("openBrowser.(Landroid/taobao/windvane/jsbridge/WVCallBackContext;Ljava/lang/String;)Z", new Object[]{this, callBackContext, params})).booleanValue();
        }
        try {
            String openurl = new JSONObject(params).optString("url");
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(openurl));
            if (intent.resolveActivity(EtaoComponentManager.getInstance().getPageRouter().getCurrentActivity().getPackageManager()) != null) {
                EtaoComponentManager.getInstance().getPageRouter().getCurrentActivity().startActivity(intent);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A signed-out user triggers checkLogin with a runnable whose body only forwards to $ipChange.
     * The share is not retried after login, and the method returns false. A signed-in user's
     * params.type chooses the path: img, cardImg and longImg go to the image helpers, and anything
     * else becomes a text share.
     */
    @WindVaneInterface
    public boolean share(WVCallBackContext webView, String params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("share.(Landroid/taobao/windvane/jsbridge/WVCallBackContext;Ljava/lang/String;)Z", new Object[]{this, webView, params})).booleanValue();
        }
        if (!UserDataModel.getInstance().hasSignedIn()) {
            UserDataModel.getInstance().checkLogin(new Runnable() {
                public static transient volatile IpChange $ipChange;

                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    }
                }
            });
            return false;
        }
        try {
            com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(params);
            // type is re-read for each comparison. A missing type matches none of the three, so
            // the call falls through to the text share.
            if ("img".equals(json.getString("type"))) {
                return shareHtmlImgWithTaoPwd(json);
            }
            if ("cardImg".equals(json.getString("type"))) {
                return shareCardImgWithTaoPwd(json);
            }
            if ("longImg".equals(json.getString("type"))) {
                return shareLongPictureWithTaoPwd(json);
            }
            String title = json.getString("title");
            String content = json.getString("content");
            String url = json.getString("url");
            String pic = json.getString("images");
            // On the text path the template comes from the "taoPassword" key. The img path reads
            // "tplTitle" instead, and the card and long paths read "pwdTemplate".
            String tplTitle = json.getString("taoPassword");
            String panelTips = json.getString("panelTips");
            return sendShare(false, true, title, content, url, pic, tplTitle, panelTips);
        } catch (Exception e) {
            // A null params string or invalid JSON ends here and returns false, which execute
            // turns into error().
            UNWLog.error("UNWShare", e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Used for showSharedMenu. It reads title, text, url and image with optString, so missing keys
     * become empty strings, and passes empty tplTitle and panelTips. Only a JSON parse failure
     * returns false; otherwise the result of sendShare is returned.
     */
    @WindVaneInterface
    public boolean shareFormTaobao(WVCallBackContext webView, String params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("shareFormTaobao.(Landroid/taobao/windvane/jsbridge/WVCallBackContext;Ljava/lang/String;)Z", new Object[]{this, webView, params})).booleanValue();
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            return sendShare(jsonObject.optBoolean("useOriginalUrl"), false, jsonObject.optString("title"), jsonObject.optString("text"), jsonObject.optString("url"), jsonObject.optString("image"), "", "");
        } catch (Exception e) {
            UNWLog.error("UNWShare", e.getMessage());
            return false;
        }
    }

    /**
     * Passes the parsed params and the action name to setPageInfo of the foreground
     * ISWebViewActivity. Other screens are ignored but still return true; only an exception, such
     * as invalid JSON, returns false. No reply is sent.
     */
    @WindVaneInterface
    public boolean onReceivePageInfo(WVCallBackContext callBackContext, String params, String action) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("onReceivePageInfo.(Landroid/taobao/windvane/jsbridge/WVCallBackContext;Ljava/lang/String;Ljava/lang/String;)Z", new Object[]{this, callBackContext, params, action})).booleanValue();
        }
        try {
            JSONObject jSONObject = new JSONObject(params);
            Activity currentActivity = EtaoComponentManager.getInstance().getPageRouter().getCurrentActivity();
            if (currentActivity instanceof ISWebViewActivity) {
                ((ISWebViewActivity) currentActivity).setPageInfo(jSONObject, action);
                return true;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Takes the same path as pageInfo; only the action string handed to setPageInfo differs.
     */
    @WindVaneInterface
    public boolean onShowDialog(WVCallBackContext callBackContext, String params, String action) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("onShowDialog.(Landroid/taobao/windvane/jsbridge/WVCallBackContext;Ljava/lang/String;Ljava/lang/String;)Z", new Object[]{this, callBackContext, params, action})).booleanValue();
        }
        return onReceivePageInfo(callBackContext, params, action);
    }

    /**
     * A missing title becomes "" through optString. TransportHeaderActivity is checked before
     * ISWebViewActivity, so an activity that is both gets setTitle. Screens of neither type still
     * return true, and no reply is sent.
     */
    @WindVaneInterface
    public boolean changetitle(WVCallBackContext callBackContext, String params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("changetitle.(Landroid/taobao/windvane/jsbridge/WVCallBackContext;Ljava/lang/String;)Z", new Object[]{this, callBackContext, params})).booleanValue();
        }
        try {
            String title = new JSONObject(params).optString("title");
            Activity activity = EtaoComponentManager.getInstance().getPageRouter().getCurrentActivity();
            if (activity instanceof TransportHeaderActivity) {
                ((TransportHeaderActivity) activity).setTitle(title);
                return true;
            } else if (activity instanceof ISWebViewActivity) {
                ((ISWebViewActivity) activity).setHeaderTitle(title);
                return true;
            } else {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Produces a security token bound to the current time and replies with {"tt", "wua", "utdid"}.
     * Only JSONException is caught, so failures from the security SDK reach the caller.
     */
    @WindVaneInterface
    public boolean getWuaTT(WVCallBackContext callBackContext, String params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("getWuaTT.(Landroid/taobao/windvane/jsbridge/WVCallBackContext;Ljava/lang/String;)Z", new Object[]{this, callBackContext, params})).booleanValue();
        }
        JSONObject callBackObjs = new JSONObject();
        try {
            SecurityGuardManager sgm = SecurityGuardManager.getInstance(ISApplication.context);
            // The time is in whole seconds as a string; for example 12345678 ms gives "12345". The
            // same string goes into the reply and into getSecurityBodyData, so the page receives
            // the exact timestamp the wua was produced for.
            String currentTime = "" + (System.currentTimeMillis() / 1000);
            ISecurityBodyComponent ds = sgm.getSecurityBodyComp();
            // The security body is initialised on every call, with the appkey from the registered
            // ISecurity service.
            ds.initSecurityBody(UNWManager.getInstance().getService(ISecurity.class).getAppkey());
            String wua = ds.getSecurityBodyData(currentTime);
            callBackObjs.put("tt", currentTime);
            callBackObjs.put("wua", wua);
            callBackObjs.put("utdid", UTDevice.getUtdid(ISApplication.context));
            callBackContext.success(callBackObjs.toString());
            return true;
        } catch (JSONException e) {
            Log.e("Etao Jsbridge", "生成返回结果失败", e);
            return false;
        }
    }

    /**
     * Refuses (false) when isTooManyActivity reports the web page limit is reached, and then
     * nothing is opened. Otherwise it routes url through the page router. A missing url reaches
     * gotoPage as "". No reply is sent.
     */
    @WindVaneInterface
    public boolean openWindow(WVCallBackContext callBackContext, String params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("openWindow.(Landroid/taobao/windvane/jsbridge/WVCallBackContext;Ljava/lang/String;)Z", new Object[]{this, callBackContext, params})).booleanValue();
        }
        try {
            JSONObject json = new JSONObject(params);
            String url = json.optString("url");
            boolean popBeforeOpen = json.optBoolean("popBeforeOpen");
            if (isTooManyActivity()) {
                return false;
            }
            EtaoComponentManager.getInstance().getPageRouter().gotoPage(url);
            Activity remoteContext = EtaoComponentManager.getInstance().getPageRouter().getCurrentActivity();
            // With popBeforeOpen, it finishes the activity the router reports as current right
            // after gotoPage returns, but only when that activity is a web or detail container
            // screen.
            if (popBeforeOpen && ((remoteContext instanceof ISWebViewActivity) || (remoteContext instanceof DetailContainerActivity))) {
                remoteContext.finish();
                return true;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Goes through onBackPressed, so any back handling the web activity has still applies. Other
     * screens are left alone and still return true.
     */
    @WindVaneInterface
    public boolean pop(WVCallBackContext callBackContext, String params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("pop.(Landroid/taobao/windvane/jsbridge/WVCallBackContext;Ljava/lang/String;)Z", new Object[]{this, callBackContext, params})).booleanValue();
        }
        try {
            Activity remoteContext = EtaoComponentManager.getInstance().getPageRouter().getCurrentActivity();
            if (remoteContext instanceof ISWebViewActivity) {
                ((ISWebViewActivity) remoteContext).onBackPressed();
                return true;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Unlike pop, it finishes the web activity directly and skips its back-press handling. It acts
     * only if the activity is not already finishing.
     */
    public boolean popDirect(WVCallBackContext callBackContext, String params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("popDirect.(Landroid/taobao/windvane/jsbridge/WVCallBackContext;Ljava/lang/String;)Z", new Object[]{this, callBackContext, params})).booleanValue();
        }
        try {
            Activity remoteContext = EtaoComponentManager.getInstance().getPageRouter().getCurrentActivity();
            if ((remoteContext instanceof ISWebViewActivity) && !remoteContext.isFinishing()) {
                ((ISWebViewActivity) remoteContext).finish();
                return true;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A TransportHeaderActivity can only hide or show its header, through isHidden. An
     * ISWebActivityCommon screen gets bg, centerExhibit, leftExhibit and rightExhibit applied in
     * that order, then isHidden. A null header controller, any other screen or a parse error
     * returns false. No reply is sent.
     */
    @WindVaneInterface
    public boolean customNavBar(WVCallBackContext callBackContext, String params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("customNavBar.(Landroid/taobao/windvane/jsbridge/WVCallBackContext;Ljava/lang/String;)Z", new Object[]{this, callBackContext, params})).booleanValue();
        }
        Activity currentActivity = EtaoComponentManager.getInstance().getPageRouter().getCurrentActivity();
        try {
            SafeJSONObject jsonObject = new SafeJSONObject(params);
            if (currentActivity instanceof TransportHeaderActivity) {
                ((TransportHeaderActivity) currentActivity).hiddenHeaderView(jsonObject.optBoolean("isHidden"));
                return true;
            } else if (currentActivity instanceof ISWebActivityCommon) {
                ISTitleHeaderBarController ihController = ((ISWebActivityCommon) currentActivity).getHeaderBarController();
                if (ihController == null) {
                    return false;
                }
                // optJSONObject returns null for an absent key, and each setter below skips a null
                // or empty object, so a page can change only the parts it sends.
                setHeaderBG(jsonObject.optJSONObject("bg"), ihController);
                setCenterView(jsonObject.optJSONObject("centerExhibit"), ihController);
                setLeftView(jsonObject.optJSONObject("leftExhibit"), ihController);
                setRightView(jsonObject.optJSONObject("rightExhibit"), ihController);
                dealHiddenTitleBar(jsonObject.optBoolean("isHidden"), ihController);
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    private void dealHiddenTitleBar(boolean isHiddenTitleBar, @NonNull ISTitleHeaderBarController ihController) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("dealHiddenTitleBar.(ZLcom/taobao/sns/views/base/ISTitleHeaderBarController;)V", new Object[]{this, new Boolean(isHiddenTitleBar), ihController});
        } else {
            // The isHidden value from params is passed unchanged, and false when the key is
            // absent.
            ihController.showTitleHeaderBar(isHiddenTitleBar);
        }
    }

    /**
     * bgImg wins over bgColor: when bgImg is non-empty only the image is set, otherwise bgColor is
     * parsed and applied. textColor is applied on either path, but only when the key is present.
     * For example {"bgColor":"#ffffff"} changes the background and leaves the text colour as it
     * was.
     */
    private void setHeaderBG(SafeJSONObject bgObj, @NonNull ISTitleHeaderBarController ihController) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setHeaderBG.(Lcom/ixvanor/base/safejson/SafeJSONObject;Lcom/taobao/sns/views/base/ISTitleHeaderBarController;)V", new Object[]{this, bgObj, ihController});
        } else if (bgObj != null && bgObj.keys().hasNext()) {
            boolean isTextColor = bgObj.has("textColor");
            // textColor is parsed even when absent; the parsed value is used only when isTextColor
            // is true.
            int textColor = UiUtils.parseColor(bgObj.optString("textColor"));
            String bgImage = bgObj.optString("bgImg");
            if (!TextUtils.isEmpty(bgImage)) {
                ihController.setHeaderBackgroundImg(bgImage);
                if (isTextColor) {
                    ihController.setCommonTextColor(textColor);
                    return;
                }
                return;
            }
            ihController.setHeaderBarBackGroudColor(UiUtils.parseColor(bgObj.optString("bgColor")));
            if (isTextColor) {
                ihController.setCommonTextColor(textColor);
            }
        }
    }

    /**
     * An image takes precedence: a non-empty img is shown with imgWidth and imgHeight converted by
     * CommonUtils.getSafeIntValue. text is used only when img is empty, with its own textColor.
     * When both are empty the centre is not changed.
     */
    private void setCenterView(SafeJSONObject centerObj, @NonNull ISTitleHeaderBarController ihController) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setCenterView.(Lcom/ixvanor/base/safejson/SafeJSONObject;Lcom/taobao/sns/views/base/ISTitleHeaderBarController;)V", new Object[]{this, centerObj, ihController});
        } else if (centerObj != null && centerObj.keys().hasNext()) {
            String imgUrl = centerObj.optString("img");
            if (!TextUtils.isEmpty(imgUrl)) {
                ihController.setHeaderImage(imgUrl, CommonUtils.getSafeIntValue(centerObj.optString("imgWidth")), CommonUtils.getSafeIntValue(centerObj.optString("imgHeight")));
                return;
            }
            String text = centerObj.optString("text");
            if (!TextUtils.isEmpty(text)) {
                ihController.setHeaderText(text, UiUtils.parseColor(centerObj.optString("textColor")));
            }
        }
    }

    private void setLeftView(SafeJSONObject leftObj, @NonNull ISTitleHeaderBarController ihController) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setLeftView.(Lcom/ixvanor/base/safejson/SafeJSONObject;Lcom/taobao/sns/views/base/ISTitleHeaderBarController;)V", new Object[]{this, leftObj, ihController});
        } else if (leftObj != null && !leftObj.keys().hasNext()) {
        }
    }

    /**
     * Only isHidden is read from rightExhibit, and an absent key gives false. Other keys in the
     * object only serve to make it non-empty.
     */
    private void setRightView(SafeJSONObject rightObj, @NonNull ISTitleHeaderBarController ihController) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setRightView.(Lcom/ixvanor/base/safejson/SafeJSONObject;Lcom/taobao/sns/views/base/ISTitleHeaderBarController;)V", new Object[]{this, rightObj, ihController});
        } else if (rightObj != null && rightObj.keys().hasNext()) {
            ihController.showRightView(rightObj.optBoolean("isHidden"));
        }
    }

    /**
     * Adds a menu item with id "6" to the title bar of an ISTitleBaseActivity. Clicking it shares
     * the title, text, url and image read from params at click time from the JSON captured now,
     * and records the share panel for url. Other screens and parse errors are ignored, and no
     * reply is sent.
     */
    public void setNavShare(WVCallBackContext callBackContext, String params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setNavShare.(Landroid/taobao/windvane/jsbridge/WVCallBackContext;Ljava/lang/String;)V", new Object[]{this, callBackContext, params});
            return;
        }
        Activity activity = EtaoComponentManager.getInstance().getPageRouter().getCurrentActivity();
        if (activity instanceof ISTitleBaseActivity) {
            try {
                final SafeJSONObject json = new SafeJSONObject(params);
                ((ISTitleBaseActivity) activity).getTitleHeaderBar().addMenuItem("6", new ArrayList<MoreActionClickListener>() {
                    {
                        add(new MoreActionClickListener() {
                            public static transient volatile IpChange $ipChange;

                            @Override
                            public void onClick(MoreActionViewController controller, MoreActionItemView itemView, MoreActionItem actionItem) {
                                IpChange ipChange = $ipChange;
                                if (ipChange instanceof IpChange) {
                                    ipChange.ipc$dispatch("onClick.(Lcom/taobao/sns/moreAction/MoreActionViewController;Lcom/taobao/sns/moreAction/MoreActionItemView;Lcom/taobao/sns/moreAction/MoreActionItem;)V", new Object[]{this, controller, itemView, actionItem});
                                    return;
                                }
                                // tplTitle and panelTips are passed as empty strings, as on the
                                // showSharedMenu path.
                                EtaoComponentManager.getInstance().shareText(json.optString("title"), json.optString("text"), json.optString("url"), "", json.optString("image"), "");
                                AutoUserTrack.PopupPage.triggershowSharePanel(json.optString("url"));
                            }
                        });
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    /**
     * Replies {"ret":"SUCCESS","value":{...}} with screenWidth in pixels, networkType 1 on Wi-Fi
     * and 0 otherwise, and a fixed imageQuality of 1. For example, on Wi-Fi with a 1080-pixel-wide
     * screen, value is {"screenWidth":1080,"networkType":1,"imageQuality":1}. A put failure is
     * logged, and the partly filled object is still sent.
     */
    @WindVaneInterface
    public void getEtaoAppEnv(WVCallBackContext callBackContext, String params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("getEtaoAppEnv.(Landroid/taobao/windvane/jsbridge/WVCallBackContext;Ljava/lang/String;)V", new Object[]{this, callBackContext, params});
            return;
        }
        JSONObject callBackObjs = new JSONObject();
        try {
            JSONObject value = new JSONObject();
            value.put("screenWidth", LocalDisplay.SCREEN_WIDTH_PIXELS);
            value.put("networkType", NetworkStatusManager.checkIsWifi(ISApplication.context) ? 1 : 0);
            value.put("imageQuality", 1);
            callBackObjs.put("ret", "SUCCESS");
            callBackObjs.put("value", value);
        } catch (JSONException e) {
            Log.e("Etao Jsbridge", "生成返回结果失败", e);
        }
        callBackContext.success(callBackObjs.toString());
    }

    /**
     * Initialises DeviceSecuritySDK synchronously on every call, with the ISecurity appkey and 0
     * as the second argument, then replies with umidToken and the init resultCode. When no
     * ISecurity service is registered, the reply is "{}".
     */
    @WindVaneInterface
    public void getUmidToken(WVCallBackContext callBackContext, String params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("getUmidToken.(Landroid/taobao/windvane/jsbridge/WVCallBackContext;Ljava/lang/String;)V", new Object[]{this, callBackContext, params});
            return;
        }
        JSONObject callBackObjs = new JSONObject();
        try {
            DeviceSecuritySDK instance = DeviceSecuritySDK.getInstance(UNWManager.getInstance().application);
            ISecurity iSecurity = UNWManager.getInstance().getService(ISecurity.class);
            if (iSecurity != null) {
                int resultCode = instance.initSync(iSecurity.getAppkey(), 0, null);
                callBackObjs.put("umidToken", instance.getSecurityToken());
                callBackObjs.put("resultCode", resultCode);
            }
        } catch (JSONException e) {
            Log.e("Etao Jsbridge", "生成返回结果失败", e);
        }
        callBackContext.success(callBackObjs.toString());
    }

    /**
     * Shows LeadZanDialog over the web view's context whenever that context is non-null; unlike
     * showASO, there is no SwitchConsult check. No reply is sent.
     */
    @WindVaneInterface
    public void appScore(WVCallBackContext callBackContext, String params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("appScore.(Landroid/taobao/windvane/jsbridge/WVCallBackContext;Ljava/lang/String;)V", new Object[]{this, callBackContext, params});
            return;
        }
        Context context = callBackContext.getWebview().getContext();
        if (context != null) {
            new LeadZanDialog(context).show();
        }
    }

    /**
     * Counts the live ISWebViewActivity entries in the router's back stack and compares them with
     * maxWebNum from the "app_config" IOrange config. The limit defaults to 3, and is also 3 when
     * the IOrange service is absent. For example, with a limit of 3 and two live web activities, 2
     * >= 3 is false and another may open; with three it is true.
     */
    private boolean isTooManyActivity() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isTooManyActivity.()Z", new Object[]{this})).booleanValue();
        }
        ArrayList<WeakReference<Activity>> backStack = EtaoComponentManager.getInstance().getPageRouter().getBackStack();
        if (backStack != null) {
            int len = backStack.size();
            int count = 0;
            for (int i = 0; i < len; i++) {
                // A cleared weak reference returns null, which fails instanceof and is not
                // counted.
                if (backStack.get(i).get() instanceof ISWebViewActivity) {
                    count++;
                }
            }
            IOrange orange = UNWManager.getInstance().getService(IOrange.class);
            // A non-numeric config value makes Integer.valueOf throw NumberFormatException, which
            // openWindow's catch turns into false.
            if (count >= (orange != null ? Integer.valueOf(orange.getConfig("app_config", "maxWebNum", "3")).intValue() : 3)) {
                return true;
            }
        }
        // A null back stack means no limit is applied.
        return false;
    }

    /**
     * Replies with {"isInstall": boolean} for the package named by params.app; a missing app key
     * is passed on as "". A parse failure still sends "{}".
     */
    @WindVaneInterface
    public void isInstalled(WVCallBackContext callBackContext, String param) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("isInstalled.(Landroid/taobao/windvane/jsbridge/WVCallBackContext;Ljava/lang/String;)V", new Object[]{this, callBackContext, param});
            return;
        }
        JSONObject json = new JSONObject();
        try {
            SafeJSONObject object = new SafeJSONObject(param);
            json.put("isInstall", AppUtils.isInstalledApp(object.optString("app"), ISApplication.context));
        } catch (JSONException e) {
        }
        callBackContext.success(json.toString());
    }

    /**
     * Replies before launching: success carries whether the package is installed. Then the launch
     * intent, if the package manager returns one, is started from the application context. An
     * exception anywhere in the try makes the catch send success with whatever JSON was built, so
     * a failure after the first reply sends success a second time.
     */
    @WindVaneInterface
    public void launchApp(WVCallBackContext callBackContext, String param) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("launchApp.(Landroid/taobao/windvane/jsbridge/WVCallBackContext;Ljava/lang/String;)V", new Object[]{this, callBackContext, param});
            return;
        }
        JSONObject json = new JSONObject();
        try {
            String pkg = new SafeJSONObject(param).optString("app");
            json.put("success", AppUtils.isInstalledApp(pkg, ISApplication.context));
            callBackContext.success(json.toString());
            Intent launchIntent = ISApplication.context.getPackageManager().getLaunchIntentForPackage(pkg);
            if (launchIntent != null) {
                ISApplication.context.startActivity(launchIntent);
            }
        } catch (Exception e) {
            callBackContext.success(json.toString());
        }
    }

    /**
     * Replies success with no data, whatever params hold.
     */
    @WindVaneInterface
    public void getRebateItemInfo(WVCallBackContext context, String param) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("getRebateItemInfo.(Landroid/taobao/windvane/jsbridge/WVCallBackContext;Ljava/lang/String;)V", new Object[]{this, context, param});
            return;
        }
        context.success();
    }

    /**
     * Acts only when the web view's context is an Activity: it passes params.url, the install
     * prompt text and the Application to AppUtils.jumpAlipay. Exceptions are swallowed, and no
     * reply is sent.
     */
    @WindVaneInterface
    public void signAlipay(WVCallBackContext callBackContext, String param) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("signAlipay.(Landroid/taobao/windvane/jsbridge/WVCallBackContext;Ljava/lang/String;)V", new Object[]{this, callBackContext, param});
            return;
        }
        try {
            String url = new SafeJSONObject(param).optString("url");
            Context ctx = callBackContext.getWebview().getContext();
            if (ctx instanceof Activity) {
                AppUtils.jumpAlipay(url, "请安装支付宝", ((Activity) ctx).getApplication());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Replies with the coupon list string of the foreground ISWebViewActivity, or an empty string
     * for any other screen, so the page always gets success.
     */
    @WindVaneInterface
    private void getCouponList(WVCallBackContext callBackContext, String param) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("getCouponList.(Landroid/taobao/windvane/jsbridge/WVCallBackContext;Ljava/lang/String;)V", new Object[]{this, callBackContext, param});
            return;
        }
        Activity activity = EtaoComponentManager.getInstance().getPageRouter().getCurrentActivity();
        callBackContext.success(activity instanceof ISWebViewActivity ? ((ISWebViewActivity) activity).getCouponListStr() : "");
    }

    /**
     * Records the share panel for url before sharing. shareText takes tplTitle before image, so
     * the arguments are reordered here. Its boolean becomes the result of share and
     * showSharedMenu.
     */
    private boolean sendShare(boolean isUseOriginalUrl, boolean isShareTpl, String title, String text, String url, String image, String tplTitle, String panelTips) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("sendShare.(ZZLjava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Z", new Object[]{this, new Boolean(isUseOriginalUrl), new Boolean(isShareTpl), title, text, url, image, tplTitle, panelTips})).booleanValue();
        }
        AutoUserTrack.PopupPage.triggershowSharePanel(url);
        return EtaoComponentManager.getInstance().shareText(title, text, url, tplTitle, image, panelTips);
    }

    /**
     * Reads title, content, url, images, tplTitle and bgUrl from the page and calls shareImage
     * with empty strings in the fourth and last positions. A null json returns false without
     * sharing.
     */
    private boolean shareHtmlImgWithTaoPwd(com.alibaba.fastjson.JSONObject json) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("shareHtmlImgWithTaoPwd.(Lcom/alibaba/fastjson/JSONObject;)Z", new Object[]{this, json})).booleanValue();
        }
        if (json == null) {
            return false;
        }
        return EtaoComponentManager.getInstance().shareImage(json.getString("title"), json.getString("content"), json.getString("url"), "", json.getString("images"), json.getString("tplTitle"), json.getString("bgUrl"), "");
    }

    /**
     * Fills a ShareInfo from the page's keys, using pwdTemplate as the template and longImg as
     * imgUrl, then adds the five platform functions in the order shown. It calls shareImage with
     * false; the long-picture variant below differs only in passing true.
     */
    private boolean shareCardImgWithTaoPwd(com.alibaba.fastjson.JSONObject json) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("shareCardImgWithTaoPwd.(Lcom/alibaba/fastjson/JSONObject;)Z", new Object[]{this, json})).booleanValue();
        }
        if (json == null) {
            return false;
        }
        // ShareInfo fields stay null for absent keys, because fastjson's getString returns null
        // when a key is missing.
        ShareInfo info = new ShareInfo();
        info.title = json.getString("title");
        info.content = json.getString("content");
        String url = json.getString("url");
        info.targetUrl = url;
        info.picUrl = json.getString("images");
        info.template = json.getString("pwdTemplate");
        info.imgUrl = json.getString("longImg");
        info.panelTips = json.getString("panelTips");
        info.imgWidth = json.getString("imgWidth");
        info.imgHeight = json.getString("imgHeight");
        info.bgUrl = json.getString("bgUrl");
        info.source = json.getString("source");
        info.addPlatform(new WEIXINFunction()).addPlatform(new QQFunction()).addPlatform(new SinaFunction()).addPlatform(new CopyFunction()).addPlatform(new SaveImageFunction());
        return EtaoComponentManager.getInstance().shareImage(info, false);
    }

    /**
     * Reads the same keys and adds the same platforms as the card variant; the only difference in
     * the share call is the true flag.
     */
    private boolean shareLongPictureWithTaoPwd(com.alibaba.fastjson.JSONObject json) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("shareLongPictureWithTaoPwd.(Lcom/alibaba/fastjson/JSONObject;)Z", new Object[]{this, json})).booleanValue();
        }
        if (json == null) {
            return false;
        }
        ShareInfo info = new ShareInfo();
        info.title = json.getString("title");
        info.targetUrl = json.getString("url");
        info.content = json.getString("content");
        info.picUrl = json.getString("images");
        info.template = json.getString("pwdTemplate");
        info.imgUrl = json.getString("longImg");
        info.panelTips = json.getString("panelTips");
        info.imgWidth = json.getString("imgWidth");
        info.imgHeight = json.getString("imgHeight");
        info.bgUrl = json.getString("bgUrl");
        info.panelTips = json.getString("panelTips");
        info.source = json.getString("source");
        info.addPlatform(new WEIXINFunction()).addPlatform(new QQFunction()).addPlatform(new SinaFunction()).addPlatform(new CopyFunction()).addPlatform(new SaveImageFunction());
        return EtaoComponentManager.getInstance().shareImage(info, true);
    }

    /**
     * Records a "refreshHomeData" click on Page_EtaoJs, then scans the back stack from index 0 for
     * the first live HomeActivity or NewHomeActivity and stops there with success.
     */
    private void refreshHomeData(WVCallBackContext callBackContext) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("refreshHomeData.(Landroid/taobao/windvane/jsbridge/WVCallBackContext;)V", new Object[]{this, callBackContext});
            return;
        }
        IUTAction utService = UNWManager.getInstance().getService(IUTAction.class);
        if (utService != null) {
            utService.ctrlClicked("Page_EtaoJs", "refreshHomeData");
        }
        try {
            ArrayList<WeakReference<Activity>> backStack = EtaoComponentManager.getInstance().getPageRouter().getBackStack();
            for (int i = 0; i < backStack.size(); i++) {
                Activity activity = backStack.get(i).get();
                if (activity != null && (activity instanceof HomeActivity)) {
                    // For HomeActivity, only the primary fragment is refreshed, and only when its
                    // position is 0. success is still sent when the adapter or fragment is missing
                    // or at another position.
                    HomeViewPagerAdapter adapter = ((HomeActivity) activity).getAdapter();
                    if (adapter != null) {
                        HomeFragment fragment = adapter.getPrimaryItem();
                        if (fragment != null && fragment.getPos() == 0) {
                            fragment.refresh();
                        }
                    }
                    callBackContext.success();
                    return;
                } else if (activity != null && (activity instanceof NewHomeActivity)) {
                    ((NewHomeActivity) activity).refreshHome();
                    callBackContext.success();
                    return;
                }
            }
            // No home screen anywhere in the stack gives error. A null back stack throws inside
            // the try and also ends in error.
            callBackContext.error();
        } catch (Exception e) {
            callBackContext.error();
            Log.d("EtaoJsBridge", e.getMessage());
        }
    }

    /**
     * Always throws: it builds an InstantReloadException naming the signature and its hash code,
     * and rethrows it through sneakyThrow. The hashCode call has no effect of its own.
     */
    public static Object ipc$super(EtaoJsBridge bridge, String methodSignature, Object... args) {
        try {
            methodSignature.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodSignature, Integer.valueOf(methodSignature.hashCode()), "com/taobao/sns/web/jsbridge/EtaoJsBridge"));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Contacts are not queried; the call is accepted without a callback.
    private void queryContacts(WVCallBackContext callBackContext, String params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("queryContacts.(Landroid/taobao/windvane/jsbridge/WVCallBackContext;Ljava/lang/String;)V", new Object[]{this, callBackContext, params});
        }
    }

    /**
     * The cast to the type variable T is unchecked, so any Throwable, checked or not, leaves
     * without the caller declaring it. The RuntimeException return type only lets callers write
     * throw sneakyThrow(t).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
