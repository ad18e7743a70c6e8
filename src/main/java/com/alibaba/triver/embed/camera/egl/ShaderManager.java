/*
 * Compiles and links GLES 2.0 shader programs and keeps one shared pair of camera-frame sources
 * with the program built from them. createProgram compiles each source through loadShader, links
 * them, then deletes both shader objects whether or not linking worked, so only the program handle
 * is left. loadFromFile may swap the sources for asset files, so it has to run before
 * compileShader to have any effect. Every GL call here needs a current GL context on the calling
 * thread.
 */
package com.alibaba.triver.embed.camera.egl;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.Log;

import java.io.InputStream;

/**
 * Builds the GL programs of the camera preview from vertex and fragment shader sources.
 */
public class ShaderManager {
    private static final String TAG = "ShaderManager";

    /** The linked program, or 0 when a shader does not compile or the program does not link. */
    public static int createProgram(String vertexSource, String fragmentSource) {
        // The vertex shader is compiled first, and if it fails the method returns before anything
        // else is created.
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        if (vertexShader == 0) {
            return 0;
        }
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (fragmentShader == 0) {
            // The vertex shader already exists at this point, so it is freed before giving up.
            GLES20.glDeleteShader(vertexShader);
            return 0;
        }
        // glCreateProgram returns 0 on failure; the shaders are still deleted below and 0 is
        // returned.
        int program = GLES20.glCreateProgram();
        if (program != 0) {
            GLES20.glAttachShader(program, vertexShader);
            GLES20.glAttachShader(program, fragmentShader);
            GLES20.glLinkProgram(program);
            int[] linked = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
            if (linked[0] != GLES20.GL_TRUE) {
                Log.e(TAG, "link failed: " + GLES20.glGetProgramInfoLog(program));
                GLES20.glDeleteProgram(program);
                program = 0;
            }
        }
        // Deleting a shader that is still attached only flags it, and GL frees it along with the
        // program; an unattached shader is freed at once.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        if (shader == 0) {
            return 0;
        }
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // A zero status means the compile failed: the info log is written out, the shader is
        // deleted and 0 tells createProgram to stop.
        if (compiled[0] == 0) {
            Log.e(TAG, "compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /** The camera frame shaders: a full-screen quad with a matrix, and NV21 (Y and UV planes) to RGB. */
    private static final String YUV_VERTEX = "attribute vec4 aPosition;\nattribute vec2 aTexCoord;\n"
            + "uniform mat4 uMatrix;\nvarying vec2 vTexCoord;\n"
            + "void main() {\n  gl_Position = uMatrix * aPosition;\n  vTexCoord = aTexCoord;\n}\n";
    /**
     * Luma comes from the red channel of uTexY, v from the red and u from the alpha channel of
     * uTexUV. Both are shifted by 0.5 so they centre on zero before the fixed-weight mix into RGB.
     */
    private static final String YUV_FRAGMENT = "precision mediump float;\nvarying vec2 vTexCoord;\n"
            + "uniform sampler2D uTexY;\nuniform sampler2D uTexUV;\n"
            + "void main() {\n  float y = texture2D(uTexY, vTexCoord).r;\n"
            + "  vec4 uv = texture2D(uTexUV, vTexCoord);\n  float v = uv.r - 0.5;\n  float u = uv.a - 0.5;\n"
            + "  gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0);\n}\n";

    /**
     * These sources are mutable and read by compileShader: they start as the built-in strings and
     * loadFromFile can replace them.
     */
    public static String sVertexSource = YUV_VERTEX;
    public static String sFragmentSource = YUV_FRAGMENT;
    /** The camera frame program compileShader made, 0 before. */
    public static int sProgram;

    /** Takes the shaders from the app's assets (camera/yuv.vert, camera/yuv.frag) when it ships them. */
    public static void loadFromFile(Resources resources) {
        String vertex = readAsset(resources, "camera/yuv.vert");
        String fragment = readAsset(resources, "camera/yuv.frag");
        // Each file falls back on its own, so a shipped vertex file can be paired with the
        // built-in fragment shader.
        sVertexSource = vertex != null ? vertex : YUV_VERTEX;
        sFragmentSource = fragment != null ? fragment : YUV_FRAGMENT;
    }

    /**
     * Builds sProgram from the current sources; it stays 0 if compiling or linking fails.
     */
    public static void compileShader() {
        sProgram = createProgram(sVertexSource, sFragmentSource);
    }

    private static String readAsset(Resources resources, String path) {
        try {
            InputStream in = resources.getAssets().open(path);
            try {
                byte[] bytes = new byte[in.available()];
                int read = in.read(bytes);
                // read returns -1 at end of stream, and clamping it to 0 keeps the String
                // constructor from throwing.
                return new String(bytes, 0, Math.max(read, 0), "UTF-8");
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Any failure, a missing asset included, returns null, so loadFromFile falls back to
            // the built-in source.
            return null;
        }
    }
}
