/*
 * Trampoline screen opened from a push. On resume it logs a click event keyed by category or task
 * id, and hands the extras to the panel manager when a positive target panel id is present. It
 * then finishes itself in every case.
 */
package com.cyrarex.mobile.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyrarex.mobile.common.panel.PanelManager;
import com.taobao.etao.R;
import com.taobao.statistic.TBS;

public class PushRedirectActivity extends Activity {
	
	public final static String TARGET_PANEL_ID = "targetPanelId";
	private int targetPanelId = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_up);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		Intent intent = getIntent();
		if(null != intent){
			Bundle bundle = intent.getExtras();
			if(null != bundle){
				// Bundle.getInt yields 0 when the key is absent, which the check below treats as
				// having no target page.
				targetPanelId = bundle.getInt(TARGET_PANEL_ID);
				String catId = bundle.getString("cat_id");
				if(!TextUtils.isEmpty(catId)){
					TBS.Ext.commitEvent("Push", 2001, "click", "cat_id=" + catId);
				}else {
					TBS.Ext.commitEvent("Push", 2001, "click", "task_id=" + bundle.getString("taskId"));
				}
				if(targetPanelId>0){
					PanelManager.getInstance().switchPanel(this, targetPanelId, bundle, null);
				}
			}
		}
		finish();
	}

}
