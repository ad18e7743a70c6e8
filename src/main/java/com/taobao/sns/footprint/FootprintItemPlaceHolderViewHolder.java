/*
 * Sizes a placeholder cell in the footprint grid to a square one third of the usable screen width.
 * The subtracted margins equal the 2 × DP_10 + 2 × DP_5 horizontal gaps that
 * FootprintRecyclerViewDecoration adds across three columns.
 */
package com.taobao.sns.footprint;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.etao.R;
import com.taobao.sns.Constants;
import com.taobao.sns.utils.LocalDisplay;

/**
 * notice:for layout
 */
public class FootprintItemPlaceHolderViewHolder extends RecyclerView.ViewHolder {
    private FrameLayout mPlaceholderLayout;

    public FootprintItemPlaceHolderViewHolder(View itemView) {
        super(itemView);
        mPlaceholderLayout = (FrameLayout)itemView.findViewById(R.id.a7s);
    }

    public void render(FootprintDataModel.FootprintItem item) {
        if(mPlaceholderLayout != null){
            int width = LocalDisplay.SCREEN_WIDTH_PIXELS;
            // Example: a 1080 px screen with DP_10 = 30 and DP_5 = 15 gives (1080 − 60 − 30) / 3 =
            // 330 px.
            int realWidth = (width - Constants.DP_10 * 2 - Constants.DP_5 * 2) / 3;
            if (realWidth > 0) {
                ViewGroup.LayoutParams params = mPlaceholderLayout.getLayoutParams();
                // Only height is changed on existing params; new params take realWidth for both
                // sides.
                if(params == null){
                    params = new ViewGroup.LayoutParams(realWidth, realWidth);
                }
                params.height = realWidth;
                mPlaceholderLayout.setLayoutParams(params);
            }
        }
    }
}
