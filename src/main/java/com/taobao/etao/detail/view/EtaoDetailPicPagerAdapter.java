/*
 * Feeds a pager with one EtaoDetailPicFragment per image URL, in list order, and the page count is
 * the list size.
 */
package com.taobao.etao.detail.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.tao.log.TLog;

import java.util.ArrayList;

public class EtaoDetailPicPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<String> mImageList = new ArrayList<>();
    public EtaoDetailPicPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * The list is kept by reference, and no change notification is sent here.
     */
    public void setImageList(ArrayList<String> imageList) {
        this.mImageList = imageList;
    }

    @Override
    public Fragment getItem(int position) {
        // position must lie within 0 to getCount()-1; otherwise the list's get throws
        // IndexOutOfBoundsException.
        return EtaoDetailPicFragment.netInstance(mImageList.get(position));
    }

    @Override
    public int getCount() {
        return mImageList.size();
    }

    /**
     * Swallows exceptions thrown while finishing the update, logging and reporting them instead.
     */
    @Override
    public void finishUpdate(ViewGroup container) {
        // super.finishUpdate commits the fragment transaction gathered while pages were added and
        // removed during this update.
        try {
            super.finishUpdate(container);
        } catch (Exception e) {
            TLog.loge("noviewfound", "", e);
            AutoUserTrack.sendCustomUT("etaodetailpicpageradapter", "noviewfound");
        }
    }
}
