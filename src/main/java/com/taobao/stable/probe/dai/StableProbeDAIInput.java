/*
 * Serializable holder for the four string fields that are sent to the DAI model and copied into
 * the exception and monitor reports.
 */
package com.taobao.stable.probe.dai;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class StableProbeDAIInput implements Serializable {

    private static final long serialVersionUID = -557708907769394545L;
    public String traceid;
    public String type;
    public String patch;
    public String ext;

}
