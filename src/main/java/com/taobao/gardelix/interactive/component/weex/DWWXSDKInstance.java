/*
 * A Weex SDK instance tied to one DWComponent, so Weex modules running in it can reach that
 * component and hide or show it through gone and visible.
 */
package com.taobao.gardelix.interactive.component.weex;

import android.content.Context;

import com.taobao.gardelix.interactive.component.DWComponent;
import com.taobao.weex.WXSDKInstance;

public class DWWXSDKInstance extends WXSDKInstance{

  private DWComponent mComponent;

  public DWWXSDKInstance(Context context, DWComponent component) {
    super(context);
    mComponent = component;
  }

  public DWComponent getComponent(){
    return mComponent;
  }

  public void gone(){
    mComponent.hide();
  }

  public void visible(){
    mComponent.show();
  }

  @Override
  public void destroy() {
    super.destroy();
  }

  public void close(){

  }

}
