/*
 * Shows a full-screen search filter panel over the current activity, pre-filled from a filter
 * model and the previous filter event, and reports the user's choices back through the event bus.
 * The constructor inflates the layout, points the click and key listeners at this object, fills
 * the views via setData and builds the popup. Service and category selection state lives in two
 * manager objects built around the tag lists. Confirm turns prices, the personalization flag,
 * chosen service ids and the chosen category id into a string map and posts it with cloned
 * category tags; Back reposts the previous map. The activity window is dimmed at construction and
 * restored on dismiss.
 */
package com.taobao.etao.search.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.etao.search.event.SearchFilterEvent;
import com.taobao.etao.search.manager.FilterCategoryManager;
import com.taobao.etao.search.manager.FilterServiceManager;
import com.taobao.etao.search.model.SearchResultDataModel;
import com.taobao.sns.downgrade.SwitchConsult;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.utils.LocalDisplay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchFilterPopWin implements View.OnClickListener, View.OnKeyListener, PopupWindow.OnDismissListener {
    private View mTopView;
    private EditText mPriceFrom, mPriceTo;
    private LinearLayout mServiceLayout, mCategoryLayout;
    public PopupWindow mPopupWindow;
    private View mPopwinContainer;
    private TextView mConfirm, mReset, mChosenCategory;
    private FlowLayout mServiceTagGroups;
    private FlowLayout mCategoryTagGroups;
    private ImageButton mImageButton;
    private List<SearchResultDataModel.SearchFilterTag> mServiceList = new ArrayList<SearchResultDataModel.SearchFilterTag>();
    private List<SearchResultDataModel.SearchFilterTag> mCategoryList = new ArrayList<SearchResultDataModel.SearchFilterTag>();
    private FilterServiceManager mServiceManager;
    private FilterCategoryManager mCategoryManager;
    private Context mContext;
    private Activity mActivity;
    /**
     * Result of the previous confirm: setData takes its category list to restore the last
     * selection, and onKey reposts its filter map on Back.
     */
    private SearchFilterEvent mLastFilterEvent;
    private RelativeLayout mRlPersonalSwitch;
    /**
     * Map key under which confirm always stores "true" or "false" for the personalization button's
     * state.
     */
    public static final String NEED_PERSONALIZED = "needPersonalized";

    public SearchFilterPopWin(Context context, SearchResultDataModel.SearchFilter searchFilter, SearchFilterEvent lastFilterEvent) {
        mContext = context;
        mActivity = (Activity) mContext;
        mLastFilterEvent = lastFilterEvent;
        init(searchFilter);
    }

    /**
     * Clears both prices and the category label and resets both managers. The personalization
     * button ends up selected, whatever state setData gave it.
     */
    public void reset(){
        mPriceFrom.setText("");
        mPriceTo.setText("");
        mChosenCategory.setText("");
        mPriceFrom.clearFocus();
        mPriceTo.clearFocus();
        mServiceManager.reset();
        mCategoryManager.reset();
        mImageButton.setSelected(true);
    }
    /**
     * Views are looked up before setData runs, because setData writes into them and builds the
     * managers around the two FlowLayouts.
     */
    private void init(SearchResultDataModel.SearchFilter searchFilter) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mTopView = inflater.inflate(R.layout.m3, null);
        mPopwinContainer = mTopView.findViewById(R.id.b1i);
        mPriceFrom = (EditText) mTopView.findViewById(R.id.b_7);
        mPriceTo = (EditText) mTopView.findViewById(R.id.b_8);
        mServiceLayout = (LinearLayout) mTopView.findViewById(R.id.bat);
        mCategoryLayout = (LinearLayout) mTopView.findViewById(R.id.oe);
        mConfirm = (TextView) mTopView.findViewById(R.id.b9q);
        mReset = (TextView) mTopView.findViewById(R.id.b9s);
        mChosenCategory = (TextView) mTopView.findViewById(R.id.b9o);
        mCategoryTagGroups = (FlowLayout) mTopView.findViewById(R.id.b9n);
        mServiceTagGroups = (FlowLayout) mTopView.findViewById(R.id.b9t);
        mImageButton = (ImageButton) mTopView.findViewById(R.id.c90);
        mImageButton.setOnClickListener(this);
        mRlPersonalSwitch = (RelativeLayout) mTopView.findViewById(R.id.b81);
        // INVISIBLE rather than GONE, so the hidden switch row still takes up its space in the
        // layout.
        if(SwitchConsult.isShowSearchPersonalSwitch()){
            mRlPersonalSwitch.setVisibility(View.VISIBLE);
        }
        else{
            mRlPersonalSwitch.setVisibility(View.INVISIBLE);
        }
        mCategoryTagGroups.setMargin(0, 0, 10, 10);
        mServiceTagGroups.setMargin(0, 0, 10, 10);
        // The root view must be focusable in touch mode to receive the Back key through onKey.
        mTopView.setFocusableInTouchMode(true);
        mTopView.setFocusable(true);
        setData(searchFilter);
        mReset.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        mTopView.setOnKeyListener(this);
        mPriceFrom.setOnKeyListener(this);
        mPriceTo.setOnKeyListener(this);
        // Full-screen and focusable (last argument), so the popup takes key input while shown.
        mPopupWindow = new PopupWindow(mTopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        // Dim the activity behind the popup; restored in onDismiss
        WindowManager.LayoutParams attr = mActivity.getWindow().getAttributes();
        // The window stays dimmed until onDismiss puts alpha back to 1.
        attr.alpha = 0.5f;
        mActivity.getWindow().setAttributes(attr);
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        // Lets the soft keyboard open for the price fields; panning keeps the focused field
        // visible.
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_FROM_FOCUSABLE);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        mPopupWindow.setAnimationStyle(R.style.ip);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(this);
        // Taps on the container hit the b1i branch in onClick, which dismisses the panel.
        mPopwinContainer.setOnClickListener(this);
    }

    /**
     * With both a filter and a previous event, the filter's category list is replaced by the
     * previous event's list. The chosen-category label then shows the name of a tag with selected
     * == 1 and a non-empty name; if several match, the last one wins. This writes into the
     * caller's filter before it is cloned.
     */
    private void setData(SearchResultDataModel.SearchFilter filter) {
        if (filter != null && mLastFilterEvent != null) {
            mChosenCategory.setText("");
            if (mLastFilterEvent.lastCategoryList != null) {
                filter.categoryList = mLastFilterEvent.lastCategoryList;
                int categorySize = filter.categoryList.size();
                for (int i = 0; i < categorySize; i++) {
                    SearchResultDataModel.SearchFilterTag tag = filter.categoryList.get(i);
                    if (tag != null && tag.selected == 1 && !TextUtils.isEmpty(tag.name)) {
                        mChosenCategory.setText(tag.name);
                    }
                }
            }
        }
        // When filter is null, nothing below runs: the prices, lists and managers are left unset.
        SearchResultDataModel.SearchFilter searchFilter = filter == null ? null : (SearchResultDataModel.SearchFilter) filter.clone();
        if(searchFilter == null){
            return;
        }
        if (!TextUtils.isEmpty(searchFilter.priceFrom)) {
            mPriceFrom.setText(searchFilter.priceFrom);
        }
        if (!TextUtils.isEmpty(searchFilter.priceTo)) {
            mPriceTo.setText(searchFilter.priceTo);
        }
        mImageButton.setSelected(searchFilter.needPersonalized);
        mServiceList = searchFilter.serviceList;
        mCategoryList = searchFilter.categoryList;
        // An empty tag list hides its whole section.
        this.mServiceLayout.setVisibility(mServiceList.size() == 0 ? View.GONE : View.VISIBLE);
        this.mCategoryLayout.setVisibility(mCategoryList.size() == 0 ? View.GONE : View.VISIBLE);
        mServiceManager = new FilterServiceManager(mActivity, mServiceTagGroups, mServiceList);
        mCategoryManager = new FilterCategoryManager(mActivity, mChosenCategory, mCategoryTagGroups, mCategoryList);
    }

    /**
     * Anchors to the first child of the activity's content view. The x offset is the screen width
     * minus 335dp in pixels. Once dismiss has nulled mPopupWindow, this does nothing.
     */
    public void showPopWin() {
        if (mPopupWindow != null) {
            ViewGroup contentView = (ViewGroup) mActivity.findViewById(android.R.id.content);
            View parentView = contentView.getChildAt(0);
            mPopupWindow.showAtLocation(parentView, Gravity.TOP,
                    LocalDisplay.SCREEN_WIDTH_PIXELS - LocalDisplay.dp2px(335), 0);
        }
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    /**
     * Nulling the field makes the panel single-use: afterwards isShowing is false and showPopWin
     * does nothing. PopupWindow.dismiss triggers onDismiss, which undims the window.
     */
    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        mPopupWindow = null;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.b9q) {

            Map<String, String> filter = new HashMap<String, String>();
            // Tracking flag: "1" if either price bound was entered, otherwise "0".
            String priceState = "0";
            // Appending "" turns the Editable into a String for the emptiness check.
            if (!TextUtils.isEmpty(mPriceFrom.getText() + "")) {
                filter.put("minPrice", mPriceFrom.getText().toString());
                priceState = "1";
            }
            if (!TextUtils.isEmpty(mPriceTo.getText() + "")) {
                filter.put("maxPrice", mPriceTo.getText().toString());
                priceState = "1";
            }
            if(mImageButton.isSelected()){
                filter.put(NEED_PERSONALIZED, "true");
            }
            else{
                filter.put(NEED_PERSONALIZED, "false");
            }
            String serviceListState = "";
            if (mServiceManager.getChosenServicesTags() != null && !mServiceManager.getChosenServicesTags().isEmpty()) {

                // Joins the chosen tag ids with commas and no trailing separator, e.g. ids 3 and 7
                // give "3,7".
                StringBuilder serviceIds = new StringBuilder();
                List<SearchResultDataModel.SearchFilterTag> tags = mServiceManager.getChosenServicesTags();
                for (int i = 0; i < tags.size(); i++) {
                    SearchResultDataModel.SearchFilterTag tag = tags.get(i);
                    serviceIds.append(tag.id);
                    if(i < tags.size() - 1){
                        serviceIds.append(",");
                    }
                }
                serviceListState = serviceIds.toString();
                filter.put("serviceList", serviceListState);
            }
            String navigationState = "";
            // navigator is added only when the manager reports both a name and an id; the name
            // goes only to tracking.
            if (mCategoryManager.getChosenCategoryTagName() != null && mCategoryManager.getChosenCategoryTagId() != null) {
                filter.put("navigator", mCategoryManager.getChosenCategoryTagId());
                navigationState = mCategoryManager.getChosenCategoryTagName();
            }
            // Clones each category tag so the event carries their selected flags. A new panel
            // built with this event restores the selection in setData.
            List<SearchResultDataModel.SearchFilterTag> lastCategoryList = new ArrayList<SearchResultDataModel.SearchFilterTag>();
            for(int i = 0; i < mCategoryList.size(); i++){
                lastCategoryList.add((SearchResultDataModel.SearchFilterTag)mCategoryList.get(i).clone());
            }
            SearchFilterEvent event = new SearchFilterEvent(filter, lastCategoryList);
            EventCenter.getInstance().post(event);
            // Dismissed after posting, so subscribers receive the event while the popup is still
            // up.
            dismiss();
            AutoUserTrack.SearchResultPage.triggerFilterConfirm(priceState, serviceListState, navigationState);
        } else if (view.getId() == R.id.b9s) {

            reset();
            AutoUserTrack.SearchResultPage.triggerFilterReset();
        }
        else if(view.getId() == R.id.b1i){
            dismiss();
        }
        else if(view.getId() == R.id.c90){
            mImageButton.setSelected(!mImageButton.isSelected());
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Listens on the root view and on both price fields, so Back closes the panel even while a
        // field has focus. It reposts the previous map, or an empty one, and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            dismiss();
            SearchFilterEvent event1 = new SearchFilterEvent(mLastFilterEvent != null ? mLastFilterEvent.filterMap : new HashMap<String, String>());
            EventCenter.getInstance().post(event1);
            return true;
        }
        return false;
    }

    @Override
    public void onDismiss() {
        // Undoes the alpha dimming applied in init.
        WindowManager.LayoutParams attr = mActivity.getWindow().getAttributes();
        attr.alpha = 1f;
        mActivity.getWindow().setAttributes(attr);
    }
}
