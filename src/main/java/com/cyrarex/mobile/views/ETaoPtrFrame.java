/*
 * A pull-to-refresh container that installs its own rotating header and forwards the library's
 * refresh callbacks to an optional Handler set through setHandler. init runs from every
 * constructor, creating the header and a PtrDefaultHandler whose refresh-begin calls
 * Handler.onRefresh and whose pull check defers to the Handler or, when none is set, to the
 * default check. ensureHeader installs that header as both header view and rotate header, and
 * every position change asks the header to refresh its last-update label from the tag given via
 * setDataTag.
 */
package com.cyrarex.mobile.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrRotateHeaderFrame;

public class ETaoPtrFrame extends PtrRotateHeaderFrame {

    private ETaoPtrFrameHeader mHeader;
    private ETaoPtrFrame.Handler mHandler;

    public interface Handler {
        public void onRefresh(ETaoPtrFrame frame);

        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);
    }

    /**
     * Leaves only onRefresh to implement, keeping the library's default pull-down check.
     */
    public static abstract class DefaultHandler implements ETaoPtrFrame.Handler {

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            return PtrDefaultHandler.checkContentCanPullDown(frame, content, header);
        }
    }

    public ETaoPtrFrame(Context context) {
        super(context);
        init();
    }

    public ETaoPtrFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ETaoPtrFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {

        setKeepHeaderWhenRefresh(true);

        mHeader = new ETaoPtrFrameHeader(getContext());
        setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (mHandler != null) {
                    mHandler.onRefresh(ETaoPtrFrame.this);
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return mHandler != null ? mHandler.checkCanDoRefresh(frame, content, header) : super.checkCanDoRefresh(frame, content, header);
            }
        });
    }

    @Override
    protected void ensureHeader() {
        super.ensureHeader();
        // Set after super.ensureHeader so this header replaces whatever the parent prepared.
        setPtrHeaderView(mHeader);
        setRotateHeader(mHeader);
    }

    public void setDataTag(String dataTag) {
        mHeader.setDataTag(dataTag);
    }

    @Override
    protected void onPositionChange(boolean isInTouching, byte status, int dis, int dLength, float disMul, float dLengthMul) {
        super.onPositionChange(isInTouching, status, dis, dLength, disMul, dLengthMul);
        mHeader.tryUpdateLastUpdateTime();
    }

    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }
}
