/*
 * Shows a list of image URLs as ViewPager pages, each page a square image sized to the screen
 * width. When a page is destroyed its view is removed from the container and queued in
 * mRecycledViews. instantiateItem takes the oldest queued view before it inflates a new one, finds
 * the image view through a ViewHolder kept in the view's tag, loads the URL into it and adds it to
 * the container. The page object is the view itself. Exceptions thrown by finishUpdate are logged
 * and reported instead of propagating.
 */
package com.taobao.etao.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.taobao.etao.R;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.views.image.EtaoDraweeView;
import com.taobao.tao.log.TLog;

import java.util.ArrayList;
import java.util.LinkedList;

public class CommonPicPagerAdapter extends PagerAdapter {
    private LinkedList<View> mRecycledViews;
    private ArrayList<String> mImageList;
    private Context mContext;

    /**
     * The context must be an Activity, because instantiateItem casts it to one to read the display
     * metrics.
     */
    public CommonPicPagerAdapter(Context context) {
        mContext = context;
        mImageList = new ArrayList<String>();
        mRecycledViews = new LinkedList<View>();
    }

    public void setImageList(ArrayList<String> items) {
        // Stores the caller's list by reference rather than copying it. A null list makes the
        // pager report zero pages.
        mImageList = items;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        View detailPicItem = (View) object;
        container.removeView(detailPicItem);

        if (null != object) {
            // The view goes back into the pool once the container has released it, so
            // instantiateItem can reuse it.
            mRecycledViews.addLast(detailPicItem);
        }
    }

    @Override
    public int getCount() {
        if (mImageList == null || mImageList.size() == 0) {
            return 0;
        }
        return mImageList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View detailPicItem;
        ViewHolder holder;

        if (mRecycledViews == null || mRecycledViews.size() == 0) {
            detailPicItem = View.inflate(mContext, R.layout.v1, null);
            holder = new ViewHolder();
            holder.imageView = (EtaoDraweeView) detailPicItem.findViewById(R.id.a4y);
            // Width and height are both set to the screen width, which keeps the image square
            // across the full screen.
            holder.imageView.getLayoutParams().width = LocalDisplay.getScreenWidthPixels(holder.imageView.getContext());
            holder.imageView.getLayoutParams().height = LocalDisplay.getScreenWidthPixels(holder.imageView.getContext());
            detailPicItem.setTag(holder);
        } else {
            // Recycled views are used in FIFO order, oldest first, and keep the holder that was
            // attached when they were inflated.
            detailPicItem = mRecycledViews.getFirst();

            //如果父类不为空，则先移除
            if (null != detailPicItem.getParent()) {
                ((ViewPager)detailPicItem.getParent()).removeView(detailPicItem);
            }
            holder = (ViewHolder) detailPicItem.getTag();
            //取出之后移除
            mRecycledViews.removeFirst();
        }

        String url = "";
        // A position beyond the current list keeps the empty url instead of throwing an index
        // error.
        if (mImageList.size() > position) {
            url = mImageList.get(position);
        }

        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);

        holder.imageView.setAnyImageURI(Uri.parse(url));
        //保证每次都可以必须全加到0的位置
        container.addView(detailPicItem, 0);
        return detailPicItem;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Pages are identified by reference, because instantiateItem returns the page view itself.
        return view.equals(o);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // If the superclass throws during the update, the error is logged and a custom tracking
        // event is sent, so the pager does not crash.
        try {
            super.finishUpdate(container);
        } catch (Exception ex) {
            TLog.loge("noviewfound", "", ex);
            AutoUserTrack.sendCustomUT("etaodetailpicpageradapter", "noviewfound");
        }
    }

    @SuppressWarnings("PublicInnerClass")
    public static class ViewHolder {
        public EtaoDraweeView imageView;
    }
}
