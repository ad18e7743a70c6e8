/*
 * Shows arbitrary scanned text in a dialog with a copy button. newInstance puts the text in the
 * arguments, and onCreateView reads it into mText, sets a text icon and renders the text through
 * KaKaLibUtils.setTextViewFilterUrl. It also wires the copy button to put mText on the clipboard
 * and toast whether that succeeded.
 */
package com.cyrarex.kakalib.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrarex.kakalib.util.KaKaLibUtils;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.util.ToastUtil;
import com.taobao.etao.R;

public class KakaLibQrTextDialogFragment extends KaDialogFragment implements  android.view.View.OnClickListener {
	
	/**
	 * Set in onCreateView and read by the copy listener at click time, so the clipboard always
	 * receives this raw string.
	 */
	private String mText;
	
	public static KakaLibQrTextDialogFragment newInstance(String text) {  
		KakaLibQrTextDialogFragment f = new KakaLibQrTextDialogFragment();
      
        Bundle args = new Bundle();  
        args.putString("text", text);  
        f.setArguments(args);  
      
        return f;  
    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		mText = getArguments().getString("text");
		
		View v = inflater.inflate(KakaLibResourceUtil.getLayoutIdByName(getActivity(), "kakalib_dialog_qr_text_result", R.layout.activity_haitao_main), container, false);
		
		ImageView qrTypeImg = (ImageView) v.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "qr_product_img", 2131361823));
		qrTypeImg.setImageResource(KakaLibResourceUtil.getDrawableIdByName(getActivity(), "kakalib_text_icon", R.drawable.channel_new));
		
		TextView qrContent = (TextView)v.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "dailog_qr_content", 2131361825));	
		// The displayed text is produced by a helper rather than plain setText; the copy listener
		// still uses mText itself.
		KaKaLibUtils.setTextViewFilterUrl(getActivity(), qrContent, mText);
		
		ImageButton qrTextCopy = (ImageButton) v.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "qr_text_copy", 2131361826));
		qrTextCopy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(KaKaLibUtils.copyTextToClipboard(getActivity(), mText)){
					ToastUtil.toastShortMsg(getActivity(), KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_copyed",R.color.orange));
				}else{
					ToastUtil.toastShortMsg(getActivity(), KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_copyError",R.color.red));
				}
			}
		});
		
		return v;   
	}
	
	/**
	 * Empty, so clicks delivered to this fragment's own listener do nothing; only the copy button
	 * acts.
	 */
	@Override
	public void onClick(View v) {
	}
}
