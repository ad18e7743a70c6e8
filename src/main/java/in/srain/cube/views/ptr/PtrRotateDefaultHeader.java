/*
 * Shows a pull-to-refresh header made of a rotatable image and a title line, inflated into this
 * FrameLayout when it is constructed. The refresh frame drives it through the UI callbacks and the
 * rotate-line crossings. Reset, manual prepare and crossing back from the bottom all show the
 * image with a pull prompt. A refresh hides the image and shows the refreshing or complete text.
 * Crossing from the top while not in pull-to-refresh mode asks the user to release.
 */
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import in.srain.cube.views.ptr.util.PtrLocalDisplay;

public class PtrRotateDefaultHeader extends FrameLayout implements PtrUIHandler, IRotatableHeader {

    /**
     * Returned by getRotateView; hidden during refresh and made visible again by whenAboveLine.
     */
    protected View mRotateView;

    private TextView mTitleTextView;

    public PtrRotateDefaultHeader(Context context) {
        super(context);
        initViews();
    }

    public PtrRotateDefaultHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PtrRotateDefaultHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    protected void initViews() {
        // Inflating with this as the root attaches the layout and returns the root, so header is
        // this view and the lookups below search its children.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.cube_ptr_rotate_default_header, this);
        // Full width and a fixed height of 50 dp, converted to pixels for the display.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PtrLocalDisplay.dp2px(50));
        header.setLayoutParams(lp);
        mRotateView = header.findViewById(R.id.ptr_id_image);
        mTitleTextView = (TextView) header.findViewById(R.id.ptr_header_title);
        mTitleTextView.setVisibility(View.VISIBLE);
        mTitleTextView.setText(R.string.cube_ptr_pull_down);
    }

    private void hideRotateView() {
        // Clearing first stops any running animation; INVISIBLE rather than GONE keeps the image's
        // space, so the title does not shift.
        mRotateView.clearAnimation();
        mRotateView.setVisibility(INVISIBLE);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        hideRotateView();
        mTitleTextView.setVisibility(View.VISIBLE);
        mTitleTextView.setText(R.string.cube_ptr_refreshing);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        hideRotateView();
        mTitleTextView.setVisibility(View.VISIBLE);
        mTitleTextView.setText(getResources().getString(R.string.cube_ptr_refresh_complete));
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        whenAboveLine(frame);
    }

    @Override
    public void onUIPrepare(PtrFrameLayout frame, boolean isAuto) {
        // An automatic refresh skips the pull prompt and shows the refreshing text straight away.
        if (isAuto) {
            onUIRefreshBegin(frame);
        } else {
            whenAboveLine(frame);
        }
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, int oldPosition, final int currentPosition, float oldPercent, float currentPercent) {

    }

    @Override
    public View getRotateView() {
        return mRotateView;
    }

    @Override
    public void crossRotateLineFromTopUnderTouch(PtrRotateHeaderFrame frame) {
        // In pull-to-refresh mode the text is left as the prompt set by whenAboveLine.
        if (!frame.isPullToRefresh()) {
            mTitleTextView.setVisibility(View.VISIBLE);
            mTitleTextView.setText(R.string.cube_ptr_release_to_refresh);
        }
    }

    @Override
    public void crossRotateLineFromBottomUnderTouch(PtrRotateHeaderFrame frame) {
        whenAboveLine(frame);
    }

    /**
     * Shared by reset, manual prepare and crossing back from the bottom; the prompt depends on the
     * frame's pull-to-refresh mode.
     */
    private void whenAboveLine(PtrFrameLayout frame) {
        mRotateView.setVisibility(VISIBLE);
        mTitleTextView.setVisibility(View.VISIBLE);
        if (frame.isPullToRefresh()) {
            mTitleTextView.setText(getResources().getString(R.string.cube_ptr_pull_down_to_refresh));
        } else {
            mTitleTextView.setText(getResources().getString(R.string.cube_ptr_pull_down));
        }
    }

}
