/*
 * Opens and shows the series list for a chosen brand. start records the brand as the only entry of
 * the shared selection path and navigates by an etao scheme URL carrying bizId and the parent ids.
 * onCreate then sends the O2O query for those three keys and forwards the parsed result to
 * CarSeriesListViewLayout.
 */
package com.cyrarex.mobile.o2o;

import android.os.Bundle;

import com.cyrarex.mobile.haitao.util.request.Request;
import com.cyrarex.mobile.haitao.util.request.event.RequestSuccessEvent;
import com.cyrarex.mobile.jump.JumpModule;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.cyrarex.mobile.o2o.dao.CarSeriesInfoParser;
import com.cyrarex.mobile.o2o.model.CarInfoItem;
import com.cyrarex.mobile.o2o.ui.CarSeriesListViewLayout;
import com.cyrarex.mobile.search.TitleBaseActivity;
import com.squareup.otto.Subscribe;
import com.taobao.etao.R;

public class CarSeriesActivity extends TitleBaseActivity {

	private CarSeriesListViewLayout mCarSeirsLayout ;
	/**
	 * The path is reset to a single brand-level item, so later levels and the web page query build
	 * on this brand alone. The values are joined into the URL without encoding.
	 */
	public static void start(String bizId,String parentPid,String parentVid,String name){
		
		String url = "etao://carSeries?bizId="+bizId+"&parentPid="+parentPid+"&parentVid="+parentVid ;
		
		CarInfoItem car_info_item = new CarInfoItem(OtherTypeActivity.CAR_BRAND_ID,parentPid,parentVid,name) ; 
		OtherTypeActivity.carInfoItems.clear() ;
		OtherTypeActivity.carInfoItems.add(car_info_item) ;
		
		JumpModule.jumpToPageByEtaoSchema(url, null) ;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_series_activity);
		
		setHeaderTitle("车系") ;
		mCarSeirsLayout = (CarSeriesListViewLayout) findViewById(R.id.car_series_layout) ;
		
		
		// These key names match the query keys that start writes into the scheme URL.
		Request.mtopInstance(this, MtopApiInfo.O2O_QUERY).loadParams(new String[]{
			"bizId","parentPid","parentVid"	
		}).withMtopDataParser(new CarSeriesInfoParser()).asyncRequest() ;
	}

	@Subscribe
	public void dataCome(RequestSuccessEvent event){
		
		mCarSeirsLayout.notifyDataCome(event) ;
		
		
		
	}
	@Override
	public int getPanelID() {
		return 0;
	}

	
	
}
