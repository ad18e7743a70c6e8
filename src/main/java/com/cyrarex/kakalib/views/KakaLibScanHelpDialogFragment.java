/*
 * Shows a static scan-help dialog. newInstance takes no arguments, and onCreateView only inflates
 * a layout looked up by name, with no views bound and no click handling.
 */
package com.cyrarex.kakalib.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.taobao.etao.R;

public class KakaLibScanHelpDialogFragment extends KaDialogFragment{

	public static KakaLibScanHelpDialogFragment newInstance(){
		KakaLibScanHelpDialogFragment kakaLibProductMsgDialogFragment = new KakaLibScanHelpDialogFragment();
		return kakaLibProductMsgDialogFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(KakaLibResourceUtil.getLayoutIdByName(getActivity(), "kakalib_scan_help_dialog", R.layout.auction_detail_quan), container, false);
		
		return v;
	}

	/**
	 * Left empty, so clicks routed here have no effect.
	 */
	@Override
	public void onClick(View v) {
		
	}

}
