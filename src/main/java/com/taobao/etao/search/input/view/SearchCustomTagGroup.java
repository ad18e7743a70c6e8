/*
 * Tag cloud that turns a clicked tag's text back into a hot-tag object and hands that object to
 * its own listener. It registers itself as the TagGroup click listener. setTagList stores the tag
 * list used for the lookup and shows its tag strings.
 */
package com.taobao.etao.search.input.view;

import android.content.Context;
import android.util.AttributeSet;

import com.taobao.etao.search.SearchHotTagDataEvent;

import me.gujun.android.taggroup.TagGroup;

public class SearchCustomTagGroup extends TagGroup implements TagGroup.OnTagClickListener {

    public SearchHotTagDataEvent.TagList mTagList;

    public SearchCustomTagGroup(Context context) {
        super(context);
        // The group is its own base click listener, so every tag click goes through onTagClick
        // below.
        super.setOnTagClickListener(this);
    }

    public SearchCustomTagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnTagClickListener(this);
    }

    /**
     * The list must be non-null, because its tags are read at once; the stored list is also what
     * onTagClick searches later.
     */
    public void setTagList(SearchHotTagDataEvent.TagList tagList) {
        mTagList = tagList;
        super.setTags(mTagList.getTags());
    }

    public OnSearchCustomTagClickListener mOnSearchCustomTagClickListener;

    public void setOnSearchCustomTagClickListener(OnSearchCustomTagClickListener onSearchCustomTagClickListener) {
        mOnSearchCustomTagClickListener = onSearchCustomTagClickListener;
    }

    @Override
    public void onTagClick(String tag) {
        // With no tag list set, a click is dropped and the listener is not called.
        if (mTagList != null) {
            // Maps the clicked display text back to its tag object through the list set last by
            // setTagList.
            SearchHotTagDataEvent.SearchHotTag tagItem = mTagList.getTagByDisplayKeyWord(tag);
            if (mOnSearchCustomTagClickListener != null) {
                mOnSearchCustomTagClickListener.onTagClick(tagItem);
            }
        }
    }

    public static interface OnSearchCustomTagClickListener {
        public void onTagClick(SearchHotTagDataEvent.SearchHotTag tagItem);
    }
}
