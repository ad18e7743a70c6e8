/*
 * Shows a page made of frames as a pager of child PageFragments, one per frame model, and opens on
 * the frame the tab header selects. Frames can later be read and switched through the current
 * frame methods, and destroying this fragment also destroys its child page fragments.
 */
package com.taobao.pha.core.phacontainer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.taobao.pha.core.phacontainer.viewpagerx.ViewPager;

/**
 * A page of a PHA app made of frames: the frames are pages side by side in a view pager, each in its own
 * PageFragment; the page's tab header says which frame shows first.
 */
public class ViewPagerFragment extends AbstractPageFragment {
    public static final String KEY_SWIPER_THRESHOLD = "key_swiper_threshold";

    private ViewPager mViewPager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mViewPager = new ViewPager(inflater.getContext());
        // The fragment pager adapter adds each frame's fragment into the pager by its view id, so
        // the pager needs an id before the adapter is set.
        mViewPager.setId(View.generateViewId());
        if (mPageModel == null || mPageModel.frames == null || mPageModel.frames.isEmpty()) {
            return mViewPager;
        }
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // getItem runs only when the pager has no fragment for that position yet; each new
                // PageFragment gets its frame model and its index.
                Bundle bundle = new Bundle();
                bundle.putSerializable(KEY_PAGE_MODEL, mPageModel.frames.get(position));
                PageFragment fragment = new PageFragment();
                fragment.setArguments(bundle);
                fragment.setPageIndex(position);
                return fragment;
            }

            @Override
            public int getCount() {
                return mPageModel.frames.size();
            }
        });
        // Index 0 is already where the pager starts, and out-of-range values are ignored: with
        // three frames, 2 opens the third frame without animation, while 3 stays on the first.
        if (mPageModel.tabHeader != null && mPageModel.tabHeader.selectedIndex > 0
                && mPageModel.tabHeader.selectedIndex < mPageModel.frames.size()) {
            mViewPager.setCurrentItem(mPageModel.tabHeader.selectedIndex, false);
        }
        return mViewPager;
    }

    /** The frame shown now. */
    public int getCurrentFrame() {
        return mViewPager != null ? mViewPager.getCurrentItem() : 0;
    }

    /** Shows the frame at index. */
    public void setCurrentFrame(int index) {
        // Indexes outside the frames, and calls made before the adapter is set, do nothing.
        if (mViewPager != null && mViewPager.getAdapter() != null && index >= 0
                && index < mViewPager.getAdapter().getCount()) {
            mViewPager.setCurrentItem(index);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof IPageFragment) {
                ((IPageFragment) fragment).destroy();
            }
        }
    }
}
