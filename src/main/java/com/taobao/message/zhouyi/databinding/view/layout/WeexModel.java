/*
 * Keeps a WXSDKInstance and its bundle URL, global event name and data in public fields, and
 * forwards each lifecycle callback to that instance when one is set. A wxViewCreated flag, set by
 * outside code, decides whether onDestroy forwards destroy.
 */
package com.taobao.message.zhouyi.databinding.view.layout;

import com.taobao.message.zhouyi.databinding.event.AttributeEvent;
import com.taobao.message.zhouyi.databinding.support.BindContext;
import com.taobao.message.zhouyi.databinding.support.LifecycleModel;
import com.taobao.weex.WXSDKInstance;

public class WeexModel implements LifecycleModel {

    public static final String WEEX_REFRESH_DATA = "weex_refresh_data";

    public String wxBundleUrl;
    public String wxGlobalEventName;
    public Object wxData;

    public WXSDKInstance wxSDKInstance;

    public AttributeEvent attributeEvent;
    public BindContext bindContext;

    /**
     * Stays false unless set elsewhere; while it is false, onDestroy releases the instance without
     * calling onActivityDestroy on it.
     */
    public boolean wxViewCreated;

    @Override
    public void onCreate() {
        if(wxSDKInstance != null){
            wxSDKInstance.onActivityCreate();
        }
    }

    @Override
    public void onResume() {
        if(wxSDKInstance != null){
            wxSDKInstance.onActivityResume();
        }
    }


    @Override
    public void onPause() {
        if(wxSDKInstance != null){
            wxSDKInstance.onActivityPause();
        }
    }

    @Override
    public void onStop() {
        if(wxSDKInstance != null){
            wxSDKInstance.onActivityStop();
        }
    }


    @Override
    public void onDestroy() {
        // Only destroy the instance once its view has been created
        if(wxViewCreated && wxSDKInstance != null){
            wxSDKInstance.onActivityDestroy();
        }

        // These are cleared whether or not destroy was forwarded, so a model destroyed before its
        // view exists just drops the instance.
        wxSDKInstance = null;
        bindContext = null;
        attributeEvent = null;
    }
}
