/*
 * Wraps a view looked up by ID in an activity or parent view and forwards lookups, z-order and
 * visibility to it, while subclasses supply key handling. Only the activity constructor sets the
 * weak activity reference.
 */
package com.taobao.etao.subview;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import java.lang.ref.WeakReference;

public abstract class SearchSubView {
    protected WeakReference<Activity> parentActivity;
    protected View layoutView;

    public SearchSubView(final int layoutID,final Activity activity){
        parentActivity=new WeakReference<>(activity);
        // If no view has this ID, layoutView is null and every forwarding method throws.
        layoutView=activity.findViewById(layoutID);
    }
    public SearchSubView(final int layoutID,final View layout){
        layoutView=layout.findViewById(layoutID);
    }

    public View findViewById(final int id){
      return  layoutView.findViewById(id);
    }

    public  void bringtoFront(){
        layoutView.bringToFront();
    }

    public int getVisibility(){
        return layoutView.getVisibility();
    }

    public void setVisibility(int type){
        layoutView.setVisibility(type);
    }

  public abstract boolean onKeyDown(int keyCode, KeyEvent event);

}
