/*
 * Routes navigation after a push or scan entry, based on a source string. Any non-empty source
 * returns true; null or empty returns false and navigates nowhere.
 */
package com.cyrarex.util;

import android.content.Intent;
import android.text.TextUtils;

import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.feedstream.FeedStreamActivity;
import com.taobao.tao.TaoApplication;

import java.util.ArrayList;

public class PushScanJumpUtil {
	public static boolean needBackToHome(String src){
		
		boolean back = true;

		if(!TextUtils.isEmpty(src)){
			String sourceId = src;
			if("jfbClain".equals(sourceId)){
				// nothing to do for this source
			}else if("huanqi".equals(sourceId)){
				PanelManager.getInstance().switchPanel(29, null, null);
			}else{
				ArrayList<Integer> list = PanelManager.getInstance().getPanelpathlist();
				// With more than one panel in the path, there is one to go back to. Otherwise the
				// feed stream starts from the application context, which needs the new-task flag.
				if(list.size() > 1){
					PanelManager.getInstance().back();
				
				}else{
					Intent intent = new Intent(TaoApplication.context,FeedStreamActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					TaoApplication.context.startActivity(intent);
				}
			}
		}else{
			back = false;
		}
		
		return back;
	}

}
