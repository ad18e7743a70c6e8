/*
 * Shows a product's offline and online prices, a saving or price hint, a picture and a title for a
 * barcode result. newInstance rejects null and serializes the result into the arguments.
 * onCreateView parses both prices, decides which containers and hints are visible, and binds the
 * picture through an ImageBinder if one was set beforehand; otherwise it shows a placeholder
 * drawable. onViewCreated makes the root view forward clicks to the listener given to
 * setOnClickListener.
 */
package com.cyrarex.kakalib.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.taobao.imagebinder.ImageBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrarex.kakalib.api.beans.TBBarcodeResult;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.taobao.etao.R;

public class Product4TaobaoDialogFragment extends Fragment implements View.OnClickListener {

	public static final String TAG = "ProductDialogFragment";
	private TBBarcodeResult mProductInfo;
	/**
	 * Receives clicks forwarded from onClick; while it is null, clicks are dropped.
	 */
	private View.OnClickListener onClickListener;
	
	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	private ImageBinder mImageBinder;
	
	public void setImageBinder(ImageBinder imageBinder) {
		this.mImageBinder = imageBinder;
	}
	
	public static Product4TaobaoDialogFragment newInstance(TBBarcodeResult productInfo){
		// Returns null instead of a fragment, so callers must check before adding it.
		if(productInfo == null) return null;
		Product4TaobaoDialogFragment productDialogFragment = new Product4TaobaoDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("product", productInfo);
		productDialogFragment.setArguments(bundle);
		return productDialogFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mProductInfo  = (TBBarcodeResult) getArguments().getSerializable("product");
		
		// 0 stands for a missing or unparsable price. Any exception while stripping or parsing,
		// such as a null string, an empty string or a non-number, leaves it at 0 and hides the
		// related parts.
		float offline = 0f;
		float online = 0f;
		
		// prices end with a unit character that is stripped before parsing
		try {
			String offlineString = mProductInfo.getOffline().substring(0, mProductInfo.getOffline().length()-1);
			offline = Float.valueOf(offlineString);
		} catch (Exception e) { }

		try {
			String onlineString = mProductInfo.getOnline().substring(0, mProductInfo.getOnline().length()-1);
			online = Float.valueOf(onlineString);
		} catch (Exception e) { }

		View v = inflater.inflate(KakaLibResourceUtil.getLayoutIdByName(getActivity(), "kakalib_product_4_taobao_info_dialog", R.layout.appcenter_intall_tips_dialog), container, false);
		
		View offlinePriceContainer = v.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "offlinepricecontainer", 2131361883));
		// Example: an offline value of "12.5x" parses to 12.5 and shows as "￥12.5".
		if (offline > 0) {
			TextView offlinePrice = (TextView) v.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "product_offline_price", R.dimen.textSizeContentSmall));
			offlinePrice.setText("￥" + offline);
			offlinePriceContainer.setVisibility(View.VISIBLE);
		} else {
			offlinePriceContainer.setVisibility(View.GONE);
		}
		
		TextView onlinePriceHint = (TextView) v.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "product_online_price_hint", R.dimen.umeng_socialize_pad_window_width));
		if ((online > 0) && (offline > 0)) {
			onlinePriceHint.setVisibility(View.VISIBLE);
			// Example: offline 25 and online 12 give a saving of 13, above 10, formatted with no
			// decimals as "13". Offline 8 and online 5 give 3, formatted as "3.00". The saving
			// fills the placeholder of the looked-up string.
			if (online < offline) {
				float fSave = offline - online;
				String save;
				if (fSave>10) {
					save = String.format("%.0f", fSave);
				} else {
					save = String.format("%.2f", fSave);
				}
				String result = String.format(
					getResources().getString(KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_save", R.color.cube_holo_orange_dark)),
					save
				);
				onlinePriceHint.setText(result);
			} else if (online >= offline * 2) {
				onlinePriceHint.setText(KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_pieces", R.color.cube_holo_blue_bright));
			} else {
				onlinePriceHint.setVisibility(View.GONE);
			}
		} else {
			onlinePriceHint.setVisibility(View.GONE);
		}

		TextView onlinePrice = (TextView) v.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "product_online_price", R.dimen.umeng_socialize_pad_window_height));
		// Exactly 0 means missing or unparsable, so the whole online container is hidden.
		if (online == 0){
			v.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "onlinepricecontainer", R.dimen.alphabet_size)).setVisibility(View.GONE);
		} else {
			onlinePrice.setText("￥" + online);
		}
		
		
		ImageView imgView =  (ImageView) v.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "product_loadingImageView", R.dimen.textSizeTitle_2));
		String pic = mProductInfo.getPic();
		if(pic != null && mImageBinder != null){
			// Swaps a small-size suffix in the URL for a larger one; URLs without that suffix are
			// passed on unchanged.
			pic = pic.replace("_60x60.jpg", "_170x170.jpg");
			KakaLibLog.Logi(TAG, "pic is ="+pic);
			mImageBinder.setImageDrawable(pic, imgView);
		} else {
			imgView.setImageResource(KakaLibResourceUtil.getDrawableIdByName(getActivity(), "kakalib_goods_icon", R.drawable.bg_scan_mail_trace_step_time_desc_light));
		}
		
		TextView producetTitle = (TextView) v.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "dialog_product_title", R.dimen.textSizeContent));
		// String.valueOf turns a null keyword into the text "null" rather than throwing.
		producetTitle.setText(String.valueOf(mProductInfo.getKeyword()));
		return v;
	}

	@Override
	public void onViewCreated (View view, Bundle savedInstanceState) {
	
		// The root view becomes clickable and routes to onClick below, which forwards to
		// onClickListener.
		if ( view != null ) view.setOnClickListener(this);
		
		super.onViewCreated(view, savedInstanceState);
	}
	

	
	@Override
	public void onClick(View v) {
		if ( onClickListener != null ) onClickListener.onClick(v);
	}
}
