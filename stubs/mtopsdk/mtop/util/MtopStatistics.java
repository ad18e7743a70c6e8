/* Stand-in for the mtop SDK's MtopStatistics (outside SDK): the times one gateway call took; no statistics are uploaded. */
package mtopsdk.mtop.util;

import anetwork.channel.statist.StatisticData;
import mtopsdk.network.domain.NetworkStats;

public class MtopStatistics {

    private static final java.util.concurrent.atomic.AtomicInteger SEQ = new java.util.concurrent.atomic.AtomicInteger();

    /** The call's sequence number, which its log lines carry. */
    private final String seqNo = String.valueOf(SEQ.incrementAndGet());

    /** Milliseconds from the start of the call to the answer handed back. */
    public long totalTime;

    /** Milliseconds spent on the HTTP exchange. */
    public long netTotalTime;

    private final RbStatisticData rbStatData = new RbStatisticData();

    public String getSeqNo() {
        return seqNo;
    }

    public long getTotalTime() {
        return totalTime;
    }

    /** Network layer statistics; the plain HTTP gateway keeps none. */
    public StatisticData getNetStat() {
        return null;
    }

    /** Network layer statistics; the plain HTTP gateway keeps none. */
    public NetworkStats getNetworkStats() {
        return null;
    }

    public RbStatisticData getRbStatData() {
        return rbStatData;
    }

    public String getStatSum() {
        return "totalTime=" + totalTime + ",netTotalTime=" + netTotalTime;
    }

    /** Times of the listener side of a call: from the answer to the listener's callback. */
    public class RbStatisticData {

        public long toMainThTime;

        public String getStatSum() {
            return "toMainThTime=" + toMainThTime;
        }
    }
}
