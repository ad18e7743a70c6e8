package com.taobao.gardelix.interactive.component.h5;

import android.content.Context;

/**
 * The H5 interactive component of a live room: an H5 component whose page is laid over the live
 * video like the room's other H5 layers.
 */
public class DWLiveH5Component extends DWH5Component {

    public DWLiveH5Component(Context context) {
        super(context);
    }
}
