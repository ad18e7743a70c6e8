/*
 * Serves as the base for screens that act as panels of an EventDispatcher: each activity registers
 * under its panel ID on resume and unregisters on finish and destroy. On first creation it fills
 * ETaoApplication's shared context and version name, and it gives each instance a PanelContext
 * seeded with dialog and popup states. Key handling is fixed here: subclasses see keys first
 * through onPanelKeyDown, and an unhandled back press goes to the dispatcher instead of the
 * platform default.
 */
package com.taobao.etao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.taobao.util.TaoLog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import unnamed.EventDispatcher;
import unnamed.Panel;
import unnamed.PanelContext;
import unnamed.PanelLevels;

public abstract class BaseActivity extends Activity implements Panel {
	public static final String tag = "【BaseActivity】---->";
	private PanelContext panelContext;
	/**
	 * Holds whatever setPanelStatus last stored; starts at 0.
	 */
	private int panelstatus = 0;
	@Override
	protected void finalize() throws Throwable{
		TaoLog.Logi("PanelManager" + toString(), "Activity finalize") ;
		super.finalize();
	}
	@Override
	public void finish() {
		TaoLog.Logd("PanelManager", String.format("finish %s", toString())) ;
	    EventDispatcher.getInstance().unregister(getPanelID(), this);
	    super.finish();
	}
	@Override
	public final Activity getActivity() {
		return this;
	}
	public final PanelContext getPanelContext() {
		return panelContext;
	}
	@Override
	public int getPanelID() {
		// Default ID 0; subclasses return their own, and getPanelLevel looks the level up from
		// this ID through PanelLevels.
		return 0;
	}
	@Override
	public int getPanelLevel() {
		return PanelLevels.getLevel(getPanelID());
	}
	@Override
	public int getPanelStatus() {
		return panelstatus;
	}
	public View getTopView() {
		return null;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		TaoLog.Logd("PanelManager", String.format("onCreate %s", toString()));
		// Only an activity created while the static context is null sets it and reads the version
		// name; later activities reuse both values.
		if (ETaoApplication.context == null) {
			ETaoApplication.context = getApplication();
			ETaoApplication.version = ETaoApplication.getVersionName(this);
		}
		panelContext = new PanelContext() ;
		panelContext.put("DIALOG_STATE", Integer.valueOf(2));
		panelContext.put("POPUP_STATE", Integer.valueOf(2));
		
		super.onCreate(savedInstanceState);	
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onDestroy() {
		TaoLog.Logd("PanelManager", String.format("onDestroy %s", toString())) ;
		// getTopView returns null unless a subclass overrides it, so by default nothing is unbound
		// here.
		if (getTopView() != null) {
			unbindDrawables(getTopView());
		}
	    EventDispatcher.getInstance().unregister(this.getPanelID(), this);
		panelContext.clear();
		super.onDestroy();
	}
	
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// While finishing, and for auto-repeated key events, the key is swallowed, so holding back
		// cannot call goBack repeatedly.
		if(isFinishing() || (event.getRepeatCount()>0)){
			return true;
		}
		if (onPanelKeyDown(keyCode, event)) {
			return true;
		}else {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// Back is consumed and handed to the dispatcher, so the platform's default back
				// handling never runs for these panels.
				EventDispatcher.getInstance().goBack();
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}

	}
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
	    // Always true, so the options menu is allowed to open every time.
	    return true;
	}
	protected abstract boolean onPanelKeyDown(int keyCode, KeyEvent event);
	
	@Override
	public void onPause() {
		TaoLog.Logd("PanelManager", String.format("onPause %s", toString()));
		super.onPause();
	}
	@Override
	public void onResume() {
		TaoLog.Logd("PanelManager", String.format("OnResume %s", toString())) ;
		EventDispatcher.getInstance().register(getPanelID(), this) ;
		super.onResume();
	}
	@Override
	protected void onStop() {
		TaoLog.Logd("PanelManager", String.format("onStop %s", toString()));
		super.onStop();
	}
	@Override
	public void setPanelStatus(int level) {
		this.panelstatus = level;
	}
	public void unbindDrawables(View view) {
		// Clears only this view's own background and, for a ViewGroup, detaches its direct
		// children; descendants are not walked.
		if (view != null)
			view.setBackgroundDrawable(null);
		if (view instanceof ViewGroup) {
			((ViewGroup) view).removeAllViews();
		}
	}
}
