package com.taobao.sns.gpuimage;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Sets one value of a filter from a slider position: adjust takes a percentage (0-100), which range maps
 * linearly onto the value's bounds.
 */
public abstract class Adjuster<T extends GPUImageFilter> {
    private T mFilter;

    /** The filter this adjuster works on. */
    @SuppressWarnings("unchecked")
    public Adjuster<T> filter(GPUImageFilter filter) {
        mFilter = (T) filter;
        return this;
    }

    public T getFilter() {
        return mFilter;
    }

    public abstract void adjust(int percentage);

    protected float range(int percentage, float start, float end) {
        return (end - start) * percentage / 100.0f + start;
    }
}
