/*
 * Shape that the DAI model's "output" value is parsed into; StableProbeDAIComputer reads only
 * upload, which decides whether TBMsgService is asked to report.
 */
package com.taobao.stable.probe.dai;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class StableProbeDAIOutput implements Serializable {

    private static final long serialVersionUID = -7437431154841153889L;
    public String traceid;
    public boolean isNew;
    public boolean ret;
    public int count;
    public boolean upload;
}
