/*
 * Sends a card query for a live room over MTOP and turns a successful answer into an add-goods
 * showcase event. The constructor fixes the API, adds the JSON payload and live id as parameters,
 * and registers the request as its own result handler. decodeResult then builds the typed
 * response, and result reacts to it. Card data passes through DataProcessUtils.transfCardInfo,
 * which yields a map only when the card carries an estimated price text.
 */
package telnenor.com.unwlive.alive;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.net.ApiInfo;
import telnenor.com.unwbase.net.RxMtopRequest;
import telnenor.com.unwbase.net.RxMtopResponse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;

import java.util.Map;

public class CardQueryRequest extends RxMtopRequest<CardQueryResponse> implements RxMtopRequest.RxMtopResult<CardQueryResponse> {
    public static transient volatile IpChange $ipChange;
    private static final String PARAM_JSON_DATA = "jsonData";
    private static final String PARAM_LIVE_ID = "liveId";
    /**
     * The API name and version 1.0 go to ApiInfo, together with two flags passed as given.
     */
    private static final ApiInfo CARD_QUERY_API = new ApiInfo("mtop.com.etao.live.card.query", "1.0", true, false);

    public CardQueryRequest(String jsonData, String liveId) {
        setApiInfo(CARD_QUERY_API);
        appendParam(PARAM_JSON_DATA, jsonData);
        appendParam(PARAM_LIVE_ID, liveId);
        // Registers this instance as the result callback, so responses reach result below.
        setRxMtopResult(this);
    }

    @Override
    public CardQueryResponse decodeResult(JSONObject jsonObject) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (CardQueryResponse) ipChange.ipc$dispatch("decodeResult.(Lcom/alibaba/fastjson/JSONObject;)Lalimama/com/unwlive/alive/CardQueryResponse;",
                    new Object[]{this, jsonObject});
        }
        // Wraps the raw JSON; CardQueryResponse expects a data object inside it.
        return (new CardQueryResponse(jsonObject));
    }

    @Override
    public void result(RxMtopResponse<CardQueryResponse> rxMtopResponse) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("result.(Lalimama/com/unwbase/net/RxMtopResponse;)V", new Object[]{this, rxMtopResponse});
            return;
        }
        // Only a successful response with non-empty card JSON is processed. A success without card
        // data neither posts an event nor logs anything.
        if (rxMtopResponse != null && rxMtopResponse.isReqSuccess) {
            if (rxMtopResponse.result != null && !TextUtils.isEmpty(rxMtopResponse.result.cardJsonData)) {
                Map<String, String> map = DataProcessUtils.transfCardInfo(rxMtopResponse.result.cardJsonData);
                // transfCardInfo returns null when parsing fails or estBuyPriceTxt is absent, so
                // no event is posted in those cases.
                if (map != null && map.size() > 0) {
                    TBLiveEventCenter.getInstance().postEvent("com.taolive.taolive.room.mediaplatform_addGoodShowCase", map);
                }
            }
        } else {
            // A failed or null response is logged with its retMsg, or with null when there is no
            // response at all.
            UNWManager.getInstance().getLogger().error("live", "cardQueryError",
                    rxMtopResponse != null ? rxMtopResponse.retMsg : null);
        }
    }

    /**
     * Like the other classes here, this always throws, because no super method name is matched.
     */
    public static Object ipc$super(CardQueryRequest request, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "telnenor/com/unwlive/alive/CardQueryRequest"));
        } catch (Throwable e) {
            throw rethrow$(e);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
