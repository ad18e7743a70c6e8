/*
 * Shows search results two to a row: the adapter reports half as many rows as there are items,
 * rounded up, and each row's holder fetches a pair of items to fill a left and a right cell. A
 * touch listener records where the finger went down. The click handler uses that x to pick the
 * column and opens the matching item's detail. The grid shares its header rows and position scheme
 * with the list mode, so getCurrentPosition and goToPosition convert between rows and list-mode
 * positions when the manager switches modes.
 */
package com.cyrarex.mobile.search.will.listmode;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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

public class GridModeListView extends BaseModeListView {

	static class GridViewDataAdpter<T> extends ListViewDataAdapter<T> {

		public GridViewDataAdpter(ViewHolderCreator<T> viewHolderCreator) {
			super(viewHolderCreator);
		}

		@Override
		public int getCount() {
			// Rows are the item count divided by two, rounded up: 5 items give 2 + 1 = 3 rows, and
			// the last row has only a left item.
			int count = mItemDataList.size() / 2;
			count += mItemDataList.size() % 2 == 0 ? 0 : 1;
			return count;
		}
	}

	/**
	 * Holds both cells of one row; the left fields are filled from item 2 × row and the right
	 * fields from item 2 × row + 1.
	 */
	private class SearchItemGridViewHolder extends ViewHolderBase<SearchListItem> {

		private RelativeLayout mLeftLayout;
		private RelativeLayout mRightLayout;
		/**
		 * Uses the same formula as the width createView gives both image views, so images are
		 * requested at the size they are shown.
		 */
		private int mImageSize = ModeListViewManager.sGirdModeImageSize;
		private CubeImageView mLeftImageView;
		private TextView mLeftTitle;
		private TextView mLeftFeatureTitleView;
		private TextView mLeftPriceView;
		private TextView mLeftShopView;
		private TextView mLeftSale;
		private ImageView mLeftJfbImageView;
		private TextView mLeftRebateView;
		private TextView mRightPriceView;
		private TextView mRightSaveTextView;
		private CubeImageView mRightImageView;
		private TextView mRightSale;
		private TextView mRightTitle;
		private TextView mRightFeatureTitleView;
		private TextView mRightShopView;
		private ImageView mRightJfbImageView;
		private TextView mRightRebateView;
		private TextView mLeftSaveTextView;
		
		public SearchItemGridViewHolder() {}

		@Override
		public View createView(LayoutInflater inflater) {
			final View view = inflater.inflate(R.layout.item_search_result_grid_item, null);
			mLeftLayout = (RelativeLayout) view.findViewById(R.id.grid_item_layout_1);
			mLeftSaveTextView = (TextView) view.findViewById(R.id.save_money_1); 
			mLeftImageView = (CubeImageView) view.findViewById(R.id.pic_1);
			mLeftPriceView = (TextView) view.findViewById(R.id.grid_item_price_1);
			mLeftSale = (TextView) view.findViewById(R.id.grid_item_sales_1);
			mLeftTitle = (TextView) view.findViewById(R.id.grid_item_title_1);
			mLeftFeatureTitleView = (TextView) view.findViewById(R.id.grid_item_feature_title_1);
			mLeftShopView = (TextView) view.findViewById(R.id.grid_sellers_1);
			mLeftJfbImageView = (ImageView) view.findViewById(R.id.iv_item_search_result_big_item_jfb_1);
			mLeftRebateView = (TextView) view.findViewById(R.id.grid_jifenbao_size_1);

			mRightLayout = (RelativeLayout) view.findViewById(R.id.grid_item_layout_2);
			mRightSaveTextView = (TextView) view.findViewById(R.id.save_money_2);
			mRightImageView = (CubeImageView) view.findViewById(R.id.pic_2);
			mRightPriceView = (TextView) view.findViewById(R.id.grid_item_price_2);
			mRightSale = (TextView) view.findViewById(R.id.grid_item_sales_2);
			mRightTitle = (TextView) view.findViewById(R.id.grid_item_title_2);
			mRightFeatureTitleView = (TextView) view.findViewById(R.id.grid_item_feature_title_2);
			mRightShopView = (TextView) view.findViewById(R.id.grid_sellers_2);
			mRightJfbImageView = (ImageView) view.findViewById(R.id.iv_item_search_result_big_item_jfb_2);
			mRightRebateView = (TextView) view.findViewById(R.id.grid_jifenbao_size_2);

			// Each image is square and as wide as half the screen after 30dp of margins; with a
			// 1080 px screen and 30dp converting to 90 px, each side gets 495 × 495.
			int screenWidth = TaoApplication.ScreenWidth;
			int margin = DensityUtil.dip2px(30);
			int imageWidth = (screenWidth - margin) / 2;
			mLeftImageView.setLayoutParams(new RelativeLayout.LayoutParams(imageWidth, imageWidth));
			mRightImageView.setLayoutParams(new RelativeLayout.LayoutParams(imageWidth, imageWidth));
			return view;
		}

		@Override
		public void showData(int position, SearchListItem itemData1) {
			SearchListItem itemData2 = null;
			// The item argument is overwritten: the pair is read from the adapter by mPosition, so
			// row 2 shows items 4 and 5.
			itemData1 = mGridViewDataAdpter.getItem(mPosition * 2);
			itemData2 = mGridViewDataAdpter.getItem(mPosition * 2 + 1);
			// update left data
			if (itemData1 == null) {
				// INVISIBLE rather than GONE keeps the cell's space, so the row layout does not
				// shift.
				mLeftLayout.setVisibility(View.INVISIBLE);
			} else {
				mLeftLayout.setVisibility(View.VISIBLE);
				mLeftImageView.loadImage(mImageLoader, itemData1.getPicUrl(), mImageSize, mImageSize, mImageReuseInfo);
				mLeftPriceView.setText(itemData1.getSpannablePriceString());
				// The saving label appears only for amounts above 0.01; smaller amounts, including
				// zero, leave it invisible but still taking space.
				if(itemData1.mSaveMoney > 0.01){
				    mLeftSaveTextView.setVisibility(View.VISIBLE);
				    mLeftSaveTextView.setText("手机立省￥"+itemData1.mSaveMoney);
				}else{
				    mLeftSaveTextView.setVisibility(View.INVISIBLE);
				}
				
				
				// Title choice goes recommendation title first, then feature title, then plain
				// title; only the feature branch shows the separate feature label.
				if (!TextUtils.isEmpty(itemData1.getRecomTitle())) {
					mLeftFeatureTitleView.setVisibility(View.GONE);
					mLeftTitle.setText(itemData1.getTitleWithYouhui());
				} else if (!TextUtils.isEmpty(itemData1.getFeatureTitle())) {
					mLeftFeatureTitleView.setVisibility(View.VISIBLE);
					mLeftFeatureTitleView.setText(itemData1.getRealFeatureTitle());
					mLeftTitle.setText(itemData1.getTitleWithFeature());
				} else {
					mLeftTitle.setText(itemData1.getTitle());
					mLeftFeatureTitleView.setVisibility(View.GONE);
				}

				String shopName = itemData1.getShop();
				// Only the shop views are checked for null; when the view exists but the shop name
				// is empty, it is made invisible.
				if (mLeftShopView != null && !TextUtils.isEmpty(shopName)) {
					mLeftShopView.setText(shopName);
					mLeftShopView.setVisibility(View.VISIBLE);
				} else if (mLeftShopView != null) {
					mLeftShopView.setVisibility(View.INVISIBLE);
				}

				int rebate = itemData1.getRebate();
				// With no rebate the icon is removed with GONE while the text stays INVISIBLE and
				// keeps its slot.
				if (rebate > 0) {
					mLeftRebateView.setVisibility(View.VISIBLE);
					mLeftJfbImageView.setVisibility(View.VISIBLE);
					mLeftRebateView.setText(itemData1.getRebateText());
				} else {
					mLeftJfbImageView.setVisibility(View.GONE);
					mLeftRebateView.setVisibility(View.INVISIBLE);
				}
				int sale = itemData1.getSales();
				// Sales text is shown only for a positive count and is otherwise removed from the
				// layout.
				if (sale > 0) {
					mLeftSale.setVisibility(View.VISIBLE);
					mLeftSale.setText(itemData1.getSalesText());
				} else {
					mLeftSale.setVisibility(View.GONE);
				}
			}
			// update right data
			if (itemData2 == null) {
				// Hiding with INVISIBLE keeps the slot, so an odd last item stays half width in
				// the left column.
				mRightLayout.setVisibility(View.INVISIBLE);
			} else {
				// The right cell repeats the left cell's rules field by field, so a change to one
				// side must be mirrored on the other.
				mRightLayout.setVisibility(View.VISIBLE);
				mRightImageView.loadImage(mImageLoader, itemData2.getPicUrl(), mImageSize, mImageSize, mImageReuseInfo);
				mRightPriceView.setText(itemData2.getSpannablePriceString());
				if(itemData2.mSaveMoney > 0.01){
                    mRightSaveTextView.setVisibility(View.VISIBLE);
                    mRightSaveTextView.setText("手机立省￥"+itemData2.mSaveMoney);
                }else{
                    mRightSaveTextView.setVisibility(View.INVISIBLE);
                }
				if (!TextUtils.isEmpty(itemData2.getRecomTitle())) {
					mRightFeatureTitleView.setVisibility(View.GONE);
					mRightTitle.setText(itemData2.getTitleWithYouhui());
				} else if (!TextUtils.isEmpty(itemData2.getFeatureTitle())) {
					mRightFeatureTitleView.setVisibility(View.VISIBLE);
					mRightFeatureTitleView.setText(itemData2.getRealFeatureTitle());
					mRightTitle.setText(itemData2.getTitleWithFeature());
				} else {
					mRightTitle.setText(itemData2.getTitle());
					mRightFeatureTitleView.setVisibility(View.GONE);
				}

				String shopName = itemData2.getShop();
				if (mRightShopView != null && !TextUtils.isEmpty(shopName)) {
					mRightShopView.setText(shopName);
					mRightShopView.setVisibility(View.VISIBLE);
				} else if (mRightShopView != null) {
					mRightShopView.setVisibility(View.INVISIBLE);
				}

				int rebate = itemData2.getRebate();
				if (rebate > 0) {
					mRightJfbImageView.setVisibility(View.VISIBLE);
					mRightRebateView.setVisibility(View.VISIBLE);
					mRightRebateView.setText(itemData2.getRebateText());
				} else {
					mRightJfbImageView.setVisibility(View.GONE);
					mRightRebateView.setVisibility(View.INVISIBLE);
				}
				int sale = itemData2.getSales();
				if (sale > 0) {
					mRightSale.setVisibility(View.VISIBLE);
					mRightSale.setText(itemData2.getSalesText());
				} else {
					mRightSale.setVisibility(View.GONE);
				}

			}
		}
	}

	/**
	 * Created in initView; showListData skips the update while this is still null.
	 */
	private GridViewDataAdpter<SearchListItem> mGridViewDataAdpter;
	/**
	 * Uses the "grid" key registered with ModeListViewManager's reuse manager.
	 */
	private ImageReuseInfo mImageReuseInfo = ModeListViewManager.sImageReuseInfoManger.create("grid");

	public GridModeListView(Context context) {
		super(context);

	}

	public GridModeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public GridModeListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void initView() {
		ViewHolderCreator<SearchListItem> gridViewHolderCreator = new ViewHolderCreator<SearchListItem>() {
			@Override
			public ViewHolderBase<SearchListItem> createViewHolder() {
				return new SearchItemGridViewHolder();
			}
		};
		mGridViewDataAdpter = new GridViewDataAdpter<SearchListItem>(gridViewHolderCreator);
		setAdapter(mGridViewDataAdpter);
		// Returning false lets the list still handle the event and raise item clicks; only the x
		// of the latest event is kept.
		this.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				clickX = (int) event.getX();
				return false;
			}
		});
		this.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int headerCount = getHeaderViewsCount();
				int xposition = 0;
				int rowCount = 2;
				int screenWidth = TaoApplication.ScreenWidth;
				// A tap right of half the screen width selects the right item; the x is relative
				// to this view and is compared with the whole screen width.
				if (clickX > screenWidth / 2) {
					xposition = 1;
				}
				if (position < 0 || id < 0) {
					return;
				}
				// Maps a row to an item. With 1 header, a tap on the right of position 3 gives (3
				// - 1) × 2 + 1 = item 5.
				int itemIndex = (position - headerCount) * rowCount + xposition;
				SearchListItem item = mGridViewDataAdpter.getItem(itemIndex);
				// When getItem gives null, no detail is opened.
				if (item != null) {
					SearchHub.gotoDetail(item.getNid(),itemIndex);
				}
			}
		});
	}

	/**
	 * Written by the touch listener on every touch event and read by the click handler to choose
	 * the column.
	 */
	private int clickX = 0;

	@Override
	public ListViewMode getViewMode() {
		return ListViewMode.grid;
	}

	@Override
	public void showListData(ArrayList<SearchListItem> listData) {
		// A null list is treated as empty, which clears the grid.
		if (listData == null) {
			listData = new ArrayList<SearchListItem>();
		}
		if (mGridViewDataAdpter != null) {
			// The adapter's list is emptied and refilled in place, then notified, so the adapter
			// set in initView stays in use.
			mGridViewDataAdpter.getDataList().clear();
			mGridViewDataAdpter.getDataList().addAll(listData);
			mGridViewDataAdpter.notifyDataSetChanged();
		}
	}

	@Override
	public int getCurrentPosition() {
		// Converts the first visible row into the position its first item has in the list mode,
		// which shares the header rows. With 4 headers, row 6 gives position 8 (item 4).
		int headerCount = getHeaderViewsCount();
		int row = getFirstVisiblePosition();
		return row < headerCount ? row : headerCount + (row - headerCount) * 2;
	}

	@Override
	public void goToPosition(int position) {
		// Maps a list-mode position back to its row. With 4 headers, position 9 (item 5) lies in
		// row 6.
		int headerCount = getHeaderViewsCount();
		// Integer division sends both items of a pair to one row, so position 8 also lands in row
		// 6.
		setSelection(position < headerCount ? position : headerCount + (position - headerCount) / 2);
	}
}
