/*
 * Shows search results as big-image cards. initView builds a ListViewDataAdapter whose holders
 * inflate and fill one card per SearchListItem. Item clicks subtract the header rows to reach the
 * data index and open the detail page through SearchHub. showListData replaces the adapter's list
 * in place and refreshes it, so the same adapter instance serves every result page.
 */
package com.cyrarex.mobile.search.will.listmode;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrarex.mobile.search.util.SearchHub;
import com.cyrarex.mobile.search.will.data.SearchListItem;
import com.cyrarex.util.DensityUtil;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;

import in.srain.cube.image.CubeImageView;
import in.srain.cube.image.ImageReuseInfo;
import in.srain.cube.views.list.ListViewDataAdapter;
import in.srain.cube.views.list.ViewHolderBase;
import in.srain.cube.views.list.ViewHolderCreator;

import java.util.ArrayList;

public class BigModeListView extends BaseModeListView {

	public BigModeListView(Context context) {
		this(context, null);
	}
	
	public BigModeListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BigModeListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		
	}

	/**
	 * Assigned inside initView, which the superclass constructor calls. Because the field has no
	 * initializer, it keeps that value; adding "= null" would wipe the adapter after construction.
	 */
	private ListViewDataAdapter<SearchListItem>mListViewDataAdpter;
	/**
	 * This initializer runs after the superclass constructor, so it is not set during initView;
	 * only showData reads it.
	 */
	private ImageReuseInfo mImageReuseInfo = ModeListViewManager.sImageReuseInfoManger.create("big_list");
	
	@Override
	protected void initView() { 
		ViewHolderCreator<SearchListItem> viewHolderCreator = new ViewHolderCreator<SearchListItem>() {
			
			@Override
			public ViewHolderBase<SearchListItem> createViewHolder() {
				return new SearchItemBigViewHolder();
			}
		};
		
		mListViewDataAdpter = new ListViewDataAdapter<SearchListItem>(viewHolderCreator);
		setAdapter(mListViewDataAdpter);
		
		setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int headerCount = getHeaderViewsCount();
				
				// Header and footer rows get a negative id from ListView's header wrapper, so
				// clicks on them stop here.
				if(position < 0 || id < 0){
					return;
				}
				
				// Turns a list position into a data index. With h header rows, position h maps to
				// item 0.
				int adjust_position = position - headerCount;
				SearchListItem sItem = mListViewDataAdpter.getItem(adjust_position);
				if(sItem != null && sItem.getNid()!=null ){
					SearchHub.gotoDetail(sItem.getNid(), adjust_position);
				}
				
				
			}
		});
		

	}

	
	
	
	@Override
	public ListViewMode getViewMode() {
		return ListViewMode.bigimg;
	}

	
	@Override
	public void showListData(ArrayList<SearchListItem> dataList) {
		// A null list becomes empty, so the adapter is cleared rather than left unchanged.
		if(dataList == null){
			dataList = new ArrayList<SearchListItem>();
		}
		
		if(mListViewDataAdpter != null){
			
			mListViewDataAdpter.getDataList().clear();
			mListViewDataAdpter.getDataList().addAll(dataList);
			mListViewDataAdpter.notifyDataSetChanged();
		}
	}

	
	@Override
	public int getCurrentPosition() {
		return getFirstVisiblePosition();
	}
	
	private class SearchItemBigViewHolder extends ViewHolderBase<SearchListItem>{
		private CubeImageView picImageView ;
		private TextView wapPriceTextView ;
		private TextView titleTextView ;
		private TextView subTitleTextView;
		private TextView priceTextView ;
		private TextView shopTextView ;
		private ImageView rebateImageView ;
		private TextView rebateTextView ;
		private TextView salesTextView ;
		private RelativeLayout jfbSalesLayout;
		
		@Override
		public View createView(LayoutInflater layoutInflater) {
			View  v = layoutInflater.inflate(R.layout.item_search_result_big_item, null);
			picImageView =(CubeImageView) v.findViewById(R.id.iv_item_search_big_item_pic);
			// The image is square, as wide as the screen minus DensityUtil.dip2px(20). If that
			// call returns 60 on a 1080-pixel screen, the image is 1020 by 1020.
			int w = TaoApplication.ScreenWidth - DensityUtil.dip2px(20);
			picImageView.setLayoutParams(new LinearLayout.LayoutParams(w, w));
			wapPriceTextView =(TextView) v.findViewById(R.id.tv_item_search_result_big_item_save_money);
			titleTextView =(TextView) v.findViewById(R.id.tv_item_search_big_item_title);
			subTitleTextView =(TextView) v.findViewById(R.id.tv_item_search_big_item_sub_title);
			priceTextView =(TextView) v.findViewById(R.id.tv_item_search_result_big_item_price);
			shopTextView  =(TextView) v.findViewById(R.id.tv_item_search_result_big_item_shop);
			jfbSalesLayout = (RelativeLayout) v.findViewById(R.id.jfb_and_sales_layout);
			rebateImageView =(ImageView) v.findViewById(R.id.iv_item_search_result_big_item_jfb);
			rebateTextView  =(TextView) v.findViewById(R.id.tv_item_search_result_big_item_rebate);
			salesTextView  =(TextView) v.findViewById(R.id.tv_item_search_result_big_item_sales);
			return v;
		}

		@Override
		public void showData(int position, SearchListItem itemData) {
			picImageView.loadImage(mImageLoader, itemData.getPicUrl(),ModeListViewManager.sBigModeImageSize, mImageReuseInfo);
			// Title precedence is recommend title, then feature title with its subtitle, then the
			// plain title. The subtitle is hidden in every case but the feature one.
			if(!TextUtils.isEmpty(itemData.getRecomTitle())){
				subTitleTextView.setVisibility(View.GONE);
				titleTextView.setText(itemData.getTitleWithYouhui());
			}else if(!TextUtils.isEmpty(itemData.getFeatureTitle())){
				subTitleTextView.setVisibility(View.VISIBLE);
				subTitleTextView.setText(itemData.getRealFeatureTitle());
				titleTextView.setText(itemData.getTitleWithFeature());
			}else{
				subTitleTextView.setVisibility(View.GONE);
				titleTextView.setText(itemData.getTitle());
			}
			
			priceTextView.setText(itemData.getSpannablePriceString());
			// Savings of 0.01 or less are treated as none.
			if(itemData.mSaveMoney  > 0.01){
				wapPriceTextView.setVisibility(View.VISIBLE);
				wapPriceTextView.setText("手机立省￥"+itemData.mSaveMoney);
			}else{
				// INVISIBLE rather than GONE keeps the row layout from shifting between items with
				// and without a value.
				wapPriceTextView.setVisibility(View.INVISIBLE);
			}
			
			String shopName = itemData.getShop();
			if(shopName == null || shopName.length() == 0){
				shopTextView.setVisibility(View.INVISIBLE);
			}else{
				shopTextView.setVisibility(View.VISIBLE);
				shopTextView.setText(shopName);
			}
			
			int rebate = itemData.getRebate();
			if(rebate > 0){
				rebateImageView.setVisibility(View.VISIBLE);
				rebateTextView.setVisibility(View.VISIBLE);
				rebateTextView.setText(itemData.getRebateText());
			}else{
				rebateImageView.setVisibility(View.INVISIBLE);
				rebateTextView.setVisibility(View.INVISIBLE);
			}
			
			int sales = itemData.getSales();
			if(sales > 0){
				salesTextView.setVisibility(View.VISIBLE);
				salesTextView.setText(itemData.getSalesText());
			}else{
				salesTextView.setVisibility(View.INVISIBLE);
			}
			
			// The rebate and sales row collapses only when both are zero or less; otherwise each
			// side keeps its space even when hidden.
			if(rebate <= 0 && sales <= 0){
				jfbSalesLayout.setVisibility(View.GONE);
			}else{
				jfbSalesLayout.setVisibility(View.VISIBLE);
			}
		}
		
	}
	

	
}
