/*
 * Builds a full-width drop-down filter panel for search results, with a price range and two tag
 * grids for service and category. Each grid shows its first six tags and has a toggle that expands
 * it to all of them. The constructor inflates the layout and fills it from the given filter,
 * taking the category list from the previous filter event when there is one. showPopWin then sizes
 * the window to fill the screen below an anchor view. Confirm posts a SearchFilterEvent through
 * EventCenter and Back reposts the previous map; both dismiss the panel, which nulls the window,
 * so this instance cannot be shown again.
 */
package com.taobao.etao.search.filter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taobao.etao.search.R;
import com.taobao.etao.search.SearchResultDataModel;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.util.LocalDisplay;
import com.taobao.sns.views.text.ISIconFontTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchFilterPopWin implements View.OnClickListener, View.OnKeyListener, View.OnTouchListener {
	private SearchFilterAdapter mCategoryAdapter;
	LinearLayout mCategoryLayout;
	ISIconFontTextView mCategoryMore;
	LinearLayout mConfirm;
	TextView mFilterReset;
	/**
	 * Screen y of the panel's top edge, set by showPopWin and added to local touch y in onTouch.
	 */
	private int mPopTop;
	public PopupWindow mPopupWindow;
	EditText mPriceFrom;
	EditText mPriceTo;
	private SearchFilterAdapter mServiceAdapter;
	LinearLayout mServiceLayout;
	ISIconFontTextView mServiceMore;
	private View mTopView;
	private boolean mShowMoreCategory = false;
	private boolean mShowMoreService = false;
	/**
	 * mServiceList is the displayed preview, which is a subList view of mServiceListAll when there
	 * are more than six tags; selected positions always index into the full list.
	 */
	private List<SearchResultDataModel.SearchFilterTag> mServiceList = new ArrayList<SearchResultDataModel.SearchFilterTag>();
	private List<SearchResultDataModel.SearchFilterTag> mServiceListAll = new ArrayList<SearchResultDataModel.SearchFilterTag>();

	private List<SearchResultDataModel.SearchFilterTag> mCategoryList = new ArrayList<SearchResultDataModel.SearchFilterTag>();
	private List<SearchResultDataModel.SearchFilterTag> mCategoryListAll = new ArrayList<SearchResultDataModel.SearchFilterTag>();

	private boolean hasMoreService  = false;
	private boolean  hasMoreCategory  = false;

	private Context mContext;
	private Activity mActivity;

	/**
	 * Previous filter event; its category list replaces the incoming one in setData and its map is
	 * reposted on Back.
	 */
	private SearchFilterEvent mLastFilterEvent;

	public SearchFilterPopWin(Context context, SearchResultDataModel.SearchFilter allFilter,
							  SearchFilterEvent lastEvent) {
		this.mContext = context;
		// The context must be an Activity, otherwise this cast throws ClassCastException.
		this.mActivity = ((Activity) context);
		this.mLastFilterEvent = lastEvent;
		initView(allFilter);


	}

	/**
	 * Flips between the six-tag preview and the full list and swaps the arrow icon; it relies on
	 * mCategoryAdapter, which initView only creates when there are categories.
	 */
	public void changeCategory() {
		this.mShowMoreCategory = (!this.mShowMoreCategory);
		SearchFilterAdapter adapter = this.mCategoryAdapter;
		List list;
		if (this.mShowMoreCategory)
			list = this.mCategoryListAll;
		else
			list = this.mCategoryList;
		adapter.setDateList(list);
		this.mCategoryAdapter.notifyDataSetChanged();
		ISIconFontTextView moreView = this.mCategoryMore;
		int textRes;
		if (this.mShowMoreCategory)
			textRes = R.string.icon_font_top;
		else
			textRes = R.string.icon_font_down;
		moreView.setText(textRes);
	}

	public void changeService() {
		this.mShowMoreService = (!this.mShowMoreService);
		SearchFilterAdapter adapter = this.mServiceAdapter;
		List list;
		if (this.mShowMoreService)
			list = this.mServiceListAll;
		else
			list = this.mServiceList;
		adapter.setDateList(list);
		this.mServiceAdapter.notifyDataSetChanged();
		ISIconFontTextView moreView = this.mServiceMore;
		int textRes;
		if (this.mShowMoreService)
			textRes = R.string.icon_font_top;
		else
			textRes = R.string.icon_font_down;
		moreView.setText(textRes);
	}


	/**
	 * Only clears the UI state; nothing reaches listeners until Confirm posts an event. The null
	 * checks cover grids whose adapter was never created because their list was empty.
	 */
	public void reSetFilter() {
		this.mPriceFrom.setText("");
		this.mPriceTo.setText("");
		this.mPriceTo.clearFocus();
		this.mPriceFrom.clearFocus();
		if (this.mServiceAdapter != null)
			this.mServiceAdapter.reSetSelect();
		if (this.mCategoryAdapter != null)
			this.mCategoryAdapter.reSetSelect();
	}

	/**
	 * The EditTexts must be found before setData writes prices into them, and setData must run
	 * before the adapters are built from the lists it fills.
	 */
	private void initView(SearchResultDataModel.SearchFilter allFilter) {
		// 8 and 4 are View.GONE and View.INVISIBLE; 0 below is View.VISIBLE.
		int gone = 8;
		int invisible = 4;

		LayoutInflater inflater = LayoutInflater.from(this.mContext);
		this.mTopView = inflater.inflate(R.layout.search_select_filter_popwindow, null);
		this.mPriceFrom = ((EditText) this.mTopView.findViewById(R.id.search_price_from));
		this.mPriceTo = ((EditText) this.mTopView.findViewById(R.id.search_price_to));

		this.mServiceLayout = ((LinearLayout) this.mTopView.findViewById(R.id.service_layout));
		this.mCategoryLayout = ((LinearLayout) this.mTopView.findViewById(R.id.category_layout));
		this.mCategoryMore = ((ISIconFontTextView) this.mTopView.findViewById(R.id.search_filter_category_more));
		this.mServiceMore = ((ISIconFontTextView) this.mTopView.findViewById(R.id.search_filter_service_more));
		this.mConfirm = ((LinearLayout) this.mTopView.findViewById(R.id.search_filter_confirm));
		this.mFilterReset = ((TextView) this.mTopView.findViewById(R.id.search_filter_reset));
		this.mCategoryMore.setOnClickListener(this);
		this.mServiceMore.setOnClickListener(this);
		this.mFilterReset.setOnClickListener(this);
		this.mTopView.setOnTouchListener(this);
		this.mTopView.setFocusableInTouchMode(true);
		this.mTopView.setFocusable(true);
		// With a null filter both lists stay empty, so both sections end up GONE.
		if (allFilter != null)
			setData(allFilter);

		NoScrollGirdView serviceGridView = (NoScrollGirdView) this.mTopView.findViewById(R.id.search_filter_service);
		NoScrollGirdView categoryGridView = (NoScrollGirdView) this.mTopView.findViewById(R.id.search_filter_category);
		if (this.mServiceListAll.size() != 0) {
			this.mServiceAdapter = new SearchFilterAdapter(this.mActivity, this.mServiceList,this.mServiceListAll, null);
			serviceGridView.setAdapter(this.mServiceAdapter);
			// With six or fewer tags the toggle becomes INVISIBLE rather than GONE, so it keeps
			// its space in the layout.
			this.mServiceMore.setVisibility(this.hasMoreService ? 0 : invisible);

		}

		if (this.mCategoryListAll.size() != 0) {
			TextView categorySelected = (TextView) this.mTopView.findViewById(R.id.search_filter_category_selected);
			// Only the category adapter receives the TextView that shows the chosen category.
			this.mCategoryAdapter = new SearchFilterAdapter(this.mActivity, this.mCategoryList,this.mCategoryListAll, categorySelected);
			categoryGridView.setAdapter(this.mCategoryAdapter);
			this.mCategoryMore.setVisibility(this.hasMoreCategory ? 0 : invisible);

		}
		this.mServiceLayout.setVisibility(this.mServiceListAll.size() != 0 ? 0 : gone);
		this.mCategoryLayout.setVisibility(this.mCategoryListAll.size() != 0 ? 0 : gone);
		this.mConfirm.setOnClickListener(this);
		this.mTopView.setOnKeyListener(this);
		this.mPriceFrom.setOnKeyListener(this);
		this.mPriceTo.setOnKeyListener(this);
		// -1 is MATCH_PARENT for width and height, and true makes the window focusable so the
		// price fields can take input.
		this.mPopupWindow = new PopupWindow(this.mTopView, -1, -1, true);
		this.mPopupWindow.setFocusable(true);
		this.mPopupWindow.setTouchable(true);
		// Mode 0 is INPUT_METHOD_FROM_FOCUSABLE and soft input mode 32 is SOFT_INPUT_ADJUST_PAN,
		// so the keyboard pans the panel instead of resizing it.
		this.mPopupWindow.setInputMethodMode(0);
		this.mPopupWindow.setSoftInputMode(32);
		this.mPopupWindow.setOutsideTouchable(true);
	}

	private void setData(SearchResultDataModel.SearchFilter allFilter) {
		// This writes into the caller's filter before cloning, so the caller's object also gets
		// the previous categories.
		if(mLastFilterEvent != null && mLastFilterEvent.lastCategoryList != null){
			allFilter.mCategoryList = mLastFilterEvent.lastCategoryList;
		}
		SearchResultDataModel.SearchFilter newFilter = (SearchResultDataModel.SearchFilter) allFilter.clone();
		if (newFilter != null) {
			this.mServiceListAll = newFilter.mServiceList;
			this.mCategoryListAll = newFilter.mCategoryList;

			if (!TextUtils.isEmpty(newFilter.mPriceFrom)) {
				this.mPriceFrom.setText(newFilter.mPriceFrom);
			}
			if (!TextUtils.isEmpty(newFilter.mPriceTo)) {
				this.mPriceTo.setText(newFilter.mPriceTo);
			}
			// For example, nine services give a preview of positions 0 to 5 and a visible toggle,
			// while exactly six share one list with no toggle.
			if (this.mServiceListAll.size() > 6) {
				  this.mServiceList = this.mServiceListAll.subList(0, 6);
				  this.hasMoreService = true;
			} else {
				 this.mServiceList = this.mServiceListAll;
				 this.hasMoreService = false;
			}
			if (this.mCategoryListAll.size() > 6) {
				 this.mCategoryList = this.mCategoryListAll.subList(0, 6);
				 this.hasMoreCategory = true;
			} else {
				 this.mCategoryList = this.mCategoryListAll;
				 this.hasMoreCategory = false;
			}
		}
	}

	public void showPopWin(View parent) {
		if (this.mPopupWindow != null) {
			int []posOnScreen = new int[2];
			parent.getLocationOnScreen(posOnScreen);
			int yPos = posOnScreen[1];
			// Example: an anchor at screen y 200 with height 100 gives mPopTop 300, and on a
			// 1920-pixel screen the window height becomes 1620.
			this.mPopTop = (yPos + parent.getHeight());
			this.mPopupWindow.setHeight(LocalDisplay.SCREEN_HEIGHT_PIXELS
					- (yPos + parent.getHeight()));
			this.mPopupWindow.showAsDropDown(parent);
		}
	}

	public boolean isPopWinShowing() {
		return (this.mPopupWindow != null) && (this.mPopupWindow.isShowing());
	}

	public void dismissPopWin() {
		if (this.mPopupWindow != null)
			this.mPopupWindow.dismiss();
		// Nulled even if it was never shown, so later showPopWin calls do nothing and
		// isPopWinShowing returns false.
		this.mPopupWindow = null;
	}

	/**
	 * On an ACTION_DOWN outside the content bounds, a down/up pair is replayed to the
	 * activity. The up comes 100 ms later and y is shifted by mPopTop into screen position.
	 * Returning false leaves normal handling in place.
	 */
	public boolean onTouch(View view, MotionEvent motionEvent) {
		int upX = (int) motionEvent.getX();
		int upY = (int) motionEvent.getY();
		// Coordinates are local to the panel, so a tap on the anchor bar above it has negative y.
		// For example, local y -50 with mPopTop 300 is replayed at screen y 250.
		if ((motionEvent.getAction() == MotionEvent.ACTION_DOWN) && ((upX < 0)
				|| (upX >= view.getWidth())
				|| (upY < 0) || (upY >= view.getHeight()))) {
			// Actions 0 and 1 are ACTION_DOWN and ACTION_UP.
			MotionEvent downMotionEvent = emitMotionevent(
					System.currentTimeMillis(), 0, upX, upY + this.mPopTop);
			MotionEvent upMotionEvent = emitMotionevent(
					100L + System.currentTimeMillis(), 1, upX,
					upY + this.mPopTop);
			this.mActivity.dispatchTouchEvent(downMotionEvent);
			this.mActivity.dispatchTouchEvent(upMotionEvent);
		}
		return false;
	}

	public void onClick(View view) {
		if (view == this.mConfirm) {
			Map<String, String> filterMap = new HashMap<String, String>();
			// Tracking flag: "1" if either price bound was typed, otherwise "0".
			String price = "0";
			// Concatenating with "" turns the Editable into a String.
			if (!TextUtils.isEmpty("" + this.mPriceFrom.getText())) {
				filterMap.put("minPrice", "" + this.mPriceFrom.getText());
				price = "1";
			}
			if (!TextUtils.isEmpty("" + this.mPriceTo.getText())) {
				filterMap.put("maxPrice", "" + this.mPriceTo.getText());
				price = "1";
			}
			String serviceString = "";
			if (this.mServiceAdapter != null) {
				List<String> selectedServiceIdList = new ArrayList<String>();
				// mSelectedSet holds positions in the full list, so the ids are read from
				// mServiceListAll even while only the preview is shown.
				for (Integer integer : this.mServiceAdapter.mSelectedSet) {
					int serviceId = integer;
					selectedServiceIdList.add(this.mServiceListAll.get(serviceId).id);
				}
				// Ids are joined with a trailing comma, so ids a and b become "a,b,".
				for (int i = 0; i < selectedServiceIdList.size(); i++) {
					serviceString = serviceString + selectedServiceIdList.get(i) + ",";
				}
				if (!TextUtils.isEmpty(serviceString))
					filterMap.put("serviceList", serviceString);
			}
			String cate = "";
			// -1 means no category is chosen; at most one category id is sent, under "navigator".
			if ((this.mCategoryAdapter != null) && (this.mCategoryAdapter.mSelectedPos != -1)) {
				filterMap.put("navigator",	this.mCategoryListAll.get(this.mCategoryAdapter.mSelectedPos).id);
				cate = mCategoryListAll.get(mCategoryAdapter.mSelectedPos).name;
			}
			List<SearchResultDataModel.SearchFilterTag> categoryList
					= new ArrayList<SearchResultDataModel.SearchFilterTag>();
			// Each tag is cloned into a new list that travels with the event, so the next panel
			// built from this event starts from these categories.
			for(int i = 0; i < this.mCategoryListAll.size(); i++){
				categoryList.add((SearchResultDataModel.SearchFilterTag) this.mCategoryListAll.get(i).clone());
			}
			SearchFilterEvent event = new SearchFilterEvent(filterMap, categoryList);
			EventCenter.getInstance().post(event);

			dismissPopWin();
			// Tracking runs after dismissal with the price flag, the joined service ids and the
			// category name, which is empty if none was chosen.
			AutoUserTrack.SearchResultPage.triggerFilterConfirm(price,serviceString,cate);
		} else if (view == this.mCategoryMore) {
			changeCategory();
		} else if (view == this.mServiceMore) {
			changeService();
		}else if(view == this.mFilterReset){
			reSetFilter();
			AutoUserTrack.SearchResultPage.triggerFilterReset();
		}
	}

	/**
	 * Back reposts the last filter map, or an empty one, and consumes the key. It is registered on
	 * both price fields so it also works while typing.
	 */
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		boolean bool = false;
		// Only ACTION_DOWN is matched, so the following key-up does not post a second event.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			dismissPopWin();
			SearchFilterEvent backEvent = new SearchFilterEvent(this.mLastFilterEvent != null ?
					this.mLastFilterEvent.filterMap : new HashMap());
			EventCenter.getInstance().post(backEvent);
			bool = true;
		}
		return bool;
	}

	/**
	 * Down time and event time are both set to time with no meta state, so the replayed up event
	 * carries its own down time rather than the down event's.
	 */
	private MotionEvent emitMotionevent(long time, int action, int x,
			int y) {
		MotionEvent motionEvent = MotionEvent.obtain(time, time,
				action, x, y, 0);
		return motionEvent;
	}
}
