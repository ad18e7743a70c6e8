/*
 * Builds one product cell for a GrouponItem by inflating haitao_grid_item, sizing its square
 * product image from the screen width, and filling in discount, title, prices, seller text and
 * images. It returns the RelativeLayout without attaching it, so the caller adds it to a parent.
 * With isMiddle set, the image margins are cleared and a placeholder view is hidden.
 */
package com.cyrarex.mobile.haitao.util;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrarex.mobile.common.image.EtaoImageLoader;
import com.cyrarex.mobile.detail.haitao.view.GrouponDiscount;
import com.cyrarex.mobile.groupon.dao.GrouponItem;
import com.cyrarex.util.DensityUtil;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;

import in.srain.cube.image.CubeImageView;

public class ViewHelper {

	/**
	 * 生成海淘团组件
	 * 
	 * @param inflater
	 * @param item
	 * @param mImageLoader
	 * @param isMiddle 是否为居中显示
	 * @return
	 */
	public static RelativeLayout generateHaitaoGridView(LayoutInflater inflater,GrouponItem item,EtaoImageLoader mImageLoader,boolean isMiddle){
		// Inflating with a null root drops the XML root's own layout params, so the caller's
		// parent decides them when the cell is added.
		RelativeLayout gridItem = (RelativeLayout) inflater.inflate(R.layout.haitao_grid_item, null);
		GrouponDiscount discount = (GrouponDiscount) gridItem.findViewById(R.id.groupon_discount);
		CubeImageView autionImg = (CubeImageView) gridItem.findViewById(R.id.auction_img);
		// All four image margins become zero, and for_holder is set to GONE so it no longer takes
		// space.
		if(isMiddle){//如果是居中显示的，则不显示margin
			RelativeLayout.LayoutParams autionParams = (RelativeLayout.LayoutParams) autionImg.getLayoutParams();
			autionParams.setMargins(0, 0,0,0);
			gridItem.findViewById(R.id.for_holder).setVisibility(View.GONE);//去除占位控件
		}
		TextView title = (TextView) gridItem.findViewById(R.id.title);
		TextView curPrice = (TextView) gridItem.findViewById(R.id.cur_price);
		TextView oriPrice = (TextView) gridItem.findViewById(R.id.ori_price);
		CubeImageView sellerCountryImg = (CubeImageView) gridItem.findViewById(R.id.seller_country_img);
		TextView sellerInfo = (TextView) gridItem.findViewById(R.id.seller_info);
		CubeImageView sellerImg = (CubeImageView) gridItem.findViewById(R.id.seller_img);

		// For example, with ScreenWidth 1080 and dip2px(24) returning 72, the image is 540 - 72 =
		// 468 px on each side.
		int imgLength = TaoApplication.ScreenWidth / 2 - DensityUtil.dip2px(24);// 图片的长和宽为屏幕宽度的一半，减去24dp的margin
		// The size is written before loadImage so the layout and the loader both use imgLength.
		autionImg.getLayoutParams().width = imgLength;
		autionImg.getLayoutParams().height = imgLength;
		discount.showDiscount(item.mDiscount);
		autionImg.loadImage(mImageLoader, item.mImage, imgLength);
		title.setText(item.mAppTitle);
		curPrice.setText("￥" + item.mCurPrice);
		oriPrice.setText("￥" + item.mOriPrice);
		// setFlags replaces every paint flag with just strike-through and anti-alias, so the
		// original price is drawn crossed out.
		oriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		// 商品所在国家的icon
		if (!TextUtils.isEmpty(item.itemCatFlag)) {
			sellerCountryImg.setVisibility(View.VISIBLE);
			sellerCountryImg.loadImage(mImageLoader, item.itemCatFlag, DensityUtil.dip2px(20));
		} else {
			sellerCountryImg.setVisibility(View.GONE);
		}
		sellerInfo.setText(item.mSeller);
		// The shop logo is loaded without the size argument that the other two images pass.
		sellerImg.loadImage(mImageLoader, item.shopLogo);
		return gridItem;
	
	}
	
	
}
