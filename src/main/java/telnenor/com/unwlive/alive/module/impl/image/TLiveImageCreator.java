/*
 * Adapts a PhenixCreator request to the live SDK's ITLiveImageCreator. Processors go straight to
 * the creator, and the listener is kept until fetch, which wires success and failure events to it
 * before starting the request. With no creator, as from the no-argument constructor, processors
 * are dropped and fetch reports onError(null) at once.
 */
package telnenor.com.unwlive.alive.module.impl.image;

import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.taolive.sdk.adapter.imageload.ITImageLoadListener;
import com.taobao.taolive.sdk.adapter.imageload.ITLiveImageCreator;

/**
 * The live room's image request on top of the image library: processors and the listener are handed to the
 * library's request; without one (no image library) fetch reports an error.
 */
public class TLiveImageCreator implements ITLiveImageCreator {

    private final String url;
    private final PhenixCreator creator;
    /**
     * The event handlers read this field when an event arrives, not when fetch is called, so a
     * listener set after fetch still hears later outcomes.
     */
    private ITImageLoadListener listener;

    public TLiveImageCreator() {
        this(null, null);
    }

    public TLiveImageCreator(String url, PhenixCreator creator) {
        this.url = url;
        this.creator = creator;
    }

    @Override
    public ITLiveImageCreator addBitmapProcessors(BitmapProcessor... processors) {
        if (creator != null) {
            creator.bitmapProcessors(processors);
        }
        return this;
    }

    @Override
    public ITLiveImageCreator setImageLoadListener(ITImageLoadListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void fetch() {
        if (creator == null) {
            if (listener != null) {
                listener.onError(null);
            }
            return;
        }
        // Success hands over the event's drawable; failure hands over the whole FailPhenixEvent.
        creator.succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                if (listener != null) {
                    listener.onSuccess(event.getDrawable());
                }
                return false;
            }
        });
        creator.failListener(new IPhenixListener<FailPhenixEvent>() {
            @Override
            public boolean onHappen(FailPhenixEvent event) {
                if (listener != null) {
                    listener.onError(event);
                }
                return false;
            }
        });
        // Started only after both listeners are attached, so an outcome cannot arrive before they
        // are in place.
        creator.fetch();
    }
}
