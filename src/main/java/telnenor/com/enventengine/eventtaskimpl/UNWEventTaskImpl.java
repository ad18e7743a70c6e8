/*
 * Turns the filled event fields into one mtop request and reports the outcome to the completion
 * block. Each call starts a new named thread, which builds the request, sends it synchronously and
 * completes from that same thread, so the block never runs on the caller's thread.
 */
package telnenor.com.enventengine.eventtaskimpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.MtopBuilder;
import telnenor.com.enventengine.UNWEventTaskProtocol;
import telnenor.com.unwbase.callback.UNWEventTaskCompletionBlock;

/**
 * Sends the event's "api", "v" and "data" through the
 * mtop gateway on a background thread and completes with the answer as a JSON object (null and the error on
 * failure).
 */
public class UNWEventTaskImpl implements UNWEventTaskProtocol {

    @Override
    public void onEventStartingWithEventId(final String eventId, final Map<String, Object> eventInfo, Map<String, Object> contextInfo, final UNWEventTaskCompletionBlock block) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MtopRequest request = new MtopRequest();
                // String.valueOf turns a missing "api" or "v" into the text "null" rather than
                // throwing.
                request.setApiName(String.valueOf(eventInfo.get("api")));
                request.setVersion(String.valueOf(eventInfo.get("v")));
                Object data = eventInfo.get("data");
                // Missing data is sent as an empty object; any other value, such as a map or a
                // list, is serialised to JSON text.
                request.setData(data == null ? "{}" : JSON.toJSONString(data));
                MtopResponse response = new MtopBuilder(request, null).syncRequest();
                JSONObject result = null;
                String error = null;
                // A result needs a response, API success and a body. Anything else completes with
                // an error: "no response" when the call returned nothing, otherwise the response's
                // ret code.
                if (response != null && response.isApiSuccess() && response.getBytedata() != null) {
                    result = JSON.parseObject(new String(response.getBytedata()));
                } else {
                    error = response == null ? "no response" : response.getRetCode();
                }
                // The block may be null, and then the outcome is dropped.
                if (block != null) {
                    block.onEventTaskCompletion(eventId, result, error);
                }
            }
        }, "unw-event-mtop").start();
    }
}
