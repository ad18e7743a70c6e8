/*
 * Drives a paged list of shop search results. The constructor connects a LoadMoreListView to the
 * shared SearchShopListDataModel through a PagedListViewDataAdapter and adds the type-filter
 * header above the rows. Requests go one way: loadData, a header change (setType, then
 * queryFirstPage) or reaching the list's end (queryNextPage) asks the model for a page. The model
 * then calls onPageDataLoaded, which refreshes the adapter and ends the list's loading state.
 * ViewHolder binds each row with two image loaders and a block row of hot-item thumbnails. A row
 * click opens a panel with the shop's URL and name, and a back-to-top button shows when scrolling
 * stops past the tenth position.
 */
package com.cyrarex.mobile.search.shop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrarex.mobile.common.image.EtaoImageLoader;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.search.shop.data.SearchShopListDataModel;
import com.cyrarex.mobile.search.shop.data.ShopHotItemData;
import com.cyrarex.mobile.search.shop.data.ShopItemData;
import com.cyrarex.mobile.search.util.SearchUserTrack;
import com.cyrarex.mobile.views.LoadMoreHandler;
import com.cyrarex.mobile.views.LoadMoreListView;
import com.taobao.etao.R;

import in.srain.cube.image.CubeImageView;
import in.srain.cube.image.ImageTask;
import in.srain.cube.image.impl.DefaultImageLoadHandler;
import in.srain.cube.util.LocalDisplay;
import in.srain.cube.views.block.BlockListAdapter;
import in.srain.cube.views.block.BlockListView;
import in.srain.cube.views.list.ListPageInfo;
import in.srain.cube.views.list.PagedListDataModel;
import in.srain.cube.views.list.PagedListViewDataAdapter;
import in.srain.cube.views.list.ViewHolderBase;
import in.srain.cube.views.list.ViewHolderCreator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class ShopListViewController {

	private static final int sItemHeigh;
	private static final int sLevelImageHeight;
	private static final int sPicSize;
	private static final int sPicSpace;

	static {
		// Each row has a fixed height of 81dp plus one thumbnail height (95 designed units), so
		// every row is the same size.
		sItemHeigh = LocalDisplay.dp2px(81)	+ LocalDisplay.designedDP2px(95);
		sLevelImageHeight = LocalDisplay.designedDP2px(13);
		sPicSize = LocalDisplay.designedDP2px(95);
		sPicSpace = LocalDisplay.designedDP2px(5);
	}

	private LoadMoreListView mListView;
	private EtaoImageLoader mImageLoader;
	private EtaoImageLoader mLevelImageLoader;

	/**
	 * The model comes from getInstance, and this controller registers as its page handler, so
	 * every query result arrives in onPageDataLoaded below.
	 */
	private SearchShopListDataModel mSearchShopListDataModel;
	private PagedListViewDataAdapter<ShopItemData> mListViewDataAdpter;

	public ShopListViewController(View view) {
		mListView = (LoadMoreListView) view.findViewById(R.id.list_search_shop_list);
		processBackToTop(view);

		mImageLoader = EtaoImageLoader.createMutableImageLoader(mListView.getContext());

		mLevelImageLoader = EtaoImageLoader.createStableImageLoader(mListView.getContext());
		// The original size is requested so the bitmap keeps its real proportions, from which
		// ImageLoadHandler derives the badge width.
		mLevelImageLoader.setRequestOriginSize(true);
		DefaultImageLoadHandler imageLoadHandler = new ImageLoadHandler(mListView.getContext());
		imageLoadHandler.setImageFadeIn(false);
		// Resizing after load lets onLoadFinish set the view's size from the loaded bitmap.
		imageLoadHandler.setResizeImageViewAfterLoad(true);
		mLevelImageLoader.setImageLoadHandler(imageLoadHandler);

		PagedListDataModel.PagedListDataHandler pagedListDataHandler = new PagedListDataModel.PagedListDataHandler() {
			@Override
			public void onPageDataLoaded(ListPageInfo<?> listPageInfo) {
				mListViewDataAdpter.notifyDataSetChanged();
				// loadFinish gets the model's page info, so the list can tell whether more pages
				// remain before it asks again.
				mListView.loadFinish(mSearchShopListDataModel.getListPageInfo());
			}
		};

		mSearchShopListDataModel = SearchShopListDataModel.getInstance();
		mSearchShopListDataModel.setPageListDataHandler(pagedListDataHandler);
		ViewHolderCreator<ShopItemData> creator = new ViewHolderCreator<ShopItemData>() {

			@Override
			public ViewHolderBase<ShopItemData> createViewHolder() {
				return new ViewHolder();
			}
		};

		mListViewDataAdpter = new PagedListViewDataAdapter<ShopItemData>(creator);
		// The adapter reads its rows from the model's page info, so after a page arrives only
		// notifyDataSetChanged is needed.
		mListViewDataAdpter.setListPageInfo(mSearchShopListDataModel.getListPageInfo());

		SearchShopListViewHeader header = new SearchShopListViewHeader(mListView.getContext());
		header.setHeaderItemChangeHandler(new SearchShopListViewHeader.HeaderItemChangeHandler() {

			@Override
			public void onChange(int status) {
				// Any filter change, including -1 for none, restarts paging from the first page
				// with the new type.
				mSearchShopListDataModel.setType(status);
				mSearchShopListDataModel.queryFirstPage();
			}
		});
		// The header is added before setAdapter; on older Android releases, adding a header after
		// an adapter is set throws.
		mListView.addHeaderView(header);

		mListView.setAdapter(mListViewDataAdpter);
		// Rows don't let their children take focus, so taps go to the item click listener.
		mListView.setItemsCanFocus(false);
		mListView.setLoadMoreHandler(new LoadMoreHandler() {

			@Override
			public void onLoadMore() {
				mSearchShopListDataModel.queryNextPage();
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The row id is used as the adapter index instead of position, because position
				// also counts the header view above the data rows.
				ShopItemData itemData = mListViewDataAdpter.getItem((int) id);
				if (itemData != null) {
					Bundle bundle = new Bundle();
					// The target panel reads the shop page from the url and title keys.
					bundle.putString("url", itemData.getShopUrl());
					bundle.putString("title", itemData.getShopName());
					SearchUserTrack.clickShopItem(position, itemData.getShopId());
					PanelManager.getInstance().switchPanel(56, bundle, null);
				}
			}
		});
	}

	private void processBackToTop(View view) {
		final View backToTopView = view.findViewById(R.id.iv_search_shop_list_back_to_top);
		backToTopView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backToTopView.setVisibility(View.GONE);
				mListView.setSelection(0);
			}
		});
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			// Holds the latest first visible position from onScroll, because onScrollStateChanged
			// does not receive it.
			private int mFirstVisibleItem = 0;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// Example: if scrolling stops with position 11 first visible, the button
					// shows; at 10 or less it hides. The position counts the header row.
					if (mFirstVisibleItem > 10) {
						backToTopView.setVisibility(View.VISIBLE);
					} else {
						backToTopView.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				mFirstVisibleItem = firstVisibleItem;
			}
		});
	}

	public void loadData() {
		mSearchShopListDataModel.queryFirstPage();
	}

	// Scales the level image to a fixed height, keeping its aspect ratio
	private static class ImageLoadHandler extends DefaultImageLoadHandler {

		public ImageLoadHandler(Context context) {
			super(context);
		}

		@Override
		public void onLoadFinish(ImageTask imageTask,
				CubeImageView imageView, BitmapDrawable drawable) {
			// Example: a 200×50 badge gets height sLevelImageHeight and width 4 ×
			// sLevelImageHeight; integer division truncates any remainder.
			int w1 = drawable.getBitmap().getWidth();
			int h1 = drawable.getBitmap().getHeight();

			ViewGroup.LayoutParams lyp = imageView.getLayoutParams();
			lyp.height = sLevelImageHeight;

			lyp.width = sLevelImageHeight * w1 / h1;
			imageView.setLayoutParams(lyp);
			imageView.setImageDrawable(drawable);
		}

	}

	/**
	 * Each recycled row keeps one holder: createView builds the views once, and showData rebinds
	 * them for each item.
	 */
	private class ViewHolder extends ViewHolderBase<ShopItemData> {

		private CubeImageView mLogoImageView;
		private CubeImageView mLevelImageView;

		private TextView mNameTextView;
		private ArrayList<TextView> mTagTextViewList;

		private BlockListAdapter<ShopHotItemData> mBlockListAdapter;
		private BlockListView mPicContainer;
		/**
		 * Remembers the item last bound, so the thumbnail blocks are rebuilt only when a different
		 * object is shown.
		 */
		private ShopItemData mLastItemData;

		@Override
		public View createView(LayoutInflater layoutInflater) {
			FrameLayout v = (FrameLayout) layoutInflater.inflate(R.layout.item_search_shop_list, null);
			v.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, sItemHeigh));

			View contentView = v.findViewById(R.id.ly_item_search_shop_list_content);
			LocalDisplay.setPadding(contentView, 12, 12.5f, 12, 12.5f);

			mLogoImageView = (CubeImageView) v.findViewById(R.id.iv_item_search_shop_list_logo);
			mLevelImageView = (CubeImageView) v.findViewById(R.id.iv_item_search_shop_list_level);
			mNameTextView = (TextView) v.findViewById(R.id.tv_item_search_shop_list_name);
			mTagTextViewList = new ArrayList<TextView>();
			mTagTextViewList.add((TextView) v.findViewById(R.id.tv_item_search_shop_list_tag1));
			mTagTextViewList.add((TextView) v.findViewById(R.id.tv_item_search_shop_list_tag2));

			mBlockListAdapter = new BlockListAdapter<ShopHotItemData>() {
				@Override
				public View getView(LayoutInflater layoutInflater, int position) {
					LinearLayout view = (LinearLayout) layoutInflater.inflate(R.layout.item_search_shop_list_hot_item, null);
					CubeImageView imageView = (CubeImageView) view.findViewById(R.id.iv_item_search_shop_list_hot_item_logo);

					// The item is read from the holder's own adapter, which displayBlocks filled
					// from the current shop's hot-item list.
					ShopHotItemData item = mBlockListAdapter.getItem(position);
					imageView.loadImage(mImageLoader, item.getImageUrl());

					return view;
				}
			};

			mBlockListAdapter.setBlockSize(sPicSize, sPicSize);
			mBlockListAdapter.setColumnNum(3);
			mBlockListAdapter.setSpace(sPicSpace, 0);
			mPicContainer = (BlockListView)v.findViewById(R.id.ly_item_search_shop_list_images);
			// Keeps the thumbnails from taking focus, so the whole row still acts as one clickable
			// list item.
			mPicContainer.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			// The container is fixed to the height of one block row.
			mPicContainer.getLayoutParams().height = sPicSize;
			mPicContainer.setAdapter(mBlockListAdapter);
			return v;
		}

		@Override
		public void showData(int position, ShopItemData itemData) {

			mLogoImageView.loadImage(mImageLoader, itemData.getLogoUrl());
			mLevelImageView.loadImage(mLevelImageLoader, itemData.getLevelImageUrl());
			mNameTextView.setText(itemData.getShopName());
			// The comparison is by reference, so rebinding the same object skips displayBlocks,
			// but an equal copy still triggers it.
			if (mLastItemData == null || mLastItemData != itemData) {
				mBlockListAdapter.displayBlocks(itemData.getHotItemList());
			}

			Iterator<Map.Entry<String, Integer>> tagTextColorInfos = itemData.getTagTextValueInfos();
			// Tag entries fill the two slots in order. Example: one entry shows the first tag and
			// hides the second, and any entries past two are ignored.
			for (int i = 0; i < mTagTextViewList.size(); i++) {
				TextView textView = mTagTextViewList.get(i);
				if (tagTextColorInfos.hasNext()) {
					Map.Entry<String, Integer> item = tagTextColorInfos.next();
					textView.setVisibility(View.VISIBLE);
					textView.setText(item.getKey());
					textView.setBackgroundColor(item.getValue());
				} else {
					textView.setVisibility(View.GONE);
				}
			}

			// Updated after binding, so the next showData compares against this item.
			mLastItemData = itemData;
		}

	}

}
