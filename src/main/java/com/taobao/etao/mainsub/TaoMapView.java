/*
 * Shows coupons on a map screen. onCreate inflates the layout, centres and zooms the MapView, and
 * hands the map, its overlay list, controller, tab button and tip control to an OverlayManager,
 * which refreshCoupons then asks to draw the coupons. The shared CategoryButtonGroup singleton has
 * the OverlayManager registered only between onResume and onPause or onDestroy, so category
 * choices reach the overlays only while the screen is active. Menu callbacks go through
 * MenuHelper, and every key press first undoes any raised-screen state held by the OverlayManager.
 */
package com.taobao.etao.mainsub;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.taobao.util.TaoLog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.taobao.etao.ETaoApplication;
import com.taobao.etao.R;
import com.taobao.statistic.EventHelper;
import com.taobao.statistic.TBStatisticProxy;

import java.util.List;

import unnamed.ActivityTracker;
import unnamed.CategoryButtonGroup;
import unnamed.CouponTipControl;
import unnamed.InMapSwitchListener;
import unnamed.MenuHelper;
import unnamed.OverlayManager;

public class TaoMapView extends MapActivity implements Handler.Callback{
	
    private MenuHelper menuHelper; 
    private Handler handler;   
    private MapView       mapView;
    private MapController controller;
    private List          listOverlay;   
    private OverlayManager overlayManager;   
    private RelativeLayout mapViewTabButton;
    /**
     * MapActivity requires this; returning false reports that no route is drawn on the map.
     */
    protected boolean isRouteDisplayed() {
        return false;
    }
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        TaoLog.Logd("mem_Trace", this.toString() + " finalized");
    }
    
    /**
     * Each menu callback lets MenuHelper build or adjust the menu or item first and passes
     * whatever it returns on to the platform handler.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu){
    	return super.onCreateOptionsMenu(menuHelper.buildOptionsMenu(menu));
	}
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu){
    	return super.onPrepareOptionsMenu(menuHelper.prepareOptionsMenu(menu));
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	return super.onOptionsItemSelected(menuHelper.handleItemSelected(item));
        
    }
    
    @Override
    public void onContextMenuClosed (Menu menu){
    	super.onContextMenuClosed(menuHelper.closeContextMenu(menu));
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);    
        TaoLog.Loge("Etao","taomapview oncreate()");
        this.setContentView(R.layout.couponmapmode);
        this.handler = new Handler(this);	

        mapView = (MapView)this.findViewById(R.id.couponmapview);
        mapView.preLoad();
        this.menuHelper  = new MenuHelper(this);
        // The long-press hint is shown only when the starting intent sets showToast to true, and
        // it is raised 100 pixels above the bottom edge.
        boolean showToast = getIntent().getBooleanExtra("showToast", false);
        if(showToast){
        	Toast toast = Toast.makeText(ETaoApplication.context, this.getResources().getString(R.string.longpresstext), Toast.LENGTH_LONG);
        	toast.setGravity(Gravity.BOTTOM,  0, 100 );
        	toast.show();
        }
        listOverlay   =  mapView.getOverlays();
        mapView.setClickable(true);
        controller = mapView.getController();   
        mapViewTabButton = (RelativeLayout)this.findViewById(R.id.mapview_tabbutton);       
        // Centring is skipped when there is no fix or either coordinate is exactly 0, so the map
        // keeps its default centre; a latitude of 30.25 becomes 30250000 here.
        if(ActivityTracker.hasLocation && ActivityTracker.latitude != 0 && ActivityTracker.longitude != 0){
	        // GeoPoint takes coordinates in microdegrees
	        controller.setCenter(new GeoPoint(
					(int) (ActivityTracker.latitude * 1E06),
					(int) (ActivityTracker.longitude * 1E06)
					));   
        }

        // Zoom level 16 is applied whether or not a location centred the map.
        controller.setZoom(16);
		CategoryButtonGroup categoryButtons = CategoryButtonGroup.getInstance();
		categoryButtons.bindView(findViewById(R.id.catesinmap));
		CouponTipControl tipcontrol = CouponTipControl.create((TextView) findViewById(R.id.couponmapview_tip));
        // The overlay manager must exist before refreshCoupons below and before onResume registers
        // it with the category buttons.
        overlayManager =  new OverlayManager(mapView,listOverlay,controller,this,mapViewTabButton,tipcontrol);	
        Button inMapSwitch = (Button) findViewById(R.id.inmapswitch_btn);
  		if (inMapSwitch != null) {
  			inMapSwitch.setOnClickListener(new InMapSwitchListener(this));
  		}
     
      this.refreshCoupons();
    }
  
    public void refreshCoupons() {
    	TaoLog.Loge("Etao","taomapview refreshCoupons()");
        overlayManager.refresh();
    }

    @Override
    public void onPause() {    	
    	TBStatisticProxy.leavePage("GroupBuyMapMode");
    	CategoryButtonGroup categoryButtons = CategoryButtonGroup.getInstance();
    	if (categoryButtons != null) {
    	categoryButtons.unregister(overlayManager);
    	}
    	View mapview = findViewById(R.id.couponmapview);
    	mapview.setVisibility(View.INVISIBLE);
        overlayManager.pause();
        super.onPause();
    }
    
    @Override
    public void onResume() {
        // Mirrors onPause: re-registers the overlay manager, rebinds the singleton buttons to this
        // screen's container, rebuilds the tip control around the tip view, makes the map visible
        // and tells ActivityTracker this activity resumed.
        super.onResume();
        TBStatisticProxy.enterPage(EventHelper.getPage("GroupBuyMapMode"), EventHelper.getPage("GroupBuyMapMode"));
        CategoryButtonGroup categoryButtons = CategoryButtonGroup.getInstance();
        if (categoryButtons != null) {
        	categoryButtons.register(overlayManager);
    		categoryButtons.bindView(findViewById(R.id.catesinmap));
        }
    	
        CouponTipControl.create((TextView) findViewById(R.id.couponmapview_tip));
    	View mapview = findViewById(R.id.couponmapview);
    	mapview.setVisibility(View.VISIBLE);
        ActivityTracker.resume(this);
        
    }

	@Override
	public void onDestroy() {
		// Tears down in order: detach from the category buttons, pause and empty the overlays,
		// destroy the manager, clear ActivityTracker's current entry with -1, then drop
		// references; overlayManager is nulled only after its last use.
		TaoLog.Loge("Etao","TaoMapView Activity onDestroy");
        TBStatisticProxy.destroyPage(this.getClass().getName());
		CategoryButtonGroup categoryButtons = CategoryButtonGroup.getInstance();
		if (categoryButtons != null) {
			categoryButtons.unregister(overlayManager);
		}
		overlayManager.pause();
		mapView        = null;
		controller     = null;
		listOverlay.clear();
		listOverlay = null;
		overlayManager.destroy();
		ActivityTracker.setCurrent(this, -1);
		menuHelper = null;
		mapViewTabButton = null;
		overlayManager = null;
		handler = null;
		super.onDestroy();
	}
    
    @Override
    public boolean handleMessage(Message msg) {
    	// The handler built in onCreate uses this callback, which consumes nothing, so any message
    	// falls through to Handler's own handling.
    	return false;
    }
      
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
    	// When the overlay manager reports the screen moved up, the key press first moves it back
    	// down, and the key is still passed to the superclass afterwards.
    	if (this.getScreenMoveUpFlag()){
    		this.screenMoveDown();
    		
    	}
    	return super.onKeyDown(keyCode, event);
    }
    
    public boolean getScreenMoveUpFlag(){
    	return overlayManager.isScreenMoveUp();
    	
    }

    public void screenMoveDown(){
    	overlayManager.moveDown();
    	
    }
}
