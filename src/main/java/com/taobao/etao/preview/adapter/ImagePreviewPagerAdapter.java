/*
 * Backs the preview pager with one ImagePreviewFragment per URL, creating the fragment for a
 * position from the URL at that index. The page count is the list's size.
 */
package com.taobao.etao.preview.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.taobao.etao.preview.view.ImagePreviewFragment;

import java.util.ArrayList;

public class ImagePreviewPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<String> mImageList = new ArrayList<String>();

    public ImagePreviewPagerAdapter(FragmentManager fm, ArrayList<String> imgList) {
        super(fm);
        // The empty list from the field initializer is replaced by the caller's list reference, so
        // the count follows that same list object.
        mImageList = imgList;
    }

    @Override
    public Fragment getItem(int position) {
        return ImagePreviewFragment.newInstance(mImageList.get(position));
    }

    @Override
    public int getCount() {
        return mImageList.size();
    }
}
