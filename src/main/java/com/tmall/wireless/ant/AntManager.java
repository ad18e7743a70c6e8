package com.tmall.wireless.ant;

import com.tmall.wireless.ant.internal.AntImpl;

/**
 * Entry of the ant experiment queries (buckets, switches), served by the AntImpl singleton.
 */
public class AntManager {

    public static Ant getInstance() {
        return AntImpl.getInstance();
    }

    private AntManager() {
    }
}
