/* Stand-in for the image library's success event (outside SDK): the loaded image of a URL. */
package com.taobao.phenix.intf.event;

import android.graphics.drawable.BitmapDrawable;

import com.taobao.phenix.intf.PhenixTicket;

public class SuccPhenixEvent {
    private final PhenixTicket ticket;
    private final String url;
    private final BitmapDrawable drawable;
    private final boolean immediate;
    private final boolean fromDisk;

    public SuccPhenixEvent(PhenixTicket ticket, String url, BitmapDrawable drawable, boolean immediate,
                           boolean fromDisk) {
        this.ticket = ticket;
        this.url = url;
        this.drawable = drawable;
        this.immediate = immediate;
        this.fromDisk = fromDisk;
    }

    public PhenixTicket getTicket() {
        return ticket;
    }

    public String getUrl() {
        return url;
    }

    public BitmapDrawable getDrawable() {
        return drawable;
    }

    /** True when the image came from the memory cache, in the caller's own call. */
    public boolean isImmediate() {
        return immediate;
    }

    /** A progressive step before the final image; every image is delivered whole here. */
    public boolean isIntermediate() {
        return false;
    }

    /** True when the image was read from a local file rather than the network. */
    public boolean isFromDisk() {
        return fromDisk;
    }
}
