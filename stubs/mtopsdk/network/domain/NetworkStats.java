/* Stand-in for the mtop SDK's network statistics of one call (outside SDK): the times the network layer measured. */
package mtopsdk.network.domain;

public class NetworkStats {
    public long processTime;
    public long sendWaitTime;
    public long serverRT;

    public String sumNetStat() {
        return "processTime=" + processTime + ",sendWaitTime=" + sendWaitTime + ",serverRT=" + serverRT;
    }
}
