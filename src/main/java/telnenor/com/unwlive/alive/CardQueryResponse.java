/*
 * Holds the cardJsonData string read from the data object of a card query response. The
 * constructor requires a JSON object that contains data.
 */
package telnenor.com.unwlive.alive;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

public class CardQueryResponse {
    public static transient volatile IpChange $ipChange;
    public String cardJsonData;

    public CardQueryResponse(JSONObject jsonObject) {
        this.cardJsonData = jsonObject.getJSONObject("data").getString("cardJsonData");
    }
}
