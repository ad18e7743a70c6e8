/*
 * Turns image addresses into bitmaps in two ways: getInternalBitmap reads the bytes at once
 * through the resource-load extension bound to the app and decodes them on the calling thread,
 * while loadImage fetches through Phenix and answers later through ImageCallback.
 */
package com.alibaba.triver.triver_render.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.engine.api.resources.ResourceLoadPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

/**
 * Images for a mini app's renders: one from the app's own package (by its url in the package),
 * or one loaded from its address.
 */
public class ResourceUtils {

    public static Bitmap getInternalBitmap(App app, String url) {
        // The loader is made from the extension point for this app node, and the url is passed as
        // the origin url of the load.
        Resource resource = ExtensionPoint.as(ResourceLoadPoint.class).node(app).create()
                .load(ResourceLoadContext.newBuilder().originUrl(url).build());
        byte[] bytes = resource != null ? resource.getBytes() : null;
        // A missing resource or missing bytes gives null, and decodeByteArray also gives null for
        // bytes it cannot decode.
        return bytes != null ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length) : null;
    }

    public static void loadImage(App app, String url, final ImageCallback callback) {
        Phenix.instance().load(url).succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                // Returning false for an intermediate image leaves the listener waiting, so
                // onFinish only gets the final image.
                if (event.isIntermediate()) {
                    return false;
                }
                // A success without a drawable still finishes, with a null bitmap, just as a
                // failure does.
                callback.onFinish(event.getDrawable() != null ? event.getDrawable().getBitmap() : null);
                return true;
            }
        }).failListener(new IPhenixListener<FailPhenixEvent>() {
            @Override
            public boolean onHappen(FailPhenixEvent event) {
                // A failure reports null, so callers handle a failure and an empty success alike.
                callback.onFinish(null);
                return true;
            }
        }).fetch();
    }

    public interface ImageCallback {
        void onFinish(Bitmap bitmap);
    }
}
