/*
 * Request parameters for the live detail call. UNWLiveCardView.sendRequest fills the public fields
 * and hands the object to BaseDetailBusiness.startRequest. The private name, version and flag
 * values describe the API call and are read and changed through the accessors.
 */
package telnenor.com.unwlive.alive.livecardview;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

public class LivedetailRequest implements INetDataObject {

    private String API_NAME = "mtop.mediaplatform.live.livedetail";
    private String VERSION = "4.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    /**
     * Copied from mId, so it is null when the portal URL had neither id nor wh_cid.
     */
    public String liveId;
    public String liveSource;
    public String extendJson;
    public boolean ignoreh265;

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
}
