/*
 * Holds a patch call's context and content map, plus the callbacks array taken from the set at
 * construction.
 */
package com.taobao.hotpatch.patch;

import android.content.Context;

import java.util.HashMap;

public class PatchParam{
    public HashMap<String,Object> contentMap;
    public Context context;
    protected final Object[] callbacks;


    public PatchParam(ReadWriteSet<PatchCallback> callbacks) {
        this.callbacks = callbacks.getSnapshot();
    }

}
