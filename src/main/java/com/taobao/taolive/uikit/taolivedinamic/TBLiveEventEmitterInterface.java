package com.taobao.taolive.uikit.taolivedinamic;

import android.view.View;

/**
 * A dynamic live card that sends card events; it tells whether a view belongs to it, so that an
 * event from that view reaches only this card's listeners.
 */
public interface TBLiveEventEmitterInterface {
    boolean hasSubView(View view);
}
