package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * A pull-to-refresh frame whose header has a rotate view (an arrow): the view turns with the pull, and the header is
 * told when the pull crosses the refresh line under the finger, from the top or back from the bottom. Subclasses
 * install their header in ensureHeader, which runs once the frame has its children.
 */
public class PtrRotateHeaderFrame extends PtrFrameLayout {

    private IRotatableHeader mRotateHeader;
    private View mRotateView;
    private boolean mHeaderEnsured;

    public PtrRotateHeaderFrame(Context context) {
        super(context);
    }

    public PtrRotateHeaderFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrRotateHeaderFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tryEnsureHeader();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        tryEnsureHeader();
    }

    private void tryEnsureHeader() {
        if (!mHeaderEnsured) {
            mHeaderEnsured = true;
            ensureHeader();
        }
    }

    /**
     * Installs the header; subclasses set theirs here with setPtrHeaderView and setRotateHeader.
     */
    protected void ensureHeader() {
    }

    /**
     * Sets the header view; a header that is a PtrUIHandler follows the refresh state.
     */
    public void setPtrHeaderView(View header) {
        View old = getHeaderView();
        if (old instanceof PtrUIHandler && old != header) {
            removePtrUIHandler((PtrUIHandler) old);
        }
        setHeaderView(header);
        if (header instanceof PtrUIHandler && old != header) {
            addPtrUIHandler((PtrUIHandler) header);
        }
    }

    public void setRotateHeader(IRotatableHeader rotateHeader) {
        mRotateHeader = rotateHeader;
        mRotateView = rotateHeader == null ? null : rotateHeader.getRotateView();
    }

    @Override
    protected void onPositionChange(boolean isInTouching, byte status, PtrIndicator indicator) {
        super.onPositionChange(isInTouching, status, indicator);
        onPositionChange(isInTouching, status, indicator.getLastPosY(), indicator.getCurrentPosY(),
                indicator.getLastPercent(), indicator.getCurrentPercent());
    }

    /**
     * lastPos/currentPos are the header offsets in pixels, lastPercent/currentPercent the same against the header height.
     */
    protected void onPositionChange(boolean isInTouching, byte status, int lastPos, int currentPos, float lastPercent, float currentPercent) {
        if (mRotateView != null && status != PTR_STATUS_LOADING) {
            int offsetToRefresh = getOffsetToRefresh();
            float progress = offsetToRefresh > 0 ? Math.min(1f, (float) currentPos / offsetToRefresh) : 0f;
            mRotateView.setRotation(180f * progress);
        }
        if (mRotateHeader == null || !isInTouching || status != PTR_STATUS_PREPARE) {
            return;
        }
        int offsetToRefresh = getOffsetToRefresh();
        if (lastPos < offsetToRefresh && currentPos >= offsetToRefresh) {
            mRotateHeader.crossRotateLineFromTopUnderTouch(this);
        } else if (lastPos > offsetToRefresh && currentPos <= offsetToRefresh) {
            mRotateHeader.crossRotateLineFromBottomUnderTouch(this);
        }
    }
}
