/*
 * Shows a province, city and area row that opens a full-screen picker when tapped, where the user
 * drills down one level at a time. Area data arrives through a bus event and is kept in
 * mAddressAreaInfo. Each pick writes into the shared HaitaoAddressInputPCASelectEditDataItem.
 * updatePCAData then recomputes the current level and list from that item's names, and
 * updatePCAView refreshes the three header tabs and the list. Closing the popup calls
 * updateDisplay to copy the result back into the row.
 */
package com.cyrarex.mobile.haitao.address.input;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyrarex.mobile.common.activity.BaseActivity;
import com.cyrarex.mobile.common.event.SimpleEventHandler;
import com.cyrarex.mobile.common.otto.BusProvider;
import com.cyrarex.mobile.haitao.address.HaitaoAddressAreaInfoItem;
import com.cyrarex.mobile.haitao.address.HaitaoAddressAreaInfoItemContainer;
import com.cyrarex.mobile.haitao.address.HaitaoAddressDataModel;
import com.cyrarex.mobile.haitao.address.HaitaoAddressListItem;
import com.squareup.otto.Subscribe;
import com.taobao.etao.R;

import in.srain.cube.util.LocalDisplay;
import in.srain.cube.views.list.ListViewDataAdapter;
import in.srain.cube.views.list.ViewHolderBase;
import in.srain.cube.views.list.ViewHolderCreator;

import java.util.ArrayList;

public class HaitaoAddressInputPCASelectView extends HaitaoAddressInputBaseView {
    private TextView mTitleTextView;
    private TextView mValueInputView;
    private HaitaoAddressInputPCASelectEditDataItem mDataItem;
    /**
     * Created on the first tap and reused afterwards, so the header tabs and the adapter are built
     * only once.
     */
    private PopupWindow mPopupWindow;

    /**
     * Full area tree from the last AddressAreaInfoDataEvent. It stays null until one arrives, and
     * each refresh path checks it first.
     */
    private HaitaoAddressAreaInfoItemContainer mAddressAreaInfo;
    /**
     * Entries for the level being picked now, set by updatePCAData and copied into the adapter by
     * updatePCAView.
     */
    private ArrayList<HaitaoAddressAreaInfoItem> mAddressInfoList;
    private ListViewDataAdapter<HaitaoAddressAreaInfoItem> mListViewAdapter;
    /**
     * Levels are ordered 1 to 3, so comparisons against mCurrentSelectLevel decide which header
     * tabs show, which fields a tab click clears and how far rows are indented.
     */
    private static final byte LEVEL_PROVINCE = 1;
    private static final byte LEVEL_CITY = 2;
    private static final byte LEVEL_AREA = 3;
    private byte mCurrentSelectLevel = LEVEL_PROVINCE;
    private SelectedView mProvinceView;
    private SelectedView mCityView;
    private SelectedView mAreaView;

    /**
     * Tree nodes that match the names held in the data item, found by updatePCAData; the header
     * tabs show their cText.
     */
    private HaitaoAddressAreaInfoItem mProvinceInfo;
    private HaitaoAddressAreaInfoItem mCityInfo;
    private HaitaoAddressAreaInfoItem mAreaInfo;


    @Override
    protected int getLayoutId() {
        return R.layout.haitao_address_input_pac_select_view;
    }

    public HaitaoAddressInputPCASelectView(Context context) {
        super(context);
    }

    @Override
    public void setDataItem(HaitaoAddressInputBaseDataItem dataItem) {
        mDataItem = (HaitaoAddressInputPCASelectEditDataItem) dataItem;
    }

    @Override
    protected void initViews() {
        mTitleTextView = (TextView) findViewById(R.id.haitao_address_input_view_title);
        mValueInputView = (TextView) findViewById(R.id.haitao_address_input_view_value);

        // The whole row acts as the trigger for the picker.
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).hideKeyboardForCurrentFocus();
                }
                // The first tap builds and shows the popup; later taps show the same popup again.
                if (mPopupWindow == null) {
                    mPopupWindow = showDialog();
                } else {
                    mPopupWindow.showAtLocation(HaitaoAddressInputPCASelectView.this,
                            Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                // Area data is requested on every tap, and the handler registered below receives
                // the reply.
                HaitaoAddressDataModel.getAreaCodeInfo();
            }
        });

        BusProvider.bindContextAndHandler(getContext(), new SimpleEventHandler() {
            @Subscribe
            public void onAddressAreaInfoDataEvent(HaitaoAddressDataModel.AddressAreaInfoDataEvent event) {
                mAddressAreaInfo = event.data;
                // The data is stored in any case, but the picker is redrawn only while the popup
                // is on screen. The header tabs and the adapter exist only after showDialog has
                // run.
                if (mAddressAreaInfo != null && mPopupWindow != null && mPopupWindow.isShowing()) {
                    updatePCASelectDisplay();
                }
            }
        }).tryToRegisterIfNot();
    }

    private PopupWindow showDialog() {
        Context context = getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.haitao_address_pca_select, null);

        // Full-screen popup that is focusable, so it takes input ahead of the page below it.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(HaitaoAddressInputPCASelectView.this, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);

        // Tapping the blank area around the picker closes it.
        View blankSpaceView = view.findViewById(R.id.haitao_address_edit_pca_select_view);
        blankSpaceView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        ListView listView = (ListView) view.findViewById(R.id.haitao_address_edit_pca_select_list_view);

        // Selected Views
        mProvinceView = new SelectedView(getContext(), LEVEL_PROVINCE, "请选择省份");
        mCityView = new SelectedView(getContext(), LEVEL_CITY, "请选择城市");
        mAreaView = new SelectedView(getContext(), LEVEL_AREA, "请选择区域");
        // One header tab per level, added in province, city, area order. Each tab shows its tip
        // text until a name is chosen at that level.
        LinearLayout headerContainer = (LinearLayout) view.findViewById(R.id.haitao_address_edit_pca_select_list_header);
        headerContainer.addView(mProvinceView);
        headerContainer.addView(mCityView);
        headerContainer.addView(mAreaView);

        // List View
        listView.setOnItemClickListener(mOnItemClickListener);

        // Rows are built by the ViewHolder class below, which indents each row according to the
        // current level.
        mListViewAdapter = new ListViewDataAdapter<HaitaoAddressAreaInfoItem>(new ViewHolderCreator<HaitaoAddressAreaInfoItem>() {
            @Override
            public ViewHolderBase<HaitaoAddressAreaInfoItem> createViewHolder() {
                return new ViewHolder();
            }
        });
        listView.setAdapter(mListViewAdapter);

        // on Dismiss
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Writes the chosen names into the row whenever the popup closes, whatever closed
                // it.
                updateDisplay();
            }
        });

        return popupWindow;
    }

    /**
     * Handles a pick in the list. The chosen node's id becomes the new area code, its name is
     * stored at the current level, and then the picker either moves on or closes. For example, at
     * LEVEL_CITY, picking a city with no areas stores the city and refreshes the picker. It then
     * dismisses the popup, because the freshly found mCityInfo has an empty sub list.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View parent, int position, long id) {
            // Negative ids are skipped, and the id is used directly as the adapter index.
            if (id >= 0) {
                HaitaoAddressAreaInfoItem selectedItem = mListViewAdapter.getItem((int) id);
                if (selectedItem != null) {
                    String cText = selectedItem.cText;
                    // The area code is replaced on every pick. After a full pick it holds the id
                    // of the deepest chosen node, and the changed flag compares that id with the
                    // original.
                    mDataItem.setAreaCode(selectedItem.id);
                    // mCurrentSelectLevel still holds the level the list was showing when the row
                    // was tapped.
                    if (mCurrentSelectLevel == LEVEL_PROVINCE) {
                        mDataItem.setProvince(cText);
                        updatePCASelectDisplay();
                    } else if (mCurrentSelectLevel == LEVEL_CITY) {
                        mDataItem.setCity(cText);
                        updatePCASelectDisplay();
                        // updatePCASelectDisplay has just found mCityInfo again; with no sub list
                        // there is no area level left to pick, so the popup closes.
                        if (mCityInfo == null || mCityInfo.getSubList().size() == 0) {
                            mPopupWindow.dismiss();
                        }
                    } else {
                        mDataItem.setArea(cText);
                        updatePCASelectDisplay();
                        // Area is the last level, so a pick here always closes the popup.
                        mPopupWindow.dismiss();
                    }
                }
            }
        }
    };

    @Override
    public void updateDisplay() {
        mTitleTextView.setText(mDataItem.getDisplayTitle());
        String valueToDisplay = mDataItem.getDisplayValue();
        // While province or city is unset, the placeholder shows as a hint, and setText(null)
        // clears any earlier text so the hint is visible.
        if (TextUtils.isEmpty(valueToDisplay)) {
            valueToDisplay = mDataItem.getPlaceHolder();
            mValueInputView.setText(null);
            mValueInputView.setHint(valueToDisplay);
        } else {
            mValueInputView.setText(valueToDisplay);
        }
    }

    /**
     * The data must be recomputed before the view, because updatePCAView reads the fields that
     * updatePCAData sets. Callers make sure mAddressAreaInfo is not null first.
     */
    private void updatePCASelectDisplay() {
        updatePCAData();
        updatePCAView();
    }

    private void updatePCAView() {
        mProvinceView.display(mProvinceInfo);
        mCityView.display(mCityInfo);
        mAreaView.display(mAreaInfo);
        // The adapter's own list is cleared and refilled rather than replaced.
        mListViewAdapter.getDataList().clear();
        mListViewAdapter.getDataList().addAll(mAddressInfoList);
        mListViewAdapter.notifyDataSetChanged();
    }

    /**
     * Walks down the tree by the names in the data item and stops at the first level that is
     * unset, unmatched or has no children. For example, with a province set that matches a node
     * with cities but no city set, mCityInfo is null. The level then becomes LEVEL_CITY and the
     * list shows that province's cities. A province with no cities keeps the level at
     * LEVEL_PROVINCE and lists all provinces again.
     */
    private void updatePCAData() {
        HaitaoAddressListItem dataItem = mDataItem.getAddressDataItem();
        mProvinceInfo = mAddressAreaInfo.getItemByName(dataItem.getProvince());
        if (mProvinceInfo == null || mProvinceInfo.getSubList().size() == 0) {
            mCurrentSelectLevel = LEVEL_PROVINCE;
            mAddressInfoList = mAddressAreaInfo.getSubList();
        } else {
            mCurrentSelectLevel = LEVEL_CITY;
            mCityInfo = mProvinceInfo.getItemByName(dataItem.getCity());
            if (mCityInfo == null || mCityInfo.getSubList().size() == 0) {
                mAddressInfoList = mProvinceInfo.getSubList();
            } else {
                mCurrentSelectLevel = LEVEL_AREA;
                // The area may still be unset, in which case mAreaInfo is null and the area tab
                // shows its tip.
                mAreaInfo = mCityInfo.getItemByName(dataItem.getArea());
                mAddressInfoList = mCityInfo.getSubList();

            }
        }
    }

    /**
     * Header tab for one level. It shows the chosen name or a tip and hides itself for levels
     * deeper than the current one. When clicked, it clears its own level and every deeper one.
     */
    private class SelectedView extends FrameLayout implements OnClickListener {
        private TextView mSelectedTitleTextView;
        private byte mLevel;
        private String mTip;

        public SelectedView(Context context, byte level, String tip) {
            super(context);
            mLevel = level;
            mTip = tip;
            View view = LayoutInflater.from(getContext()).inflate(R.layout.haitao_address_pca_select_header_item, this);
            this.setOnClickListener(this);
            mSelectedTitleTextView = (TextView) view.findViewById(R.id.haitao_address_edit_pca_selected_title);
            LayoutParams params = (LayoutParams) mSelectedTitleTextView.getLayoutParams();
            mSelectedTitleTextView.setLayoutParams(params);
        }

        private void display(HaitaoAddressAreaInfoItem itemInfo) {
            // For example, at LEVEL_CITY the province and city tabs show and the area tab is gone.
            if (mCurrentSelectLevel >= mLevel) {
                setVisibility(View.VISIBLE);
                if (itemInfo != null && !TextUtils.isEmpty(itemInfo.cText)) {
                    mSelectedTitleTextView.setText(itemInfo.cText);
                } else {
                    mSelectedTitleTextView.setText(mTip);
                }
            } else {
                setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View view) {
            HaitaoAddressListItem dataItem = mDataItem.getAddressDataItem();
            // The checks are not exclusive. The city tab (level 2) clears area and city but keeps
            // the province, and the province tab clears all three.
            if (mLevel <= LEVEL_AREA) {
                dataItem.setArea(null);
            }
            if (mLevel <= LEVEL_CITY) {
                dataItem.setCity(null);
            }
            if (mLevel <= LEVEL_PROVINCE) {
                dataItem.setProvince(null);
            }
            // Without area data there is nothing to redraw; the cleared names take effect at the
            // next refresh.
            if (mAddressAreaInfo != null) {
                updatePCASelectDisplay();
            }
        }
    }

    private class ViewHolder extends ViewHolderBase<HaitaoAddressAreaInfoItem> {
        private TextView mTitleTextView;

        @Override
        public View createView(LayoutInflater layoutInflater) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.haitao_address_pca_select_list_item, null);
            mTitleTextView = (TextView) view.findViewById(R.id.haitao_address_edit_pca_selected_title);
            return view;
        }

        @Override
        public void showData(int position, HaitaoAddressAreaInfoItem itemData) {
            // Indents by 10dp per current level, for example 30dp of left padding while areas are
            // being picked.
            mTitleTextView.setPadding(LocalDisplay.dp2px(10) * mCurrentSelectLevel, 0, 0, 0);
            mTitleTextView.setText(itemData.cText);
        }
    }
}
