/*
 * Sets the wrapped filter's saturation from a percentage, through range with bounds 0.0 and 2.0.
 */
package com.taobao.sns.gpuimage.adjuster;

import com.taobao.sns.gpuimage.Adjuster;

import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;

public class SaturationAdjuster extends Adjuster<GPUImageSaturationFilter> {

    @Override
    public void adjust(final int percentage) {
        getFilter().setSaturation(range(percentage, 0.0f, 2.0f));
    }

}
