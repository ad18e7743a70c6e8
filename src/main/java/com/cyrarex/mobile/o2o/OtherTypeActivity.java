/*
 * Lists the options one level below a chosen car item and drives the drill-down to a final model.
 * Each level opens as panel 98 with its type and parent ids in a bundle. initView trims the static
 * carInfoItems path back to that level and appends the new item, and the O2O query fills the list
 * through the event bus. A click opens the year level, or, at the year level, records the model,
 * posts the whole path to the car binding API and opens the web page.
 */
package com.cyrarex.mobile.o2o;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.haitao.util.request.DataRequest;
import com.cyrarex.mobile.haitao.util.request.Request;
import com.cyrarex.mobile.haitao.util.request.event.RequestSuccessEvent;
import com.cyrarex.mobile.jump.JumpModule;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.cyrarex.mobile.o2o.dao.CarSeriesInfoParser;
import com.cyrarex.mobile.o2o.model.AllCarSeriesInfo;
import com.cyrarex.mobile.o2o.model.AllCarSeriesInfo.CarSeriesInfo;
import com.cyrarex.mobile.o2o.model.CarInfoItem;
import com.cyrarex.mobile.search.TitleBaseActivity;
import com.squareup.otto.Subscribe;
import com.taobao.etao.R;

import in.srain.cube.views.list.ListViewDataAdapter;
import in.srain.cube.views.list.ViewHolderBase;
import in.srain.cube.views.list.ViewHolderCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OtherTypeActivity extends TitleBaseActivity {

	private ListViewDataAdapter mListViewDataAdapter ;
	private ImageView mBackToTop;
	private ListView listView ;
	
	private int type ;
	/**
	 * Level numbers of the selection path; an item's type equals the path size right after it is
	 * appended, when all shallower levels are present.
	 */
	public final static int CAR_BRAND_ID = 1 ;
	public final static int CAR_SERIALS_ID = 2 ;
	public final static int CAR_YEARS_ID = 3 ;
	public final static int CAR_TYPES_ID = 4 ;
	
	private final String CAR_BRAND = "品牌" ;
	private final String CAR_SERIALS = "车系" ;
	private final String CAR_YEARS = "年款" ;
	private final String CAR_TYPES = "车型" ;
	
	/**
	 * Static and shared with the brand, series and web view screens, so it survives across
	 * activities and must stay in level order as the user goes deeper.
	 */
	public static List<CarInfoItem> carInfoItems = new ArrayList<CarInfoItem>() ;
	
	/**
	 * Opens panel 98, the same id getPanelID returns, with the values that initView and the
	 * request read back.
	 */
	public static void start(int type,String pid,String vid,String name){
		Bundle bundle = new Bundle() ;
		bundle.putInt("type", type) ;
		bundle.putString("bizId", O2OWebViewActivity.bizId) ;
		bundle.putString("parentPid", pid) ;
		bundle.putString("parentVid", vid) ;
		bundle.putString("name", name) ;
		PanelManager.getInstance().switchPanel(
				98, bundle, null);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_o2o_list_activity);
		initView() ;
		Request.mtopInstance(this, MtopApiInfo.O2O_QUERY).loadParams(new String[]{
			"bizId","parentPid","parentVid"	
		}).withMtopDataParser(new CarSeriesInfoParser()).asyncRequest() ;
		
	}

	
	
	private void initView(){
		listView = (ListView) findViewById(R.id.car_other_type_list) ;
		
		Bundle b = getIntent().getExtras() ;
		type = b.getInt("type") ;
		CarInfoItem car_info_item = new CarInfoItem(type,b.getString("parentPid"), b.getString("parentVid"),b.getString("name")) ;
		// Drops every item at this level or deeper, so going back and choosing again leaves no
		// stale items. For example, [brand, series, year] opened with type 2 is trimmed to [brand]
		// and then becomes [brand, new series]. The isEmpty check ends the loop when type is 0, as
		// when the extra is missing.
		while(carInfoItems.size() >= type && !carInfoItems.isEmpty()){
			carInfoItems.remove(carInfoItems.size() - 1) ;
			
		}
		carInfoItems.add(car_info_item) ;
		
		// The header names the level below type, which is what the list shows; any other type
		// keeps the existing header.
		switch(type){
		case CAR_BRAND_ID:
			setHeaderTitle("车系") ;
			break ;
		case CAR_SERIALS_ID:
			setHeaderTitle("年款") ;
			break ;
		case CAR_YEARS_ID:
			setHeaderTitle("车型") ;
			break ;
		
		}
		
		mListViewDataAdapter = new ListViewDataAdapter<CarSeriesInfo>(
				new ViewHolderCreator<CarSeriesInfo>() {

					@Override
					public ViewHolderBase<CarSeriesInfo> createViewHolder() {
						return new ViewHolder() ;
					}
				});
		listView.setAdapter(mListViewDataAdapter) ;
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// At the year level a click picks a model, the last level of the path.
				if(type == CAR_YEARS_ID){
					CarSeriesInfo info = (CarSeriesInfo) mListViewDataAdapter.getDataList().get(position) ;
					CarInfoItem car_info_item = new CarInfoItem(CAR_TYPES_ID,info.propertyId,info.valueId,info.name) ;
					// Same trimming as initView, keeping at most three earlier items before the
					// model is appended.
					while(carInfoItems.size() >= CAR_TYPES_ID){
						carInfoItems.remove(carInfoItems.size() - 1) ;
					}
					carInfoItems.add(car_info_item) ;
					
					
					// Each path item becomes an object of name (URL-encoded), pid, vid and type.
					// The array is sent as car_info with no parser, and notifyDataCome acts only
					// on AllCarSeriesInfo data.
					List<JSONObject> dataJson = new ArrayList<JSONObject>() ;
					for(CarInfoItem item:carInfoItems){
						Map<String, String> temp = new HashMap<String, String>() ;
						temp.put("name", DataRequest.urlEncodeUTF8(item.name)) ;
						temp.put("pid", item.pid) ;
						temp.put("vid", item.vid) ;
						temp.put("type", ""+item.type) ;
						
						JSONObject array = new JSONObject(temp) ;
						dataJson.add(array) ;
					}
					Map<String, String> params = new HashMap<String, String>() ;
					params.put("car_info", new JSONArray(dataJson).toString()) ;
					Request.mtopInstance(OtherTypeActivity.this, MtopApiInfo.WANKE_USER_BINDERCAR).loadParams(params).asyncRequest() ;
					
					if(info != null){
						// The web page gets only the chosen model's ids and name in its scheme
						// URL.
						String url = "etao://o2oWebview?propertyId="+info.propertyId+"&valueId="+info.valueId+"&valueName="+DataRequest.urlEncodeUTF8(info.name) ;
						JumpModule.jumpToPageByEtaoSchema(url, null) ;
					}
					
				}else{
					// Every other level opens the year level (type 3) with the clicked item as its
					// parent.
					CarSeriesInfo info = (CarSeriesInfo) mListViewDataAdapter.getDataList().get(position) ;
					if(info != null){
						start(CAR_YEARS_ID,info.propertyId,info.valueId,info.name) ;
					}
					
				}
				
				
			}
		}) ;
	}
	
	/**
	 * Replaces the list only when the result holds AllCarSeriesInfo, so events carrying other data
	 * leave the list unchanged.
	 */
	@Subscribe
	public void notifyDataCome(RequestSuccessEvent event){
		if(event.etaoMtopResult.getData() instanceof AllCarSeriesInfo){
			AllCarSeriesInfo info = (AllCarSeriesInfo) event.etaoMtopResult.getData() ;
			mListViewDataAdapter.getDataList().clear() ;
			mListViewDataAdapter.getDataList().addAll(info.carSeriesInfoList) ;
			mListViewDataAdapter.notifyDataSetChanged() ;
		}
		
	}
	
	
	@Override
	public int getPanelID() {
		return 98;
	}
	
	
    
    private class ViewHolder extends ViewHolderBase<CarSeriesInfo> {
        private TextView mDescTextView ;
        private View mView ;
		@Override
		public View createView(LayoutInflater layoutInflater) {
			View view = layoutInflater.inflate(R.layout.o2o_car_list_item, null);  
			view.setLayoutParams(new AbsListView.LayoutParams(  
    				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			mDescTextView = (TextView) view.findViewById(R.id.car_o2o_item) ;
			mView = view.findViewById(R.id.holder) ;
			return view;
		}
		

		@Override
		public void showData(int position, CarSeriesInfo itemData) {
			mDescTextView.setText(itemData.name) ;
			// The holder view is hidden on the last row and shown on all others; both branches set
			// it because a row view may be reused for another position.
			if(position == mListViewDataAdapter.getCount() - 1){
				mView.setVisibility(View.GONE) ;
			}else{
				mView.setVisibility(View.VISIBLE) ;
			}
		}
		
	}
    
    

}
