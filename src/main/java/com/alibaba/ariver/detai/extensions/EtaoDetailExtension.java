/*
 * Exposes bridge actions that a mini app page calls to reach native code: outside navigation with
 * a 400 ms throttle, a fallback from the mini app to a native detail page, rebate, reminder,
 * order, popup and chat requests handed to DetailManager, title bar hiding for full-screen images,
 * and timing and log messages passed to the monitor and logger services. The only state shared
 * between calls is lastTimeMillis, which the navigation action writes and isUseControlFrequency
 * reads. Every action returns null, and the lifecycle hooks are empty.
 */
package com.alibaba.ariver.detai.extensions;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IEtaoLogger;
import telnenor.com.unwbase.interfaces.IRTMonitor;
import telnenor.com.unwbase.interfaces.IRouter;
import telnenor.com.unwbase.tools.ConvertUtils;
import telnenor.com.unwbase.tools.UNWLog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.detai.utils.DetailOrangeUtils;
import com.alibaba.ariver.detai.utils.MiniAppTools;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.log.MiniAppMonitor;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.content.TriverTitleBar;
import com.alibaba.triver.kit.api.model.NavigatorBarAnimType;
import com.taobao.EtaoComponentManager;
import com.taobao.sns.DEVEnvironmentSwitch;
import com.taobao.sns.model.UserDataModel;

/**
 * Bridge extension for the detail mini app.
 *
 */
@SuppressWarnings("unused")
public class EtaoDetailExtension implements BridgeExtension {

    /**
     * Time of the last accepted outside navigation, in epoch milliseconds. Starting at 0 means the
     * first call is never throttled, because the current time minus 0 is far above 400.
     */
    private long lastTimeMillis = 0;


    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse etao_navigateToOutside(@BindingParam("url") String url,@BindingNode(Page.class) Page page, @BindingApiContext ApiContext apiContext){
       // Read before the throttle check so that the stored time is the start of this call. It is
       // also stored when url is empty, so an empty call still restarts the throttle window.
       long time = System.currentTimeMillis();
        // A dropped call does not update lastTimeMillis, so the window counts from the last
        // accepted call. For example, if a call is accepted at 1000, a call at 1300 is dropped and
        // a call at 1450 is accepted.
        if (isUseControlFrequency()) {
            return null;
        }
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("//")) {
                url = "https:" + url;
            }
            UNWManager.getInstance().getService(IRouter.class).gotoPage(url);
        }
        lastTimeMillis = time;
        return null;
    }

    /**
     * Throttling applies only while DetailOrangeUtils.isUseControlFrequency() returns true. It
     * then reports true when fewer than 400 ms have passed since the last accepted navigation.
     */
    private boolean isUseControlFrequency(){
       if(!DetailOrangeUtils.isUseControlFrequency()){
           return false;
       }
       return System.currentTimeMillis() - lastTimeMillis < 400;
    }

    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse etao_degrade(@BindingNode(Page.class) Page page,@BindingNode(App.class) App app,@BindingParam("itemId") String itemId, @BindingParam("errorMsg") String errorMsg, @BindingApiContext ApiContext apiContext) {
        // The stored back URL is used when it contains the item id as a substring. An empty itemId
        // also matches, because contains("") is true. A null itemId goes to degradeById, which
        // tries to recover it from the start params.
        String backUrl = DetailManager.getInstance().getBackUrl();
        if(!TextUtils.isEmpty(backUrl) && itemId != null && backUrl.contains(itemId)){
            degradeByUrl(backUrl, app);
        }else{
            degradeById(itemId, page,app);
        }
        // The load error is reported on both branches, after the fallback navigation has been
        // attempted.
        MiniAppMonitor.error("detailload",errorMsg);
        return null;
    }

    /**
     * Adds detail_downgrade=true to the query and puts "1" under MiniAppTools.BUNDLE_DOWNGRADE_KEY
     * in the bundle passed to the router. Any Throwable is logged and not rethrown, so the bridge
     * action still returns normally.
     */
    private void degradeByUrl(@NonNull String backUrl, App app) {
        try {
            MiniAppMonitor.info("detail", "degrade goto detail url=" + backUrl);
            Uri uri = Uri.parse(backUrl);
            if(uri != null){
                Uri.Builder builder = uri.buildUpon();
                builder.appendQueryParameter("detail_downgrade","true");
                Bundle bundle = new Bundle();
                bundle.putString(MiniAppTools.BUNDLE_DOWNGRADE_KEY,"1");
                IRouter router = UNWManager.getInstance().getService(IRouter.class);
                if(router != null){
                    router.gotoPage(builder.build().toString(),bundle);
                }
            }

            // The app exits even when no router was found and no navigation happened.
            if (app != null) {
                app.exit();
            }
        } catch (Throwable e) {
            MiniAppMonitor.info("detail", "throwable=" + e.getLocalizedMessage());
        }
    }

    /**
     * When itemId is empty, it is read from the "etao_item" query parameter of the "ori_url" start
     * param. In that case page must not be null. The app exits only when an id was found;
     * otherwise the mini app stays open and an error is logged.
     */
    private void degradeById(String itemId, Page page, App app) {
        if (TextUtils.isEmpty(itemId)) {
            Bundle bundle = page.getStartParams();
            if (bundle != null) {
                String ori_url = bundle.getString("ori_url");
                if (!TextUtils.isEmpty(ori_url)) {
                    Uri uri = Uri.parse(ori_url);
                    if (uri != null) {
                        itemId = uri.getQueryParameter("etao_item");
                    }
                }
            }
        }
        MiniAppMonitor.info("detail", "degrade goto detail=" + itemId);
        if (!TextUtils.isEmpty(itemId)) {
            DetailManager.getInstance().gotoDetail(page, itemId);
            if (app != null) {
                app.exit();
            }
        } else {
            MiniAppMonitor.error("detail", "degrade,but itemid is null");
        }
    }

    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse etao_getUltronVO(@BindingParam("params") JSONObject params,@BindingNode(Page.class)Page page, @BindingApiContext ApiContext apiContext) {
        // After the rebate info is stored, a broadcast with action "cartRefreshData" and broad_key
        // "updatetext" is sent from the current activity so that receivers can update.
        DetailManager.getInstance().setRebateInfo(params,page,apiContext);
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("cartRefreshData");
        intent.putExtra("broad_key", "updatetext");
        EtaoComponentManager.getInstance().getPageRouter().getCurrentActivity().sendBroadcast(intent);
        return null;
    }

    @ActionFilter
    @ThreadType(ExecutorType.UI)
   public BridgeResponse etao_addRemind(@BindingParam("params")JSONObject params, @BindingNode(Page.class)Page page,@BindingApiContext ApiContext apiContext,@BindingCallback BridgeCallback bridgeCallback){
       if(params != null) {
           String title = params.getString("title");
           String startTime = params.getString("startTime");
           String endTime = params.getString("endTime");
           DetailManager.getInstance().addRemindEvent(title,ConvertUtils.getSafeLongValue(startTime), ConvertUtils.getSafeLongValue(endTime),bridgeCallback);
       }
       return null;
   }

    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse etao_gotoOrder(@BindingParam("url") final String url, @BindingApiContext final ApiContext apiContext){
        // The request runs inside the Runnable passed to checkLogin. url and apiContext are final
        // so that the Runnable can capture them.
        UserDataModel.getInstance().checkLogin(new Runnable() {
            @Override
            public void run() {
                DetailManager.getInstance().hongbaoRequest(apiContext,url);
            }
        });
        return null;
    }


    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse etao_popup(@BindingParam("params") JSONObject params,@BindingApiContext ApiContext apiContext){
        String url = params.getString("url");
        // The "needLogin" string is converted to a boolean, with false as the default.
        boolean needLogin = ConvertUtils.getSafeBoolValue(params.getString("needLogin"), false);
        DetailManager.getInstance().popup(apiContext,url,needLogin,params);
        return null;
    }



    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse etao_openWW(@BindingParam("params")JSONObject params, @BindingApiContext ApiContext apiContext){
        if(params != null) {
            DetailManager.getInstance().gotoChat(params);
        }
        return null;
    }

    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse etao_showFullImage(@BindingNode(Page.class)Page page,@BindingApiContext ApiContext apiContext){
        // Only a TriverTitleBar is hidden, with an alpha animation. Other title bar types are left
        // as they are. etao_hideFullImage shows the bar again.
        if (page != null && page.getApp() != null) {
            if (page.getPageContext().getTitleBar() instanceof TriverTitleBar) {
                ((TriverTitleBar) page.getPageContext().getTitleBar()).getTitleBar().hideTitleBar(NavigatorBarAnimType.ALPHA);
            }
        }
        return null;
    }

    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse etao_hideFullImage(@BindingNode(Page.class)Page page,@BindingApiContext ApiContext apiContext){
        if (page != null && page.getApp() != null) {
            if (page.getPageContext().getTitleBar() instanceof TriverTitleBar) {
                ((TriverTitleBar) page.getPageContext().getTitleBar()).getTitleBar().showTitleBar(NavigatorBarAnimType.ALPHA);
            }
        }
     return null;
    }


    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.NORMAL)
    public BridgeResponse etao_log(@BindingParam("params")JSONObject param){

        // Messages are written at error level through UNWLog, but only when
        // DEVEnvironmentSwitch.isSupportPre() returns true. Otherwise the call does nothing.
        if(DEVEnvironmentSwitch.isSupportPre()) {
            if (param != null) {
                UNWLog.error("etao_log", param.toString());
            }
        }
        return null;
    }

    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse etao_firstRenderFinished(@BindingParam("renderTimeStamp") String renderTimeStamp){
       // Closes the "miniapp_firstRender" timing with the timestamp the page supplied, not the
       // native clock.
       IRTMonitor monitor = UNWManager.getInstance().getService(IRTMonitor.class);
       if(monitor != null){
           long end = ConvertUtils.getSafeLongValue(renderTimeStamp);
           monitor.end("miniapp_firstRender", end);
       }
        return null;
    }

    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.NORMAL)
    public BridgeResponse etao_performanceStatisticsStart(@BindingParam("taskName") String taskName, @BindingParam("timeStamp") String timeStamp){
        // taskName is prefixed with "miniapp_", so a start and an end pair up only when their
        // taskName matches. For example, "load" gives "miniapp_load" on both calls.
        IRTMonitor monitor = UNWManager.getInstance().getService(IRTMonitor.class);
        if(monitor != null){
            long start = ConvertUtils.getSafeLongValue(timeStamp);
            monitor.start("miniapp_" + taskName, start);
        }
        return null;
    }

    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.NORMAL)
    public BridgeResponse etao_performanceStatisticsEnd(@BindingParam("taskName") String taskName, @BindingParam("timeStamp") String timeStamp){
        IRTMonitor monitor = UNWManager.getInstance().getService(IRTMonitor.class);
        if(monitor != null){
            long end = ConvertUtils.getSafeLongValue(timeStamp);
            monitor.end("miniapp_" + taskName, end);
        }
        return null;
    }


    // Logs the message as error or info depending on the type
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.NORMAL)
    public BridgeResponse etao_fullLink(@BindingParam("type") String type, @BindingParam("msg") String msg, @BindingParam("args") JSONObject args){
        // Nothing is logged when the logger service is missing or msg is empty. Any type other
        // than "error", including null, is logged at info level. An error with args also carries
        // the code "-1000" and the tag "minidetail".
        IEtaoLogger logger = UNWManager.getInstance().getService(IEtaoLogger.class);
        if(logger != null && !TextUtils.isEmpty(msg)) {
            if (TextUtils.equals(type,"error")){
                if(args != null){
                    logger.error("miniappDetail","fullLink",msg,"-1000","minidetail", ConvertUtils.fastjson2map(args));
                }else {
                    logger.error("miniappDetail","fullLink",msg);
                }
            }else {
                if(args != null){
                    logger.info("miniappDetail","fullLink",msg,ConvertUtils.fastjson2map(args));
                }else {
                    logger.info("miniappDetail","fullLink",msg);
                }
            }
        }
        return null;
    }

    /**
     * No resources are held, so finalization has nothing to release.
     */
    @Override
    public void onFinalized() {
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public Permission permit() {
        return null;
    }



}
