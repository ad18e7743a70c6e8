/*
 * Reads the delivery-address fields and writes the buyer's choices back into them. Choosing an
 * address or a site tells the engine's delegate. The station and pickup flags are only stored, so
 * they go out with the next request or submit without starting one.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

/** The delivery address. */
public class AddressComponent extends Component {

    public AddressComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    /** The address that "selectedId" names among the "options", or null. */
    public AddressOption getSelectedOption() {
        String selectedId = fields.getString("selectedId");
        JSONArray options = fields.getJSONArray("options");
        // Each option is wrapped anew on every call; a null selectedId or missing options ends the
        // loop at once and gives null.
        for (int i = 0; selectedId != null && options != null && i < options.size(); i++) {
            AddressOption option = new AddressOption(options.getJSONObject(i));
            if (selectedId.equals(option.getId())) {
                return option;
            }
        }
        return null;
    }

    public String getAddressShowType() {
        return fields.getString("addressShowType");
    }

    public String getMdSellerId() {
        return fields.getString("mdSellerId");
    }

    public String getSource() {
        return fields.getString("source");
    }

    public String getAgencyReceive() {
        return fields.getString("agencyReceive");
    }

    public String getSites() {
        return fields.getString("sites");
    }

    public void setUseStation(boolean useStation) {
        fields.put("useStation", useStation);
    }

    public void setUseMDZT(boolean useMDZT) {
        fields.put("useMDZT", useMDZT);
    }

    /** Chooses another address; the page asks the server again. */
    public void setSelectedId(String selectedId) {
        // No rollback is registered here, and choosing the same id again is stored and still
        // notifies.
        fields.put("selectedId", selectedId);
        notifyLinkageDelegate();
    }

    /** Chooses another address with the place it was picked at (either may be null). */
    public void setSelectedId(String selectedId, String lon, String lat) {
        // The coordinates are written before the selection, so any request the delegate starts
        // already carries them; a null value still replaces an earlier one.
        fields.put("lng", lon);
        fields.put("lat", lat);
        setSelectedId(selectedId);
    }

    public void setSiteInfo(String siteInfo) {
        fields.put("siteInfo", siteInfo);
        notifyLinkageDelegate();
    }
}
