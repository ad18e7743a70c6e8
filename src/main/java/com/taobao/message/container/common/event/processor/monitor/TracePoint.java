package com.taobao.message.container.common.event.processor.monitor;

import java.util.Map;

/**
 * One traced event of a container page, as MonitorExtHelper.event2Point builds it and MonitorProcessor completes
 * it: n name, d data, t time, tag, e exception, ss component snapshots, env page params, id trace id, pvId page
 * view id, ln name of the point before, ext extras. The local write feature logs points by toString.
 */
public class TracePoint {
    private String n;
    private Map<String, Object> d;
    private long t;
    private String tag;
    private String e;
    private Map<String, Object> ss;
    private Map<String, Object> env;
    private String id;
    private String pvId;
    private String ln;
    private Map<String, String> ext;

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public void setD(Map<String, Object> d) {
        this.d = d;
    }

    public void setT(long t) {
        this.t = t;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setE(String e) {
        this.e = e;
    }

    public void setSs(Map<String, Object> ss) {
        this.ss = ss;
    }

    public void setEnv(Map<String, Object> env) {
        this.env = env;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPvId(String pvId) {
        this.pvId = pvId;
    }

    public void setLn(String ln) {
        this.ln = ln;
    }

    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }

    @Override
    public String toString() {
        return "{n=" + n + ", t=" + t + ", id=" + id + ", pvId=" + pvId + ", ln=" + ln + ", tag=" + tag + ", e=" + e
                + ", d=" + d + ", ss=" + ss + ", env=" + env + ", ext=" + ext + "}";
    }
}
