/*
 * Owns the interactive components shown for one live room, all tied to a single Activity and
 * render listener. createComponent chooses the URL entry for the current business code, falling
 * back to "default", and its type decides the outcome: a Weex or H5 component that is configured
 * and rendered, or a local PopLayer broadcast. Created components are kept in a list so that
 * resume, pause and destroy reach each of them. Loading the class also registers the WindVane
 * plugin and, where Weex is supported, the Weex module those components call back into.
 */
package com.taobao.gardelix.interactive;

import android.app.Activity;
import android.content.Intent;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.gardelix.interactive.component.DWComponent;
import com.taobao.gardelix.interactive.component.IDWLiveRenderListener;
import com.taobao.gardelix.interactive.component.ILifecycle;
import com.taobao.gardelix.interactive.component.h5.DWH5Component;
import com.taobao.gardelix.interactive.component.h5.TBDWInteractiveApiPlugin;
import com.taobao.gardelix.interactive.component.weex.DWWXComponent;
import com.taobao.gardelix.interactive.component.weex.TaoLiveInstanceModule;
import com.taobao.gardelix.interactive.protocol.DWInteractiveObject;
import com.taobao.gardelix.interactive.protocol.DWInteractiveUrl;
import com.taobao.gardelix.interactive.utils.DWConstant;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

import java.util.ArrayList;

import org.json.JSONException;

public class TBDWLiveInstance implements ILifecycle {
    static  {
        try {
            WVPluginManager.registerPlugin("TaoLiveInteractVideoWVPlugin", TBDWInteractiveApiPlugin.class,true);
            if(WXEnvironment.isSupport()){
                WXSDKEngine.registerModule("taoliveinstance", TaoLiveInstanceModule.class);
            }
            TLiveAdapter.getInstance().getAppMonitor().commitSuccess("taolive", "environment_init_success", null);
        } catch (WXException e) {
            TLiveAdapter.getInstance().getAppMonitor().commitFail("taolive", "environment_init_fail", null, e.getMessage());
        }
    }

    /**
     * Held strongly for the instance's lifetime; used to build components and to get the
     * LocalBroadcastManager.
     */
    private Activity mContext;
    private IDWLiveRenderListener mIDWLiveRenderListener;
    /**
     * Stays null until createComponent first resolves a URL entry; destroy empties it without
     * setting it back to null.
     */
    private ArrayList<DWComponent> mDWComponents;

    public TBDWLiveInstance(Activity context, IDWLiveRenderListener listener) {
        this.mContext = context;
        this.mIDWLiveRenderListener = listener;
    }


    /**
     * Builds, configures and renders one component per call; earlier components stay in the list,
     * so repeated messages add more.
     */
    public void createComponent(String msgId, DWInteractiveObject interactiveObject) {

        if (interactiveObject == null) {
            if (mIDWLiveRenderListener != null) {
                mIDWLiveRenderListener.onRenderError("interactiveObject is null");
            }
            return;
        }


        // A null urlMap returns silently, with no error reported to the listener.
        if (interactiveObject.urlMap != null) {
            DWInteractiveUrl url = interactiveObject.urlMap.get(TBDWInteractiveCenter.getBizCode());
            if(url == null){
                url = interactiveObject.urlMap.get("default");
            }
            DWComponent component = null;
            if (url != null) {
                if (DWConstant.WEEX.equals(url.type)) {
                    component = new DWWXComponent(mContext);
                } else if(DWConstant.LIVE_H5.equals(url.type)){
                    // The LIVE_H5 type creates no component; it sends urlV2 as both "event" and
                    // "param" in a local broadcast, and the null component then reaches the
                    // "render error" branch below.
                    String url2 = url.urlV2;
                    if (!TextUtils.isEmpty(url2)) {
                        Intent intent = new Intent("com.alibaba.poplayer.PopLayer.action.POP");
                        intent.putExtra("event", url2);
                        intent.putExtra("param", url2);
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    }
                }else if (DWConstant.H5.equals(url.type)) {
                    component = new DWH5Component(mContext);
                }

                if(mDWComponents == null){
                    mDWComponents = new ArrayList<>();
                }


                if(component != null){
                    mDWComponents.add(component);
                }
            }

            // An unknown type or a missing entry for both the business code and "default" leaves
            // component null.
            if (component != null) {
                if (interactiveObject.jsData != null) {
                    try {
                        // msgId is added to jsData before setData; a JSONException is only printed
                        // and rendering continues.
                        interactiveObject.jsData.put("msgId", msgId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // All setters run before renderView, so the component has its listener, URL, data,
                // tracking params and msgId when rendering starts.
                component.setIDWLiveRenderListener(mIDWLiveRenderListener);
                component.setInteractiveUrl(url);
                component.setData(interactiveObject.jsData);
                component.setUTParams((interactiveObject.utParams));
                component.setMsgId(msgId);

                //渲染
                component.renderView();
            } else {
                if (mIDWLiveRenderListener != null) {
                    mIDWLiveRenderListener.onRenderError("render error");
                }
            }

        }

    }

    @Override
    public void resume() {
        if (mDWComponents != null) {
            for (DWComponent component : mDWComponents) {
                component.resume();
            }
        }
    }

    @Override
    public void pause() {
        if (mDWComponents != null) {
            for (DWComponent component : mDWComponents) {
                component.pause();
            }
        }
    }

    /**
     * Destroys components in creation order and clears the list, so a later resume or pause does
     * nothing until createComponent adds another.
     */
    @Override
    public void destroy() {
        if (mDWComponents != null) {
            for (DWComponent component : mDWComponents) {
                component.destroy();
            }
            mDWComponents.clear();
        }
    }
}
