/*
 * Sends blocking HTTP requests for the PHA core through the anetwork channel's degradable network
 * and adapts what comes back to the core Response type. requestSync turns the URL, method and
 * header map into a channel request, sends it synchronously and wraps the result in a
 * TBNetworkResponse, or returns null when the SDK has no context or no response arrives.
 * getStringSync runs a GET through requestSync and turns the body into a string only on status
 * 200. Calls share no state; each one builds its own network object.
 */
package telnenor.com.unwpha.adapt;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import anetwork.channel.Header;
import anetwork.channel.Network;
import anetwork.channel.Request;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.taobao.pha.core.INetworkHandler;
import com.taobao.pha.core.PHASDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 统一网络请求的INetworkHandler实现
 */
public class UNWNetworkHandler implements INetworkHandler {

    private static final int STATUS_CODE_OK = 200;

    @Override
    public String getStringSync(@NonNull String url, Map<String, String> headers) {
        String result = null;
        Response response = requestSync(url, "GET", headers);
        if (response != null && response.getStatusCode() == STATUS_CODE_OK) {
            // The body is decoded with the platform default charset; any other status, redirects
            // included, gives null.
            result = new String(response.getByteData());
        }
        return result;
    }

    @Override
    public Response requestSync(@NonNull String url, String method, Map<String, String> headers) {
        Context context = PHASDK.context();
        // No network object can be built without an application context, so the call returns null
        // rather than throwing.
        if (context == null) {
            return null;
        }
        Network network = new DegradableNetwork(context);

        Request request = new RequestImpl(url);
        // GET, null and empty methods leave the request's own default in place; only other verbs
        // are set explicitly.
        if (!"GET".equals(method) && !TextUtils.isEmpty(method)) {
            request.setMethod(method);
        }
        final List<Header> list = new ArrayList<>();
        if (headers != null && !headers.isEmpty()) {
            for (final String key : headers.keySet()) {
                // Each header reads its value from the caller's map when asked, not when created,
                // so later changes to that map show through.
                Header header = new Header() {
                    @Override
                    public String getName() {
                        return key;
                    }

                    @Override
                    public String getValue() {
                        return headers.get(key);
                    }
                };
                list.add(header);
            }
        }
        // An empty list is set even when no headers were given.
        request.setHeaders(list);

        // Blocks the calling thread until the exchange finishes; no callback context is passed.
        anetwork.channel.Response response = network.syncSend(request, null);

        if (response != null) {
            return new TBNetworkResponse(response);
        }
        return null;
    }

    /**
     * Adapts a channel response to the core Response interface by handing each getter straight to
     * the wrapped object.
     */
    public static class TBNetworkResponse implements Response {

        @NonNull
        public final anetwork.channel.Response mResponse;

        public TBNetworkResponse(@NonNull anetwork.channel.Response response) {
            mResponse = response;
        }

        @Override
        public int getStatusCode() {
            return mResponse.getStatusCode();
        }

        @Override
        public byte[] getByteData() {
            return mResponse.getBytedata();
        }

        @Override
        public Map<String, List<String>> getHeaders() {
            return mResponse.getConnHeadFields();
        }
    }
}
