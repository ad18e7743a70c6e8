/*
 * Singleton glue between the mini-app bridge and native screens of the item detail flow.
 * setRebateInfo keeps the page's parsed data in bean and the running App in currentApp. It also
 * caches share data in shareInfo, keyed by the app's start-param query string; shareByUrl and
 * removeInfo later read and drop entries by that same key, and showDialog and the native branch of
 * gotoChat need bean to be set. Navigation methods build URLs, hand them to the IRouter service
 * and often exit the current mini-app afterwards. Every method first checks the static $ipChange;
 * when it is set, the call goes with its signature string and arguments to ipc$dispatch and the
 * method's own body is skipped.
 */
package com.alibaba.ariver.detai.extensions;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IRTMonitor;
import telnenor.com.unwbase.interfaces.IRouter;
import telnenor.com.unwbase.net.RxMtopResponse;
import telnenor.com.unwbase.tools.ConvertUtils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.detai.mtop.FollowOrderBuilder;
import com.alibaba.ariver.detai.mtop.FollowOrderDialog;
import com.alibaba.ariver.detai.mtop.FollowOrderListener;
import com.alibaba.ariver.detai.mtop.FollowOrderRequest;
import com.alibaba.ariver.detai.mtop.FollowOrderResponse;
import com.alibaba.ariver.detai.utils.DetailInfoBean;
import com.alibaba.ariver.detai.utils.DetailOrangeUtils;
import com.alibaba.ariver.detai.utils.MiniAppTools;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.log.MiniAppMonitor;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.TinyApp;
import com.telnenor.unwdinamicxcontainer.model.dxengine.DXEngineDataModel;
import com.telnenor.unwdinamicxcontainer.presenter.dxengine.IDXEnginePresenter;
import com.telnenor.unwdinamicxcontainer.presenter.dxengine.UNWDinamicXEngine;
import com.telnenor.unwmsgsdk.utils.MsgMonitor;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.android.trade.cart.utils.OrderUtil;
import com.taobao.etao.MyJSBridgeAuthAopHandler;
import com.taobao.sns.model.UserDataModel;
import com.taobao.sns.utils.CalendarReminderUtils;
import com.taobao.sns.utils.DetailTipsUtil;
import com.taobao.sns.views.dialog.ISCommonVesselDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.ConcurrentHashMap;

public class DetailManager {
    /**
     * When non-null, every method of this class (not the constructor) passes its call to this
     * object instead of running its body; each anonymous callback class below declares and checks
     * its own field of the same name.
     */
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "DetailManager";
    private static final String DELIVERKEY = "deliverId";
    public static final String RENDERTIME = "miniapp_firstRender";

    /**
     * Created when the class loads, so getInstance's own path never returns null; all state below
     * is shared by every caller of this one instance.
     */
    private static DetailManager sInstance = new DetailManager();

    /**
     * Detail data from the latest setRebateInfo call; each call replaces it and nothing here
     * clears it, so it reflects the most recently loaded page.
     */
    private DetailInfoBean bean;
    /**
     * Share payloads keyed by the start-param query of the app that delivered them; entries stay
     * until removeInfo drops them. ConcurrentHashMap rejects null keys and values, which is why
     * setRebateInfo checks both before put.
     */
    private ConcurrentHashMap<String, JSONObject> shareInfo = new ConcurrentHashMap<>();
    /**
     * App of the page last passed to setRebateInfo with a non-null page; refreshDetailByAddress
     * reads its start params and exits it.
     */
    private App currentApp;
    /**
     * Fallback detail URL for the gotoDetail overloads; the initial empty string counts as unset
     * there.
     */
    private String backUrl = "";
    /**
     * Holds the tips popup so closeDetailTips can dismiss the one showDetailTips opened.
     */
    public DetailTipsUtil detailTipsUtil = new DetailTipsUtil();

    private DetailManager() {}

    /**
     * Stored as given; null or empty both count as unset in gotoDetail, since TextUtils.isEmpty is
     * true for either.
     */
    public void setBackUrl(String url) {
        if($ipChange != null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("setBackUrl.(Ljava/lang/String;)V",new Object[]{this, url});return;
        }

        backUrl = url;
    }

    public String getBackUrl(){
        if($ipChange != null && $ipChange instanceof IpChange){
            return (String)$ipChange.ipc$dispatch("getBackUrl.()Ljava/lang/String;",new Object[]{this});
        }
        return backUrl;
    }

    /**
     * Returns the shared instance created at class load.
     */
    public static DetailManager getInstance() {
        if($ipChange!=null&&$ipChange instanceof IpChange){
            return (DetailManager)$ipChange.ipc$dispatch("getInstance.()Lcom/alibaba/ariver/detai/extensions/DetailManager;", new Object[]{});
        }

        return sInstance;
    }
    /**
     * Called when a detail page delivers its data: parses it into bean, shows tips, makes the
     * page's activity current in the router and caches share data. A null page leaves currentApp
     * at its previous value and skips share caching.
     */
    public void setRebateInfo(JSONObject rebateInfo,Page page,ApiContext apiContext){
        if($ipChange!=null&&$ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("setRebateInfo.(Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/ariver/app/api/Page;Lcom/alibaba/ariver/engine/api/bridge/model/ApiContext;)V", new Object[]{this,rebateInfo,page,apiContext});return;
        }

        bean = new DetailInfoBean(rebateInfo);

        MiniAppMonitor.success("detailload");

        // Tips are rendered only when the payload carried a detailTips object; showDetailTips
        // explains how they are sized.
        if (bean != null && bean.detailTips != null) {
            showDetailTips(bean.detailTips, apiContext);
        }
        // Makes this activity the router's current one; checkRemindEvent and addRemindEvent later
        // ask the router for its current activity.
        IRouter router = UNWManager.getInstance().getService(IRouter.class);
        if (router != null && apiContext.getActivity() != null) {
            router.setCurrent(apiContext.getActivity());
        }
        if (page != null) {
            currentApp = page.getApp();
        }
        if (bean != null && page != null && page.getApp() != null && bean.shareJson != null) {
            Bundle bundle = page.getApp().getStartParams();
            // The key is the app's start-param query string, the same string later passed to
            // shareByUrl and removeInfo; an empty query skips caching without any log.
            if (bundle != null && !TextUtils.isEmpty(bundle.getString(MiniAppTools.BUNDLE_QUERY))) {
                shareInfo.put(bundle.getString(MiniAppTools.BUNDLE_QUERY), bean.shareJson);
            }
        } else {
            // Reached when page, its app or the share JSON is missing; an empty query does not
            // reach this branch.
            MiniAppMonitor.error("detail", "shareinfo is null");
        }
    }

    /**
     * Relaunches the detail mini-app for a new delivery: the query parameter of the app's ori_url
     * gets itemId written in as deliverId, a new launch address is built and the current app
     * exits. When query is present but itemId is empty, nothing happens and nothing is logged.
     */
    public void refreshDetailByAddress(String itemId){
        if($ipChange!=null&&$ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("refreshDetailByAddress.(Ljava/lang/String;)V", new Object[]{this,itemId});return;
        }

        if (currentApp != null) {
            Bundle bundle = currentApp.getStartParams();
            if (bundle != null) {
                String oriUrl = bundle.getString("ori_url");
                if (!TextUtils.isEmpty(oriUrl)) {
                    Uri uri = Uri.parse(oriUrl);
                    if (uri != null) {
                        // The query parameter is returned decoded; it is the text mergeDeliveryId
                        // edits and the new launch address carries.
                        String query = uri.getQueryParameter("query");
                        if (!TextUtils.isEmpty(query) && !TextUtils.isEmpty(itemId)) {
                            String newQuery = mergeDeliveryId(query, itemId);
                            try {
                                // The merged query is encoded as one value so its own & and =
                                // signs do not split the outer URL.
                                newQuery = URLEncoder.encode(newQuery, "UTF-8");
                                // Example: query a=1 with itemId 9 merges to a=1&deliverId=9,
                                // encodes to a%3D1%26deliverId%3D9, and the address is the
                                // configured base, that text, then &etao_item=9, which gotoDetail
                                // reads back.
                                String address = DetailOrangeUtils.getDetailMiniAppUrl() + newQuery + "&etao_item=" + itemId;
                                IRouter router = UNWManager.getInstance().getService(IRouter.class);
                                if (router != null) {
                                    router.gotoPage(address);
                                }
                                // Exits even when no router was found, so the old page closes
                                // without a replacement.
                                currentApp.exit();
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (TextUtils.isEmpty(query)) {
                                MiniAppMonitor.error("detail", "address:ori_url_query is null");
                            }
                        }
                    }
                } else {
                    MiniAppMonitor.error("detail", "address:src is null");
                }
            }
        } else {
            MiniAppMonitor.error("detail", "address:app is null");
        }

    }

    /**
     * Sets deliverId in an &-joined query: each segment containing deliverId anywhere becomes
     * deliverId=value, other segments are kept in order, and the pair is appended when no segment
     * matched. Example with value 9: a=1&deliverId=5&b=2 gives a=1&deliverId=9&b=2, and a=1 gives
     * a=1&deliverId=9. A null or empty query comes back unchanged.
     */
    private String mergeDeliveryId(String query, String deliveryId){
        if($ipChange!=null&&$ipChange instanceof IpChange){
            return (String)$ipChange.ipc$dispatch("mergeDeliveryId.(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[]{this,query,deliveryId});
        }

        if (!TextUtils.isEmpty(query)) {
            String params[] = query.split("&");
            boolean find = false;
            StringBuilder builder = new StringBuilder();
            for (String item : params) {
                // A plain substring test, so a segment such as xdeliverIdy=3 also matches, and two
                // matching segments give two deliverId entries.
                if (item.contains(DELIVERKEY)) {
                    find = true;
                    builder.append(DELIVERKEY);
                    builder.append("=");
                    builder.append(deliveryId);
                    builder.append("&");
                    continue;
                }
                builder.append(item);
                builder.append("&");
            }

            if(!find) {
                builder.append(DELIVERKEY);
                builder.append("=");
                builder.append(deliveryId);
                builder.append("&");
            }
            // Drops the & written after the last segment; the builder cannot be empty here, since
            // split yields at least one segment or the key was appended.
            query = builder.substring(0, builder.length() - 1);
        }

        return query;
    }

    /**
     * Asks the calendar helper whether a reminder for pageId exists and answers the bridge with
     * success "true" or "false". Without a router, or when the helper throws here, the callback
     * gets no answer.
     */
    public void checkRemindEvent(String pageId, final BridgeCallback callback){
        if($ipChange!=null&&$ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("checkRemindEvent.(Ljava/lang/String;Lcom/alibaba/ariver/engine/api/bridge/extension/BridgeCallback;)V", new Object[]{this,pageId,callback});return;
        }

        IRouter router = UNWManager.getInstance().getService(IRouter.class);
        if (router != null) {
            try {
                CalendarReminderUtils.checkCalendarEvent(router.getCurrentActivity(), pageId, new CalendarReminderUtils.CheckEventCallBack() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onSucceed() {
                        if($ipChange != null && $ipChange instanceof IpChange){
                            $ipChange.ipc$dispatch("onSucceed.()V", new Object[]{this});return;
                        }

                        // The flag is the string "true" rather than a JSON boolean, matching
                        // onFailed's "false".
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("success", "true");
                        if(callback != null)
                            callback.sendJSONResponse(jsonObject);
                    }

                    @Override
                    public void onFailed() {
                        if($ipChange != null && $ipChange instanceof IpChange) {
                            $ipChange.ipc$dispatch("onFailed.()V", new Object[]{this});return;
                        }

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("success", "false");
                        if(callback != null)
                            callback.sendJSONResponse(jsonObject);
                    }
                });
            } catch (Throwable e) {
                // Only the message is logged; the bridge call is left without a response.
                MiniAppMonitor.error("detail","checkRemindEvent:" + e.getLocalizedMessage());
            }
        }
    }

    /**
     * Adds a calendar reminder for pageId from startTime to endTime, titled with the configured
     * detail description, via the helper's permission-checking entry, and reports back the same
     * way as checkRemindEvent. A startTime of zero or less is ignored with no callback.
     */
    public void addRemindEvent(final String pageId, final long startTime, final long endTime, final BridgeCallback callback){
        if($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("addRemindEvent.(Ljava/lang/String;JJLcom/alibaba/ariver/engine/api/bridge/extension/BridgeCallback;)V", new Object[]{this,pageId,new Long(startTime),new Long(endTime),callback});return;
        }
        IRouter router = UNWManager.getInstance().getService(IRouter.class);
        if (router != null && startTime > 0) {
            try {
                CalendarReminderUtils.checkPerimissionAndAddEvent(router.getCurrentActivity(), pageId, DetailOrangeUtils.getDetailDesc(), startTime, endTime, 0, new CalendarReminderUtils.AddEventCallBack() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onSucceed() {
                        if($ipChange != null && $ipChange instanceof IpChange){
                            $ipChange.ipc$dispatch("onSucceed.()V", new Object[]{this});return;
                        }
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("success", "true");
                        if(callback != null)
                            callback.sendJSONResponse(jsonObject);
                    }

                    @Override
                    public void onFailed() {
                        if($ipChange != null && $ipChange instanceof IpChange) {
                            $ipChange.ipc$dispatch("onFailed.()V", new Object[]{this});return;
                        }

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("success", "false");
                        if(callback != null)
                            callback.sendJSONResponse(jsonObject);
                    }
                });
            } catch (Throwable e) {
                // As in checkRemindEvent, a throwable is only logged and the callback is never
                // called.
                MiniAppMonitor.error("detail","addRemindEvent:" + e.getLocalizedMessage());
            }
        }
    }

    /**
     * Starts the first-render timer under RENDERTIME with the current wall-clock milliseconds;
     * nothing happens without an IRTMonitor service.
     */
    public void beginRender(){
        if($ipChange != null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("beginRender.()V", new Object[]{this});return;
        }

        IRTMonitor renderTime = UNWManager.getInstance().getService(IRTMonitor.class);
        if (renderTime != null) {
            renderTime.start(RENDERTIME, System.currentTimeMillis());
        }
    }

    /**
     * Drops the share payload setRebateInfo cached under this query; null or empty keys are
     * ignored.
     */
    public void removeInfo(String query){
        if($ipChange != null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("removeInfo.(Ljava/lang/String;)V", new Object[]{this,query});return;
        }
        if(TextUtils.isEmpty(query))
            return;
        if (shareInfo != null) {
            shareInfo.remove(query);
        }
    }

    /**
     * Leaves the mini-app for a native detail page. The item id is read from etao_item in the
     * app's start URL, the parameter refreshDetailByAddress writes. A set backUrl wins and is
     * opened through degradeByUrl; otherwise the id goes to realGotoDetail. Whenever page and its
     * app exist the app exits, even when no id was found.
     */
    public void gotoDetail(com.alibaba.triver.kit.api.Page page) {
        if($ipChange != null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("gotoDetail.(Lcom/alibaba/triver/kit/api/Page;)V", new Object[]{this,page});return;
        }

        if (page != null && page.getApp() != null) {
            String startUrl = page.getApp().getStartUrl();
            if(!TextUtils.isEmpty(startUrl)) {
                Uri uri = Uri.parse(startUrl);
                if (uri != null) {
                    String itemId = uri.getQueryParameter("etao_item");
                    String backUrl = getBackUrl();
                    // Both a non-empty backUrl and an id that occurs in the start URL are needed
                    // before the backUrl is used.
                    if(!TextUtils.isEmpty(backUrl) && !TextUtils.isEmpty(itemId) && startUrl.contains(itemId)){
                        degradeByUrl(backUrl, page.getApp());
                    }else if(!TextUtils.isEmpty(itemId)) {
                        realGotoDetail(itemId);
                    }
                }
            }
            page.getApp().exit();
        }
    }

    /**
     * Same decision as the Page overload, taking the TinyApp directly.
     */
    public void gotoDetail(TinyApp app) {
        if($ipChange != null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("gotoDetail.(Lcom/alibaba/triver/kit/api/TinyApp;)V", new Object[]{this,app});return;
        }

        if (app != null) {
            String startUrl = app.getStartUrl();
            if(!TextUtils.isEmpty(startUrl)) {
                Uri uri = Uri.parse(startUrl);
                if(uri != null) {
                    String itemId = uri.getQueryParameter("etao_item");
                    String backUrl = getBackUrl();
                    if(!TextUtils.isEmpty(backUrl) && !TextUtils.isEmpty(itemId) && startUrl.contains(itemId)){
                        degradeByUrl(backUrl, app);
                    }else if(!TextUtils.isEmpty(itemId)) {
                        realGotoDetail(itemId);
                    }
                }
            }
            app.exit();
        }
    }

    /**
     * Opens detailUrl with detail_downgrade=true appended and a downgrade flag of "1" in the
     * extras, then exits app. Example: a URL ending ?id=5 ends ?id=5&detail_downgrade=true. A
     * throwable is logged at info level and skips the exit here.
     */
    private void degradeByUrl(@NonNull String detailUrl, TinyApp app){
        if($ipChange != null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("degradeByUrl.(Ljava/lang/String;Lcom/alibaba/triver/kit/api/TinyApp;)V", new Object[]{this,detailUrl,app});return;
        }

        try {
            MiniAppMonitor.info("detail", "degrade goto detail url=" + detailUrl);
            Uri uri = Uri.parse(detailUrl);
            if (uri != null) {
                Uri.Builder builder = uri.buildUpon();
                builder.appendQueryParameter("detail_downgrade","true");
                Bundle extras = new Bundle();
                extras.putString(MiniAppTools.BUNDLE_DOWNGRADE_KEY,"1");
                IRouter router = UNWManager.getInstance().getService(IRouter.class);
                if (router != null) {
                    router.gotoPage(builder.build().toString(),extras);
                }
            }

            if(app != null)
                app.exit();
        }catch (Throwable e){
            MiniAppMonitor.info("detail","throwable="+ e.getLocalizedMessage());
        }
    }

    /**
     * Opens the native detail for itemId, then backs out of the mini-app page; the page is popped
     * even if the router was missing.
     */
    public void gotoDetail(Page page, String itemId) {
        if($ipChange != null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("gotoDetail.(Lcom/alibaba/ariver/app/api/Page;Ljava/lang/String;)V", new Object[]{this,page,itemId});return;
        }

        realGotoDetail(itemId);
        if(page != null)
            page.backPressed();
    }

    /**
     * Builds the detail URL from the configured host, adds itemId under the configured key plus
     * detail_downgrade=true, and passes downgrade flag "1" as extras. Without a router nothing
     * happens; routing failures are only logged. An empty or null itemId is still passed to
     * appendQueryParameter.
     */
    private void realGotoDetail(String itemId){
        if($ipChange != null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("realGotoDetail.(Ljava/lang/String;)V", new Object[]{this,itemId});return;
        }

        IRouter router = UNWManager.getInstance().getService(IRouter.class);
        if (router != null) {
            Uri uri = Uri.parse(DetailOrangeUtils.detailHost());
            if (uri != null) {
                Uri.Builder builder = uri.buildUpon();
                builder.appendQueryParameter(DetailOrangeUtils.detailKey(), itemId);
                builder.appendQueryParameter("detail_downgrade","true");
                Bundle extras = new Bundle();
                extras.putString(MiniAppTools.BUNDLE_DOWNGRADE_KEY,"1");
                try {
                    router.gotoPage(builder.build().toString(),extras);
                }catch (Throwable e){
                    MiniAppMonitor.error("detail","gotoDetai:"+e.getLocalizedMessage());
                }
            }
        }
    }

    /**
     * Reads an item id from a URL, trying the id, item_id and itemId parameters in that order.
     * Returns null when none is present and an empty string only when reading throws.
     */
    private String getIdByUrl(String itemDetailUrl){
        if($ipChange != null && $ipChange instanceof IpChange){
            return (String)$ipChange.ipc$dispatch("getIdByUrl.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{this,itemDetailUrl});
        }

        try{
            Uri itemUri = Uri.parse(itemDetailUrl);
            String id = itemUri.getQueryParameter("id");
            if (TextUtils.isEmpty(id)) {
                id = itemUri.getQueryParameter("item_id");
            }
            if (TextUtils.isEmpty(id)) {
                id = itemUri.getQueryParameter("itemId");
            }
            return id;
        }catch (Throwable e){
            MiniAppMonitor.error("detail","getIdByUrl:"+e.getLocalizedMessage());
        }
        // Reached only through the catch block, so failure gives an empty string while a missing
        // id gives null.
        return "";
    }

    /**
     * Opens a seller chat for the item in paramsObject, using keys nid, title, price, img,
     * sellerNick and shopName. The native path needs setRebateInfo to have run and a non-empty
     * nid; the web path needs a non-empty sellerNick.
     */
    public void gotoChat(JSONObject paramsObject) {
        if($ipChange != null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("gotoChat.(Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this,paramsObject});return;
        }

        if (EtaoComponentManager.getInstance().isUseNativeWX()) {
            if (bean != null) {
                if (!TextUtils.isEmpty(paramsObject.getString("nid"))) {
                    EtaoComponentManager.getInstance().gotoChat(paramsObject.getString("nid"), paramsObject.getString("title"), paramsObject.getString("price"), paramsObject.getString("img"), paramsObject.getString("sellerNick"), paramsObject.getString("shopName"));
                } else {
                    MiniAppMonitor.error("detail", "gotoChat-itemid is error");
                }
            } else {
                MiniAppMonitor.error("detail", "gotoChat-bean is null");
            }
        }else{
            if (!TextUtils.isEmpty(paramsObject.getString("sellerNick"))) {
                try {
                    // The seller nick's bytes in the default charset are Base64-encoded without
                    // line breaks, and the nid follows after a dash; a null nid shows up as the
                    // text null. Any throwable while building or routing is swallowed.
                    String needLoginurl = "https://h5.m.taobao.com/ww/index.htm?#!dialog-" + new String(Base64.encode(paramsObject.getString("sellerNick").getBytes(), Base64.NO_WRAP)) + "-" + paramsObject.getString("nid") + "-0-0";
                    EtaoComponentManager.getInstance().getPageRouter().gotoPage(needLoginurl);
                } catch (Throwable e) {

                }
            }
        }
    }

    /**
     * Shows the item dialog, first passing through the login check when needLogin is true. In that
     * case showDialog runs inside the Runnable given to checkLogin, so whether and when it runs
     * depends on that check.
     */
    public void popup(final ApiContext apiContext, final String dialogUrl, final boolean needLogin , final JSONObject itemDetailParamsObject){
        if($ipChange!=null&&$ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("popup.(Lcom/alibaba/ariver/engine/api/bridge/model/ApiContext;Ljava/lang/String;ZLcom/alibaba/fastjson/JSONObject;)V", new Object[]{this,apiContext,dialogUrl,new Boolean(needLogin),itemDetailParamsObject});return;
        }


        if (needLogin) {
            UserDataModel.getInstance().checkLogin(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    if($ipChange != null && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("run.()V", new Object[]{this});return;
                    }

                    showDialog(apiContext,dialogUrl,itemDetailParamsObject);
                }
            });
        }else{
            showDialog(apiContext,dialogUrl,itemDetailParamsObject);
        }
    }

    /**
     * Opens the common vessel dialog with an empty title, dialogUrl and the item params. It does
     * nothing unless setRebateInfo has set bean and the context still has an activity.
     */
    public void showDialog(ApiContext apiContext,String dialogUrl,JSONObject itemDetailParamsObject){
        if($ipChange!=null&&$ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("showDialog.(Lcom/alibaba/ariver/engine/api/bridge/model/ApiContext;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this,apiContext,dialogUrl,itemDetailParamsObject});return;
        }

        if (bean == null) {
                MsgMonitor.path("bean = null");
                return;
        }

        if(apiContext == null || apiContext.getActivity() == null) {
            MsgMonitor.path("context = null");
            return;
        }

        ISCommonVesselDialog mISCommonVesselDialog = new ISCommonVesselDialog(apiContext.getActivity(), "", dialogUrl, itemDetailParamsObject);
        mISCommonVesselDialog.show();
    }

    /**
     * Shares the payload that setRebateInfo cached under itemDetailParams, which must equal that
     * app's start-param query string. context must be an Activity; it becomes the router's current
     * one before sharing. The title, content, url and images fields are passed, with empty strings
     * for the other two arguments.
     */
    public void shareByUrl(String itemDetailParams,Context context) {
        if($ipChange != null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("shareByUrl.(Ljava/lang/String;Landroid/content/Context;)V", new Object[]{this,itemDetailParams,context});return;
        }

        if(!TextUtils.isEmpty(itemDetailParams)){
            // Unknown or missing keys are logged as inValidShareData, and nothing is shared.
            if(TextUtils.isEmpty(itemDetailParams) || shareInfo == null || shareInfo.get(itemDetailParams) == null) {
                MiniAppMonitor.error("detail", "shareByUrl:inValidShareData");
                return;
            }

            final IRouter router = UNWManager.getInstance().getService(IRouter.class);
            JSONObject share = shareInfo.get(itemDetailParams);
            if(context instanceof Activity){
                if(router != null && context != null){
                    router.setCurrent((Activity)context);
                }
                EtaoComponentManager.getInstance().shareText(share.getString("title"), share.getString("content"),
                        share.getString("url"), "", share.getString("images"), "");
            }else {
                MiniAppMonitor.error("detail", "shareByUrl:context not Activity");
            }
        } else {
            MiniAppMonitor.error("detail", "share-bean is null");
        }
    }

    /**
     * Sends a follow-order request for an order URL. The ttid is first added via OrderUtil, then
     * itemId and skuId are read from the result to build skuIds and itemInfo, which are stored as
     * backups before the request is built. Example: itemId=7 and skuId=3 give skuIds as a
     * one-element JSON array holding an object with skuId 3 and itemId 7, and itemInfo 7:0.
     */
    public void hongbaoRequest(final ApiContext apiContext,String url){
        if($ipChange != null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("hongbaoRequest.(Lcom/alibaba/ariver/engine/api/bridge/model/ApiContext;Ljava/lang/String;)V", new Object[]{this,apiContext,url});return;
        }

        final String finalUrl = OrderUtil.appendTtidToOrderUrl(url);
        String skuIds = "";
        if (!TextUtils.isEmpty(finalUrl)) {
            Uri tempUri = Uri.parse(finalUrl);
            if (tempUri != null) {
                String skuId = tempUri.getQueryParameter("skuId");
                String itemId = tempUri.getQueryParameter("itemId");
                JSONArray jsonArray = new JSONArray();
                try {
                    JSONObject itemObj = new JSONObject();
                    // skuId is left out of the object when absent, but itemId is always put, even
                    // when null.
                    if (!TextUtils.isEmpty(skuId)) {
                        itemObj.put("skuId", skuId);
                    }
                    itemObj.put("itemId", itemId);
                    jsonArray.add(itemObj);
                    skuIds = jsonArray.toString();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }

        String itemInfo = "";
        if (!TextUtils.isEmpty(finalUrl)) {
            Uri tempUri = Uri.parse(finalUrl);
            // getQueryParameter throws on opaque URIs, so the hierarchical check guards this read;
            // an opaque URL leaves itemInfo empty, while a hierarchical one without itemId yields
            // null:0.
            if (tempUri.isHierarchical()) {
                String itemId = tempUri.getQueryParameter("itemId");
                itemInfo = itemId + ":0";
            }
        }


        // The same four values go into static fields of the JS-bridge handler before sending, so
        // they are set by the time a response arrives.
        backupFollowOrderData(finalUrl, "1", itemInfo, skuIds);

        FollowOrderRequest orderRequest = new FollowOrderBuilder()
                .setPlaceOrderUrl(finalUrl)
                .setScenario("1")
                .setItemInfo(itemInfo)
                .setSkuList(skuIds)
                .withListener(new FollowOrderListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void complete(RxMtopResponse<FollowOrderResponse> response) {
                        if($ipChange != null && $ipChange instanceof IpChange){
                            $ipChange.ipc$dispatch("complete.(Lalimama/com/unwbase/net/RxMtopResponse;)V", new Object[]{this,response});return;
                        }
                        // The response reaches the follow-order dialog only when the bridge
                        // context still has an Activity; otherwise an error is logged and the
                        // response is dropped. A null apiContext drops it with no log.
                        if(apiContext != null){
                            if(apiContext != null && apiContext.getActivity() instanceof Activity) {
                                FollowOrderDialog.getInstance().handleAllResponse(apiContext.getActivity(), "1", finalUrl, response);
                            }else{
                                EtaoComponentManager.getInstance().getEtaoLogger().error("Dialog", "dialog_queue","apicontext is error");
                            }
                        }
                    }
                }).build();
        // With an Activity the request is sent through it; otherwise the no-argument form is used.
        if(apiContext != null && apiContext.getActivity() instanceof Activity)
            orderRequest.sendRequest(apiContext.getActivity());
        else
            orderRequest.sendRequest();
    }

    /**
     * Overwrites four static backup fields on MyJSBridgeAuthAopHandler; each call replaces the
     * previous call's values.
     */
    private void backupFollowOrderData(String url, String scenario, String itemIdList, String skuIds) {
        if($ipChange != null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("backupFollowOrderData.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this,url,scenario,itemIdList,skuIds});return;
        }

        MyJSBridgeAuthAopHandler.scenarioBackup = scenario;
        MyJSBridgeAuthAopHandler.itemListBackUp = itemIdList;
        MyJSBridgeAuthAopHandler.urlBackup = url;
        MyJSBridgeAuthAopHandler.skuList = skuIds;
    }

    /**
     * Renders the tips template with the DinamicX engine and, when rendering succeeds, shows the
     * view as a popup through detailTipsUtil. object must hold template and data objects; their
     * JSON text is what the engine receives.
     */
    public void showDetailTips(JSONObject object, ApiContext apiContext) {
        if($ipChange != null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("showDetailTips.(Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/ariver/engine/api/bridge/model/ApiContext;)V", new Object[]{this,object,apiContext});return;
        }

        if (object == null) {
            return;
        }

        final JSONObject template = object.getJSONObject("template");
        final JSONObject data = object.getJSONObject("data");

        final Activity act = apiContext.getActivity();
        UNWDinamicXEngine unwDinamicXEngine = new UNWDinamicXEngine(act, "detail", new IDXEnginePresenter() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void renderSuccess(View itemView) {
                if($ipChange != null && $ipChange instanceof IpChange){
                    $ipChange.ipc$dispatch("renderSuccess.(Landroid/view/View;)V", new Object[]{this,itemView});return;
                }

                // Width defaults to 138, height is fixed at 46, and width is divided by height/46
                // when that integer ratio is at least 1. Example: width 200 and height 92 give
                // ratio 2 and width 100; height 60 gives ratio 1 and no change; a height under 46
                // gives ratio 0 and keeps the width.
                DetailTipsUtil.Bean tipsBean = new DetailTipsUtil.Bean();
                if (TextUtils.isEmpty(object.getString("width"))) {
                    tipsBean.width = "138";
                } else {
                    tipsBean.width = object.getString("width");
                }
                tipsBean.height = "46";
                int ratio = ConvertUtils.getSafeIntValue(object.getString("height")) / 46;
                if (ratio > 0 ) {
                    // 138 is passed as the second argument here, the same value used when width
                    // was empty.
                    tipsBean.width = "" + ConvertUtils.getSafeIntValue(tipsBean.width, 138) / ratio;
                }
                // showTime is copied only when present; otherwise the Bean keeps its own value.
                if (!TextUtils.isEmpty(object.getString("showTime"))) {
                    tipsBean.showTime = object.getString("showTime");
                }
                detailTipsUtil.showDetailTips(act, itemView, tipsBean);
            }

            @Override
            public void renderFailed(String reason) {
                if($ipChange != null && $ipChange instanceof IpChange){
                    $ipChange.ipc$dispatch("renderFailed.(Ljava/lang/String;)V", new Object[]{this,reason});return;
                }

                // A failed render is only logged, and no tips are shown.
                MiniAppMonitor.e("renderFailed" + reason);
            }
        });

        // The engine gets the template and data as JSON strings; the presenter above receives the
        // outcome.
        unwDinamicXEngine.render(new DXEngineDataModel(template.toString(), data.toString()));
    }

    /**
     * Dismisses the tips opened by showDetailTips through the shared detailTipsUtil.
     */
    public void closeDetailTips(){
        if($ipChange != null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("closeDetailTips.()V", new Object[]{this});return;
        }

        if(detailTipsUtil != null){
            detailTipsUtil.closeDetailTips();
        }
    }
}
