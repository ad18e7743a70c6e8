/* Stand-in for WebRTC's SurfaceViewRenderer (outside library, no Android build of it is served; a device): the
   surface a call's video is drawn on. Here a plain SurfaceView that nothing draws into. */
package org.webrtc;

import android.content.Context;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView {

    private boolean mEnableHardwareScaler;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public void setEnableHardwareScaler(boolean enabled) {
        mEnableHardwareScaler = enabled;
    }
}
