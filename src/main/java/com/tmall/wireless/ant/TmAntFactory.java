/*
 * Both accessors return AntImpl.getInstance(), typed either as TMAnt or as TMAntTool, and the
 * private constructor blocks instantiation.
 */
package com.tmall.wireless.ant;

import com.tmall.wireless.ant.internal.AntImpl;

public class TmAntFactory {

    public static TMAnt getTmAnt() {
        return AntImpl.getInstance();
    }

    public static TMAntTool getTmAntTool() {
        return AntImpl.getInstance();
    }

    private TmAntFactory() {
    }

}
