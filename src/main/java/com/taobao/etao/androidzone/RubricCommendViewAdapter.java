/*
 * Binds maps of values to a row layout, putting a Drawable into the view whose id is the first
 * entry of the id array and a String into any view matching one of the other ids. The adapter
 * registers itself as its own view binder, so SimpleAdapter hands every value to setViewValue
 * first.
 */
package com.taobao.etao.androidzone;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class RubricCommendViewAdapter extends SimpleAdapter implements SimpleAdapter.ViewBinder{
    
    /**
     * Same array passed to the superclass as target view ids; entry 0 is treated as the image
     * view.
     */
    private int[] viewId;
    
    public RubricCommendViewAdapter(Context context,
            ArrayList<HashMap<String, Object>> data, int resource,
            String[] from, int[] viewId) {
        super(context, data, resource, from, viewId);
        this.viewId = viewId;
        // Routes every value through setViewValue below before SimpleAdapter's own binding is
        // considered.
        this.setViewBinder(this);
    }

    @Override
    public boolean setViewValue(View view, Object data, String textRepresentation) {
        int count = viewId.length;
        boolean isBind = false;
        for(int i=0;i<count;i++){ 
              //图片引用id固定为viewid[0]    
              if(view.getId() == viewId[0]){ 
                   ImageView iv = (ImageView)view; 
                   iv.setImageDrawable((Drawable)data);
                   isBind = true;
                   }
              //文字描述设成viewid[i]
              else if (view.getId() == viewId[i]){
                  TextView tv = (TextView)view; 
                  if(data != null){
                      String values = (String)data;  
                      tv.setText(values);
                  }
                  isBind = true;
              }
        }
        // False for a view whose id is not in the array, which lets SimpleAdapter fall back to its
        // default binding for that view.
        return isBind;
    }

}
