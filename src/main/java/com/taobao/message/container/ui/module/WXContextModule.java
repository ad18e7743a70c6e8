package com.taobao.message.container.ui.module;

import android.content.Context;

import androidx.annotation.NonNull;

import com.taobao.message.container.common.custom.protocol.INeedDynamicContainer;
import com.taobao.message.container.common.module.IContextModule;
import com.taobao.weex.common.WXModule;

import java.util.Map;

/**
 * Description : wx context module
 */
public class WXContextModule extends WXModule implements IContextModule {

  private ContextModule mModuleImpl ;

  /**
   * The Weex instance's context must implement INeedDynamicContainer. Any other host makes
   * the first delegated call throw, so this module only works inside such a container.
   */
  public WXContextModule(){
  }

  private ContextModule getModuleImpl(){
    if(mModuleImpl == null){
      //TODO 判空
      Context context = mWXSDKInstance.getContext();
      if(context instanceof INeedDynamicContainer){
        this.mModuleImpl = new ContextModule((INeedDynamicContainer) context);
      }else{
        throw new RuntimeException("I Need DynamicContainer!!!");
      }
    }
    return mModuleImpl;
  }

  /**
   * Every IContextModule call is delegated to the wrapped ContextModule, so error and perf reports
   * are ignored here as well.
   */
  @Override
  public void reportError(String errorCode, String errorName, String errorMsg, String containerId) {
    getModuleImpl().reportError(errorCode, errorName, errorMsg, containerId);
  }

  @Override
  public void recordPerf(Map eventMessage) {
    getModuleImpl().recordPerf(eventMessage);
  }

  @Override
  public void reportEvent(String eventName, Map<String, Object> eventMessage) {
    getModuleImpl().reportEvent(eventName, eventMessage);
  }

  @NonNull
  @Override
  public String getName() {
    return "module.base.weex.wxcontext";
  }

  @Override
  public int getVersion() {
    return 0;
  }
}
