/* Stand-in for the detail kit's injected view (outside SDK): the host app builds a view the detail page shows in one of its states. */
package com.taobao.android.detail.kit.inject.definition;

import android.content.Context;
import android.view.View;

public interface ViewWrapper {
    View getView(Context context);
}
