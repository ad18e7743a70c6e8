/*
 * Inflates a marketing banner below the player area, fills it from the first marketing entry of
 * the global video info, and opens that entry's URL on tap. onCreateView must run first because it
 * sets the views that setupView writes to, and the frame hides itself when the player reports
 * status 5.
 */
package com.taobao.taolive.room.ui.brandlive;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.taobao.gardelix.aliliveframework.frame.BaseFrame;
import com.taobao.etao.R;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.NavUtils;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.utils.DensityUtil;

public class BrandLiveFrame extends BaseFrame {
    private TextView mType;
    private TextView mTitle;

    public BrandLiveFrame(Context context) {
        super(context);
    }

    public void onCreateView(ViewStub viewStub) {
        if (null != viewStub) {
            viewStub.setLayoutResource(R.layout.xk);
            mContainer = viewStub.inflate();

            mType = mContainer.findViewById(R.id.bk_);
            mTitle = mContainer.findViewById(R.id.bk9);

            int tabH = mContext.getResources().getDimensionPixelSize(R.dimen.vk);
            // The player height is taken as 16:9 of the screen's shorter side, so a 1080 px
            // minimum width gives 1080 * 9 / 16 = 607 after truncation.
            int playerH = AndroidUtils.getScreenMinWidth() * 9 / 16;
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mContainer.getLayoutParams();
            if (null != params) {
                // Places the banner below the tab bar and the player, with a 13 dp gap; if the
                // container has no margin params, the margin is left unchanged.
                params.topMargin = tabH + playerH + DensityUtil.dip2px(mContext, 13f);
            }

            setupView();
        }
    }

    private void setupView() {
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        // With no video info or an empty marketing list, the texts stay as inflated and no click
        // listener is set.
        if (null == videoInfo || null == videoInfo.liveMarketingInfo || videoInfo.liveMarketingInfo.size() <= 0) {
            return;
        }
        final VideoInfo.LiveMarketingInfo marketingInfo = videoInfo.liveMarketingInfo.get(0);
        if (null != marketingInfo) {
            mType.setText(marketingInfo.type);
            mTitle.setText(marketingInfo.title);
            // The listener captures this first entry, so a tap opens the URL that entry held when
            // the view was set up.
            mContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavUtils.nav(mContext, marketingInfo.url);
                }
            });
        }
    }

    @Override
    public void onVideoStatusChanged(int status) {
        super.onVideoStatusChanged(status);
        if (status == 5) {
            hide();
        }
    }
}
