/*
 * Keeps one shared TaoliveVideoFrame subclass in a static field. getInstance creates it on the
 * first call and returns the same object afterwards; destroyInstance destroys it and clears the
 * field, so the next getInstance builds a new one. Because the constructor is private, getInstance
 * is the only way to obtain a frame.
 */
package com.taobao.taolive.uikit.cardsuite.view;

import android.content.Context;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.uikit.livecard.TaoliveVideoFrame;

public class TBLiveSingleInstanceVideoFrame extends TaoliveVideoFrame {
    public static transient volatile IpChange $ipChange;

    /**
     * Holds the shared frame, and through it the context the frame was built with, until
     * destroyInstance clears it.
     */
    private static TBLiveSingleInstanceVideoFrame mVideoFrameInstance;

    public static TBLiveSingleInstanceVideoFrame getInstance(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (TBLiveSingleInstanceVideoFrame) ipChange.ipc$dispatch("getInstance.(Landroid/content/Context;)Lcom/taobao/taolive/uikit/cardsuite/view/TBLiveSingleInstanceVideoFrame;", new Object[]{context});
        }
        // The context is used only when no instance exists. Later calls with a different context
        // still get the frame built with the first one.
        if (mVideoFrameInstance == null) {
            mVideoFrameInstance = new TBLiveSingleInstanceVideoFrame(context);
        }
        return mVideoFrameInstance;
    }

    private TBLiveSingleInstanceVideoFrame(Context context) {
        super(context);
    }

    public static void destroyInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("destroyInstance.()V", new Object[0]);
            return;
        }
        // A second call, or a call before any getInstance, finds null and does nothing.
        if (mVideoFrameInstance != null) {
            mVideoFrameInstance.destroy();
            // Clearing the field after destroy makes the next getInstance create a fresh frame
            // instead of returning the destroyed one.
            mVideoFrameInstance = null;
        }
    }

    // No super methods are routed for this class; every name is reported as unknown.
    public static Object ipc$super(TBLiveSingleInstanceVideoFrame frame, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/taolive/uikit/cardsuite/view/TBLiveSingleInstanceVideoFrame"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
