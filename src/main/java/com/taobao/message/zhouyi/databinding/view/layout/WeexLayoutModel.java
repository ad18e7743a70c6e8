/*
 * Holds a Weex WXSDKInstance, with its bundle URL, global event name and data, in public fields
 * set from outside. Each lifecycle callback is forwarded to the instance's matching onActivity
 * method. Each forward is skipped while no instance is set, so callbacks before assignment do
 * nothing.
 */
package com.taobao.message.zhouyi.databinding.view.layout;

import com.taobao.message.zhouyi.databinding.event.AttributeEvent;
import com.taobao.message.zhouyi.databinding.support.BindContext;
import com.taobao.message.zhouyi.databinding.support.LifecycleModel;
import com.taobao.weex.WXSDKInstance;

public class WeexLayoutModel implements LifecycleModel {
    public String wxBundleUrl;
    public String wxGlobalEventName;
    public Object wxData;

    public WXSDKInstance wxSDKInstance;

    public AttributeEvent attributeEvent;
    public BindContext bindContext;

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
        if(wxSDKInstance != null){
            wxSDKInstance.onActivityDestroy();
        }

        // The instance is cleared only after destroy is forwarded, so a repeated onDestroy or any
        // later callback finds null and does nothing.
        wxSDKInstance = null;
        bindContext = null;
        attributeEvent = null;
    }
}
