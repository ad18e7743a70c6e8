/* Stand-in for the image decoder registry (outside SDK): images decode with android's BitmapFactory here, so
   it only keeps the extra decoders and the byte pool it is given. */
package com.taobao.pexode;

import android.content.Context;

import com.taobao.pexode.decoder.APngDecoder;
import com.taobao.phenix.bytes.BytesPool;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Pexode {
    private static final List<Object> sDecoders = new CopyOnWriteArrayList<Object>();
    private static BytesPool sBytesPool;
    private static Context sContext;

    public static void installDecoder(APngDecoder decoder) {
        sDecoders.add(decoder);
    }

    public static void setBytesPool(BytesPool pool) {
        sBytesPool = pool;
    }

    public static void prepare(Context context) {
        sContext = context;
    }
}
