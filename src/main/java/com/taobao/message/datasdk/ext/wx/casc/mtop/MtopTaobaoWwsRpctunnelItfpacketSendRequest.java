/*
 * Data object for one call through the RPC tunnel. The caller sets the command, sub command, app
 * id, device type and IM version that frame the packet, and puts the packet itself in data. The
 * API name, version and flags are fixed for every instance.
 */
package com.taobao.message.datasdk.ext.wx.casc.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Sends one packed ITF protocol packet (cmd, sub cmd, app id, device type, IM version) through the RPC tunnel; the answer's "result" holds the packed reply.
 */
public class MtopTaobaoWwsRpctunnelItfpacketSendRequest implements IMTOPDataObject {

    private String API_NAME = "mtop.taobao.wws.rpctunnel.itfpacket.send";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;

    /**
     * The numeric fields are primitives and default to 0, so any of them left unset is sent as 0.
     */
    private long cmd;
    private long subCmd;
    private int appId;
    private long devType;
    private String version;
    /**
     * A packet returned by ItfProtocolUtil.packItfProtocol is Base64 text with no line breaks, so
     * it fits this plain string field.
     */
    private String data;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public long getCmd() {
        return cmd;
    }

    public void setCmd(long cmd) {
        this.cmd = cmd;
    }

    public long getSubCmd() {
        return subCmd;
    }

    public void setSubCmd(long subCmd) {
        this.subCmd = subCmd;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public long getDevType() {
        return devType;
    }

    public void setDevType(long devType) {
        this.devType = devType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
