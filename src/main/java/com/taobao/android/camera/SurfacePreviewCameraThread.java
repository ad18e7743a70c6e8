/*
 * Adds a SurfaceHolder-based preview start to CameraThread. startPreview queues the work on the
 * inherited mWorkHandler, and startPreviewInternal attaches the holder to mCamera and starts the
 * preview, sleeping and retrying while the camera is missing or the start throws. Each method
 * defers to $ipChange when it holds an IpChange, and ipc$super always throws.
 */
package com.taobao.android.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class SurfacePreviewCameraThread extends CameraThread {
    public static transient volatile IpChange $ipChange;

    public SurfacePreviewCameraThread(Context context) {
        super(context);
    }

    public void startPreview(final SurfaceHolder surfaceHolder) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("startPreview.(Landroid/view/SurfaceHolder;)V", new Object[]{this, surfaceHolder});
            return;
        }
        this.mWorkHandler.post(new RunnableEx() {
            public static transient volatile IpChange $ipChange;

            public void runSafe() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("runSafe.()V", new Object[]{this});
                } else {
                    SurfacePreviewCameraThread.this.startPreviewInternal(surfaceHolder);
                }
            }
        });
    }

    /**
     * Synchronized so that two queued starts cannot overlap. With previewRetryCount 2, the loop
     * test sees i at 0, 1 and 2, so there are at most three attempts, and a sleep of
     * previewRetryInterval milliseconds follows each failed attempt, including the last. If every
     * attempt fails, the method returns with no preview and reports no error to its caller.
     */
    public synchronized void startPreviewInternal(SurfaceHolder surfaceHolder) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("startPreviewInternal.(Landroid/view/SurfaceHolder;)V", new Object[]{this, surfaceHolder});
            return;
        }
        int i = 0;
        // Retries until the camera is available and the preview starts, up to previewRetryCount extra attempts
        do {
            Log.e("scan_camera", ">>>>>>>>>startPreview...");
            Camera camera = this.mCamera;
            if (camera != null) {
                Log.e("scan_camera", "startPreview and camera not null");
                try {
                    camera.setPreviewDisplay(surfaceHolder);
                    camera.startPreview();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                Log.e("scan_camera", "wait a mount retry startPreview");
                // An interrupt only cuts the current wait short; the loop keeps counting attempts.
                Thread.sleep((long) previewRetryInterval);
            } catch (InterruptedException unused) {
            }
        } while (i++ < previewRetryCount);
    }

    // Instant-reload entry for super calls; no super method is supported here.
    public static Object ipc$super(SurfacePreviewCameraThread thread, String methodName, Object... args) {
        try {
            methodName.hashCode();
            // The message carries the name and its hash code; no name is matched, so every call
            // ends in this exception, which rethrow$ passes on unchanged.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/camera/SurfacePreviewCameraThread"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Casting to the generic T lets any Throwable, checked or not, be thrown from a method that
     * declares no checked exceptions; the RuntimeException return type only lets callers write
     * throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
