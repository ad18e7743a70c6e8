/*
 * Shows a bar of three sort tabs (commend, sale and price) and a button that cycles the result
 * list's display mode. A tab click goes through setCurrentSortType, which restyles the tabs only
 * when the sort type actually changes. sendSortTypeChange then reports the new type to the
 * registered SearchSortChangeHandler. The mode button steps list to grid to bigimg and back to
 * list through setListViewMode, then records the click with SearchUserTrack and passes the new
 * mode to the shared SearchDataModel. mCurrentSortType and mCurrentViewMode hold the state that
 * the click handlers and outside callers of the public setters both read and change.
 */
package com.cyrarex.mobile.search.srp.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrarex.mobile.search.util.SearchUserTrack;
import com.cyrarex.mobile.search.will.data.SearchDataModel;
import com.cyrarex.mobile.search.will.data.SortType;
import com.cyrarex.mobile.search.will.listmode.ListViewMode;
import com.cyrarex.util.DensityUtil;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;

import java.util.HashMap;
import java.util.Map;

public class SearchSortView extends LinearLayout {
	/**
	 * Text colour of the selected tab's label; notSelectColor below is used for the other labels.
	 */
	private static final int selectColor = Color.parseColor("#FFFFFF");
	private static final int notSelectColor = Color.parseColor("#999999");
	private Map<Integer, View> mPosViewMap;
	private ImageView modeChange;
	private SearchSortChangeHandler mSearchSortChangeHandler;

	/**
	 * Starts as commend, so a first setCurrentSortType(SortType.commend) returns false and the
	 * tabs keep the look the inflated layout gives them.
	 */
	private SortType mCurrentSortType = SortType.commend;
	/**
	 * Starts as undefined, and moveToNextListView has no successor for undefined, so the mode
	 * button does nothing until setListViewMode is called with list, grid or bigimg.
	 */
	private ListViewMode mCurrentViewMode = ListViewMode.undefined;

	/**
	 * Both price directions share position 2, the single price tab.
	 */
	private Map<SortType, Integer> mSortPosMap;

	public SearchSortView(Context context) {
		super(context);
		setupViews();
	}

	public SearchSortView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupViews();
	}

	private void setupViews() {

		mSortPosMap = new HashMap<SortType, Integer>();
		mSortPosMap.put(SortType.commend, 0);
		mSortPosMap.put(SortType.sale_sort, 1);
		mSortPosMap.put(SortType.price_asc, 2);
		mSortPosMap.put(SortType.price_desc, 2);
		LayoutInflater.from(getContext()).inflate(
				R.layout.views_search_sort_fake, this);
		// Each tab gets a third of the screen width left after reserving 52dp; for example, a
		// 1080px screen where 52dp converts to 156px gives (1080 - 156) / 3 = 308px per tab.
		int ScreenWidth = TaoApplication.ScreenWidth;
		int space = DensityUtil.dip2px(52);
		RelativeLayout search_tab_price_1 = (RelativeLayout) findViewById(R.id.search_tab_price_1);
		search_tab_price_1.getLayoutParams().width = (ScreenWidth - space) / 3;
		RelativeLayout search_tab_default_1 = (RelativeLayout) findViewById(R.id.search_tab_default_1);
		search_tab_default_1.getLayoutParams().width = (ScreenWidth - space) / 3;
		RelativeLayout search_tab_sale_1 = (RelativeLayout) findViewById(R.id.search_tab_sale_1);
		search_tab_sale_1.getLayoutParams().width = (ScreenWidth - space) / 3;

		mPosViewMap = new HashMap<Integer, View>();
		mPosViewMap.put(0, search_tab_default_1);
		mPosViewMap.put(1, search_tab_sale_1);
		mPosViewMap.put(2, search_tab_price_1);
		RelativeLayout defaultTab = (RelativeLayout) this
				.findViewById(R.id.search_tab_default_1);
		if (defaultTab != null) {
			defaultTab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SortType st = SortType.commend;
					// setCurrentSortType returns true only when the type changed, so tapping the
					// already selected tab sends no event; the repeated call finds the type
					// already set and returns false without restyling.
					if (setCurrentSortType(st)) {
						setCurrentSortType(st);
						sendSortTypeChange(st);
					}
				}
			});
		}
		RelativeLayout saleTab = (RelativeLayout) this
				.findViewById(R.id.search_tab_sale_1);

		saleTab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SortType st = SortType.sale_sort;
				if (setCurrentSortType(st)) {
					setCurrentSortType(st);
					sendSortTypeChange(st);
				}
			}
		});
		RelativeLayout priceTab = (RelativeLayout) this
				.findViewById(R.id.search_tab_price_1);
		if (priceTab != null) {
			priceTab.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					SortType st = SortType.price_asc;
					
					// From price_asc the tab switches to price_desc; from price_desc or any other
					// sort it switches to price_asc, so the first tap on the price tab always
					// sorts ascending.
					if( mCurrentSortType == SortType.price_asc ){
						st = SortType.price_desc;
					}else{
						st =  SortType.price_asc;
					}
					if (setCurrentSortType(st)) {
						setCurrentSortType(st);
						sendSortTypeChange(st);
					}
 
				}
			});
		}
		modeChange = (ImageView) findViewById(R.id.mode_change_1);
		if (modeChange != null) {
			modeChange.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					moveToNextListView();
				}
			});
		}
	}

 
	/**
	 * Picks the mode after the current one in the cycle list, grid, bigimg, list; an undefined
	 * current mode stays undefined.
	 */
	private void moveToNextListView() {
		ListViewMode nextlistViewMode = ListViewMode.undefined;
		if (mCurrentViewMode == ListViewMode.list) {
			nextlistViewMode = ListViewMode.grid;
		} else if (mCurrentViewMode == ListViewMode.grid) {
			nextlistViewMode = ListViewMode.bigimg;
		} else if (mCurrentViewMode == ListViewMode.bigimg) {
			nextlistViewMode = ListViewMode.list;
		}
		// setListViewMode returns false when the mode does not change, which includes the
		// undefined case, so tracking and the data model update run only on a real switch.
		if (setListViewMode(nextlistViewMode)) {
			SearchUserTrack.clickModeChange(nextlistViewMode.name());
			SearchDataModel.getInstance().changeListViewMode(
					nextlistViewMode);
		}
	}

	/**
	 * Returns false and leaves the icon alone when the mode is unchanged; otherwise stores the
	 * mode and shows the icon for the mode a tap would switch to, so list shows grid_show.
	 */
	public boolean setListViewMode(ListViewMode listViewMode) {
		if (mCurrentViewMode == listViewMode) {
			return false;
		}
		mCurrentViewMode = listViewMode;

		if (mCurrentViewMode == ListViewMode.list) {
			modeChange.setImageResource(R.drawable.grid_show);
		} else if (mCurrentViewMode == ListViewMode.grid){
			modeChange.setImageResource(R.drawable.big_show);
		} else if(mCurrentViewMode == ListViewMode.bigimg){
			modeChange.setImageResource(R.drawable.list_show);
		}

		return true;
	}

	public boolean setCurrentSortType(SortType sortType) {
		if (sortType == mCurrentSortType) {
			return false;
		}
		mCurrentSortType = sortType;
		// For the four sort types handled here, exactly one of the three helpers matches and sets
		// all three tab backgrounds, while each helper colours its own label, so the order of the
		// calls does not change the result.
		setDefaultState(sortType);
		setSaleState(sortType);
		setPriceState(sortType);
		return true;
	}

	private void setDefaultState(SortType sortType) {
		final boolean defaultState = sortType.equals(SortType.commend);

		// Selected default tab gets the selected border, and the two tabs to its right get
		// right-border backgrounds.
		if (defaultState) {
			findViewById(R.id.search_tab_default_1).setBackgroundResource(
					R.drawable.common_sort_selected_border);
			findViewById(R.id.search_tab_sale_1).setBackgroundResource(
					R.drawable.common_sort_with_right_border);
			findViewById(R.id.search_tab_price_1).setBackgroundResource(
					R.drawable.common_sort_with_right_border);

			((TextView) findViewById(R.id.search_tab1_text_1))
					.setTextColor(selectColor);
		} else {
			((TextView) findViewById(R.id.search_tab1_text_1))
					.setTextColor(notSelectColor);
		}
	}

	private void setSaleState(SortType sortType) {
		final boolean saleState = sortType.equals(SortType.sale_sort);

		// With sale selected, the tab to its left gets a left border and the tab to its right gets
		// a right border.
		if (saleState) {
			findViewById(R.id.search_tab_default_1).setBackgroundResource(
					R.drawable.common_sort_with_left_border);
			findViewById(R.id.search_tab_sale_1).setBackgroundResource(
					R.drawable.common_sort_selected_border);
			findViewById(R.id.search_tab_price_1).setBackgroundResource(
					R.drawable.common_sort_with_right_border);
			((TextView) findViewById(R.id.search_tab2_text_1))
					.setTextColor(selectColor);
		} else {
			((TextView) findViewById(R.id.search_tab2_text_1))
					.setTextColor(notSelectColor);
		}
	}

	private void setPriceState(SortType sortType) {

		// Both price directions select the same tab; the arrow image below tells them apart.
		final boolean priceState = sortType.equals(SortType.price_asc)||sortType.equals(SortType.price_desc);

		if (priceState) {
			findViewById(R.id.search_tab_default_1).setBackgroundResource(
					R.drawable.common_sort_with_left_border);
			findViewById(R.id.search_tab_sale_1).setBackgroundResource(
					R.drawable.common_sort_with_left_border);
			findViewById(R.id.search_tab_price_1).setBackgroundResource(
					R.drawable.common_sort_selected_border);
			((TextView) findViewById(R.id.search_tab3_text_1))
					.setTextColor(selectColor);
			// Up arrow for ascending, down arrow for descending; an unselected price tab shows the
			// not-chosen arrow instead.
			if(sortType.equals(SortType.price_asc)){
				((ImageView) findViewById(R.id.price_image_1)).setImageResource(R.drawable.search_price_up);
			}else{
				((ImageView) findViewById(R.id.price_image_1)).setImageResource(R.drawable.search_price_down);
			}

		} else {
			((TextView) findViewById(R.id.search_tab3_text_1))
					.setTextColor(notSelectColor);
			((ImageView) findViewById(R.id.price_image_1)).setImageResource(R.drawable.search_price_not_choose);
		}
	}

	public void setSearchSortChangeHandler(SearchSortChangeHandler handler) {
		mSearchSortChangeHandler = handler;
	}

	/**
	 * With no handler registered, the change is dropped after the tabs have already been restyled.
	 */
	private void sendSortTypeChange(SortType sortType) {
		if (mSearchSortChangeHandler != null) {
			mSearchSortChangeHandler.onSortChange(sortType);
		}
	}

	public interface SearchSortChangeHandler {
		public void onSortChange(SortType sortType);
	}
}
