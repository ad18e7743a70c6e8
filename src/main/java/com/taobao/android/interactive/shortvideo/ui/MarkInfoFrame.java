/*
 * Shows an optional image mark on the immersive video screen. onCreateView inflates the mark
 * container from a ViewStub and finds the image view. onBindData then sizes that view and loads
 * the mark's image URL. If the view was not created before data is bound, the mark is skipped.
 */
package com.taobao.android.interactive.shortvideo.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewStub;

import com.taobao.android.interactive.R;
import com.taobao.android.interactive.shortvideo.base.data.model.ShortVideoDetailInfo;
import com.taobao.avplayer.utils.DWViewUtil;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class MarkInfoFrame extends ShortVideoBaseFrame {
    private static final String MARK_TYPE_IMG = "image";
    private TUrlImageView tivFirstMark;

    public MarkInfoFrame(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void onCreateView(ViewStub viewStub) {
        if (viewStub != null) {
            viewStub.setLayoutResource(R.layout.ict_immersive_mark_container);
            mContainer = viewStub.inflate();

            if (mContainer != null) {
                tivFirstMark = (TUrlImageView) mContainer.findViewById(R.id.tiv_first_mark);
            }
        }
    }

    @Override
    public void onBindData(ShortVideoDetailInfo detailInfo) {
        super.onBindData(detailInfo);
        // Only a mark of type "image" with a non-empty URL is applied; otherwise the image view
        // keeps whatever it already had.
        if (detailInfo.mark != null && !TextUtils.isEmpty(detailInfo.mark.imgUrl) && MARK_TYPE_IMG.equals(detailInfo.mark.markType)) {
            int markHeight;
            int markWidth;
            // A size of zero is accepted. A negative width or height falls back to 32 dp tall by 8
            // dp wide, so width -1 with height 20 still uses 32 by 8.
            if (detailInfo.mark.height >= 0 && detailInfo.mark.width >= 0) {
                markHeight = DWViewUtil.dip2px(mContext, detailInfo.mark.height);
                markWidth = DWViewUtil.dip2px(mContext, detailInfo.mark.width);
            } else {
                markHeight = DWViewUtil.dip2px(mContext, 32);
                markWidth = DWViewUtil.dip2px(mContext, 8);
            }

            if (tivFirstMark != null) {
                tivFirstMark.getLayoutParams().height = markHeight;
                tivFirstMark.getLayoutParams().width = markWidth;
                tivFirstMark.setImageUrl(detailInfo.mark.imgUrl);
            }
        }
    }

}
