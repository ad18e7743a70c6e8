/*
 * Shows one message in a dialog, with optional colour and size overrides set through setters
 * before the view is created. The text travels in the arguments, while the overrides live in plain
 * fields.
 */
package com.cyrarex.kakalib.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.taobao.etao.R;

public class KakaLibTextDialogFragment extends KaDialogFragment{

	/**
	 * Both default to 0, meaning no override. As plain fields rather than arguments, they reset to
	 * 0 if the framework recreates the fragment.
	 */
	private int textColor, textSize;

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}
	
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}
	@SuppressWarnings("deprecation")
	public static KakaLibTextDialogFragment newInstance(String text){
		KakaLibTextDialogFragment kakaLibProductMsgDialogFragment = new KakaLibTextDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putString("Text", text);
		kakaLibProductMsgDialogFragment.setArguments(bundle);
		return kakaLibProductMsgDialogFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		String text = getArguments().getString("Text");
		View v = inflater.inflate(KakaLibResourceUtil.getLayoutIdByName(getActivity(), "kakalib_one_text_msg_dialog", R.layout.activity_title_base_navigation), container, false);
		TextView textView = (TextView)v.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "aaa", 2131361876));
		// Any value other than 0 is applied, and 0 (unset) keeps the layout's style. An opaque ARGB
		// colour such as 0xFFFF0000 is a negative int and is applied as well.
		if(textColor != 0){
			textView.setTextColor(textColor);
		}
		// Only positive sizes apply. setTextSize treats the value as scaled pixels, so 16 gives
		// 16sp.
		if(textSize > 0){
			textView.setTextSize(textSize);
		}
		textView.setText(text);
		return v;
	}
}
