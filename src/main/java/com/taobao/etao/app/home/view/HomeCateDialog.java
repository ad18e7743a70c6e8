/*
 * A full-screen dialog anchored to the top that lays out categories as a grid, five per row, with
 * each cell a HomeCateView. onCreate sizes the container, wires the dismiss strips, builds the
 * shared category list and renders it. notifyData only stores the list until onCreate has found
 * the grid container, and onCreate then renders HomeCateInfo.sCateInfoList in its place. show and
 * dismiss each post a HomeCateShowEvent through EventCenter, and dismiss also restores the banner
 * icon given to setCateImageView.
 */
package com.taobao.etao.app.home.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taobao.etao.app.R;
import com.taobao.etao.app.home.dao.HomeCateInfo;
import com.taobao.etao.app.home.event.HomeCateShowEvent;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.util.LocalDisplay;
import com.taobao.sns.util.UiUtils;

import java.util.List;

public class HomeCateDialog extends Dialog implements View.OnClickListener {
    /**
     * This is the number of columns per row; it sets each cell's width and how many blank cells
     * pad the last row.
     */
    private final int COL_SIZE = 5;

    private View mContainer;
    private View mTopView;
    private LinearLayout mCateLayout;
    private View mBottomView;
    private List<HomeCateInfo> mHomeCateInfos;

    private ImageView mCateImageView;

    public HomeCateDialog(Context context, int theme) {
        super(context, theme);
    }

    public HomeCateDialog(Context context) {
        this(context, R.style.home_cate_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_cate_dialog_layout);

        mContainer = findViewById(R.id.home_cate_container);
        // Subtracting the status bar height makes the container fill the screen below the status
        // bar.
        int height = LocalDisplay.SCREEN_HEIGHT_PIXELS - UiUtils.getStatusbarHeight();
        mContainer.getLayoutParams().height = height;
        mTopView = findViewById(R.id.home_cate_top_view);
        mCateLayout = (LinearLayout) findViewById(R.id.home_cate_layout);
        mBottomView = findViewById(R.id.home_cate_bottom_view);

        mTopView.setOnClickListener(this);
        mBottomView.setOnClickListener(this);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        window.setGravity(Gravity.TOP);
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Runs before sCateInfoList is read on the next line.
        HomeCateInfo.createRateHomeCateInfo();
        notifyData(HomeCateInfo.sCateInfoList);
    }

    /**
     * The icon shows the choosing drawable while the dialog is in use; dismiss puts back the
     * normal one.
     */
    public void setCateImageView(ImageView imageView) {
        mCateImageView = imageView;
        if (mCateImageView != null) {
            mCateImageView.setImageResource(R.drawable.home_rebate_banner_choose_category);
        }
    }

    /**
     * Before onCreate, mCateLayout is null, so the list is only stored and is replaced by the one
     * onCreate passes.
     */
    public void notifyData(List<HomeCateInfo> homeCateInfos) {
        mHomeCateInfos = homeCateInfos;
        if (mCateLayout != null) {
            renderView();
        }
    }

    private void renderView() {
        // Clearing first stops repeated calls from stacking duplicate rows.
        mCateLayout.removeAllViews();
        // Integer division, so for example a 1080 px screen gives 216 px cells, and any remainder
        // pixels go unused.
        int width = LocalDisplay.SCREEN_WIDTH_PIXELS/COL_SIZE;
        int height = LocalDisplay.dp2px(94f);
        LinearLayout parent = null;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);

        for (int i = 0; i < mHomeCateInfos.size(); i++) {
            // A new row starts every five items, for example at items 0, 5 and 10; parent is then
            // the current row.
            if (i%COL_SIZE == 0) {
                parent = new LinearLayout(getContext());
                mCateLayout.addView(parent);
            }

            HomeCateView homeCateView = new HomeCateView(getContext(), this);
            homeCateView.notifyData(mHomeCateInfos.get(i));
            // The last column (i % 5 == 4, e.g. items 4 and 9) gets a different background from
            // the others.
            if (i%COL_SIZE != COL_SIZE - 1) {
                homeCateView.setBackgroundResource(R.drawable.home_cate_view_bg);
            } else {
                homeCateView.setBackgroundResource(R.drawable.home_cate_view_top_bg);
            }

            parent.addView(homeCateView, layoutParams);
        }


        // This pads the last row out to five cells. For example, 7 items give 7 % 5 = 2, so 3
        // blanks are added; 10 items give 0. An empty list also gives 0, so the null parent is
        // never used.
        int nSet = mHomeCateInfos.size() % COL_SIZE;
        if (nSet != 0) {
            nSet = COL_SIZE - nSet;
        }
        for (int i = 0; i < nSet; i++) {
            View view = new View(getContext());
            // The last blank cell gets the last-column background, as a real cell in that column
            // would.
            if (i != nSet - 1) {
                view.setBackgroundResource(R.drawable.home_cate_view_bg);
            } else {
                view.setBackgroundResource(R.drawable.home_cate_view_top_bg);
            }

            parent.addView(view, layoutParams);
        }

    }

    @Override
    public void onClick(View v) {
        // Only the top and bottom strips close the dialog here; a cell closes it through
        // HomeCateView.
        if (v == mTopView || v == mBottomView) {
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        HomeCateShowEvent homeCateShowEvent = new HomeCateShowEvent();
        homeCateShowEvent.isShow = true;
        EventCenter.getInstance().post(homeCateShowEvent);
    }

    @Override
    public void dismiss() {
        // The icon is restored before the dialog is dismissed.
        if (mCateImageView != null) {
            mCateImageView.setImageResource(R.drawable.home_rebate_banner_category);
        }
        super.dismiss();
        HomeCateShowEvent homeCateShowEvent = new HomeCateShowEvent();
        // This is also posted when a cell tap dismisses the dialog, since HomeCateView calls
        // dismiss.
        homeCateShowEvent.isShow = false;
        EventCenter.getInstance().post(homeCateShowEvent);
    }
}
