/*
 * Shows the car brand list for the car service flow. It starts a fresh selection path by clearing
 * the shared OtherTypeActivity.carInfoItems. It then asks the O2O query API for brands under the
 * current bizId and hands each success event from the Otto bus to IosStyleListViewLayout. Taps on
 * LetterSelectTab move the list to the tapped letter.
 */
package com.cyrarex.mobile.o2o;

import android.os.Bundle;

import com.cyrarex.mobile.haitao.util.request.Request;
import com.cyrarex.mobile.haitao.util.request.event.RequestFailedEvent;
import com.cyrarex.mobile.haitao.util.request.event.RequestSuccessEvent;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.cyrarex.mobile.o2o.dao.BrandInfoParser;
import com.cyrarex.mobile.o2o.dao.LetterClickListener;
import com.cyrarex.mobile.o2o.ui.IosStyleListViewLayout;
import com.cyrarex.mobile.o2o.ui.LetterSelectTab;
import com.cyrarex.mobile.search.TitleBaseActivity;
import com.cyrarex.util.DensityUtil;
import com.squareup.otto.Subscribe;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;

import java.util.HashMap;
import java.util.Map;

public class AllBrandActivity extends TitleBaseActivity {

	private IosStyleListViewLayout mIosStyleListViewLayout ;
	private LetterSelectTab mLetterSelectTab ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeaderTitle("汽车品牌") ;
		setContentView(R.layout.o2o_all_brand_activity);
		
		
		
		// Brand is the first level of the path, so items left from an earlier selection are
		// dropped before deeper screens add new ones.
		OtherTypeActivity.carInfoItems.clear() ;
		mIosStyleListViewLayout = (IosStyleListViewLayout) findViewById(R.id.list_view_layout) ;
		mLetterSelectTab = (LetterSelectTab) findViewById(R.id.letter_select_tab) ;
		
		// Makes the list 20dp narrower than the full screen width.
		mIosStyleListViewLayout.getLayoutParams().width = TaoApplication.ScreenWidth - DensityUtil.dip2px(20.0F) ;
		
		mLetterSelectTab.setLetterClickListener(new LetterClickListener() {
			
			@Override
			public void letterClick(String letter) {
				mIosStyleListViewLayout.setSelectLetter(letter);
			}
		}) ;
		
		Map<String, String> params = new HashMap<String, String>() ;
    	params.put("bizId", O2OWebViewActivity.bizId) ;
    	// Both parent ids are "0" because no brand or series has been chosen yet at this screen.
    	params.put("parentPid", "0") ;
    	params.put("parentVid", "0") ;
		
		Request.mtopInstance(this, MtopApiInfo.O2O_QUERY).loadParams(params).withMtopDataParser(
				new BrandInfoParser()).asyncRequest() ;
	}

	/**
	 * Receives success events through the Otto bus and forwards each one unchanged to the list
	 * layout.
	 */
	@Subscribe
	public void notifyDataCome(RequestSuccessEvent event){
		
		mIosStyleListViewLayout.notifyDataCome(event) ;
	
	}
	
	/**
	 * Failure events are received but make no change on screen.
	 */
	@Subscribe
	public void errorHappen(RequestFailedEvent event){
		
	}
	
	
	@Override
	public int getPanelID() {
		return 0;
	}

}
