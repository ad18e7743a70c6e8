/*
 * App-wide PopLayer subclass wired to this package's face and config adapters. getInstance creates
 * the single instance on first use; setup initialises the base PopLayer and then registers the
 * WindVane JS plugin "WVTBPopLayer". When a popup fires, onPopped loads the configured URL,
 * rewritten with the event's parameter, into the popup's web view container. The plugin answers JS
 * calls from popup pages for clipboard text, GIF support and an alpha sample of the popup view.
 */
package com.taobao.sns.app.poplayer;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.view.View;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.norm.IConfigItem;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.alibaba.poplayer.view.PenetrateWebViewContainer;
import com.taobao.etao.R;
import com.taobao.phenix.animate.GifImage;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import org.json.JSONException;
import org.json.JSONObject;

public class ETPopLayer extends PopLayer {

    /**
     * These adapters are static so they exist before the private constructor passes them to super.
     */
    private static final ETFaceAdapter FACE_ADAPTER = new ETFaceAdapter() ;
    private static final ETConfigAdapter CONFIG_ADAPTER = new ETConfigAdapter() ;
    private static ETPopLayer instance = null ;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ETPopLayer getInstance(){
        if( instance == null ){
            instance = new ETPopLayer() ;
        }
        return instance ;
    }

    private ETPopLayer() {
        super(FACE_ADAPTER, CONFIG_ADAPTER);
    }

    @Override
    protected void onPopped(Activity activity, IConfigItem config, PenetrateWebViewContainer webViewEntry, Event event) {
        PopLayerLog.Logi("PopLayer.onPopped");
        // reformatUrl combines the configured URL with event.param before the page is loaded.
        String url = reformatUrl(config.getUrl(), event.param);
        webViewEntry.loadUrl(url);
    }

    @Override
    public void setup(Application app) {
        try {
            // The inner try keeps a failed plugin registration from aborting setup after
            // super.setup has succeeded; the outer try contains failures of super.setup itself.
            super.setup(app);
            try{
                WVPluginManager.registerPlugin("WVTBPopLayer", WVTBPopLayerPlugin.class, true);
            }catch (Throwable e){
                PopLayerLog.dealException("tb_poplayer.setup.fail", e);
            }
        }catch(final Throwable e) {
            PopLayerLog.dealException("TBPopLayer.setup()", e);
        }
    }

    public static class WVTBPopLayerPlugin extends WVApiPlugin{

        @Override
        public boolean execute(String action, String params, WVCallBackContext callbackContext) {
            boolean ret = false ;
            try{
                if( "getClipboardContent".equals(action)){
                    ret = jsGetClipboardContent(callbackContext);
                }else if( "info".equals(action)){
                    ret = jsInfo(callbackContext) ;
                }else if("alphaStatistics".equals(action)){
                    ret = jsAlphaStatistics(callbackContext);
                }else{
                    callbackContext.error();
                }
            }catch (final Throwable e){
                PopLayerLog.dealException("WVTBPopLayerPlugin.execute.error", e);
                callbackContext.error();
            }
            return ret;
        }

        private boolean jsInfo(WVCallBackContext callbackContext) throws JSONException {
            JSONObject jo = new JSONObject();
            // The reply looks like {"isSupportGif":true} or {"isSupportGif":false}.
            jo.put("isSupportGif", GifImage.isSupported());
            callbackContext.success(jo.toString());
            return true;
        }

        private boolean jsGetClipboardContent(WVCallBackContext callbackContext) throws JSONException {
            ClipboardManager clipboard = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            // This stays empty when there is no clip, the clip has no items, or the first item has
            // no text, so the reply is {"clipboardText":""}.
            String clipboardText = "";
            if (clipboard.getPrimaryClip() != null && clipboard.getPrimaryClip().getItemCount() != 0 && clipboard.getPrimaryClip().getItemAt(0).getText() != null) {
                clipboardText = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
            }

            JSONObject json = new JSONObject().put("clipboardText", clipboardText);
            callbackContext.success(json.toString());
            return true;
        }

        private boolean jsAlphaStatistics(WVCallBackContext callbackContext){
            // Samples the alpha of pixel (1,1) in the popup view's drawing cache and sends it as a
            // custom "Poplayer_AlphaStatistics" hit. With no current container it replies with an
            // error and returns false.
            PenetrateWebViewContainer webViewEntry = PopLayer.getCurrentWebViewContainer();

            if( null == webViewEntry){
                callbackContext.error("container is null");
                return false ;
            }

            View v = webViewEntry.findViewById(R.id.poplayer_view);
            // Destroying the cache first forces buildDrawingCache to render the view's current
            // state instead of reusing an old bitmap.
            v.destroyDrawingCache();
            v.buildDrawingCache();
            // Color.alpha yields 0 to 255; for example, a fully transparent pixel gives 0, which
            // is sent as the string "0".
            int alpha = Color.alpha(v.getDrawingCache().getPixel(1, 1)) ;
            PopLayerLog.Logi("alpha:"+alpha);
            UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("Poplayer_AlphaStatistics");
            builder.setProperty("alpha",alpha+"") ;
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());

            callbackContext.success();
            return true ;
        }
    }

}
