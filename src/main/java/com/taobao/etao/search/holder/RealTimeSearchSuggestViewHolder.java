/*
 * Renders one real-time search suggestion: the title and, when there is room, a row of clickable
 * tag chips. createView inflates the 53dp row and keeps the LayoutInflater, which inflateTagGroup
 * later reuses for each tag, so createView must run before showData. showData decides whether to
 * show or hide the tag group. inflateTagGroup rebuilds the chips from the item's tags, and each
 * chip is wired to an OnRealTimeSuggestItemTagClickListener for the activity given at
 * construction.
 */
package com.taobao.etao.search.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.etao.search.activity.SearchInputActivity;
import com.taobao.etao.search.listener.OnRealTimeSuggestItemTagClickListener;
import com.taobao.etao.search.model.SearchSuggestDataModel;
import com.taobao.etao.search.view.FlowLayout;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.utils.UiUtils;

import in.srain.cube.views.list.ViewHolderBase;

import java.util.List;

public class RealTimeSearchSuggestViewHolder extends ViewHolderBase<SearchSuggestDataModel.SearchSuggestItem> {

    private TextView mSuggestView;
    private FlowLayout mTagGroup;
    private LayoutInflater mInflater;
    private SearchInputActivity mActivity;

    public static transient volatile IpChange $ipChange;

    /**
     * Leaves mActivity unset; only the other constructor supplies the activity handed to the tag
     * listeners.
     */
    public RealTimeSearchSuggestViewHolder(){

    }

    public RealTimeSearchSuggestViewHolder(SearchInputActivity activity) {
        mActivity = activity;
    }

    @Override
    public View createView(LayoutInflater mInflater) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("createView.(Landroid/view/LayoutInflater;)Landroid/view/View;",
                    new Object[] { this, mInflater });
        }
        // Kept for inflateTagGroup, which has no inflater of its own.
        this.mInflater = mInflater;
        View view = mInflater.inflate(R.layout.mb, null, false);
        view.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(53)));
        mSuggestView = (TextView) view.findViewById(R.id.b_c);
        mTagGroup = (FlowLayout) view.findViewById(R.id.b_2);
        mTagGroup.setMargin(0, 0, 5, 0);
        return view;
    }

    @Override
    public void showData(int position, SearchSuggestDataModel.SearchSuggestItem suggestItem) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch(
                    "showData.(ILcom/taobao/etao/search/model/SearchSuggestDataModel$SearchSuggestItem;)V",
                    new Object[] { this, Integer.valueOf(position), suggestItem });
            return;
        }
        // An empty title clears the recycled view's text and hides its tags.
        if (!TextUtils.isEmpty(suggestItem.title)) {
            mSuggestView.setText(suggestItem.title);
            // tags are shown only when the title takes less than half the screen width
            float textWidth = mSuggestView.getPaint().measureText(suggestItem.title);
            // The title width in pixels is compared with half the screen width, using integer
            // division. On a 1080px screen the limit is 540, so a 300px title shows its tags and a
            // 600px title hides them. A null tags list also hides the group.
            if (textWidth < UiUtils.getScreenMetrics().widthPixels / 2 && suggestItem.tags != null) {
                mTagGroup.setVisibility(View.VISIBLE);
                inflateTagGroup(suggestItem);
            } else {
                mTagGroup.setVisibility(View.GONE);
            }
        } else {
            mSuggestView.setText("");
            mTagGroup.setVisibility(View.GONE);
        }
    }

    private void inflateTagGroup(SearchSuggestDataModel.SearchSuggestItem suggestItem) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("inflateTagGroup.(Lcom/taobao/etao/search/model/SearchSuggestDataModel$SearchSuggestItem;)V",
                    new Object[] { this, suggestItem });
            return;
        }
        List<String> tags = suggestItem.tags;
        // Clears the chips from the previous bind, because a recycled holder reuses the group. The
        // removal comes before the null check, so a null list leaves the group empty.
        mTagGroup.removeAllViews();
        if (tags == null) {
            return;
        }
        int num = tags.size();
        for (int i = 0; i < num; i++) {
            View inflate = mInflater.inflate(R.layout.m_, null, false);
            TextView textView = (TextView) inflate.findViewById(R.id.b_d);
            textView.setText(tags.get(i));
            // Each chip's view tag is the whole suggestion item, not just its tag string.
            textView.setTag(suggestItem);
            // A new listener is created for every chip, each bound to mActivity.
            textView.setOnClickListener(new OnRealTimeSuggestItemTagClickListener(mActivity));
            mTagGroup.addView(inflate);
        }
    }

    public static Object ipc$super(RealTimeSearchSuggestViewHolder holder, String methodName, Object... args) {
        try {
            // No superclass method is handled here: every name, whatever its hash, ends in
            // InstantReloadException. A null name fails earlier with a NullPointerException, and
            // both leave through rethrow$ without being wrapped.
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/etao/search/holder/RealTimeSearchSuggestViewHolder"));
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * The erased cast lets a checked Throwable escape without being declared or wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
