/*
 * Lists the apps that can take a share and launches the chosen one. SimpleAdapter maps each row's
 * APP_CION and APP_LABLE values onto the icon and name views through setViewValue. onItemClick
 * reads the row's package and class names, points the shared Intent at that component and starts
 * it.
 */
package com.taobao.etao.searchlist;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.util.Log;

import com.taobao.etao.R;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ConfirmDialog;

public class ShareAppListAdapter extends SimpleAdapter implements AdapterView.OnItemClickListener,SimpleAdapter.ViewBinder {   
        private Context context;   
        private Intent  shareIntent;
        private ArrayList       data;
        private ConfirmDialog  mTBDialog;
        public static final String APP_NAME         = "appname";   
        public static final String APP_CION         = "appicon";   
        public static final String APP_LABLE        = "applable";   
        public static final String APP_PACKAGENAME  = "apppackagename"; 
        public static final String APP_PACKAGENAME_BLUETOOTH  = "com.android.bluetooth"; 
    /**
     * data is the same list given to the superclass, so a click position indexes the row it shows.
     */
    public ShareAppListAdapter(Context c,ArrayList data,Intent    intent,ConfirmDialog  TBDialog) {   
            super(c,data,R.layout.share_item,new String[]{APP_CION,APP_LABLE},new int[]{R.id.appicon,R.id.appname});   
            this.setViewBinder(this);    
            this.context        = c;   
            this.shareIntent    = intent;
            this.data           = data;
            this.mTBDialog      = TBDialog;
    }   
    @Override   
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,   
            long arg3) {   
        try {   
            // The dialog is dismissed first, so it closes even if the launch fails. Any exception,
            // such as a missing key or activity, is logged.
            mTBDialog.dismiss();
            // APP_NAME holds the activity class name, which selects the target together with the
            // package name. The same Intent object is overwritten on each click.
            String pkg = (String) ((HashMap) this.data.get(arg2)).get(APP_PACKAGENAME);   
            String cls = (String) ((HashMap) this.data.get(arg2)).get(APP_NAME);  
                ComponentName componentName = new ComponentName(pkg,cls); 
                shareIntent.setComponent(componentName); 
                context.startActivity(shareIntent);
        } catch (Exception e) {   
            Log.e("ShareAppListAdapter", "Failed to launch share target at position " + arg2, e);
        }   
    }   
    @Override   
    public boolean setViewValue(View arg0, Object arg1, String arg2) {   
            // Returning true for both views skips SimpleAdapter's own binding, and a null value
            // leaves the view as it was. Other views return false and get the default binding.
            if (arg0.getId() == R.id.appicon) {   //ImageView
                if(arg1!=null){   
                        ImageView iv = (ImageView) arg0;   
                        iv.setImageDrawable((Drawable)arg1);   
                }   
                return true;   
            } else if (arg0.getId() == R.id.appname){ //TextView 
                    if(arg1!=null){ 
                        TextView text = (TextView) arg0;   
                        text.setText((String)arg1);   
                    } 
                return true;   
        }   
        return false;   
    }   
}
