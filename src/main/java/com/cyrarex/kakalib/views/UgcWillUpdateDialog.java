/*
 * Shows a dialog with a scanned code after a label. newInstance stores the code in the arguments,
 * and onCreateView reads it into mCode and writes the label, a colon and the code into one
 * TextView.
 */
package com.cyrarex.kakalib.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.taobao.etao.R;

public class UgcWillUpdateDialog extends KaDialogFragment{

	private String mCode;
	
	public static UgcWillUpdateDialog newInstance(String code) {
		UgcWillUpdateDialog f = new UgcWillUpdateDialog();
		
		Bundle args = new Bundle();
		args.putString("code", code);
		f.setArguments(args);
		
		return f;
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mCode = getArguments().getString("code");
		View v = inflater.inflate(KakaLibResourceUtil.getLayoutIdByName(getActivity(), "kakalib_dialog_ugc_will_update", R.layout.activity_lens_guide), container, false);
		TextView tv = (TextView)v.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "barCode", 2131361833));
		// Example: code 6901234 produces the label's string followed by ": 6901234"; a null code
		// appears as "null" through string concatenation.
		tv.setText(getResources().getString(KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_ugc_bar", R.color.cube_demo_black)) + ": " + mCode);
		return v;
	}

}
