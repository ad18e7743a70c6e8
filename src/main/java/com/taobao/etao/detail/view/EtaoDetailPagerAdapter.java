/*
 * Supplies the three detail pages: description at position 0, properties at position 1, and
 * similar items for the stored item id at any other position.
 */
package com.taobao.etao.detail.view;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.taobao.etao.detail.fragment.EtaoDetailSimilarFragment;

/**
 * 描述: view pager adapter
 */
public class EtaoDetailPagerAdapter extends FragmentPagerAdapter {

    private String mItemId;

    public EtaoDetailPagerAdapter(FragmentManager fm, String itemId) {
        super(fm);
        mItemId = itemId;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return EtaoDetailDescFragment.newInstance();
        } else if (position == 1) {
            return EtaoDetailPropFragment.newInstance();
        }
        return EtaoDetailSimilarFragment.newInstance(mItemId);
    }

    @Override
    public int getCount() {
        // Fixed at three, the same count as the tabs in the header and the indicator line.
        return 3;
    }
}
