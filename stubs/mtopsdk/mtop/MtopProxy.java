/* Stand-in for the mtop SDK's MtopProxy (outside SDK): one gateway call's request, its network settings and its
   statistics; only the parts that the dispatch-config code reads. */
package mtopsdk.mtop;

import mtopsdk.mtop.common.MtopNetworkProp;
import mtopsdk.mtop.domain.MtopRequest;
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
}
