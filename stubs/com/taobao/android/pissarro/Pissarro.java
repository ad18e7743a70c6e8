/* Stand-in for the image editor SDK's entry (outside SDK): keeps the global options callers set. */
package com.taobao.android.pissarro;

public class Pissarro {

    private static final Pissarro INSTANCE = new Pissarro();

    private boolean mixtureMode;

    public static Pissarro instance() {
        return INSTANCE;
    }

    public void setMixtureMode(boolean mixtureMode) {
        this.mixtureMode = mixtureMode;
    }

    public boolean isMixtureMode() {
        return mixtureMode;
    }
}
