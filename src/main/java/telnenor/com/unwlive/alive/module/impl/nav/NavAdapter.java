package telnenor.com.unwlive.alive.module.impl.nav;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IRouter;
import telnenor.com.unwlive.alive.DataProcessUtils;
import telnenor.com.unwlottiedialog.LottieData;
import telnenor.com.unwlottiedialog.LottieDialogCallback;
import telnenor.com.unwlottiedialog.UNWLottieDialog;
import telnenor.com.unwlottiedialog.UNWPoplayDataUtil;
import telnenor.com.unwviewbase.marketController.UNWDialogController;
import telnenor.com.unwweex.etaovessel.UNWVesselView;
import telnenor.com.unwweex.etaovessel.UNWVesselWebview;
import telnenor.com.unwweex.etaovessel.VesselViewCallBack;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;
import android.view.View;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.login4android.Login;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.nav.INavAdapter;
import com.taobao.vessel.base.VesselBaseView;
import com.taobao.vessel.model.VesselError;

import java.util.HashMap;
import java.util.Map;

public class NavAdapter implements INavAdapter {
    /**
     * Shared by every method of the class. When it is set, each method forwards its call to that
     * object as a signature string plus an argument array with this first, and returns that
     * object's result instead of running its own body. Each anonymous callback class below
     * declares its own field of the same kind.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * 跳转目标页面
     */
    @Override
    public void nav(Context context, String url, Bundle bundle) {
        if($ipChange != null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("nav.(Landroid/content/Context;Ljava/lang/String;Landroid/os/Bundle;)V" , new Object[]{this , context , url , bundle});
            return;
        }
        // Empty or null URLs are ignored, so no router call or log entry is made.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        /* 弹窗事件走event处理 */
        if (url.startsWith("event://popup")) {
            // Popup URLs never reach the blacklist check or the router here; processPopUrl decides
            // how they are shown.
            processPopUrl(context, url, bundle);
            return;
        }

        // Blacklisted URLs are logged as an error under the live tag with the URL, then dropped.
        if (DataProcessUtils.isBlackUrl(url)) {
            UNWManager.getInstance().getLogger().error("live" ,"navBlackUrl" , url );
            return;
        }
        // The router service is fetched on each call rather than stored in a field.
        IRouter router = UNWManager.getInstance().getService(IRouter.class);
        if (router != null) {
            router.gotoPage(url, bundle);
        }
    }


    /**
     * Routes url, bundle and the request code to the router's three-argument gotoPage, without the
     * empty-URL, popup or blacklist checks of the three-argument nav.
     */
    @Override
    public void navForResult(Context context, String url, Bundle bundle, int requestCode) {
        if($ipChange != null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("navForResult.(Landroid/content/Context;Ljava/lang/String;Landroid/os/Bundle;I)V" , new Object[]{this , context , url , bundle,requestCode});
            return;
        }
        IRouter router = UNWManager.getInstance().getService(IRouter.class);
        if (router != null) {
            router.gotoPage(url, bundle, requestCode);
        }
    }

    /**
     * Routes url and bundle through the router's two-argument gotoPage, without the checks of the
     * three-argument nav.
     */
    @Override
    public void nav(Context context, String url, Bundle bundle, int requestCode) {
        if($ipChange != null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("nav.(Landroid/content/Context;Ljava/lang/String;Landroid/os/Bundle;I)V" , new Object[]{this , context , url , bundle,requestCode});
            return;
        }
        IRouter router = UNWManager.getInstance().getService(IRouter.class);
        if (router != null) {
            router.gotoPage(url, bundle);
        }
    }

    /**
     * Same routing as navForResult: url, bundle and requestCode go to the router's three-argument
     * gotoPage.
     */
    @Override
    public void nav(Context context, String url, Bundle bundle, int requestCode, int flags) {
        if($ipChange != null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("nav.(Landroid/content/Context;Ljava/lang/String;Landroid/os/Bundle;II)V" , new Object[]{this , context , url , bundle,requestCode ,flags});
            return;
        }
        IRouter router = UNWManager.getInstance().getService(IRouter.class);
        if (router != null) {
            router.gotoPage(url, bundle, requestCode);
        }
    }

    /*
        处理event://popup:
        开窗时以弹框展示页面, 否则直接跳转到h5页面
     */
    private void processPopUrl(Context context, String url, Bundle bundle) {

        if($ipChange != null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("processPopUrl.(Landroid/content/Context;Ljava/lang/String;Landroid/os/Bundle;)V" , new Object[]{this , context  ,url,bundle});
            return;
        }
        // Parses the popup URL into dialog data; a null result ends processing with nothing shown.
        final LottieData data = UNWPoplayDataUtil.transfDialogInfo(url);
        if (data == null) {
            return;
        }

        // The remote switch defaults to "true". Boolean.valueOf is true only for "true" in any
        // letter case, so a value such as "1" or "yes" turns the dialog off and takes the H5
        // branch.
        String openWindow = DataProcessUtils.getStringOrange("isOpenWindow", "true");
        boolean isOpenWindow = Boolean.valueOf(openWindow);
        if (!isOpenWindow) {
            //不开窗时直接跳转h5页面
            IRouter navigator = UNWManager.getInstance().getService(IRouter.class);
            if (navigator != null) {
                // Adds isH5=true to the popup's target URL. For example, a target whose query is
                // a=1 ends with ?a=1&isH5=true. That page then opens with the caller's bundle.
                Uri.Builder builder = Uri.parse(data.other_url).buildUpon();
                builder.appendQueryParameter("isH5","true");
                String sample_store_url = builder.toString();
                navigator.gotoPage(sample_store_url  , bundle);
            }
            return;
        }

        // The web view is created once here and captured by the view creator below, so the
        // callbacks set on it apply to the view handed to the dialog.
        final UNWVesselWebview vesselWebView = new UNWVesselWebview(context);
        vesselWebView.setCallBack(new VesselViewCallBack() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onLoadFinish(View view, String url) {
                if($ipChange != null && $ipChange instanceof IpChange){
                    $ipChange.ipc$dispatch("onLoadFinish.(Landroid/view/View;Ljava/lang/String;)V" , new Object[]{this , view  ,url});
                    return;
                }
            }

            @Override
            public void onLoadStart(View view, String url) {
                if($ipChange != null && $ipChange instanceof IpChange){
                    $ipChange.ipc$dispatch("onLoadStart.(Landroid/view/View;Ljava/lang/String;)V" , new Object[]{this , view  ,url});
                    return;
                }
                // Clears the content view's background to transparent when loading starts; the
                // vertical scrollbar is hidden only when the view is a WVUCWebView.
                if (view != null) {
                    view.setBackgroundColor(Color.TRANSPARENT);
                    if (view instanceof WVUCWebView) {
                        view.setVerticalScrollBarEnabled(false);
                    }
                }
            }

            @Override
            public boolean onOverrideUrl(View view, String url) {
                if($ipChange != null && $ipChange instanceof IpChange){
                    return (boolean)$ipChange.ipc$dispatch("onOverrideUrl.(Landroid/view/View;Ljava/lang/String;)Z" , new Object[]{this , view  ,url});
                }
                // Login-page navigations are only logged, and the method returns false for every
                // URL, login pages included.
                if (DataProcessUtils.isTaoLoginUrl(url)) {
                    UNWManager.getInstance().getLogger().error("login", "h5login", "vesselView打开h5的登录页:"+url);
                }
                return false;
            }

            @Override
            public void onDowngrade(VesselError vesselError, Map<String, Object> map) {
                if($ipChange != null && $ipChange instanceof IpChange){
                    $ipChange.ipc$dispatch("onDowngrade.(Lcom/taobao/vessel/model/VesselError;Ljava/util/Map;)V" , new Object[]{this , vesselError  ,map});
                    return;
                }
            }

            @Override
            public void onLoadError(VesselError vesselError) {
                if($ipChange != null && $ipChange instanceof IpChange){
                    $ipChange.ipc$dispatch("onLoadError.(Lcom/taobao/vessel/model/VesselError;)V" , new Object[]{this , vesselError});
                    return;
                }
                // Logs the error's code, type and message under the live tag; nothing else is done
                // here on a load error.
                UNWManager.getInstance().getLogger().error("live", "vesselError", "code:" + vesselError.errorCode + " ;type: " + vesselError.type + " ;msg: " + vesselError.errorMsg);
            }
        });

        // Supplies the dialog's content views: the prepared web view for web content, and null for
        // native and weex content.
        UNWVesselView.Icreater vesselViewCallBack = new UNWVesselView.Icreater() {
            public static transient volatile IpChange $ipChange;

            @Override
            public VesselBaseView getVesselWebView(Context context) {
                if($ipChange != null && $ipChange instanceof IpChange){
                    return (VesselBaseView)$ipChange.ipc$dispatch("getVesselWebView.(Landroid/content/Context;)Lcom/taobao/vessel/base/VesselBaseView;" , new Object[]{this , context});
                }
                return vesselWebView;
            }

            @Override
            public VesselBaseView getNativeView(Context context) {
                if($ipChange != null && $ipChange instanceof IpChange){
                    return (VesselBaseView)$ipChange.ipc$dispatch("getNativeView.(Landroid/content/Context;)Lcom/taobao/vessel/base/VesselBaseView;" , new Object[]{this , context});
                }
                return null;
            }

            @Override
            public VesselBaseView getVesselWeexView(Context context) {
                if($ipChange != null && $ipChange instanceof IpChange){
                    return (VesselBaseView)$ipChange.ipc$dispatch("getVesselWeexView.(Landroid/content/Context;)Lcom/taobao/vessel/base/VesselBaseView;" , new Object[]{this  ,context});
                }
                return null;
            }
        };

        UNWLottieDialog mDialog = new UNWLottieDialog(context, data, new LottieDialogCallback() {
            public static transient volatile IpChange $ipChange;

            @Override
            public boolean startShow() {
                if($ipChange != null && $ipChange instanceof IpChange){
                    return (boolean)$ipChange.ipc$dispatch("startShow.()Z" , new Object[]{this });
                }
                // On show, records an exposure event for the popup with its target URL, but only
                // when a tracking adapter is available; the callback returns false either way.
                HashMap<String, String> args = new HashMap<String, String>();
                args.put("url", data.other_url);
                if(TLiveAdapter.getInstance().getUTAdapter()!=null) {
                    TLiveAdapter.getInstance().getUTAdapter().track4Show("Page_Live", "popup", args);
                }
                return false;
            }

            @Override
            public boolean clickBg() {
                if($ipChange != null && $ipChange instanceof IpChange){
                    return (boolean)$ipChange.ipc$dispatch("clickBg.()Z" , new Object[]{this });
                }
                return false;
            }

            @Override
            public boolean clickContent() {
                if($ipChange != null && $ipChange instanceof IpChange){
                    return (boolean)$ipChange.ipc$dispatch("clickContent.()Z" , new Object[]{this });
                }
                return false;
            }
            @Override
            public boolean clickClose() {
                if($ipChange != null && $ipChange instanceof IpChange){
                    return (boolean)$ipChange.ipc$dispatch("clickClose.()Z" , new Object[]{this });
                }
                // Records a close click with empty arguments when a tracking adapter exists. This
                // callback returns true, while the other three return false.
                if(TLiveAdapter.getInstance().getUTAdapter()!=null) {
                    TLiveAdapter.getInstance().getUTAdapter().track4Click("Page_Live", "popup_close", new HashMap<String, String>());
                }
                return true;
            }
        } , null ,vesselViewCallBack);
        // The dialog is tagged with this module's type and keyed by its target URL, so two popups
        // with the same target share one uuid.
        mDialog.type = "unwlive";
        mDialog.uuid = data.other_url;
        mDialog.fatigueTime = 0L; //默认设置fatigueTime为0
        //已登录则弹框展示, 否则跳转登录
        if (Login.checkSessionValid()) {
            // With a valid login session, the dialog is committed to the shared dialog controller
            // rather than shown directly.
            UNWDialogController.getInstance().commit(mDialog);
        } else {
            // Without a session the dialog is not committed. The pre-login page opens only when
            // the isUseNaLogin switch (default "true") parses as true; otherwise nothing is shown.
            String isUseNaLoin = DataProcessUtils.getStringOrange("isUseNaLogin","true");
            if (Boolean.valueOf(isUseNaLoin)) {
                IRouter navigator = UNWManager.getInstance().getService(IRouter.class);
                if (navigator != null) {
                    navigator.gotoPage("etao://pre-login");
                }
            }
        }
    }
}
