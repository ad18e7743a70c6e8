/* Stand-in for the slide config channel's result (outside SDK, remote config): one pod's answer; peaExtra holds
   its extra JSON. */
package com.taobao.slide.model;

public class ResultDO {
    public String peaExtra;

    @Override
    public String toString() {
        return "ResultDO{peaExtra=" + peaExtra + '}';
    }
}
