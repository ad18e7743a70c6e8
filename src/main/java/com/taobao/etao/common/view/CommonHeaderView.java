/*
 * A header bar that inflates a fixed layout into itself and keeps references to its title, image,
 * back icon and right-side icon views. Callers restyle it through setView or reach the child views
 * through the getters. Tapping the left area calls onBackPressed on the hosting Activity when one
 * was captured at construction. Each method first checks the static $ipChange hook; when it is
 * set, the call goes to ipc$dispatch with the method signature and arguments instead of running
 * the local body. initView runs from the constructor, so the child fields are set before any other
 * method can be called.
 */
package com.taobao.etao.common.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.views.text.ISIconFontTextView;

public class CommonHeaderView extends RelativeLayout implements View.OnClickListener {
    /**
     * Shared by all instances; while it is null the methods run their own bodies.
     */
    public static transient volatile IpChange $ipChange;
    private static final String SUPER_REBATE_IMAGE = "super_rebate";
    private static final String SUPER_SAVE_IMAGE = "super_save";
    /**
     * Stays null when the view was built with a non-Activity context, including a wrapper around
     * an Activity; onClick then does nothing.
     */
    private Activity mActivity;
    public ImageView mImageView;
    public View mLeftLayout;
    public ISIconFontTextView mReturnIconFont;
    public ISIconFontTextView mRightIconFont;
    public RelativeLayout mRightIconsContainer;
    public TextView mTitleTextView;
    public View mTopView;

    public CommonHeaderView(Context context) {
        this(context, null);
    }

    public CommonHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only a context that is itself an Activity is kept, because the back action needs
        // onBackPressed.
        if (context instanceof Activity) {
            this.mActivity = (Activity) context;
        }
        initView();
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // With a non-null root, inflate attaches the layout to this view and returns this
            // view, so the lookups below search this header's own subtree.
            this.mTopView = inflate(getContext(), R.layout.in, this);
            this.mImageView = (ImageView) this.mTopView.findViewById(R.id.bsl);
            this.mTitleTextView = (TextView) this.mTopView.findViewById(R.id.text_title);
            this.mLeftLayout = this.mTopView.findViewById(R.id.rl);
            this.mReturnIconFont = (ISIconFontTextView) this.mTopView.findViewById(R.id.s5);
            this.mRightIconsContainer = (RelativeLayout) this.mTopView.findViewById(R.id.s4);
            this.mRightIconFont = (ISIconFontTextView) this.mTopView.findViewById(R.id.s6);
            // Only the left area gets a click listener here; the other child views are left for
            // callers to wire up through the getters.
            this.mLeftLayout.setOnClickListener(this);
            return;
        }
        ipChange.ipc$dispatch("initView.()V", new Object[]{this});
    }

    public void setView(String title, String style) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The image view's own params object is changed in place. Only the two image branches
            // set its size, so the fallback branch keeps whatever size an earlier call set.
            ViewGroup.LayoutParams lp = this.mImageView.getLayoutParams();
            // TextUtils.equals treats a null style as matching neither constant, so a null style
            // falls through to the plain-title branch.
            if (TextUtils.equals(style, SUPER_SAVE_IMAGE)) {
                lp.height = LocalDisplay.dp2px(17.0f);
                lp.width = LocalDisplay.dp2px(97.0f);
                this.mTitleTextView.setTextSize(10.0f);
                this.mTitleTextView.setTextColor(getResources().getColor(R.color.t2));
                this.mImageView.setImageResource(R.drawable.qe);
                this.mImageView.setVisibility(View.VISIBLE);
                this.mTitleTextView.setVisibility(View.VISIBLE);
                this.mReturnIconFont.setTextColor(getResources().getColor(R.color.t2));
                setBackgroundResource(R.drawable.d8);
            } else if (TextUtils.equals(style, SUPER_REBATE_IMAGE)) {
                lp.height = LocalDisplay.dp2px(20.0f);
                lp.width = LocalDisplay.dp2px(67.0f);
                this.mImageView.setImageResource(R.drawable.adq);
                this.mImageView.setVisibility(View.VISIBLE);
                this.mTitleTextView.setVisibility(View.GONE);
                this.mReturnIconFont.setTextColor(getResources().getColor(R.color.t2));
                setBackgroundResource(R.drawable.d8);
            } else {
                this.mTitleTextView.setTextSize(17.0f);
                this.mTitleTextView.setTextColor(getResources().getColor(R.color.s4));
                this.mImageView.setVisibility(View.GONE);
                this.mTitleTextView.setVisibility(View.VISIBLE);
                this.mReturnIconFont.setTextColor(getResources().getColor(R.color.sw));
                setBackgroundColor(getResources().getColor(R.color.t2));
            }
            // The title text is set in every branch, even when the super_rebate branch has hidden
            // the view.
            this.mTitleTextView.setText(title);
            return;
        }
        ipChange.ipc$dispatch("setView.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, title, style});
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Activity activity = this.mActivity;
            if (activity != null) {
                activity.onBackPressed();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
    }

    public TextView getTitleView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.mTitleTextView;
        }
        return (TextView) ipChange.ipc$dispatch("getTitleView.()Landroid/widget/TextView;", new Object[]{this});
    }

    public TextView getLeftIconFont() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Returns the back icon in the left area, whose color setView changes with each style.
            return this.mReturnIconFont;
        }
        return (TextView) ipChange.ipc$dispatch("getLeftIconFont.()Landroid/widget/TextView;", new Object[]{this});
    }

    public RelativeLayout getRightContainer() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.mRightIconsContainer;
        }
        return (RelativeLayout) ipChange.ipc$dispatch("getRightContainer.()Landroid/widget/RelativeLayout;", new Object[]{this});
    }

    public TextView getRightIcon() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.mRightIconFont;
        }
        return (TextView) ipChange.ipc$dispatch("getRightIcon.()Landroid/widget/TextView;", new Object[]{this});
    }

    public void setTitleBarBg(int colorId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // colorId is passed straight to setBackgroundColor, so callers must pass a resolved
            // color int rather than a resource id.
            setBackgroundColor(colorId);
        } else {
            ipChange.ipc$dispatch("setTitleBarBg.(I)V", new Object[]{this, Integer.valueOf(colorId)});
        }
    }

    // Entry point for the patch runtime to reach super methods; this class exposes none.
    public static Object ipc$super(CommonHeaderView view, String methodName, Object... args) {
        try {
            // The hash is computed but no name is matched, so every call ends in an
            // InstantReloadException. A null name throws a NullPointerException instead, which the
            // catch rethrows.
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/etao/common/view/CommonHeaderView"));
        } catch (Throwable undeclared$) {
            // rethrow$ never returns; the throw keyword only lets the compiler treat this
            // statement as ending the method.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The unchecked cast to the type parameter lets a checked Throwable be thrown without a throws
     * clause at the caller.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
