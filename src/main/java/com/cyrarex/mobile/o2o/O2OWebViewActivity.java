/*
 * Hosts the car service page in a ShowAuctionWebview with the title bar hidden. The page URL comes
 * from the url intent extra when it is present. Otherwise the host is picked from
 * TaoApplication.env, and the chosen car path from OtherTypeActivity.carInfoItems is appended as
 * numbered query parameters.
 */
package com.cyrarex.mobile.o2o;

import android.os.Bundle;
import android.text.TextUtils;

import com.cyrarex.mobile.haitao.util.request.DataRequest;
import com.cyrarex.mobile.o2o.model.CarInfoItem;
import com.cyrarex.mobile.search.TitleBaseActivity;
import com.cyrarex.mobile.webview.filter.ShowAuctionUrlFilter;
import com.cyrarex.mobile.webview.filter.ShowAuctionWebview;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;

import java.util.List;

public class O2OWebViewActivity extends TitleBaseActivity  {

	/**
	 * Shared business id that the brand list and drill-down screens put into their queries.
	 */
	public static String bizId = "9" ;
	private ShowAuctionWebview mWebView ;
	/**
	 * initParam replaces this value on every path before loadUrl runs.
	 */
	private String url = "http://test.shop.example/yitao-car/car-brand.html?" ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.o2o_webview_activity);
		
		mWebView = (ShowAuctionWebview) findViewById(R.id.webview) ;
		hideTitleBar() ;
		initParam() ;
		mWebView.loadUrl(url) ;
		
		ShowAuctionUrlFilter urlFilter = new ShowAuctionUrlFilter(null,
		        this);
		  
		mWebView.setFilter(urlFilter);
		
	}

	private void initParam(){
		String tempUrl = getIntent().getStringExtra("url") ;
		if(!TextUtils.isEmpty(tempUrl)){
			url = tempUrl ;
		}else{
			if ("daily".equals(TaoApplication.env)) {
				url = "http://test.shop.example/yitao-car/car-brand.html?" ;
			}else if("pre".equals(TaoApplication.env))
				url = "http://pre.shop.example/yitao-car/car-brand.html?" ;
			else
				url = "http://m.shop.example/yitao-car/car-brand.html?" ;
			
			url = url + getO2OUrl() ;
		}
	}
	
	/**
	 * Builds one numbered group per path item and encodes only the name. For example, a brand (p1,
	 * v1) then a series (p2, v2) give
	 * propertyId0=p1&valueId0=v1&valueName0=…&propertyId1=p2&valueId1=v2&valueName1=…&, ending in
	 * an ampersand. An empty path gives an empty string.
	 */
	private String getO2OUrl(){
		List<CarInfoItem> itemList = OtherTypeActivity.carInfoItems ;
		String url = "" ;
		int index = 0 ;
		for(CarInfoItem item:itemList){
			String temp = "propertyId"+index+"="+item.pid+"&"+"valueId"+index+"="+item.vid+"&"+"valueName"+index+"="+DataRequest.urlEncodeUTF8(item.name) ;
			url += temp+"&";
			index++ ;
		}
		
		return url ;
		
	}
	
	@Override
	public int getPanelID() {
		return 103;
	}

	



}
