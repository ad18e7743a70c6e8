/*
 * A title bar that inflates its layout into itself, with setView switching between three looks
 * chosen by an image key. The two known keys show a tip image over a gradient background with a
 * white back icon. Any other key shows plain title text on a white background. Tapping the left
 * area calls onBackPressed on the hosting Activity, which is captured only when the constructor's
 * Context is itself an Activity.
 */
package com.taobao.etao.app.home.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.etao.app.R;
import com.taobao.sns.util.LocalDisplay;
import com.taobao.sns.views.text.ISIconFontTextView;

public class CommonHeaderView extends RelativeLayout implements View.OnClickListener {
    /**
     * These keys are compared with setView's image argument; any other value, null included, takes
     * the plain-title branch.
     */
    private static final String SUPER_SAVE_IMAGE = "super_save";
    private static final String SUPER_REBATE_IMAGE = "super_rebate";
    private View mTopView;
    private ImageView mImageView;
    private TextView mTextView;
    private View mLeftLayout;
    private ISIconFontTextView mReturnIconFont;

    /**
     * Stays null when the view is built from a Context that is not an Activity, and then back taps
     * do nothing.
     */
    private Activity mActivity;

    public CommonHeaderView(Context context) {
        this(context, null);
    }

    public CommonHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
        initView();
    }

    private void initView() {
        // With this as the root, the layout is attached here and inflate returns this view, so
        // mTopView is the header itself.
        mTopView = inflate(getContext(), R.layout.common_header_layout, this);
        mImageView = (ImageView) mTopView.findViewById(R.id.title_image);
        mTextView = (TextView) mTopView.findViewById(R.id.text_title);
        mLeftLayout = mTopView.findViewById(R.id.common_cool_header_left_layout);
        mReturnIconFont = (ISIconFontTextView) mTopView.findViewById(R.id.common_header_view_left_text_view);
        // Only the left area takes taps; the title text and image do not.
        mLeftLayout.setOnClickListener(this);
    }

    public void setView(String title, String image) {
        // The image's existing params object is edited in place, and the dp sizes are converted to
        // pixels for the current screen.
        ViewGroup.LayoutParams layoutParams = mImageView.getLayoutParams();
        if (TextUtils.equals(image, SUPER_SAVE_IMAGE)) {
            layoutParams.height = LocalDisplay.dp2px(17f);
            layoutParams.width = LocalDisplay.dp2px(97f);
            mTextView.setTextSize(10f);
            mTextView.setTextColor(getResources().getColor(R.color.is_white));
            mImageView.setImageResource(R.drawable.super_save_tip_img);
            mImageView.setVisibility(View.VISIBLE);
            mTextView.setVisibility(View.VISIBLE);
            mReturnIconFont.setTextColor(getResources().getColor(R.color.is_white));
            setBackgroundResource(R.drawable.bg_title_header_gradient);
        } else if (TextUtils.equals(image, SUPER_REBATE_IMAGE)) {
            layoutParams.height = LocalDisplay.dp2px(20f);
            layoutParams.width = LocalDisplay.dp2px(67f);
            mImageView.setImageResource(R.drawable.super_rebate_tip_img);
            mImageView.setVisibility(View.VISIBLE);
            mTextView.setVisibility(View.GONE);
            mReturnIconFont.setTextColor(getResources().getColor(R.color.is_white));
            setBackgroundResource(R.drawable.bg_title_header_gradient);
        } else {
            mTextView.setTextSize(17f);
            mTextView.setTextColor(getResources().getColor(R.color.is_main));
            mImageView.setVisibility(View.GONE);
            mTextView.setVisibility(View.VISIBLE);
            mReturnIconFont.setTextColor(getResources().getColor(R.color.is_text_light_more));
            setBackgroundColor(getResources().getColor(R.color.is_white));
        }
        // The title is set in every branch, even the one where the text view is GONE.
        mTextView.setText(title);
    }

    @Override
    public void onClick(View v) {
        if (mActivity != null) {
            mActivity.onBackPressed();
        }
    }
}
