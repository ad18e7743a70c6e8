/*
 * Builds one tappable tag view per category into a flow layout and tracks a single chosen
 * category. The constructor inflates the views and marks tags that arrive pre-selected. Each tap
 * clears every other view and its tag, then toggles the tapped one. The chosen name is then copied
 * into the supplied text view. The selected flag on each SearchFilterTag is written alongside the
 * view state, so the model list and the views stay in step. The getters and reset read or clear
 * the one chosen tag.
 */
package com.taobao.etao.search.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.etao.search.model.SearchResultDataModel.SearchFilterTag;
import com.taobao.etao.search.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class FilterCategoryManager implements View.OnClickListener {
    private Context mContext;
    private FlowLayout mCategoryLayout;
    private List<SearchFilterTag> mCategoryList;
    /**
     * The chosen tag, or null when nothing is chosen; it is set in initCategoryLayout and onClick
     * and cleared by reset.
     */
    private SearchFilterTag mChosenCategoryTag;
    private TextView mChosenCategory;

    public FilterCategoryManager(Context context, TextView chosenCategory
            , FlowLayout categoryLayout, List<SearchFilterTag> categoryList) {
        mContext = context;
        mChosenCategory = chosenCategory;
        mCategoryLayout = categoryLayout;
        // A null list becomes an empty one, so the layout loop runs zero times instead of failing.
        if (categoryList != null) {
            mCategoryList = categoryList;
        } else {
            mCategoryList = new ArrayList<SearchFilterTag>();
        }

        initCategoryLayout();
    }

    private void initCategoryLayout() {
        if (mContext != null && mCategoryLayout != null) {
            LayoutInflater vi = LayoutInflater.from(mContext);

            // Each tag is attached to its view with setTag, so onClick can recover the tag and
            // update its selected flag.
            for (int i = 0; i < mCategoryList.size(); ++i) {
                SearchFilterTag category = mCategoryList.get(i);

                TextView tagView = (TextView) vi.inflate(R.layout.m9, null);
                tagView.setText(category.name);
                tagView.setTag(category);
                tagView.setOnClickListener(this);
                // If several tags arrive with selected == 1, each of their views shows as selected
                // but only the last becomes the chosen tag; the first tap then deselects all the
                // others.
                if (category.selected == 1) {
                    tagView.setSelected(true);
                    mChosenCategoryTag = category;
                }

                mCategoryLayout.addView(tagView);
            }
        }
    }
    
    @Override
    public void onClick(View view) {
        if (mCategoryLayout != null) {
            // Clears every view except the tapped one, so afterwards only the tapped view can
            // still be selected; skipping it keeps its current state for the toggle below.
            for (int i = 0; i < mCategoryLayout.getChildCount(); ++i) {
                View childView = mCategoryLayout.getChildAt(i);
                if (childView != null && childView != view) {
                    childView.setSelected(false);
                    SearchFilterTag filterTag = (SearchFilterTag) childView.getTag();
                    if (filterTag != null) {
                        filterTag.selected = 0;
                    }
                }
            }
        }

        // A second tap on the chosen category unselects it, leaving no category chosen; otherwise
        // the tapped tag becomes the chosen one with selected set to 1.
        if (view.isSelected()) {
            view.setSelected(false);
            if (mChosenCategoryTag != null) {
                mChosenCategoryTag.selected = 0;
            }
            mChosenCategoryTag = null;
        } else {
            view.setSelected(true);
            mChosenCategoryTag = (SearchFilterTag) view.getTag();
            if (mChosenCategoryTag != null) {
                mChosenCategoryTag.selected = 1;
            }
        }

        // The summary text shows the chosen name, or is emptied when nothing is chosen.
        if (mChosenCategoryTag != null) {
            mChosenCategory.setText(mChosenCategoryTag.name);
        } else {
            mChosenCategory.setText("");
        }
    }

    public SearchFilterTag getChosenCategoryTag() {
        return mChosenCategoryTag;
    }

    public String getChosenCategoryTagId() {
        // Returns null when no category is chosen; the type and name getters below behave the same
        // way.
        return mChosenCategoryTag != null ? mChosenCategoryTag.id : null;
    }

    public String getChosenCategoryTagType() {
        return mChosenCategoryTag != null ? mChosenCategoryTag.type: null;
    }

    public String getChosenCategoryTagName() {
        return mChosenCategoryTag != null ? mChosenCategoryTag.name : null;
    }

    /**
     * Zeroes only the chosen tag's flag and unselects every view; flags on other tags are left as
     * they are.
     */
    public void reset() {
        if (mChosenCategoryTag != null) {
            mChosenCategoryTag.selected = 0;
        }
        mChosenCategoryTag = null;
        for (int i = 0; i < mCategoryLayout.getChildCount(); ++i) {
            View childView = mCategoryLayout.getChildAt(i);
            childView.setSelected(false);
        }
    }
}
