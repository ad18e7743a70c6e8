package com.alibaba.triver.embed.camera.egl;

/**
 * The outcome of setting up the camera's EGL surface.
 */
public enum GlError {
    OK(0, "ok"),
    ConfigErr(1, "no EGL config fits");

    private final int code;
    private final String message;

    GlError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
