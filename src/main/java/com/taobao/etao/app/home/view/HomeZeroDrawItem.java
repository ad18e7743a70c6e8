/*
 * A home-page row for a zero-price draw entry that shows a title, name labels, a product image
 * and, for the first row only, a countdown. initView inflates the layout into this view and
 * replaces the image view's hierarchy so images scale inside their bounds. notifyData then fills
 * the views, picking one of two styles from the row position. It also keeps the entry's route in
 * mSrc, which onClick passes to PageRouter.
 */
package com.taobao.etao.app.home.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.taobao.etao.app.R;
import com.taobao.etao.app.home.v7.HomeCountDownViewV7;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.views.image.EtaoDraweeView;

public class HomeZeroDrawItem extends RelativeLayout implements View.OnClickListener{

    private TextView mName;
    private TextView mSubName;
    private TextView mTitle;
    private EtaoDraweeView mDraweeView;
    private HomeCountDownViewV7 mCountDownView;

    /**
     * Route of the last bound entry, set by notifyData and read by onClick.
     */
    private String mSrc;

    public HomeZeroDrawItem(Context context) {
        this(context, null);
    }

    public HomeZeroDrawItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View topView = inflate(getContext(), R.layout.home_zero_draw_item, this);

        mName = (TextView) topView.findViewById(R.id.home_zero_draw_name);
        mSubName = (TextView) topView.findViewById(R.id.home_zero_draw_subname);
        mTitle = (TextView) topView.findViewById(R.id.home_zero_draw_title);
        mDraweeView = (EtaoDraweeView) topView.findViewById(R.id.home_zero_draw_img);
        mCountDownView = (HomeCountDownViewV7) topView.findViewById(R.id.home_zero_draw_countdown);

        // This hierarchy replaces the one the image view already had, so CENTER_INSIDE scaling
        // applies: the whole image fits inside the view and is never cropped.
        GenericDraweeHierarchy hier = new GenericDraweeHierarchyBuilder(getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
                .build();
        mDraweeView.setHierarchy(hier);

        // topView is this view, because inflate attached the layout to it, so the background is
        // set on the whole row.
        topView.setBackgroundResource(R.drawable.home_zero_draw_bg);
    }

    /**
     * The fully qualified name is needed here because this view class has the same simple name as
     * the item class.
     */
    public void notifyData(com.taobao.etao.app.home.item.HomeZeroDrawItem.ZeroDrawItem item, int position) {
        mTitle.setText(item.title);

        // Position 0 is styled as the running draw, with a red name and a visible countdown. Any
        // other position is styled as a preview, with a blue name, fixed labels and no countdown.
        // Both branches set the countdown's visibility, so a reused row never keeps the state of
        // its earlier position.
        if (position == 0) {
            mName.setTextColor(0xfff20044);
            mSubName.setText("剩余");
            mCountDownView.setVisibility(VISIBLE);
            mCountDownView.notifyData(item.countDownItem);
        } else {
            mName.setTextColor(0xff449cec);
            mName.setText("明日预告");

            mSubName.setText("0点开始");

            mCountDownView.setVisibility(GONE);
        }

        mDraweeView.setAnyImageURI(Uri.parse(item.img));
        mSrc = item.src;
    }

    @Override
    public void onClick(View v) {
        // Uses the route saved by the most recent notifyData.
        PageRouter.getInstance().gotoPage(mSrc);
    }
}
