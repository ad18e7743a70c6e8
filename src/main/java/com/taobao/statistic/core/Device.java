/*
 * Deprecated holder of three device identifier strings, udid, imei and imsi, each with a plain
 * setter and getter. Each accessor reads $ipChange once into a local. When a hook is installed,
 * the call goes to ipc$dispatch with a signature string naming the method and this as first
 * argument. In that case the field is neither read nor written.
 */
package com.taobao.statistic.core;

import com.android.alibaba.ip.runtime.IpChange;

@Deprecated
public class Device {
    public static transient volatile IpChange $ipChange;
    /**
     * All three fields start as empty strings, so getters return "" rather than null until set;
     * setters store whatever value they are given, null included.
     */
    private String udid = "";
    private String imei = "";
    private String imsi = "";

    public void setUdid(String udid) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.udid = udid;
        } else {
            ipChange.ipc$dispatch("setUdid.(Ljava/lang/String;)V", new Object[]{this, udid});
        }
    }

    public void setImei(String imei) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.imei = imei;
        } else {
            ipChange.ipc$dispatch("setImei.(Ljava/lang/String;)V", new Object[]{this, imei});
        }
    }

    public void setImsi(String imsi) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.imsi = imsi;
        } else {
            ipChange.ipc$dispatch("setImsi.(Ljava/lang/String;)V", new Object[]{this, imsi});
        }
    }

    public String getUdid() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.udid;
        }
        // The hook's result is cast to String, so a non-String result throws ClassCastException
        // here.
        return (String) ipChange.ipc$dispatch("getUdid.()Ljava/lang/String;", new Object[]{this});
    }

    public String getImei() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.imei;
        }
        return (String) ipChange.ipc$dispatch("getImei.()Ljava/lang/String;", new Object[]{this});
    }

    public String getImsi() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.imsi;
        }
        return (String) ipChange.ipc$dispatch("getImsi.()Ljava/lang/String;", new Object[]{this});
    }
}
