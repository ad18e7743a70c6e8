/*
 * Sets only the temperature of the wrapped white balance filter, through range with bounds 2000
 * and 8000.
 */
package com.taobao.sns.gpuimage.adjuster;

import com.taobao.sns.gpuimage.Adjuster;

import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

public class WhiteBalanceAdjuster extends Adjuster<GPUImageWhiteBalanceFilter> {

    @Override
    public void adjust(final int percentage) {
        getFilter().setTemperature(range(percentage, 2000.0f, 8000.0f));
    }

}
