/*
 * Lays out one tappable tag view per service in a flow layout and lets any number of them be
 * chosen at once. Pre-selected tags are gathered into the chosen list while the views are built.
 * Each tap toggles one view, adds or removes its tag from that list, and sets the tag's selected
 * flag to match. reset undoes every choice, both in the tags and in the views.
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

public class FilterServiceManager implements View.OnClickListener {
    private Context mContext;
    private FlowLayout mServiceLayout;
    private List<SearchFilterTag> mServiceList;
    private List<SearchFilterTag> mChosenServicesTags;

    public FilterServiceManager(Context context, FlowLayout layout, List<SearchFilterTag> list) {
        mContext = context;
        mServiceLayout = layout;

        // A null list is replaced by an empty one, so the layout loop runs zero times.
        if (list != null) {
            mServiceList = list;
        } else {
            mServiceList = new ArrayList<SearchFilterTag>();
        }

        mChosenServicesTags = new ArrayList<SearchFilterTag>();

        initServiceLayout();
    }

    private void initServiceLayout() {
        if (mContext != null && mServiceLayout != null) {

            LayoutInflater vi = LayoutInflater.from(mContext);

            for (int i = 0; i < mServiceList.size(); ++i) {
                SearchFilterTag serviceTag = mServiceList.get(i);

                TextView tagView = (TextView) vi.inflate(R.layout.m9, null);
                tagView.setText(serviceTag.name);
                tagView.setTag(serviceTag);
                tagView.setOnClickListener(this);
                if (serviceTag.selected == 1) {
                    tagView.setSelected(true);
                    // The contains check stops a tag that appears more than once in the input from
                    // being listed twice.
                    if (!mChosenServicesTags.contains(serviceTag)) {
                        mChosenServicesTags.add(serviceTag);
                    }
                }

                mServiceLayout.addView(tagView);
            }
        }
    }

    @Override
    public void onClick(View v) {
        SearchFilterTag tag = (SearchFilterTag) v.getTag();

        // Membership in the chosen list, not the view's selected state, decides the toggle; for
        // example, tapping a chosen tag removes it and sets its selected flag to 0.
        if (mChosenServicesTags.contains(tag)) {
            v.setSelected(false);
            mChosenServicesTags.remove(tag);
            tag.selected = 0;
        } else {
            v.setSelected(true);
            mChosenServicesTags.add(tag);
            tag.selected = 1;
        }
    }

    public List<SearchFilterTag> getChosenServicesTags() {
        // Returns the live list, so callers see later taps and resets without calling again.
        return mChosenServicesTags;
    }

    public void reset() {
        if (mChosenServicesTags != null) {
            for (int i = 0; i < mChosenServicesTags.size(); ++i) {
                if (mChosenServicesTags.get(i) != null) {
                    mChosenServicesTags.get(i).selected = 0;
                }
            }
            // Flags are zeroed before the list is cleared, because after clear the tags can no
            // longer be reached from here.
            mChosenServicesTags.clear();
        }

        // Every view is unselected, including any whose tag was never chosen.
        for (int i = 0; i < mServiceLayout.getChildCount(); ++i) {
            View childView = mServiceLayout.getChildAt(i);
            childView.setSelected(false);
        }
    }
}
