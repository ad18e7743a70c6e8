/*
 * Loads item detail data and shows it in a list. A click on mTest starts a background thread that
 * builds the request parameters and executes a MainRequestClient with this fragment as listener.
 * onSuccess stores the response and sends message 1 to the handler, which feeds the response's
 * contents to the adapter and attaches it to the list. A click on mSku opens MainSkuActivity with
 * an item id extra.
 */
package com.taobao.etao.detail.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.taobao.android.detail.kit.view.adapter.main.DetailMainViewAdapter;
import com.taobao.android.detail.sdk.request.MtopRequestListener;
import com.taobao.android.detail.sdk.request.main.MainRequestClient;
import com.taobao.android.detail.sdk.request.main.MainRequestParams;
import com.taobao.android.detail.sdk.structure.MainStructureResponse;
import com.taobao.etao.detail.R;
import com.taobao.sns.model.ConfigDataModel;
import com.taobao.tao.sku.view.MainSkuActivity;

import java.util.HashMap;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.MtopResponse;

public class EtaoDetailTestFragment extends Fragment implements View.OnClickListener,MtopRequestListener<MainStructureResponse>{
	
	private View mTest;
	private View mSku;
	/**
	 * Created in a field initializer, so it is bound to the looper of the thread that constructs
	 * the fragment; the update to the list runs there instead of on the request callback thread.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// Both must exist: mResponse is set in onSuccess and the adapter in onCreateView.
				if (mResponse!=null && mDetailMainViewAdapter!=null) {
					mDetailMainViewAdapter.setDataSource(mResponse.mainStructure.contents);
					mListView.setAdapter(mDetailMainViewAdapter);
					mDetailMainViewAdapter.notifyDataSetChanged();
					
					Log.v("xs1", "detail listview---->");
				}
				
			}
		}
	};
	private MainStructureResponse mResponse;
	private DetailMainViewAdapter mDetailMainViewAdapter;
	private ListView mListView;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.etao_detail_activity, container, false);
		mListView = (ListView) view.findViewById(R.id.detail_listview);
		
		mDetailMainViewAdapter=new DetailMainViewAdapter(getActivity());
		TBSdkLog.setLogEnable(TBSdkLog.LogEnable.DebugEnable);
		return view;
		
	}

	@Override
	public void onClick(View v) {
		if (mTest == v) {
			// Sets up and starts the request off the calling thread.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					protocolTest();
					Log.v("xs1", "protocolTest");
				}
			}).start();
		} else if(v == mSku){
			Intent intent = new Intent(getActivity(), MainSkuActivity.class);
			intent.putExtra("id", "525830543619");
			startActivity(intent);
		}
		
	}
	
	private void protocolTest() {
		HashMap<String, String> itemPrams=new HashMap<String, String>();
		itemPrams.put("id","525830543619");
		itemPrams.put("item_id","525830543619");
		
		String ttid=ConfigDataModel.getInstance().getTtid();
		// The same id is passed both as the item id and inside the parameter map under "id" and
		// "item_id".
		MainRequestParams mainRequestParams=new MainRequestParams("525830543619", itemPrams);
		MainRequestClient mainRequestClient=new MainRequestClient(getActivity(), mainRequestParams, ttid, this);
		mainRequestClient.execute();
	}

	@Override
	public void onSuccess(MainStructureResponse response) {
		mResponse = response;
		// The response is stored before the message is sent, so the handler reads the new value.
		mHandler.sendEmptyMessage(1);
		Log.v("xs1", "onSuccess---->"+response+"---->"+response.mainStructure.contents.size());
	}

	@Override
	public void onFailure(MtopResponse mtopResponse) {
		Log.v("xs1", "onFailure---->"+mtopResponse);
		
	}



}
