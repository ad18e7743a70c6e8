/*
 * Sets the wrapped contrast filter's contrast from a percentage, through range with bounds 0.0 and
 * 2.0.
 */
package com.taobao.sns.gpuimage.adjuster;

import com.taobao.sns.gpuimage.Adjuster;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;

public class ContrastAdjuster extends Adjuster<GPUImageContrastFilter> {

    @Override
    public void adjust(final int percentage) {
        getFilter().setContrast(range(percentage, 0.0f, 2.0f));
    }

}
