/*
 * Wraps EGL10 setup for an offscreen or window OpenGL ES 2 context. setSurfaceType and config must
 * be called before eglInit. eglInit picks the first matching config, creates a pbuffer or window
 * surface, creates a context that shares the given context, and makes it current on the calling
 * thread. makeCurrent, swap and destroy use the handles that eglInit stores, so eglInit has to run
 * first.
 */
package com.alibaba.triver.embed.camera.egl;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * Sets up an EGL display, config, surface (pbuffer or window) and context.
 */

public class EGLHelper {

    private static final String TAG = "EGLHelper";

    public static final int SURFACE_PBUFFER = 1;
    public static final int SURFACE_WINDOW = 3;

    public GL10 mGL;
    private EGL10 mEgl;
    private EGLConfig mEglConfig;
    private volatile EGLContext mEglContext;
    private EGLDisplay mEglDisplay;
    private EGLSurface mEglSurface;

    /**
     * Defaults are 8-bit RGBA with a 16-bit depth buffer; eglInit uses them unless config changes
     * them.
     */
    private int surfaceType = SURFACE_PBUFFER;
    private int red = 8;
    private int green = 8;
    private int blue = 8;
    private int alpha = 8;
    private int depth = 16;
    // EGL_OPENGL_ES2_BIT
    private int renderType = 4;
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

    /**
     * The native window passed as the first extra argument of setSurfaceType; it is used only for
     * window surfaces.
     */
    private Object surface_native_obj;
    private final int bufferType = 12421;
    /**
     * Starts with no sharing; eglInit stores the last remote context, so the two-argument overload
     * reuses it.
     */
    private EGLContext mSharedContext = EGL10.EGL_NO_CONTEXT;

    public EGLHelper() {
    }

    public void config(int red, int green, int blue, int alpha, int depth, int renderType) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
        this.depth = depth;
        this.renderType = renderType;
    }

    /**
     * Any type other than SURFACE_PBUFFER or SURFACE_WINDOW makes eglInit skip surface creation.
     */
    public void setSurfaceType(int type, Object... params) {
        surfaceType = type;
        if (params != null && params.length > 0) {
            surface_native_obj = params[0];
        }
    }

    public GlError eglInit(int width, int height) {
        return eglInit(width, height, mSharedContext);
    }

    public GlError eglInit(int width, int height, EGLContext remoteContext) {
        try {
            int[] attributes = {
                    EGL10.EGL_RED_SIZE, red, EGL10.EGL_GREEN_SIZE, green, EGL10.EGL_BLUE_SIZE, blue, EGL10.EGL_ALPHA_SIZE, alpha,
                    EGL10.EGL_DEPTH_SIZE, depth,
                    EGL10.EGL_RENDERABLE_TYPE, renderType,
                    EGL10.EGL_NONE
            };
            mEgl = (EGL10) EGLContext.getEGL();
            mEglDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            int[] versions = new int[2];
            mEgl.eglInitialize(mEglDisplay, versions);

            int[] configsNumber = new int[1];
            // The first call passes null only to count matching configs; the second fills the
            // array, and the first entry is used.
            mEgl.eglChooseConfig(mEglDisplay, attributes, null, 0, configsNumber);
            if (configsNumber[0] == 0) {
                return GlError.ConfigErr;
            }
            EGLConfig[] configs = new EGLConfig[configsNumber[0]];
            mEgl.eglChooseConfig(mEglDisplay, attributes, configs, configs.length, configsNumber);
            mEglConfig = configs[0];

            if (surfaceType == SURFACE_WINDOW) {
                mEglSurface = createSurface(null);
            } else if (surfaceType == SURFACE_PBUFFER) {
                // The pbuffer gets the requested width and height. A window surface takes its size
                // from the native window, so it is created with null attributes.
                int[] attributes1 = new int[]{EGL10.EGL_WIDTH, width, EGL10.EGL_HEIGHT, height, EGL10.EGL_NONE};
                mEglSurface = createSurface(attributes1);
            }

            // Asks for an OpenGL ES 2 context, matching the ES2 bit in renderType.
            final int[] contextAttributes = new int[] {
                    EGL_CONTEXT_CLIENT_VERSION, 2,
                    EGL10.EGL_NONE
            };
            mSharedContext = remoteContext;
            // Sharing the remote context makes its textures usable from this context.
            mEglContext = mEgl.eglCreateContext(mEglDisplay, mEglConfig, mSharedContext, contextAttributes);
            makeCurrent();

            return GlError.OK;
        } catch (Exception e) {
            RVLogger.e(TAG, "eglInit exception:", e);
            // Any exception is reported as ConfigErr, the same result as finding no config.
            return GlError.ConfigErr;
        }

    }

    public EGLContext getEGLContext() {
        return mEglContext;
    }

    public void makeCurrent() {
        mEgl.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext);
        mGL = (GL10) mEglContext.getGL();
    }

    public void destroy() {
        // Unbinds first so the surface and context can be destroyed, then terminates the display.
        mEgl.eglMakeCurrent(mEglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        mEgl.eglDestroySurface(mEglDisplay, mEglSurface);
        mEgl.eglDestroyContext(mEglDisplay, mEglContext);
        mEgl.eglTerminate(mEglDisplay);
    }

    private EGLSurface createSurface(int[] params) {
        switch (surfaceType) {
            case SURFACE_PBUFFER:
                return mEgl.eglCreatePbufferSurface(mEglDisplay, mEglConfig, params);
            case SURFACE_WINDOW:
                EGLSurface btvSurface = mEgl.eglCreateWindowSurface(mEglDisplay, mEglConfig, surface_native_obj, params);
                return btvSurface;
            default:
                return null;
        }
    }

    /**
     * Presents a window surface; a pbuffer has nothing to present.
     */
    public void swap() {
        mEgl.eglSwapBuffers(mEglDisplay, mEglSurface);
    }

}
