/* Stand-in for the kaleido renderer's camera source (outside rendering engine): ready once the GL surface exists; a
 * pushed frame is handed straight back through the callback, as nothing renders it. */
package com.taobao.android.kaleido;

import android.content.Context;

public class GRenderSourceCamera {

    public interface BufferCallback {
        void returnBuffer(byte[] bytes);
    }

    private final GRenderContext mContext;

    public GRenderSourceCamera(Context context, GRenderContext rContext) {
        mContext = rContext;
    }

    public boolean hasNativeCreated() {
        return mContext.mSurfaceCreated;
    }

    public void pushFrame(byte[] data, int rotation, int width, int height, BufferCallback callback) {
        if (callback != null) {
            callback.returnBuffer(data);
        }
        mContext.requestRender();
    }
}
