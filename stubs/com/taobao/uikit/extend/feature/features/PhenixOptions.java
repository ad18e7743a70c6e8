/*
 * Stand-in for the UI kit's image load options (outside SDK): the bitmap processors (blur, round crop ...)
 * a URL image view runs on each loaded image, and the module name and priorities of its loads.
 */
package com.taobao.uikit.extend.feature.features;

import com.taobao.phenix.bitmap.BitmapProcessor;

public class PhenixOptions {
    public BitmapProcessor[] bitmapProcessors;
    public String priorityModuleName;
    public int schedulePriority;
    public int memoryCachePriority;
    public int diskCachePriority;

    public PhenixOptions bitmapProcessors(BitmapProcessor... processors) {
        bitmapProcessors = processors;
        return this;
    }

    public PhenixOptions priorityModuleName(String moduleName) {
        priorityModuleName = moduleName;
        return this;
    }

    public PhenixOptions schedulePriority(int priority) {
        schedulePriority = priority;
        return this;
    }

    public PhenixOptions memoryCachePriority(int priority) {
        memoryCachePriority = priority;
        return this;
    }

    public PhenixOptions diskCachePriority(int priority) {
        diskCachePriority = priority;
        return this;
    }
}
