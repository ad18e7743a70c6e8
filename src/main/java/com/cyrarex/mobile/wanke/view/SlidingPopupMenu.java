/*
 * A full-screen popup menu shown at the bottom. setMenuView inflates a background layout and adds
 * one row per MenuItem, with its title, an optional icon and a one-pixel separator. It then plays
 * an entry animation on the row container. Tapping a row notifies the listener with the root view,
 * the row and the item, then dismisses; tapping the dimmed background also dismisses. A null or
 * empty item list makes building throw, so items must be added before showing.
 */
package com.cyrarex.mobile.wanke.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrarex.mobile.common.animation.AnimationUtil;
import com.cyrarex.mobile.util.ThemeUtil;
import com.cyrarex.mobile.wanke.data.MenuItem;
import com.taobao.etao.R;

import java.util.List;

public class SlidingPopupMenu extends BasePopupMenu {

    public SlidingPopupMenu(Context context, List<MenuItem> menuItemList) {
        super(context, menuItemList);
    }

    @Override
    protected void setMenuView() {
        // Inflating anew on each build keeps rows from piling up across shows; the casts require a
        // RelativeLayout root holding a menu_container LinearLayout.
        mView = (RelativeLayout)mInflater.inflate(R.layout.sliding_pop_menu_bg, null);
        LinearLayout menuLayout = (LinearLayout)mView.findViewById(R.id.menu_container);
        // The for loop is the if's only body, so the else pairs with the empty check and throws
        // IllegalStateException before any window is shown.
        if (mMenuItemList != null && mMenuItemList.size() > 0)
            for (final MenuItem item : mMenuItemList) {
                LinearLayout menuItemView = (LinearLayout)mInflater.inflate(R.layout.sliding_pop_menu_item, null);
                TextView menuTitle = (TextView)menuItemView.findViewById(R.id.menu_title);
                ImageView menuIcon = (ImageView)menuItemView.findViewById(R.id.menu_icon);
                menuTitle.setText(item.title);
                // A resource id of 0 or less means no icon, leaving the layout's own image in
                // place.
                if (item.itemIcon > 0) {
                    menuIcon.setImageResource(item.itemIcon);
                }
                menuItemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The listener runs before dismiss, so it still sees the popup's views
                        // attached.
                        if (mListener != null)
                            mListener.onMenuItemClick(mView, v, item);
                        mPopupWindow.dismiss();
                    }
                });
                menuLayout.addView(menuItemView);
                View lineView = new View(mContext);
                // The separator is 1 px high at any density; the second setBackgroundColor
                // overrides the first with the colour resolved through ThemeUtil.getAttribute.
                lineView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                lineView.setBackgroundColor(mContext.getResources().getColor(R.color.app_separator_background));
                lineView.setBackgroundColor(mContext.getResources().getColor(
                        ThemeUtil.getAttribute(mContext, 33, R.color.app_separator_background)));
                menuLayout.addView(lineView);
            }
        else {
            // 没有菜单项时抛出异常
            throw new IllegalStateException("PopupMenu#add was not called with a menu item to display.");
        }

        // Taps on the root outside the rows close the menu; rows have their own click listeners,
        // so tapping them does not reach this one.
        mView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        // 增加动画效果

        menuLayout.startAnimation(AnimationUtil.getInstance().tipAnimation(new AccelerateDecelerateInterpolator(), 280,
                1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f));

        // The translucent black background dims the screen, and MATCH_PARENT in both directions
        // makes the popup cover the whole window.
        mPopupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.app_translucent_black));
        mPopupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void showAtLocation(View anchor, int xOff, int yOff) {
        // The menu is rebuilt on every show, so items added through addMenu appear the next time
        // it opens.
        createMenuView();
        // A null anchor requires mContext to be an Activity; either way the offsets are ignored
        // and the popup sits at the bottom.
        if (anchor == null) {
            View parent = ((Activity) mContext).getWindow().getDecorView();
            mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        } else {
            mPopupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        }
        
    }
    
    public void show() {
        showAtLocation(null,0,0);
    }

    

}
