/* Stand-in for the cart protocol's tracking hook (outside SDK): the host's tracker is told of clicks on the cart's
 * views and of the cart pages shown. */
package com.taobao.cart.protocol.track;

import android.view.View;

public interface CartTrack {

    /** A click on view; data names what was clicked (an item id, a component ...) or is null. */
    void onViewTrack(View view, Object data);

    /** A cart page of this type was shown. */
    void onPageTrack(int pageType);
}
