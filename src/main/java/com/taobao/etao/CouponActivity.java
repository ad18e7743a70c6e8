/*
 * Shows the coupon list screen: init wires a CouponListView to a CouponDataSource, a
 * CategoryButtonGroup and a CouponTipControl over the tip text view, and gives the switch button
 * its map listener only when the Google Maps class loads. The list view's pause, resume, stop and
 * destroy follow the activity's, and the category group is bound to this screen on each resume and
 * released on destroy. The static coordinates and long-press flag are class-wide and start at zero
 * and false.
 */
package com.taobao.etao;

import android.os.Bundle;
import android.taobao.util.TaoLog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taobao.etao.mainsub.CouponListView;
import com.taobao.statistic.EventHelper;
import com.taobao.statistic.TBStatisticProxy;

import unnamed.ActivityTracker;
import unnamed.CategoryButtonGroup;
import unnamed.CouponDataSource;
import unnamed.CouponMapSwitchListener;
import unnamed.CouponTipControl;
import unnamed.MenuHelper;

public class CouponActivity extends BaseActivity {
	
	private MenuHelper mymenu;
	private CouponListView couponListView;
	private CategoryButtonGroup categoryButtonGroup;
	private CouponDataSource dataSource;
    private Button switchButton;
    private TextView listView_tip;
    private CouponTipControl couponTipControl;
    public boolean showToastAtMapview = true;//显示地图模式的toast提示
    public static double longitude = 0;
    public static double latitude = 0;
    public static boolean longPressFlag=false;
    private void init(){
    	
    	mymenu = new MenuHelper(this);
    	
    	listView_tip = (TextView)findViewById(R.id.couponlistview_tip);
    	couponTipControl = CouponTipControl.create(listView_tip);
    	
    	categoryButtonGroup = CategoryButtonGroup.getInstance();
     	categoryButtonGroup.bindView(findViewById(R.id.cateinlist));
     	
     	dataSource = new CouponDataSource(this,0);
     	// The list view receives the tip control, category group and data source built just above,
     	// so these must exist before this call.
     	couponListView = new CouponListView(R.id.couponlist,this,couponTipControl,categoryButtonGroup,dataSource);
        
        // switch button, only active when the Google Maps library is present
        switchButton = (Button)findViewById(R.id.switch_btn);
		try {
			// Class.forName throws when the class is absent, so the catch branch hides the button;
			// the map listener is attached only when the lookup succeeds.
			if (Class.forName("com.google.android.maps.MapActivity") != null) {
				switchButton.setOnClickListener(new CouponMapSwitchListener(this));
			} else {
				switchButton.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			TaoLog.Logw("Etao","---no google maps library---!");
			switchButton.setVisibility(View.INVISIBLE);
		}

    }
	@Override
	public int getPanelID() {
		return 4;
	}
	@Override
	public void onContextMenuClosed(Menu menu) {
	    super.onContextMenuClosed(mymenu.contextMenuClosed(menu));
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.coupon);
		init();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    return super.onCreateOptionsMenu(mymenu.inflateOptionsMenu(menu));
	}
	
	@Override
	public void onDestroy() {
		if(couponListView!=null){
			couponListView.onDestroy();
		}
    	// The null checks let onDestroy run even if init stopped before these fields were set.
    	if(categoryButtonGroup!= null){
    		categoryButtonGroup.release();
    	}
    	super.onDestroy();
		ActivityTracker.unregister(this,-1);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    return super.onOptionsItemSelected(mymenu.handleOptionsItem(item));
	}
	
	@Override
	protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
    @Override
    public void onPause() {
    	super.onPause();
		TBStatisticProxy.leavePage(EventHelper.getPage("GroupBuyListMode"));
		couponListView.onPause();
    }
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
	    return super.onPrepareOptionsMenu(mymenu.prepareOptionsMenu(menu));
	}
    @Override
    public void onResume() {
    	super.onResume();
		TBStatisticProxy.enterPage(EventHelper.getPage("GroupBuyListMode"),EventHelper.getPage("GroupBuyListMode"));
     	// The group from getInstance is bound again to this screen's category view and list on
     	// every resume, not only in init.
     	categoryButtonGroup.bindView(findViewById(R.id.cateinlist));
     	categoryButtonGroup.bindList(couponListView);
    	// The static show is applied to the tip view on each resume, separately from the
    	// couponTipControl instance made in init.
    	CouponTipControl.show(listView_tip);
    	couponListView.onResume();
		ActivityTracker.register(this);
    }
    @Override
    protected void onStop() {
    	super.onStop();
    	couponListView.onStop();
    }
}
