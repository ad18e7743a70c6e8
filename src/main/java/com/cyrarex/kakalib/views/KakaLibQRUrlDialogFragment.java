/*
 * Shows a scanned URL in a dialog and reflects the progress and outcome of a safety check on it.
 * newInstance stores the URL in the arguments. onCreateView reads it back, binds the views and
 * wires the copy button. It then shows either a running "checking" state or a network-error state,
 * depending on connectivity at creation time. A caller holding a DBarcodeInfoResult later passes
 * it to updateStatusUrlResult, which stops the spinner and shows a black, white or unknown
 * verdict; the destroyView flag guards that late call. onClick opens the current url in a browser.
 */
package com.cyrarex.kakalib.views;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrarex.kakalib.api.beans.DBarcodeInfoResult;
import com.cyrarex.kakalib.util.KaKaLibUtils;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.util.ToastUtil;
import com.cyrarex.kakalib.util.common.NetWork;
import com.taobao.etao.R;

public class KakaLibQRUrlDialogFragment extends KaDialogFragment{
	private ImageView loadingImageView;//正在扫描loading图标
	private ImageView qrUrlImg;      //扫描二维码图标
	private ImageView qrUrlSafeStatusImageView;//url安全状态检测  状态图标
	private TextView qrURlSafeStatusTextView;//url安全状态
	private TextView qrUrlTextView;	//网址详情
	/**
	 * Starts as the argument URL and is replaced by the result's non-empty content in
	 * updateStatusUrlResult, so the copy button and onClick both act on the latest value.
	 */
	private String url;
	/**
	 * Captured once in onCreateView and not re-checked afterwards.
	 */
	private boolean networkError;
	/**
	 * False from onCreateView until onDestroyView. While it is true, updateStatusUrlResult returns
	 * early, because the view fields still point at views of the destroyed hierarchy.
	 */
	private boolean destroyView;
	/**
	 * The URL travels in the arguments Bundle, so it is read again in onCreateView when the
	 * framework recreates the fragment.
	 */
	public static KakaLibQRUrlDialogFragment newInstance(String url) {  
		KakaLibQRUrlDialogFragment f = new KakaLibQRUrlDialogFragment();
      
        Bundle args = new Bundle();  
        args.putString("url", url);  
        f.setArguments(args);  
      
        return f;  
    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		destroyView = false;
		url = getArguments().getString("url");
		networkError = !(NetWork.isNetworkAvailable(getActivity()));
		View v = inflater.inflate(KakaLibResourceUtil.getLayoutIdByName(getActivity(), "kakalib_dialog_qr_url_result", R.layout.activity_haohuo_detail), container, false);
		
		qrUrlImg = (ImageView) v.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "qr_url_icon", 2131361827));
		qrUrlImg.setImageResource(KakaLibResourceUtil.getDrawableIdByName(getActivity(), "kakalib_text_icon", R.drawable.channel_new));

		qrUrlSafeStatusImageView = (ImageView) v.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "qr_url_icon_safe_status", 2131361828));
		// The verdict icon stays hidden until a verdict or a network error is shown.
		qrUrlSafeStatusImageView.setVisibility(View.INVISIBLE);

		loadingImageView = (ImageView) v.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "loadingImageView", 2131361832));
		
		qrUrlTextView =(TextView)v.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "dailog_qr_content", 2131361825));
		qrUrlTextView.setText(url);
		qrUrlTextView.setTextColor(Color.BLUE);
		
		qrURlSafeStatusTextView = (TextView)v.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "dailog_qr_url_status", 2131361831));
		
		ImageButton qrTextCopy = (ImageButton) v.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "qr_text_copy", 2131361826));
		qrTextCopy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reads the url field at click time, so once a result has replaced it, the copied
				// text is the result's content.
				if(KaKaLibUtils.copyTextToClipboard(getActivity(), url)){
					
					ToastUtil.toastShortMsg(getActivity(), KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_copyed",R.color.orange));
				}else{
					ToastUtil.toastShortMsg(getActivity(), KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_copyError",R.color.red));
				}
			}
		});

		// The loading animation is started only when a network was available at creation;
		// otherwise the dialog goes straight to the error display.
		if(!networkError){
			updateStatusChecking();
		}else{
			updateStatusNetworkError();
		}
    
        return v;   
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// From here until the next onCreateView, updateStatusUrlResult returns without touching
		// any view.
		destroyView = true;
	}

	@SuppressLint("ResourceAsColor") 
	public void updateStatusChecking(){
		qrURlSafeStatusTextView.setText(KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_url_safe_checking",R.color.subsilver));
		qrURlSafeStatusTextView.setTextColor(KakaLibResourceUtil.getColorByName(getActivity(), "kakalib_color_gray",R.raw.kakalib_scan));
		loadingImageView.setVisibility(View.VISIBLE);
		AnimationDrawable animationDrawable= (AnimationDrawable) loadingImageView.getDrawable();
		animationDrawable.start();
		
		qrUrlImg.setImageResource(KakaLibResourceUtil.getDrawableIdByName(getActivity(), "kakalib_url_web_icon", R.drawable.compare_dot));
		qrUrlSafeStatusImageView.setVisibility(View.INVISIBLE);
		
	}
	
	@SuppressLint("ResourceAsColor") 
	public void updateStatusUrlResult(DBarcodeInfoResult dBarcodeSafeResult){
		// Guards the late result against a view that is gone or a fragment that is no longer
		// attached; without it the view fields would be touched after onDestroyView.
		if(destroyView || getActivity() == null || this == null || this.isDetached()){
			return;
		}
		// The spinner is stopped before the null check, so a null result still ends the checking
		// state and then falls back to the network-error display.
		loadingImageView.setVisibility(View.GONE);
		AnimationDrawable animationDrawable= (AnimationDrawable) loadingImageView.getDrawable();
		animationDrawable.stop();	
		if(dBarcodeSafeResult == null){
			updateStatusNetworkError();
			return;
		}
		// Null or empty content keeps the URL shown and stored so far.
		if(!TextUtils.isEmpty(dBarcodeSafeResult.getContent())){
			qrUrlTextView.setText(dBarcodeSafeResult.getContent());
			url = dBarcodeSafeResult.getContent();
		}
		
		// Black takes precedence, because isUrlWhite is consulted only when isUrlBlack is false.
		// Example: black true gives red text, the black icon and no verdict icon.
		if(dBarcodeSafeResult.isUrlBlack()){
			
			qrURlSafeStatusTextView.setText(KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_url_black",R.color.app_bg));
			qrURlSafeStatusTextView.setTextColor(Color.RED);
			qrUrlImg.setImageResource(KakaLibResourceUtil.getDrawableIdByName(getActivity(), "kakalib_url_black_icon", R.drawable.common_sort_with_left_border));
			
			qrUrlSafeStatusImageView.setVisibility(View.INVISIBLE);
			
		}else{
			qrUrlImg.setImageResource(KakaLibResourceUtil.getDrawableIdByName(getActivity(), "kakalib_url_web_icon", R.drawable.compare_dot));
			qrUrlSafeStatusImageView.setVisibility(View.VISIBLE);
			KakaLibLog.Logd("TAG", "getActivity() =="+ getActivity());
			qrURlSafeStatusTextView.setTextColor(KakaLibResourceUtil.getColorByName(getActivity(), "kakalib_color_gray",R.raw.kakalib_scan));
			// A result that is neither black nor white is shown as unknown, with the same icon the
			// network-error state uses.
			if(dBarcodeSafeResult.isUrlWhite()){
				
				qrURlSafeStatusTextView.setText(KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_url_white",R.color.app_sub_font));
				qrUrlSafeStatusImageView.setImageResource(KakaLibResourceUtil.getDrawableIdByName(getActivity(), "kakalib_url_white", R.drawable.compare_list_style));
			}else{
				qrURlSafeStatusTextView.setText(KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_url_unknow",R.color.app_third_font));
				qrUrlSafeStatusImageView.setImageResource(KakaLibResourceUtil.getDrawableIdByName(getActivity(), "kakalib_url_unknown", R.drawable.common_sort_with_right_border));
			}
			
			
			
		}
		
		
	}
	
	/**
	 * Sets the network-error text and the unknown icon but leaves the loading image and the text
	 * colour as they were. updateStatusUrlResult stops the animation itself before calling this.
	 */
	private void updateStatusNetworkError() {
		qrUrlSafeStatusImageView.setVisibility(View.VISIBLE);
		qrURlSafeStatusTextView.setText(KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_url_safe_checking_netwrong",R.color.secsilver));
		
		qrUrlSafeStatusImageView.setImageResource(KakaLibResourceUtil.getDrawableIdByName(getActivity(), "kakalib_url_unknown", R.drawable.common_sort_with_right_border));
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		KaKaLibUtils.openAnUrlByBrowser(getActivity(), url);
		
	}
}
