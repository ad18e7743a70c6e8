/*
 * Creates one TopicFragment per entry of TopicChooseEvent's sort array, by pager position: 0 is
 * "new" and 1 is "replay". The count is the array's length.
 */
package com.taobao.sns.app.topic.adater;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.taobao.sns.app.topic.TopicActivity;
import com.taobao.sns.app.topic.event.TopicChooseEvent;
import com.taobao.sns.app.topic.fragment.TopicFragment;
import com.taobao.sns.views.base.FragmentViewPagerAdapter;

/**
 * The topic page's two lists, one TopicFragment per sort in pager order ("new", then "replay").
 */
public class TopicPagerAdapter extends FragmentViewPagerAdapter {
    public TopicPagerAdapter(FragmentManager fm, TopicActivity activity) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // The position indexes the sort array directly, so the pager order follows the array
        // order.
        return TopicFragment.newInstance(TopicChooseEvent.getSortArray()[position]);
    }

    @Override
    public int getCount() {
        return TopicChooseEvent.getSortArray().length;
    }
}
