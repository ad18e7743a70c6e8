/* Stand-in for the mtop SDK's MtopProxy (outside SDK): one gateway call's request, its network settings and its
   statistics; only the parts that the dispatch-config, offline and converter code read; syncApiCall sends
   it through the gateway stand-in (MtopBuilder). */
package mtopsdk.mtop;

import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.common.MtopNetworkProp;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.mtop.util.MtopStatistics;

public class MtopProxy {

    public MtopRequest mtopRequest;

    public MtopNetworkProp property = new MtopNetworkProp();

    public MtopStatistics stat = new MtopStatistics();

    public MtopProxy(MtopRequest mtopRequest, MtopNetworkProp property) {
        this.mtopRequest = mtopRequest;
        if (property != null) {
            this.property = property;
        }
    }

    /** The full gateway address this call goes to (set by the offline queue when it stores and replays a call). */
    private String fullBaseUrl;

    private MtopListener callback;

    public Object context;

    public MtopProxy(MtopRequest mtopRequest, MtopNetworkProp property, Object context, MtopListener callback) {
        this(mtopRequest, property);
        this.context = context;
        this.callback = callback;
    }

    public MtopRequest getMtopRequest() {
        return mtopRequest;
    }

    public MtopNetworkProp getProperty() {
        return property;
    }

    public MtopListener getCallback() {
        return callback;
    }

    public String getFullBaseUrl() {
        return fullBaseUrl;
    }

    public void setFullBaseUrl(String fullBaseUrl) {
        this.fullBaseUrl = fullBaseUrl;
    }

    /** Sends the call now through the gateway and waits for its answer. */
    public MtopResponse syncApiCall() {
        MtopBuilder builder = new MtopBuilder(mtopRequest, null);
        builder.mtopProp = property;
        return builder.syncRequest();
    }
}
