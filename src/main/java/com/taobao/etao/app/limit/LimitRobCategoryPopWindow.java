/*
 * Shows a full-width popup under an anchor view that lists categories in a five-column grid and
 * opens a category page when one is tapped. The constructor inflates the layout, sizes the grid
 * and wires the adapter. show() must then be called to create and display the PopupWindow.
 * dismissPopWindow() closes it after a cell tap or a tap on the surrounding root view. A cell tap
 * hands the tapped index and the whole list to the page router, dismisses the popup, then logs the
 * category.
 */
package com.taobao.etao.app.limit;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.etao.app.limit.adapter.LimitRobCategoryAdapter;
import com.taobao.etao.app.limit.dao.Category;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.utils.UiUtils;

import java.util.ArrayList;

public class LimitRobCategoryPopWindow {
    /**
     * When this static hook is set, each method below forwards its call to ipc$dispatch with its
     * signature string and returns that result instead of running its own body.
     */
    public static volatile transient IpChange $ipChange = null;
    /**
     * Used both as the grid's column count and as the divisor when counting rows for the height.
     */
    public static final int SPAN_COUNT = 5;
    private Activity mActivity;
    private View mAnchor;
    private View mRootView;
    private PopupWindow mPopupWindow;
    private RecyclerView mRecyclerView;

    public LimitRobCategoryPopWindow(Activity activity, View anchor, final ArrayList<Category> categories) {
        // On a null activity or list the constructor returns at once, so every field stays null.
        if (null == activity || null == categories) {
            return;
        }
        mActivity = activity;
        mAnchor = anchor;

        mRootView = mActivity.getLayoutInflater().inflate(R.layout.r2, null);
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.b4y);

        // Rows of 81dp separated by 0.5dp dividers, capped at half the screen height
        int number = categories.size() % SPAN_COUNT == 0 ? categories.size() / SPAN_COUNT : categories.size() / SPAN_COUNT + 1;
        // The row count is the ceiling of size / 5. For example, 12 categories give 12 / 5 = 2
        // with remainder 2, so 3 rows and a height of 3 * 81dp + 2 * 0.5dp before the cap.
        int height = number * LocalDisplay.dp2px(81) + (number - 1) * LocalDisplay.dp2px(0.5f);
        int maxHeight = LocalDisplay.SCREEN_HEIGHT_PIXELS / 2;
        height = height > maxHeight ? maxHeight : height;
        // The inflated layout's own params object is changed in place, so the new height applies
        // at the next layout pass.
        mRecyclerView.getLayoutParams().height = height;

        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, SPAN_COUNT));
        mRecyclerView.addItemDecoration(new LimitRobCategoryItemDecoration());
        mRecyclerView.setAdapter(new LimitRobCategoryAdapter(mActivity, categories, new LimitRobCategoryAdapter.CategoryItemClickListener() {
            @Override
            public void onClick(int index) {
                // The target page receives the clicked position and the full category list, not
                // only the single clicked category.
                Bundle bundle = new Bundle();
                bundle.putInt("tag_index", index);
                bundle.putParcelableArrayList("categories", categories);
                EtaoComponentManager.getInstance().getPageRouter()
                        .gotoPage("limitRobCategory", bundle, 0);
                // The popup is closed after the navigation request, so it is not left over the
                // page that opens.
                dismissPopWindow();

                // The index is the adapter position stored as the cell's tag, so it indexes the
                // same list the adapter was given.
                Category clickCategory = categories.get(index);
                postLog(clickCategory);
            }
        }));

        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopWindow();
            }
        });
    }

    public void postLog(Category category) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("postLog.(Lcom/taobao/etao/app/limit/dao/Category;)V", new Object[]{this, category});
            return;
        }

        // Only the category's category string is sent to the tracker, not its title or icon.
        AutoUserTrack.LimitRobPage.triggerCategory(category.category);
    }

    public void dismissPopWindow() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("dismissPopWindow.()V", new Object[]{this});
            return;
        }

        // Does nothing if show() was never called or the popup is already closed.
        if (null != mPopupWindow && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public void show() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("show.()V", new Object[]{this});
            return;
        }

        int[] locations = new int[2];
        mAnchor.getLocationOnScreen(locations);
        // The popup's top edge is placed at the anchor's bottom edge in screen coordinates.
        int top = locations[1] + mAnchor.getHeight();

        // The popup height is the screen height minus that top edge, so it covers everything below
        // the anchor. The root view fills this area, and its click listener dismisses the popup
        // when a tap lands outside the grid.
        mPopupWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT,
                UiUtils.getScreenMetrics().heightPixels - top, true);
        // The first child of the activity's content frame is only used as the parent view that
        // showAtLocation needs.
        ViewGroup content = (ViewGroup) ((ViewGroup) mActivity.findViewById(android.R.id.content)).getChildAt(0);
        mPopupWindow.showAtLocation(content, Gravity.TOP, 0, top);

        // Only the grid is animated; the rest of the root view appears without animation.
        Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.c2);
        mRecyclerView.startAnimation(animation);
    }

}
