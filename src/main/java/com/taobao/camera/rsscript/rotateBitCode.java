package com.taobao.camera.rsscript;

/**
 * The compiled bitcode of the "rotate" RenderScript kernel that ScriptC_rotate loads. The build
 * tools make it from rotate.rs, which is not among the sources, so, like the rest of the camera
 * (a device), it is a plain stand-in: it holds no bitcode, and RenderScript refuses to build the
 * script from it.
 */
public class rotateBitCode {

    public static byte[] getBitCode32() {
        return new byte[0];
    }

    public static byte[] getBitCode64() {
        return new byte[0];
    }
}
