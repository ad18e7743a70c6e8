/* Stand-in for the template container's load-more texts (outside SDK): what the list footer shows when idle,
 * loading, failed and at the end. */
package com.telnenor.unwdinamicxcontainer.model.dxcengine;

import com.taobao.android.dxcontainer.loadmore.IDXContainerLoadMoreStateText;

public class DXCLoadMoreModel implements IDXContainerLoadMoreStateText {
    private final String normalText;
    private final String loadingText;
    private final String failedText;
    private final String noMoreText;

    public DXCLoadMoreModel(String normalText, String loadingText, String failedText, String noMoreText) {
        this.normalText = normalText;
        this.loadingText = loadingText;
        this.failedText = failedText;
        this.noMoreText = noMoreText;
    }

    @Override
    public String getNormalText() {
        return normalText;
    }

    @Override
    public String getLoadingText() {
        return loadingText;
    }

    @Override
    public String getNoMoreText() {
        return noMoreText;
    }

    @Override
    public String getFailedText() {
        return failedText;
    }
}
