/*
 * Sets the wrapped sharpen filter's sharpness from a percentage, through range with bounds -4.0
 * and 4.0.
 */
package com.taobao.sns.gpuimage.adjuster;

import com.taobao.sns.gpuimage.Adjuster;

import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;

public class SharpnessAdjuster extends Adjuster<GPUImageSharpenFilter> {

    @Override
    public void adjust(final int percentage) {
        getFilter().setSharpness(range(percentage, -4.0f, 4.0f));
    }

}
