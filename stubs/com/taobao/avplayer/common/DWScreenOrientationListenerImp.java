/* Stand-in for the video player SDK's screen orientation listener (outside SDK; a device, the orientation sensor):
 * turns android's OrientationEventListener angles into portrait, landscape 90 (turned right) and landscape 270
 * (turned left), and tells the listener when that changes. */
package com.taobao.avplayer.common;

import android.content.Context;
import android.view.OrientationEventListener;

public class DWScreenOrientationListenerImp extends OrientationEventListener {
    private OrientationCustomListener mListener;
    private Orientation mOrientation;

    public enum Orientation {
        PORTRAIT,
        LANDSCAPE_90,
        REVERSE_PORTRAIT,
        LANDSCAPE_270
    }

    public interface OrientationCustomListener {
        void onOrientationChanged(Orientation orientation);
    }

    public DWScreenOrientationListenerImp(Context context) {
        super(context);
    }

    public void setOrientationEventListener(OrientationCustomListener listener) {
        mListener = listener;
    }

    @Override
    public void onOrientationChanged(int degrees) {
        if (degrees == ORIENTATION_UNKNOWN) {
            return;
        }
        Orientation orientation;
        if (degrees >= 315 || degrees < 45) {
            orientation = Orientation.PORTRAIT;
        } else if (degrees < 135) {
            orientation = Orientation.LANDSCAPE_270;
        } else if (degrees < 225) {
            orientation = Orientation.REVERSE_PORTRAIT;
        } else {
            orientation = Orientation.LANDSCAPE_90;
        }
        if (orientation != mOrientation) {
            mOrientation = orientation;
            if (mListener != null) {
                mListener.onOrientationChanged(orientation);
            }
        }
    }
}
