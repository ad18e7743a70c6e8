/*
 * Loads images for the live SDK through the Phenix singleton captured at construction, wrapping
 * each Phenix load request and its URL in a TLiveImageCreator.
 */
package telnenor.com.unwlive.alive.module.impl.image;

import com.taobao.phenix.intf.Phenix;
import com.taobao.taolive.sdk.adapter.imageload.ITLiveImageCreator;
import com.taobao.taolive.sdk.adapter.imageload.ITLiveImageLoader;

public class TLiveImageLoader implements ITLiveImageLoader {
    private Phenix phenix;

    public TLiveImageLoader() {
        phenix = Phenix.instance();
    }

    @Override
    public ITLiveImageCreator load(String url) {
        // If Phenix.instance() returned null, an empty creator is returned instead of a load
        // request.
        if (phenix != null) {
            return new TLiveImageCreator(url, phenix.load(url));
        }
        return new TLiveImageCreator();
    }
}
