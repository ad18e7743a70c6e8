/*
 * Describes the layout sync request as a plain data object. The call name, its version and two
 * flags sit beside the three business fields groups, nameSpace and sdkVer, each behind a getter
 * and a setter.
 */
package com.taobao.unit.center.mtop.sync;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request for mtop.taobao.alimp.bentley.layout.sync 1.0: the version of every layout group held
 * (groups, a JSON object of group to version) in one name space, with the sdk version.
 */
public class MtopTaobaoAlimpBentleyLayoutSyncRequest implements IMTOPDataObject {
    /**
     * Preset to the sync call's name and version; the setters can replace them per instance.
     */
    private String API_NAME = "mtop.taobao.alimp.bentley.layout.sync";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    /**
     * Kept as text, not a map: a caller holding versions as a map must turn them into a JSON
     * string first.
     */
    private String groups;
    private String nameSpace;
    /**
     * Stays 0 until setSdkVer is called.
     */
    private int sdkVer;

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

    public String getGroups() {
        return groups;
    }

    public void setGroups(String groups) {
        this.groups = groups;
    }

    public String getNameSpace() {
        return nameSpace;
    }

    public void setNameSpace(String nameSpace) {
        this.nameSpace = nameSpace;
    }

    public int getSdkVer() {
        return sdkVer;
    }

    public void setSdkVer(int sdkVer) {
        this.sdkVer = sdkVer;
    }
}
