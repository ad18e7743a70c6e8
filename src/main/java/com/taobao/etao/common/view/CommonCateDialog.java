/*
 * Shows a full-height, top-anchored dialog that lays out category entries in a grid of five
 * columns and reports its visibility on the shared event bus. onCreate inflates the layout, sizes
 * the container to the screen height minus the status bar, and makes the top and bottom strips
 * dismiss the dialog. It then loads the default category list and renders it. notifyData can be
 * called at any time, but before onCreate it only stores the list, and onCreate then replaces it
 * with CommonCateInfo.sCateInfoList. show and dismiss each post a CommonCateShowEvent, and dismiss
 * also resets the optional image set through setCateImageView.
 */
package com.taobao.etao.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.taobao.etao.common.R;
import com.taobao.etao.common.dao.CommonCateInfo;
import com.taobao.etao.common.event.CommonCateShowEvent;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.util.LocalDisplay;
import com.taobao.sns.util.UiUtils;

import java.util.List;

public class CommonCateDialog extends Dialog implements View.OnClickListener{

    /**
     * Number of cells per row; the screen width is also divided by it to size each cell.
     */
    private final int COL_SIZE = 5;
    
    /**
     * Strips above and below the grid; tapping either one dismisses the dialog.
     */
    private View mTopView;
    private View mBottomView;
    /**
     * Root container whose height is set by hand in onCreate.
     */
    private View mContainer;
    
    /**
     * Holder for the grid rows that renderView rebuilds; it stays null until onCreate, which is
     * what notifyData checks.
     */
    private LinearLayout mCateLayout;
    /**
     * Last list given to notifyData; it must be non-null when renderView runs.
     */
    private List<CommonCateInfo> mCommonCateInfos;
    /**
     * Optional image that shows the choose drawable once it is set and is switched back in
     * dismiss.
     */
    private ImageView mCateImageView;
    
    public CommonCateDialog(Context context, int theme) {
        super(context, theme);
        
    }
    
    public CommonCateDialog(Context contextc) {
        this(contextc, R.style.home_cate_style);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.common_cate_dialog_layout);
        mContainer = this.findViewById(R.id.home_cate_container);
        
        // Example: a 1920-px screen with a 60-px status bar gives a 1860-px container.
        int barHeight = UiUtils.getStatusbarHeight();
        int height = LocalDisplay.SCREEN_HEIGHT_PIXELS - barHeight;
        mContainer.getLayoutParams().height = height;
        
        mTopView = this.findViewById(R.id.home_cate_top_view);
        mCateLayout = (LinearLayout) findViewById(R.id.home_cate_layout);
        mBottomView = this.findViewById(R.id.home_cate_bottom_view);
        mTopView.setOnClickListener(this);
        mBottomView.setOnClickListener(this);
        
        // Back key and touches outside the content both close the dialog.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        
        Window window = this.getWindow();
        // Anchored to the top and stretched to fill the window both ways.
        window.setGravity(Gravity.TOP);
        window.setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        
        // Builds the default entries in CommonCateInfo.sCateInfoList, which is read on the next
        // line, so this call must stay first.
        CommonCateInfo.createRateHomeCateInfo();
        notifyData(CommonCateInfo.sCateInfoList);
    }
    
    /**
     * Switches the given image to the choose drawable right away; dismiss sets it back to the
     * plain category drawable.
     */
    public void setCateImageView(ImageView imageView) {
        this.mCateImageView = imageView;
        if (mCateImageView != null) {
            mCateImageView.setImageResource(R.drawable.common_rebate_banner_choose_category);
        }
    }
    
    public void notifyData(List<CommonCateInfo> cateInfos) {
        mCommonCateInfos = cateInfos;
        // Before onCreate the layout has not been found yet, so the list is only stored.
        if (mCateLayout != null) {
            renderView();
        }
    }
    
    private void renderView() {
        // Clears earlier rows so that repeated notifyData calls do not stack grids.
        mCateLayout.removeAllViews();
        // Integer division: a 1080-px screen gives 216-px cells, and any remainder is dropped.
        int width = LocalDisplay.SCREEN_WIDTH_PIXELS/COL_SIZE;
        int height = LocalDisplay.dp2px(94);
        LayoutParams itemParams = new LayoutParams(width, height);
        LinearLayout view = null;
        for (int i = 0; i < mCommonCateInfos.size(); i++) {
            // A new row starts at every fifth index: 0, 5, 10 and so on.
            if (i % COL_SIZE == 0) {
                view = new LinearLayout(getContext());
                mCateLayout.addView(view);
            }
            CommonCateView cateView = new CommonCateView(getContext(), this);
            cateView.notifyData(mCommonCateInfos.get(i));
            
            // The last cell of each row (index 4, 9, ...) gets the top_bg drawable, and every
            // other cell gets the regular one.
            if (i%COL_SIZE != COL_SIZE -1) {
                cateView.setBackgroundResource(R.drawable.common_cate_view_bg);
            } else {
                cateView.setBackgroundResource(R.drawable.common_cate_view_top_bg);
            }
            view.addView(cateView, itemParams);
        }
        
        // 未满一行填充空view
        int mod = mCommonCateInfos.size() % COL_SIZE;
        // Number of blank cells needed: 7 entries give 7 % 5 = 2, so 3 blanks; a full last row
        // gives 0.
        mod = (mod == 0) ? 0 : COL_SIZE - mod;
        for (int i = 0; i < mod; i++) {
            View emptyView = new View(this.getContext());
            // The final blank takes the last-column drawable so that a padded row looks like a
            // full one. With an empty list mod is 0 and view stays null, so this loop does not
            // run.
            if (i != mod -1) {
                emptyView.setBackgroundResource(R.drawable.common_cate_view_bg);
            } else {
                emptyView.setBackgroundResource(R.drawable.common_cate_view_top_bg);
            }
            view.addView(emptyView, itemParams);
        }
        
    }
    
    @Override
    public void onClick(View v) {
        // Only the two strips dismiss the dialog; clicks from the category cells fall through.
        if (v == mTopView || v == mBottomView) {
            dismiss();
        }
    }
    
    @Override
    public void show() {
        // Posts isShow = true after the window is shown; CommonFixedTitleView hides its indicator
        // when it gets this event.
        super.show();
        CommonCateShowEvent event = new CommonCateShowEvent();
        event.isShow = true;
        EventCenter.getInstance().post(event);
    }
    
    @Override
    public void dismiss() {
        // The image is reset before the window closes; the isShow = false event follows the close.
        if (mCateImageView != null) {
            mCateImageView.setImageResource(R.drawable.common_rebate_banner_category);
        }
        super.dismiss();
        CommonCateShowEvent event = new CommonCateShowEvent();
        event.isShow = false;
        EventCenter.getInstance().post(event);
    }
}
