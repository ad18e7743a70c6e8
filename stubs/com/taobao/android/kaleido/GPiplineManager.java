/* Stand-in for the kaleido renderer's pipeline (outside rendering engine): joins a camera source to an output view
 * through one render context; no effects are applied. */
package com.taobao.android.kaleido;

public class GPiplineManager {
    private final GRenderContext mContext = new GRenderContext();
    private GRenderSourceCamera mSource;
    private GRenderView mTarget;

    public GRenderContext getRenderContext() {
        return mContext;
    }

    public void setSource(GRenderSourceCamera source) {
        mSource = source;
    }

    public void setTarget(GRenderView target) {
        mTarget = target;
    }
}
