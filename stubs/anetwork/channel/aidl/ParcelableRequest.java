/* Stand-in for the network SDK's ParcelableRequest (outside SDK): a request handed to the network service, with its
   SSL callback; it lives in this process. */
package anetwork.channel.aidl;

import anetwork.channel.Request;
import anetwork.channel.entity.RequestImpl;
import anetwork.channel.ssl.constant.SslMode;

public class ParcelableRequest {

    private final RequestImpl request;

    private final ParcelableSslCallback sslCallback;

    public ParcelableRequest(RequestImpl request) {
        this(request, SslMode.SSL_NOT_ENCRYPT.intValue());
    }

    public ParcelableRequest(RequestImpl request, int sslMode) {
        this.request = request;
        this.sslCallback = new ParcelableSslCallback(sslMode);
    }

    public RequestImpl getRequest() {
        return request;
    }

    /** The request's URL. */
    public String getURI() {
        return request == null ? null : request.getUrlString();
    }

    public ParcelableSslCallback getParcelableSslCallback() {
        return sslCallback;
    }
}
