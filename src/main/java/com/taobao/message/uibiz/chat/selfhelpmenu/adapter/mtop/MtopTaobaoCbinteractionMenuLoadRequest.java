/*
 * Holds the parameters of one MTOP request for the menu load API: its name and version, whether
 * ecode and session are required, and the account, source, group and app values carried with it.
 * Each field has a getter and setter pair, and nothing else in the class acts on the values.
 */
package com.taobao.message.uibiz.chat.selfhelpmenu.adapter.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoCbinteractionMenuLoadRequest implements IMTOPDataObject {
    /**
     * These are ordinary instance fields, not constants, so the API name and version can be
     * changed per request object.
     */
    private String API_NAME = "mtop.taobao.cbinteraction.menu.load";
    private String VERSION = "1.0";

    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    /**
     * Defaults are 0 for accountId, 1 for groupId and the string form of 3 for appId, while source
     * stays null until it is set.
     */
    private long accountId = 0;
    private String source;
    private long groupId = 1;
    private String appId = String.valueOf(3);

    public String getAPI_NAME(){
        return this.API_NAME;
    }

    public void setAPI_NAME(String API_NAME){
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

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
