/* Stand-in for the detail kit's injected error view (outside SDK): the host's error view, told what its retry control does. */
package com.taobao.android.detail.kit.inject.definition;

import android.view.View;

public interface ErrorViewWrapper extends ViewWrapper {
    void setRetryBtnOnClickListener(View.OnClickListener onClickListener);
}
