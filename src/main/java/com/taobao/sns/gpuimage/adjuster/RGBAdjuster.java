/*
 * Drives only the red channel of the wrapped RGB filter, through range with bounds 0.0 and 1.0.
 */
package com.taobao.sns.gpuimage.adjuster;

import com.taobao.sns.gpuimage.Adjuster;

import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;

public class RGBAdjuster extends Adjuster<GPUImageRGBFilter> {

    @Override
    public void adjust(final int percentage) {
        getFilter().setRed(range(percentage, 0.0f, 1.0f));
    }

}
