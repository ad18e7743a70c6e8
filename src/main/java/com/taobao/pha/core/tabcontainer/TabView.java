/*
 * Builds a native, horizontal tab bar from the model's tab bar and tracks which item is selected.
 * init creates one equal-width item per tab, with sizes scaled from a 750-unit design width, and
 * keeps each item's icon and name in lists indexed like the tab bar's items. setSelected recolours
 * the names and loads each item's icon url through the SDK image loader. A tap on an item that is
 * not already selected calls setSelected and then the listener. init must run before setSelected,
 * which needs both the tab bar and the lists that init fills.
 */
package com.taobao.pha.core.tabcontainer;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.phacontainer.PHAContainerModel;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.view.IPageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom tab bar of a PHA app, drawn natively from the manifest's tab bar: one item per tab (icon over
 * name) in the bar's colours. A tap on an item selects it and tells the listener.
 */
public class TabView extends LinearLayout {
    /** The bar sits under the page. */
    public static final int POSITION_BOTTOM = 0;
    /** The bar sits under the page, whose bottom margin follows the bar (setPageBottom). */
    public static final int POSITION_BOTTOM_ADJUSTABLE = 1;
    /** The bar floats over the page. */
    public static final int POSITION_FLOAT = 2;

    public interface OnTabChangeListener {
        void onChange(int index, PHAContainerModel.TabBarItem item, boolean force);
    }

    /**
     * One of the POSITION_ constants; it is public, is only read by callers, and defaults to the
     * bottom position.
     */
    public int mPosition = POSITION_BOTTOM;

    /**
     * The icon and name lists run parallel to mTabBar.items, so index i in either list is tab i.
     */
    private final List<ImageView> mIcons = new ArrayList<>();
    private final List<TextView> mNames = new ArrayList<>();
    private PHAContainerModel.TabBar mTabBar;
    private OnTabChangeListener mListener;
    /**
     * -1 means that no item is selected, so the first tap on any item counts as a change and
     * reaches the listener.
     */
    private int mSelectedIndex = -1;

    public TabView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        mListener = listener;
    }

    /** Builds the items of the model's tab bar. */
    public void init(PHAContainerModel model) {
        // Old items are dropped so that calling init again rebuilds the bar instead of appending
        // to it.
        removeAllViews();
        mIcons.clear();
        mNames.clear();
        // A null model or a missing tab bar leaves the bar empty, and setSelected then ignores
        // every index.
        mTabBar = model != null ? model.tabBar : null;
        if (mTabBar == null) {
            return;
        }
        if (!TextUtils.isEmpty(mTabBar.backgroundColor)) {
            setBackgroundColor(CommonUtils.parseColor(mTabBar.backgroundColor));
        } else {
            setBackgroundColor(Color.WHITE);
        }
        // Pixels per design unit, on a 750-unit-wide design; a 1080px-wide screen gives 1.44.
        float density = CommonUtils.getScreenWidth() / 750.0f;
        for (int i = 0; i < mTabBar.items.size(); i++) {
            final int index = i;
            final PHAContainerModel.TabBarItem item = mTabBar.items.get(i);
            LinearLayout itemView = new LinearLayout(getContext());
            itemView.setOrientation(VERTICAL);
            itemView.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            // Manifest sizes are doubled into design units and then scaled: with iconSize 24 and
            // density 1.44, 24*2*1.44 = 69.12 rounds to a 69px square.
            int iconSize = Math.round(mTabBar.iconSize * 2 * density);
            itemView.addView(icon, new LayoutParams(iconSize, iconSize));
            TextView name = new TextView(getContext());
            name.setText(item.name);
            name.setGravity(Gravity.CENTER);
            // The size is already in pixels, so it is set in px units to keep the system font
            // scale from changing it again.
            name.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(mTabBar.fontSize * 2 * density));
            LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            nameParams.topMargin = Math.round(mTabBar.spacing * 2 * density);
            itemView.addView(name, nameParams);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the item that is already selected does nothing; taps always report
                    // force as false.
                    if (index != mSelectedIndex) {
                        setSelected(index);
                        if (mListener != null) {
                            mListener.onChange(index, item, false);
                        }
                    }
                }
            });
            // Zero width with weight 1 gives every item an equal share of the bar's width.
            addView(itemView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            mIcons.add(icon);
            mNames.add(name);
        }
    }

    /** Shows the item at index as the selected one. */
    public void setSelected(int index) {
        // An index out of range is ignored and leaves both the current selection and the colours
        // unchanged.
        if (mTabBar == null || index < 0 || index >= mTabBar.items.size()) {
            return;
        }
        mSelectedIndex = index;
        // If the manifest sets no colour, a fixed default is used; a colour that cannot be parsed
        // gives 0 through CommonUtils.parseColor.
        int textColor = TextUtils.isEmpty(mTabBar.textColor) ? Color.parseColor("#666666")
                : CommonUtils.parseColor(mTabBar.textColor);
        int selectedColor = TextUtils.isEmpty(mTabBar.selectedColor) ? Color.parseColor("#FF5000")
                : CommonUtils.parseColor(mTabBar.selectedColor);
        for (int i = 0; i < mNames.size(); i++) {
            boolean selected = i == index;
            PHAContainerModel.TabBarItem item = mTabBar.items.get(i);
            mNames.get(i).setTextColor(selected ? selectedColor : textColor);
            // The selected item uses its active icon when one is set; every other item, and a
            // selected item without an active icon, uses its normal icon.
            String iconUrl = selected && !TextUtils.isEmpty(item.activeIcon) ? item.activeIcon : item.icon;
            // If there is no adapter or no image loader, no icon is loaded and the icons keep
            // whatever they last showed.
            if (!TextUtils.isEmpty(iconUrl) && PHASDK.adapter() != null && PHASDK.adapter().getImageLoader() != null) {
                PHASDK.adapter().getImageLoader().setImageUrl(mIcons.get(i), iconUrl);
            }
        }
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    /** The page view that draws the bar when a web page does; the bar here is native, so none. */
    public IPageView getTabPageView() {
        return null;
    }

    /**
     * Drops the listener, views and lists but keeps mTabBar and mSelectedIndex; a later
     * setSelected finds no names and changes nothing.
     */
    public void destory() {
        mListener = null;
        removeAllViews();
        mIcons.clear();
        mNames.clear();
    }
}
