/*
 * Drives only the vignette start of the wrapped filter, through range with bounds 0.0 and 1.0.
 */
package com.taobao.sns.gpuimage.adjuster;

import com.taobao.sns.gpuimage.Adjuster;

import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

public class VignetteAdjuster extends Adjuster<GPUImageVignetteFilter> {

    @Override
    public void adjust(final int percentage) {
        getFilter().setVignetteStart(range(percentage, 0.0f, 1.0f));
    }

}
