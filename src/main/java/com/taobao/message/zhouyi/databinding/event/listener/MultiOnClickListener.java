/*
 * Fans one click out to each registered plain click listener, then turns it into an event posted
 * on the bound view model's event bus. The event type follows clickAction: "onClick" gives a
 * ClickEvent, "openUrl" an OpenURLActionEvent and "userTrack" a UserTrackActionEvent, while any
 * other value posts nothing. Position and item data are read from the BindContext at click time,
 * not at construction.
 */
package com.taobao.message.zhouyi.databinding.event.listener;

import android.view.View;

import com.taobao.message.zhouyi.databinding.event.ClickEvent;
import com.taobao.message.zhouyi.databinding.event.OpenURLActionEvent;
import com.taobao.message.zhouyi.databinding.event.UserTrackActionEvent;
import com.taobao.message.zhouyi.databinding.support.BindContext;
import com.taobao.message.zhouyi.databinding.support.ViewModel;
import com.taobao.message.zhouyi.databinding.support.ViewModelPOJO;

import java.util.HashSet;

public class MultiOnClickListener implements View.OnClickListener {

  /**
   * A set, so adding the same listener twice still calls it once, and call order is not the order
   * of adding.
   */
  public HashSet<View.OnClickListener> sourceOnClickListeners = new HashSet<>();
  private String clickAction;
  private String event;
  private BindContext bindContext;

  public MultiOnClickListener(String clickAction, String event, BindContext bindContext){
    this.clickAction = clickAction;
    this.event = event;
    this.bindContext = bindContext;
  }

  public void addSourceOnClickListener(View.OnClickListener onClickListener){
    if (onClickListener != null){
      sourceOnClickListeners.add(onClickListener);
    }
  }

  public void onClick(View v){
    // Source listeners all run before any event is posted.
    for (View.OnClickListener listener:sourceOnClickListeners ){
      listener.onClick(v);
    }
    // Position stays -1 and itemData null when the context has no position.
    int position = -1;
    Object itemData = null;
    if (bindContext.position != null){
      position = bindContext.position.get();
      // The cast requires iViewModel to be a ViewModel; a ViewModelPOJO wrapper is unwrapped so
      // handlers get the plain object.
      Object object = ((ViewModel) bindContext.iViewModel).getDataModel();
      if (object instanceof ViewModelPOJO){
        itemData = ((ViewModelPOJO) object).getPojo();
      }else{
        itemData = object;
      }
    }
    // Matching is exact and case-sensitive; OpenURLActionEvent receives the view model instead of
    // the item data.
    if (clickAction.equals("onClick")){
      ClickEvent clickEvent = new ClickEvent(v,event,bindContext.currentXpath,position, itemData);
      bindContext.iViewModel.getEventBus().post(clickEvent);
    }else if(clickAction.equals("openUrl")){
      OpenURLActionEvent openURLActionEvent = new OpenURLActionEvent(v,event,bindContext.currentXpath,position,bindContext.iViewModel);
      bindContext.iViewModel.getEventBus().post(openURLActionEvent);
    }else if(clickAction.equals("userTrack")){
      UserTrackActionEvent userTrackActionEvent = new UserTrackActionEvent(v,event,bindContext.currentXpath,position,itemData);
      bindContext.iViewModel.getEventBus().post(userTrackActionEvent);
    }
  }

}
