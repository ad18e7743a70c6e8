/*
 * A pull-to-refresh side made of a spinner and a label in one row, sized to the refresh distance.
 * PtrBase changes the height of this layout and calls onPull, onRefreshing, onCompleteUpdate and
 * onReset to switch what the row shows.
 */
package telnenor.com.unwviewbase.pullandrefrsh;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class PtrLayout extends FrameLayout {
    /**
     * Refresh distance in dp; getContentSize converts it on each call.
     */
    private static final int CONTENT_SIZE_DP = 60;

    private final TextView mLabel;
    private final ProgressBar mProgress;
    /**
     * Default pull, release and refreshing labels; the setters replace them for later state
     * changes only.
     */
    private String mPullLabel = "下拉刷新";
    private String mReleaseLabel = "松开刷新";
    private String mRefreshingLabel = "正在刷新…";
    private boolean mIntrinsicDisabled;

    public PtrLayout(Context context) {
        this(context, null);
    }

    public PtrLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        mProgress = new ProgressBar(context);
        int size = dp(18);
        content.addView(mProgress, new LinearLayout.LayoutParams(size, size));
        mProgress.setVisibility(View.GONE);
        mLabel = new TextView(context);
        mLabel.setTextSize(12);
        mLabel.setTextColor(0xFF999999);
        mLabel.setPadding(dp(6), 0, 0, 0);
        content.addView(mLabel);
        // Bottom gravity pins the row to the bottom edge, so a partly opened side reveals the
        // row's lower part first.
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, getContentSize(), Gravity.BOTTOM));
    }

    private int dp(int value) {
        // Truncates: 60dp at density 3 gives 180 px, and at 1.5 gives 90.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** The pull distance (px) at which a release refreshes. */
    public int getContentSize() {
        return dp(CONTENT_SIZE_DP);
    }

    public void disableIntrinsicPullFeature(boolean disable) {
        mIntrinsicDisabled = disable;
        // Hides only the row, child 0; the flag is just stored and reported.
        getChildAt(0).setVisibility(disable ? View.GONE : View.VISIBLE);
    }

    public boolean isIntrinsicPullFeatureDisabled() {
        return mIntrinsicDisabled;
    }

    public void setmPullLabel(String label) {
        mPullLabel = label;
    }

    public void setmReleaseLabel(String label) {
        mReleaseLabel = label;
    }

    public void setmRefreshingLabel(String label) {
        mRefreshingLabel = label;
    }

    public void setmTextColor(ColorStateList color) {
        // A null colour leaves the current one.
        if (color != null) {
            mLabel.setTextColor(color);
        }
    }

    public void setLoadingTextColor(ColorStateList color) {
        setmTextColor(color);
    }

    public void onPull(float scale) {
        mProgress.setVisibility(View.GONE);
        // Full scale or more switches to the release label.
        mLabel.setText(scale >= 1f ? mReleaseLabel : mPullLabel);
    }

    public void onRefreshing() {
        mProgress.setVisibility(View.VISIBLE);
        mLabel.setText(mRefreshingLabel);
    }

    public void onCompleteUpdate(CharSequence label) {
        mProgress.setVisibility(View.GONE);
        mLabel.setText(label);
    }

    public void onReset() {
        mProgress.setVisibility(View.GONE);
        // Back to the pull label with the spinner hidden.
        mLabel.setText(mPullLabel);
    }
}
