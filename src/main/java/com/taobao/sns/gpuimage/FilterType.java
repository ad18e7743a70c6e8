/*
 * Lists the filter kinds that GPUImageFilterTools can offer and build.
 */
package com.taobao.sns.gpuimage;

public enum FilterType {
    NORMAL, STREET, NEWYORK, MORNING, LIFE, CHILLY, SENSIA, FADE, LOMO, B_W,
}
