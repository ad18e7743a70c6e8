/* Stand-in for the live SDK's image request (outside SDK): the host's loader sets it up with processors and a listener, then fetches. */
package com.taobao.taolive.sdk.adapter.imageload;

import com.taobao.phenix.bitmap.BitmapProcessor;

public interface ITLiveImageCreator {

    ITLiveImageCreator addBitmapProcessors(BitmapProcessor... processors);

    ITLiveImageCreator setImageLoadListener(ITImageLoadListener listener);

    void fetch();
}
