/*
 * Describes one call by its API name, version and two flags, followed by six request parameters.
 * Each is a mutable instance field with a getter and setter. Numeric parameters default to 0 and
 * string ones to null until they are set.
 */
package com.cyrarex.mobile.auction.data;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopEtaojcyPurdecisionDetailRequest implements IMTOPDataObject {

    /**
     * These are instance fields rather than constants, so each request object can have its name,
     * version and flags changed through the setters.
     */
    private String API_NAME = "mtop.etaojcy.purdecision.detail";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;

    //请求参数
    private long bjB2cSize = 0;
    /**
     * A request built without calling setNid carries 0 here.
     */
    private long nid = 0;
    private String wpartner = null;

    /**
     * bjB2cSize and bjC2cSize are separate longs; nothing here relates one to the other.
     */
    private long bjC2cSize = 0;
    /**
     * pid, src and wpartner stay null unless their setters are called.
     */
    private String pid = null;
    private String src = null;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public long getBjB2cSize() {
        return bjB2cSize;
    }

    public void setBjB2cSize(long bjB2cSize) {
        this.bjB2cSize = bjB2cSize;
    }

    public long getNid() {
        return nid;
    }

    public void setNid(long nid) {
        this.nid = nid;
    }

    public String getWpartner() {
        return wpartner;
    }

    public void setWpartner(String wpartner) {
        this.wpartner = wpartner;
    }

    public long getBjC2cSize() {
        return bjC2cSize;
    }

    public void setBjC2cSize(long bjC2cSize) {
        this.bjC2cSize = bjC2cSize;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }
}
