package com.alibaba.triver.embed.camera.egl;

import android.opengl.GLES20;

/**
 * GL checks of the camera frame drawing: a failed step raises a GLException naming it.
 */
public class GlUtil {

    public static void checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            throw new GLException(op + ": glError 0x" + Integer.toHexString(error));
        }
    }

    public static class GLException extends RuntimeException {
        public GLException(String message) {
            super(message);
        }
    }
}
