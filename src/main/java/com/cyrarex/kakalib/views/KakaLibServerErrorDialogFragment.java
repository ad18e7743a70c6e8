/*
 * Shows a server-error dialog for a scanned product code, with a button that starts a search and
 * closes the dialog. newInstance stores the error text and the code in the arguments. The four
 * lifecycle overrides each report one tracking page name to UserTrackHelper after calling super.
 */
package com.cyrarex.kakalib.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrarex.kakalib.util.KakaLibCallTaoBaoClientUtil;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.util.UserTrackHelper;
import com.taobao.etao.R;

public class KakaLibServerErrorDialogFragment extends KaDialogFragment{

	@SuppressWarnings("deprecation")
	public static KakaLibServerErrorDialogFragment newInstance(String error ,String productCode){
		KakaLibServerErrorDialogFragment kakaLibProductMsgDialogFragment = new KakaLibServerErrorDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putString("Error", error);
		bundle.putString("productCode", productCode);
		kakaLibProductMsgDialogFragment.setArguments(bundle);
		return kakaLibProductMsgDialogFragment;
	}
	/**
	 * Shared by create, resume, pause and destroy, so the tracker sees a single page across the
	 * dialog's whole life.
	 */
	private String pageName = "huoyansdk_barcode_nobarcode";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UserTrackHelper.onCreatePage(pageName);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		UserTrackHelper.onResumePage(pageName);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		UserTrackHelper.onPausePage(pageName);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		UserTrackHelper.onDestroyPage(pageName);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		String error = getArguments().getString("Error");
		final String productCode = getArguments().getString("productCode");
		View v = inflater.inflate(KakaLibResourceUtil.getLayoutIdByName(getActivity(), "kakalib_product_server_error_dialog", R.layout.auction_detail_pics), container, false);
		
		TextView textViewProductErrorTitle = (TextView)v.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "textViewProductErrorTitle", 2131361889));
		// Both texts come straight from the arguments; a null error or code leaves its TextView
		// empty.
		textViewProductErrorTitle.setText(error);
		TextView textViewProductErrorBarcode = (TextView)v.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "textViewProductErrorBarcode", 2131361890));
		textViewProductErrorBarcode.setText(productCode);
		
		
		v.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "buttonProductError2Search", 2131361891)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Order: the click is recorded, a search is started with a null argument, and then
				// the dialog is dismissed.
				UserTrackHelper.onButtonClick("huoyansdk_barcode_nobarcode_search");
				KakaLibCallTaoBaoClientUtil.goTaobaoClientSearchListActivity(getActivity(), null);
				KakaLibServerErrorDialogFragment.this.dismiss();
				
			}
		});
		return v;
	}

	/**
	 * Empty; only the search button reacts to clicks.
	 */
	@Override
	public void onClick(View v) {
	}

}
