package com.cyrarex.mobile.haitao.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrarex.mobile.common.image.EtaoImageLoader;
import com.cyrarex.mobile.common.panel.JumpRefer;
import com.cyrarex.mobile.groupon.dao.GrouponItem;
import com.cyrarex.mobile.groupon.dao.GrouponResult;
import com.cyrarex.mobile.haitao.dao.HaitaoDataModel;
import com.cyrarex.mobile.haitao.usertrack.HaitaoUsertrack;
import com.cyrarex.mobile.haitao.util.ViewHelper;
import com.cyrarex.mobile.jump.JumpModule;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HaitaoHeadView extends RelativeLayout {

    private RelativeLayout mHeadView;

    private LinearLayout mGridLayout;

    private TextView mCurDate;

    private LayoutInflater layoutInflater;

    private EtaoImageLoader mImageLoader;

    public HaitaoHeadView(Context context) {
        this(context, null);
    }

    public HaitaoHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HaitaoHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        layoutInflater = LayoutInflater.from(getContext());

        // With a non-null root, inflate attaches the layout to this view and returns the root.
        // mHeadView is therefore this view itself, which is why the RelativeLayout cast succeeds.
        mHeadView = (RelativeLayout) layoutInflater
            .inflate(R.layout.haitao_header_layout, this);
        mCurDate = (TextView) mHeadView.findViewById(R.id.current_date);
        mGridLayout = (LinearLayout) mHeadView
            .findViewById(R.id.best_groupon_grid);
    }

    public void initImage(EtaoImageLoader loader) {
        this.mImageLoader = loader;
    }

    public void notifyData() {
        GrouponResult result = HaitaoDataModel.getInstance().mHaitaoIndexResult.grouponResult;
        List<GrouponItem> datas = result.mItems;
        // A single item also hides the section, not only an empty list. Rows from an earlier call
        // stay attached but hidden.
        if (result.mItems.size() <= 1) {
            mCurDate.setVisibility(GONE);
            mGridLayout.setVisibility(GONE);
        } else {

            // Uses the device clock, with an abbreviated English month, an unpadded day and a
            // four-digit year.
            SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy",
                Locale.ENGLISH);
            String date = format.format(new Date());
            mCurDate.setText(date);
            // Clears rows from an earlier call, so repeated notifications do not stack duplicate
            // rows.
            mGridLayout.removeAllViews();
            // This row object is never filled; index 0 always replaces it with an inflated row
            // first.
            LinearLayout curlayout = new LinearLayout(getContext());
            int index = 0;
            for (GrouponItem item : datas) {
                RelativeLayout gridview = ViewHelper.generateHaitaoGridView(
                    layoutInflater, item, mImageLoader, false);
                gridview.setOnClickListener(new GrouponClickListener(item.mId,
                    String.valueOf((index + 1))));
                gridview.setBackgroundResource(R.drawable.groupon_grid_item);
                // Each cell takes half the screen width, so two cells fill a row.
                int width = TaoApplication.ScreenWidth / 2;
                // Two items per row
                if (index % 2 == 0) {
                    curlayout = (LinearLayout) layoutInflater.inflate(
                        R.layout.grid_linear_layout, null);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    width, LayoutParams.WRAP_CONTENT);
                curlayout.addView(gridview, params);
                // A row is attached after its second cell or, for an odd count, after the last
                // cell alone. For example, 5 items give rows [0,1], [2,3] and [4].
                if (index % 2 == 1 || index == datas.size() - 1) {
                    mGridLayout.addView(curlayout);
                }
                index++;
            }
        }
    }

    /**
     * Holds one cell's item id and 1-based position as strings, for tracking and for the jump
     * target.
     */
    private class GrouponClickListener implements OnClickListener {

        private String mId;

        private String mLocate;

        public GrouponClickListener(String id, String locate) {
            this.mId = id;
            this.mLocate = locate;
        }

        @Override
        public void onClick(View v) {

            final String jumpSpm = "Item";
            // For example, position 3 with id 42 yields "locate=3,item_id=42" for spm and
            // "item_id:42" for usertrack.
            String spmArgs = "locate=" + mLocate + ",item_id=" + mId;
            String usertrackArgs = "item_id:" + mId;

            JumpRefer jumpRefer = new JumpRefer(jumpSpm, spmArgs, usertrackArgs);

            HaitaoUsertrack.haitaoBestClick(mLocate, mId);
            // The same URI shape as the midday header's item clicks, including noon=1.
            String jumpUri = "etao://haitaoDetail?id="
                             + mId + "&noon=1";

            JumpModule.jumpToPageByEtaoSchema(jumpUri, jumpRefer);
        }
    }

}
