/* Stand-in for the trade framework's TradeDataSource (outside SDK): the components of a trade page
 * as the data manager keeps them: header, body and footer, and the sticky top and bottom parts. */
package com.alibaba.android.ultron.trade.data;

import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.List;

public class TradeDataSource {
    private final List<IDMComponent> mHeader;
    private final List<IDMComponent> mBody;
    private final List<IDMComponent> mFooter;
    private List<IDMComponent> mStickyTop;
    private List<IDMComponent> mStickyBottom;

    public TradeDataSource(List<IDMComponent> header, List<IDMComponent> body, List<IDMComponent> footer) {
        mHeader = header;
        mBody = body;
        mFooter = footer;
    }

    public List<IDMComponent> getHeader() {
        return mHeader;
    }

    public List<IDMComponent> getBody() {
        return mBody;
    }

    public List<IDMComponent> getFooter() {
        return mFooter;
    }

    public List<IDMComponent> getStickyTop() {
        return mStickyTop;
    }

    public void setStickyTop(List<IDMComponent> stickyTop) {
        mStickyTop = stickyTop;
    }

    public List<IDMComponent> getStickyBottom() {
        return mStickyBottom;
    }

    public void setStickyBottom(List<IDMComponent> stickyBottom) {
        mStickyBottom = stickyBottom;
    }
}
