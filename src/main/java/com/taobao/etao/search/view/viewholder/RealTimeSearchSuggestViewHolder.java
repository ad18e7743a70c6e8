/*
 * A list row for a real-time search suggestion that shows the suggestion text and, when there is
 * room, a row of clickable tags. createView inflates the row at a fixed height of 53dp and keeps
 * the inflater. showData later uses that inflater to build one view per tag, so createView must
 * run before showData. Every tag view carries the whole suggestion item as its tag, and clicks go
 * to an OnRealTimeSuggestItemTagClickListener built around the activity given to the constructor.
 */
package com.taobao.etao.search.view.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.etao.search.R;
import com.taobao.etao.search.activity.SearchInputActivity;
import com.taobao.etao.search.event.SearchSuggestEvent;
import com.taobao.etao.search.listener.OnRealTimeSuggestItemTagClickListener;
import com.taobao.etao.search.view.FlowLayout;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.utils.UiUtils;

import in.srain.cube.views.list.ViewHolderBase;

import java.util.List;

public class RealTimeSearchSuggestViewHolder extends ViewHolderBase<SearchSuggestEvent.SearchSuggestItem> {

    private TextView mSuggestView;
    private FlowLayout mTagGroup;
    private LayoutInflater mInflater;

    /**
     * Set only by the one-argument constructor. After the no-argument constructor it stays null
     * and is still passed to each tag listener.
     */
    private SearchInputActivity mActivity;

    public RealTimeSearchSuggestViewHolder() {
    }

    public RealTimeSearchSuggestViewHolder(SearchInputActivity activity) {
        this.mActivity = activity;
    }

    @Override
    public View createView(LayoutInflater inflater) {
        mInflater = inflater;
        View view = inflater.inflate(R.layout.etao_search_view_real_time_suggest_list_item, null, false);
        // Inflating with no parent drops the root's layout attributes, so RecyclerView layout
        // params are set here: full width and a fixed 53dp height.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(53)));

        mSuggestView = (TextView) view.findViewById(R.id.search_suggest_indicator);
        mTagGroup = (FlowLayout) view.findViewById(R.id.search_indicator_tag_group);
        // Spacing around each tag. The order of arguments follows FlowLayout.setMargin, which is
        // not shown, so it is not interpreted here.
        mTagGroup.setMargin(0, 0, 5, 0);

        return view;
    }

    @Override
    public void showData(int position, SearchSuggestEvent.SearchSuggestItem data) {
        // An empty title clears the row and returns early, so nothing from a previous bind stays visible.
        if (TextUtils.isEmpty(data.title)) {
            mSuggestView.setText("");
            mTagGroup.setVisibility(View.GONE);
            return;
        }

        mSuggestView.setText(data.title);
        // Measures the title in pixels with the row's own Paint, so the font and size match what
        // is drawn.
        float itemTextWidth = mSuggestView.getPaint().measureText(data.title);
        int windowWidth = UiUtils.getScreenMetrics().widthPixels;

        // windowWidth / 2 is integer division. On a 1080px-wide screen the limit is 540, so a
        // title measuring 560px hides the tags even when tags are present.
        if (itemTextWidth >= (windowWidth / 2) || data.tags == null) {
            //超过1/2宽度，或者无tags，都不显示标签
            mTagGroup.setVisibility(View.GONE);
            return;
        }

        mTagGroup.setVisibility(View.VISIBLE);
        inflateTagGroup(data);
    }

    private void inflateTagGroup(SearchSuggestEvent.SearchSuggestItem item) {
        List<String> tags = item.tags;
        // Removes the tags of any earlier bind before adding new ones, so a reused row does not
        // pile up tags.
        mTagGroup.removeAllViews();

        if (tags != null) {
            int size = tags.size();
            for (int i = 0; i < size; i++) {
                // Each tag is inflated with no parent, then added to the FlowLayout, which
                // supplies its own layout params.
                TextView tagView = (TextView) mInflater.inflate(R.layout.etao_search_view_history_hot_suggest_item, null, false);
                tagView.setText(tags.get(i));
                tagView.setTag(item);
                tagView.setOnClickListener(new OnRealTimeSuggestItemTagClickListener(mActivity));
                mTagGroup.addView(tagView);
            }
        }
    }

}
