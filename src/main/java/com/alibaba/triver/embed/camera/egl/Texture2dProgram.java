/*
 * Builds the GLES program that samples an external OES texture, such as a camera SurfaceTexture,
 * and draws it as a four-vertex triangle strip. The constructor links the shaders through
 * ShaderManager.createProgram and caches the attribute and uniform locations, which draw binds on
 * every frame. release deletes the program. Every call needs the GL context the program was
 * created in.
 */
package com.alibaba.triver.embed.camera.egl;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

/**
 * The program that draws the camera's external (OES) preview texture through its transform
 * matrix and a position matrix.
 */
public class Texture2dProgram {
    private static final String VERTEX = "uniform mat4 uMVPMatrix;\nuniform mat4 uTexMatrix;\n"
            + "attribute vec4 aPosition;\nattribute vec4 aTextureCoord;\nvarying vec2 vTextureCoord;\n"
            + "void main() {\n  gl_Position = uMVPMatrix * aPosition;\n  vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n}\n";
    /**
     * External OES textures can only be sampled through samplerExternalOES, so the fragment shader
     * has to enable the external-image extension.
     */
    private static final String FRAGMENT = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\nvarying vec2 vTextureCoord;\nuniform samplerExternalOES sTexture;\n"
            + "void main() {\n  gl_FragColor = texture2D(sTexture, vTextureCoord);\n}\n";

    public final int program;
    public final int positionHandle;
    public final int textureCoordHandle;
    public final int mvpMatrixHandle;
    public final int texMatrixHandle;

    public Texture2dProgram() {
        program = ShaderManager.createProgram(VERTEX, FRAGMENT);
        if (program == 0) {
            // It throws here because every handle looked up below would be invalid for program 0.
            throw new GlUtil.GLException("unable to create the external texture program");
        }
        positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
        textureCoordHandle = GLES20.glGetAttribLocation(program, "aTextureCoord");
        mvpMatrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        texMatrixHandle = GLES20.glGetUniformLocation(program, "uTexMatrix");
    }

    public void draw(float[] mvpMatrix, float[] texMatrix, int textureId, java.nio.FloatBuffer vertices,
                     java.nio.FloatBuffer texCoords) {
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // The texture is bound to unit 0, where the sTexture sampler reads because its uniform is
        // never set.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(texMatrixHandle, 1, false, texMatrix, 0);
        GLES20.glEnableVertexAttribArray(positionHandle);
        // Each vertex takes two floats, so vertices and texCoords must each hold at least 4
        // vertices (8 floats) for the strip.
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertices);
        GLES20.glEnableVertexAttribArray(textureCoordHandle);
        GLES20.glVertexAttribPointer(textureCoordHandle, 2, GLES20.GL_FLOAT, false, 0, texCoords);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // The attributes are disabled and the texture unbound after the draw, so later draws by
        // other programs do not inherit them.
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(textureCoordHandle);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        GlUtil.checkGlError("draw");
    }

    public void release() {
        GLES20.glDeleteProgram(program);
    }
}
