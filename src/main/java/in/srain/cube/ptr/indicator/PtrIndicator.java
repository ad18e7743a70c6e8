/*
 * Tracks how far a pull-to-refresh frame has been pulled and how the finger moved. onPressDown
 * sets the touch baseline, and onMove turns each event's movement into an offset, with the
 * vertical part scaled down by the resistance. setCurrentPos stores a new position and keeps the
 * previous one, so the "just left", "just back" and "cross" checks compare the last and current
 * positions. The header height, times a ratio, gives the distance that counts as far enough to
 * refresh.
 */
package in.srain.cube.ptr.indicator;

/**
 * 记录下拉位置与手势偏移：当前位置、上一次位置、按下时的位置，
 * 以及触发刷新和刷新时保持头部的偏移量。位置以像素计，0 为初始位置。
 */
public class PtrIndicator {

    public static final int POS_START = 0;

    /**
     * Derived in updateHeight as ratio times header height; with the default ratio of 1.2 and a
     * header of 100 px it is 120.
     */
    protected int mOffsetToRefresh = 0;

    private float mLastX;
    private float mLastY;
    private float mOffsetX;
    private float mOffsetY;

    private int mCurrentPos = POS_START;
    private int mLastPos = POS_START;
    private int mPressedPos = POS_START;
    private int mRefreshCompletePos = POS_START;

    private int mHeaderHeight;
    /**
     * -1 means not set, and getOffsetToKeepHeaderWhileLoading then falls back to the header
     * height.
     */
    private int mOffsetToKeepHeaderWhileLoading = -1;

    private float mRatioOfHeaderHeightToRefresh = 1.2f;
    /**
     * With 1.7, a finger movement of 17 px gives a vertical offset of 10 px.
     */
    private float mResistance = 1.7f;

    private boolean mIsUnderTouch = false;

    public PtrIndicator() {
    }

    public boolean isUnderTouch() {
        return mIsUnderTouch;
    }

    public float getResistance() {
        return mResistance;
    }

    /**
     * 阻尼：手指移动距离除以它得到头部移动距离
     */
    public void setResistance(float resistance) {
        mResistance = resistance;
    }

    public void onPressDown(float x, float y) {
        mIsUnderTouch = true;
        // Remembers the position at press time so hasMovedAfterPressedDown can tell whether this
        // touch moved the content.
        mPressedPos = mCurrentPos;
        mLastX = x;
        mLastY = y;
        mOffsetX = 0;
        mOffsetY = 0;
    }

    public final void onMove(float x, float y) {
        float offsetX = x - mLastX;
        float offsetY = y - mLastY;
        // The offset is measured before mLastX and mLastY are updated, so it is the movement since
        // the previous event, not since the press.
        processOnMove(x, y, offsetX, offsetY);
        mLastX = x;
        mLastY = y;
    }

    /**
     * 换手指时以新手指的位置为基准，避免位置跳变
     */
    public void adjustXY(float x, float y) {
        mLastX = x;
        mLastY = y;
    }

    protected void processOnMove(float currentX, float currentY, float offsetX, float offsetY) {
        // Only the vertical movement is divided by the resistance; the horizontal movement passes
        // through unchanged.
        setOffset(offsetX, offsetY / mResistance);
    }

    protected void setOffset(float x, float y) {
        mOffsetX = x;
        mOffsetY = y;
    }

    public float getOffsetX() {
        return mOffsetX;
    }

    public float getOffsetY() {
        return mOffsetY;
    }

    public void onRelease() {
        mIsUnderTouch = false;
    }

    public void onUIRefreshComplete() {
        // goDownCrossFinishPosition compares later positions against this one.
        mRefreshCompletePos = mCurrentPos;
    }

    public boolean goDownCrossFinishPosition() {
        return mCurrentPos >= mRefreshCompletePos;
    }

    public int getLastPosY() {
        return mLastPos;
    }

    public int getCurrentPosY() {
        return mCurrentPos;
    }

    public int getPosStart() {
        return POS_START;
    }

    public final void setCurrentPos(int current) {
        // The old position is saved before it is overwritten, and onUpdatePos is a hook for
        // subclasses.
        mLastPos = mCurrentPos;
        mCurrentPos = current;
        onUpdatePos(current, mLastPos);
    }

    protected void onUpdatePos(int current, int last) {
    }

    public int getHeaderHeight() {
        return mHeaderHeight;
    }

    public void setHeaderHeight(int height) {
        mHeaderHeight = height;
        updateHeight();
    }

    protected void updateHeight() {
        // The cast truncates: 1.2 times 57 is 68.4, which becomes 68.
        mOffsetToRefresh = (int) (mRatioOfHeaderHeightToRefresh * mHeaderHeight);
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        mRatioOfHeaderHeightToRefresh = ratio;
        updateHeight();
    }

    public float getRatioOfHeaderToHeightRefresh() {
        return mRatioOfHeaderHeightToRefresh;
    }

    public int getOffsetToRefresh() {
        return mOffsetToRefresh;
    }

    public void setOffsetToRefresh(int offset) {
        // Skipping this when the height is 0 avoids a division by zero. It leaves the old ratio in
        // place, so a later setHeaderHeight recomputes the offset from that ratio. Example: height
        // 100 and offset 150 give a ratio of 1.5.
        if (mHeaderHeight > 0) {
            mRatioOfHeaderHeightToRefresh = offset * 1f / mHeaderHeight;
        }
        mOffsetToRefresh = offset;
    }

    /**
     * 刷新时头部停留的位置；未设置时为头部高度
     */
    public int getOffsetToKeepHeaderWhileLoading() {
        return mOffsetToKeepHeaderWhileLoading >= 0 ? mOffsetToKeepHeaderWhileLoading : mHeaderHeight;
    }

    public void setOffsetToKeepHeaderWhileLoading(int offset) {
        mOffsetToKeepHeaderWhileLoading = offset;
    }

    /**
     * 从另一个指示器取得当前状态（替换指示器时使用）
     */
    public void convertFrom(PtrIndicator other) {
        mCurrentPos = other.mCurrentPos;
        mLastPos = other.mLastPos;
        mPressedPos = other.mPressedPos;
        mHeaderHeight = other.mHeaderHeight;
        // Only the positions and the header height are copied. The refresh offset is recomputed
        // from this indicator's own ratio.
        updateHeight();
    }

    public boolean hasLeftStartPosition() {
        return mCurrentPos != POS_START;
    }

    public boolean hasJustLeftStartPosition() {
        // True only on the update that first moves away from 0.
        return mLastPos == POS_START && hasLeftStartPosition();
    }

    public boolean hasJustBackToStartPosition() {
        return mLastPos != POS_START && isInStartPosition();
    }

    public boolean isInStartPosition() {
        return mCurrentPos == POS_START;
    }

    public boolean hasMovedAfterPressedDown() {
        return mCurrentPos != mPressedPos;
    }

    public boolean isOverOffsetToRefresh() {
        return mCurrentPos >= getOffsetToRefresh();
    }

    public boolean crossRefreshLineFromTopToBottom() {
        // True only on the update that crosses the line going down. With a threshold of 120,
        // moving from 100 to 130 counts, but moving from 130 to 140 does not.
        return mLastPos < getOffsetToRefresh() && mCurrentPos >= getOffsetToRefresh();
    }

    public boolean hasJustReachedHeaderHeightFromTopToBottom() {
        return mLastPos < mHeaderHeight && mCurrentPos >= mHeaderHeight;
    }

    public boolean isOverOffsetToKeepHeaderWhileLoading() {
        // The comparison is strict, so sitting exactly at the keep position gives false.
        return mCurrentPos > getOffsetToKeepHeaderWhileLoading();
    }

    public boolean isAlreadyHere(int to) {
        return mCurrentPos == to;
    }

    public float getLastPercent() {
        // A zero header height gives 0 instead of a division by zero.
        return mHeaderHeight == 0 ? 0 : mLastPos * 1f / mHeaderHeight;
    }

    public float getCurrentPercent() {
        return mHeaderHeight == 0 ? 0 : mCurrentPos * 1f / mHeaderHeight;
    }

    public boolean willOverTop(int to) {
        return to < POS_START;
    }
}
