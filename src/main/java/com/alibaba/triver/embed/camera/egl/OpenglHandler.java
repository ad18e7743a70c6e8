/*
 * Keeps one set of static GL state for drawing NV21 frames and needs a fixed order of calls on the
 * GL thread. First ShaderManager.sProgram is compiled, then initShader finds its handles,
 * generateTexture makes the two textures and updateVertexParam builds the quad buffers. Each frame
 * then calls uploadTexture and draw. release frees the textures and the program.
 */
package com.alibaba.triver.embed.camera.egl;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws NV21 camera frames with the program ShaderManager compiled: the Y plane and the UV plane
 * go to two textures, drawn on a full-screen quad through a matrix (identity, then scaled).
 */
public class OpenglHandler {
    private static final float[] VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * Rows are flipped against the vertices: the first uploaded row, the image's top, sits at t =
     * 0, while vertex y = -1 is the bottom.
     */
    private static final float[] TEX_COORDS = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};
    /** A 4:3 frame in a square output shows its middle three quarters of the long side. */
    private static final float[] TEX_COORDS_4_3 = {0.125f, 1f, 0.875f, 1f, 0.125f, 0f, 0.875f, 0f};

    private static final float[] sMatrix = new float[16];
    private static final int[] sTextures = new int[2];
    /**
     * This stays null until updateVertexParam runs, and draw reads it.
     */
    private static FloatBuffer sVertexBuffer;
    private static FloatBuffer sTexBuffer;
    private static int sPosition;
    private static int sTexCoord;
    private static int sMatrixHandle;
    private static int sTexY;
    private static int sTexUV;

    public static void initShader() {
        int program = ShaderManager.sProgram;
        GLES20.glUseProgram(program);
        sPosition = GLES20.glGetAttribLocation(program, "aPosition");
        sTexCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        sMatrixHandle = GLES20.glGetUniformLocation(program, "uMatrix");
        sTexY = GLES20.glGetUniformLocation(program, "uTexY");
        sTexUV = GLES20.glGetUniformLocation(program, "uTexUV");
        // This reset drops any scale applied before initShader.
        identity();
    }

    public static void generateTexture() {
        GLES20.glGenTextures(2, sTextures, 0);
        for (int texture : sTextures) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            // Clamp-to-edge wrapping with no mipmaps is what GLES 2.0 requires for textures whose
            // sides are not powers of two, as camera frames usually are.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
    }

    public static void updateVertexParam(boolean is4by3Frame) {
        sVertexBuffer = floatBuffer(VERTICES);
        sTexBuffer = floatBuffer(is4by3Frame ? TEX_COORDS_4_3 : TEX_COORDS);
    }

    public static void identity() {
        Matrix.setIdentityM(sMatrix, 0);
    }

    public static void scale(float x, float y, float z) {
        // scaleM multiplies onto the current matrix, so calls compound until identity: calling
        // scale(1.5f, 1f, 1f) twice after identity stretches x by 2.25.
        Matrix.scaleM(sMatrix, 0, x, y, z);
    }

    public static void clearBackground() {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    /** buffers: the Y plane (width x height) and the interleaved VU plane (half size each way). */
    public static void uploadTexture(int width, int height, Buffer[] buffers) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, sTextures[0]);
        // The Y plane is stored at one byte per texel in unit 0, which draw binds to uTexY.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, buffers[0]);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, sTextures[1]);
        // Two bytes per texel hold each V,U pair, so a 640x480 frame uploads a 320x240 texture of
        // 153600 bytes to unit 1. Odd sizes round down.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE_ALPHA, width / 2, height / 2, 0,
                GLES20.GL_LUMINANCE_ALPHA, GLES20.GL_UNSIGNED_BYTE, buffers[1]);
    }

    public static void draw() {
        GLES20.glUniformMatrix4fv(sMatrixHandle, 1, false, sMatrix, 0);
        GLES20.glUniform1i(sTexY, 0);
        GLES20.glUniform1i(sTexUV, 1);
        GLES20.glEnableVertexAttribArray(sPosition);
        // Stride 0 means the two floats of each vertex are tightly packed, and the four vertices
        // form the quad as a triangle strip.
        GLES20.glVertexAttribPointer(sPosition, 2, GLES20.GL_FLOAT, false, 0, sVertexBuffer);
        GLES20.glEnableVertexAttribArray(sTexCoord);
        GLES20.glVertexAttribPointer(sTexCoord, 2, GLES20.GL_FLOAT, false, 0, sTexBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(sPosition);
        GLES20.glDisableVertexAttribArray(sTexCoord);
    }

    public static void release() {
        GLES20.glDeleteTextures(2, sTextures, 0);
        if (ShaderManager.sProgram != 0) {
            GLES20.glDeleteProgram(ShaderManager.sProgram);
            // Zeroing the program lets a second release skip deleting it again.
            ShaderManager.sProgram = 0;
        }
    }

    static FloatBuffer floatBuffer(float[] values) {
        // glVertexAttribPointer reads direct buffers in native byte order, at 4 bytes per float.
        // The position is reset to 0 so that GL reads from the first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
