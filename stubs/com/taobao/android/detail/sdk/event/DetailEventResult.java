/* Stand-in for the detail SDK's event results (outside SDK): what a detail page subscriber answers. */
package com.taobao.android.detail.sdk.event;

import com.taobao.android.trade.event.EventResult;

public class DetailEventResult extends EventResult {
    public static final DetailEventResult SUCCESS = new DetailEventResult(true);
    public static final DetailEventResult FAILURE = new DetailEventResult(false);

    public DetailEventResult(boolean success) {
        super(success);
    }
}
