package com.alibaba.triver.embed.camera.egl;

import android.opengl.Matrix;

import java.nio.FloatBuffer;

/**
 * Draws the camera's preview texture over the whole output, scaled and with equal margins cut off
 * each side (the clip, as a share of the width and height).
 */
public class FullScreenTextureDrawer {
    private static final float[] VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};

    private final Texture2dProgram mProgram;
    private final float[] mMvpMatrix = new float[16];
    private final FloatBuffer mVertices = OpenglHandler.floatBuffer(VERTICES);
    private FloatBuffer mTexCoords = OpenglHandler.floatBuffer(new float[]{0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f});

    public FullScreenTextureDrawer(Texture2dProgram program) {
        mProgram = program;
        Matrix.setIdentityM(mMvpMatrix, 0);
    }

    public void applyScale(float scaleX, float scaleY) {
        Matrix.setIdentityM(mMvpMatrix, 0);
        Matrix.scaleM(mMvpMatrix, 0, scaleX, scaleY, 1f);
    }

    public void applyClip(float horizontalClip, float verticalClip) {
        float l = horizontalClip;
        float r = 1f - horizontalClip;
        float b = verticalClip;
        float t = 1f - verticalClip;
        mTexCoords = OpenglHandler.floatBuffer(new float[]{l, b, r, b, l, t, r, t});
    }

    public void drawFrame(int textureId, float[] texMatrix) {
        mProgram.draw(mMvpMatrix, texMatrix, textureId, mVertices, mTexCoords);
    }

    public void release() {
        mProgram.release();
    }
}
