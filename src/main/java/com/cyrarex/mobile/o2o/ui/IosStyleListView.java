/*
 * Shows an alphabetical brand list with a floating letter header that follows the scroll and can
 * jump to a letter. notifyDataCome fills the adapter, keeps a second reference to the same rows in
 * mAllBrandInfo and builds a letter-to-position map that setSelectLetter reads. The scroll
 * listener indexes mAllBrandInfo by the first visible position, updates the header text and pushes
 * the header up as the next section's header approaches. initFrameView must supply the header
 * views before data arrives; tapping a row opens CarSeriesActivity.
 */
package com.cyrarex.mobile.o2o.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrarex.mobile.common.image.EtaoImageLoader;
import com.cyrarex.mobile.haitao.util.request.event.RequestSuccessEvent;
import com.cyrarex.mobile.o2o.CarSeriesActivity;
import com.cyrarex.mobile.o2o.O2OWebViewActivity;
import com.cyrarex.mobile.o2o.model.AllBrandInfo;
import com.cyrarex.mobile.o2o.model.AllBrandInfo.BrandInfo;
import com.cyrarex.mobile.search.ViewHelper;
import com.taobao.etao.R;

import in.srain.cube.image.CubeImageView;
import in.srain.cube.image.ImageLoader;
import in.srain.cube.views.list.ListViewDataAdapter;
import in.srain.cube.views.list.ViewHolderBase;
import in.srain.cube.views.list.ViewHolderCreator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IosStyleListView extends ListView {

    private ListViewDataAdapter<BrandInfo> mAdapter;

    /**
     * Screen Y of the current first visible child when it became first; onScroll measures that
     * child's movement against it.
     */
    private int mInitY = 0;
    /**
     * Position mInitY was measured for; -1 means none yet, so the first onScroll always takes a
     * measurement.
     */
    private int mLastShow = -1;

    private LinearLayout mLetterLayout;
    private TextView mLetterName;
    /**
     * Maps a letter to the adapter position of its header row, rebuilt in notifyDataCome and
     * refreshed as rows are bound in showData.
     */
    private Map<String, Integer> letterIndex = new HashMap<String, Integer>();

    private ImageLoader mImageLoader;

    private class ListViewHolder extends ViewHolderBase<BrandInfo> {

        private LinearLayout mFirstLetterLayout;
        private TextView mFirstLetter;
        private RelativeLayout mBrandLayout;
        private CubeImageView mLogo;
        private TextView mCarName;
        private View mHolder;

        @Override
        public View createView(LayoutInflater layoutInflater) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout convertView = (LinearLayout) inflater.inflate(
                    R.layout.brand_listview_item, null);
            mFirstLetterLayout = (LinearLayout) convertView.findViewById(R.id.first_letter_layout);
            mFirstLetter = (TextView) convertView.findViewById(R.id.first_letter);
            mBrandLayout = (RelativeLayout) convertView.findViewById(R.id.car_item_layout);
            mLogo = (CubeImageView) convertView.findViewById(R.id.car_logo);
            mCarName = (TextView) convertView.findViewById(R.id.car_name);
            mHolder = convertView.findViewById(R.id.holder);

            return convertView;
        }

        @Override
        public void showData(int position, BrandInfo itemData) {
            // Header rows show the letter and hide the brand part and its holder view, and brand
            // rows do the reverse, so a recycled view never keeps the other kind's visibility.
            if (itemData.isLetter) {
                mFirstLetterLayout.setVisibility(View.VISIBLE);
                mBrandLayout.setVisibility(View.GONE);
                mFirstLetter.setText(itemData.letterName);
                // Records where this header sits so setSelectLetter can jump to it.
                letterIndex.put(itemData.letterName, position);
                mHolder.setVisibility(View.GONE);
            } else {
                mFirstLetterLayout.setVisibility(View.GONE);
                mHolder.setVisibility(View.VISIBLE);
                mBrandLayout.setVisibility(View.VISIBLE);
                mCarName.setText(itemData.carName);
                // TextUtils.isEmpty covers both null and "", so either hides the logo instead of
                // loading.
                if (!TextUtils.isEmpty(itemData.picUlr)) {
                    mLogo.setVisibility(View.VISIBLE);
                    mLogo.loadImage(mImageLoader, itemData.picUlr);
                } else {
                    mLogo.setVisibility(View.GONE);
                }
            }
        }
    }

    public IosStyleListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView();
    }

    public IosStyleListView(Context context) {
        this(context, null);
    }

    public IosStyleListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        mImageLoader = EtaoImageLoader.createMutableImageLoader(getContext());

        ViewHolderCreator<BrandInfo> listViewHolderCreator = new ViewHolderCreator<BrandInfo>() {
            @Override
            public ViewHolderBase<BrandInfo> createViewHolder() {
                return new ListViewHolder();
            }
        };

        mAdapter = new ListViewDataAdapter<BrandInfo>(listViewHolderCreator);
        setAdapter(mAdapter);

        // The floating header only moves through this listener, and the listener does nothing
        // until notifyDataCome has set mAllBrandInfo.
        setOnScrollListener(mScrollListener);

        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                BrandInfo info = mAdapter.getDataList().get(position);
                if (info != null) {
                    CarSeriesActivity.start(O2OWebViewActivity.bizId, info.propertyId, info.valueId,
                            info.carName);
                }
            }
        });
    }

    /**
     * Must run before data arrives: onScroll writes to these views without null checks once
     * mAllBrandInfo is set.
     */
    public void initFrameView(LinearLayout letterLayout, TextView letterName) {
        mLetterLayout = letterLayout;
        mLetterName = letterName;
    }

    private List<BrandInfo> mAllBrandInfo;

    /**
     * mAllBrandInfo holds the same rows in the same order as the adapter, so onScroll can index it
     * by adapter position. letterIndex is rebuilt here from the new rows.
     */
    public void notifyDataCome(RequestSuccessEvent succEvent) {
        AllBrandInfo brandInfo = (AllBrandInfo) succEvent.etaoMtopResult.getData();

        mAdapter.getDataList().clear();
        mAdapter.getDataList().addAll(brandInfo.allBrandInfo);
        // addAll copies the elements into the adapter's list while mAllBrandInfo keeps the model's
        // list, so both hold the same rows in the same order; for example rows [header "A", Audi,
        // header "B"] give letterIndex {A=0, B=2}.
        mAllBrandInfo = brandInfo.allBrandInfo;
        letterIndex.clear();
        for (int i = 0; i < mAllBrandInfo.size(); i++) {
            BrandInfo item = mAllBrandInfo.get(i);
            // Null rows are skipped, and a repeated letterName keeps the later position because
            // put overwrites.
            if (item != null && item.isLetter) {
                letterIndex.put(item.letterName, i);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    public void setSelectLetter(String letter) {
        // The argument is upper-cased before lookup, so a lowercase tab letter matches only a
        // header whose letterName is upper case; an unknown letter does nothing and a null
        // argument throws.
        String index = letter.toUpperCase();
        if (letterIndex.get(index) != null) {
            setSelection(letterIndex.get(index));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    // Keeps the floating letter header in sync and pushes it up when the next letter section arrives
    private OnScrollListener mScrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {

        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {

            // get(firstVisibleItem) relies on mAllBrandInfo matching the adapter's rows, which
            // notifyDataCome keeps true.
            if (mAllBrandInfo != null) {
                View curView = getChildAt(0);
                if (curView != null) {
                    if (mAllBrandInfo != null) {
                        BrandInfo brandInfo = mAllBrandInfo.get(firstVisibleItem);
                        if (brandInfo != null) {
                            // The header first takes the first visible row's letterName; for brand
                            // rows that is whatever letterName the data gave them, "" by default.
                            mLetterName.setText(brandInfo.letterName);
                        }
                    }

                    // A new first row gets its starting screen Y recorded once, so later calls for
                    // the same row measure how far it has moved since.
                    if (mLastShow != firstVisibleItem) {
                        int[] loc = new int[2];
                        curView.getLocationOnScreen(loc);

                        mLastShow = firstVisibleItem;
                        mInitY = loc[1];
                    }

                    // The push effect needs a following row; at the last row the translation stays
                    // as it was.
                    if (firstVisibleItem + 1 < totalItemCount) {
                        BrandInfo curInfo = mAllBrandInfo.get(firstVisibleItem);
                        if (curInfo.isLetter) {
                            ViewHelper.setTranslationY(mLetterLayout, 0);
                            mLetterName.setText(curInfo.letterName);
                        } else {
                            BrandInfo info = mAllBrandInfo.get(firstVisibleItem + 1);
                            // Only when the row after the first visible one is a header does the
                            // floating header move, so the incoming section pushes it.
                            if (info.isLetter) {
                                int loc[] = new int[2];

                                curView.getLocationOnScreen(loc);
                                int curY = loc[1];
                                int layoutHeight = mLetterLayout.getHeight();
                                // tmpY is the first row's movement since it became first; with a
                                // 60 px header, moving up 20 gives tmpY -20 and translation -20,
                                // tmpY -80 is outside -60..0 and keeps the last translation, tmpY
                                // +20 gives -40, +60 or more gives 0, and 0 changes nothing.
                                int tmpY = curY - mInitY;

                                if (tmpY < 0) {
                                    if (tmpY >= -layoutHeight) {
                                        ViewHelper.setTranslationY(mLetterLayout, tmpY);
                                    }
                                } else if (tmpY > 0) {
                                    if (tmpY < layoutHeight) {
                                        ViewHelper.setTranslationY(mLetterLayout, tmpY
                                                - layoutHeight);
                                    } else {
                                        ViewHelper.setTranslationY(mLetterLayout, 0);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    };
}
