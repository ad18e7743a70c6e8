/* Stand-in for the SPDY library's SuperviseData (outside SDK): the timings and sizes of one stream (milliseconds and bytes). */
package org.android.spdy;

public class SuperviseData {
    public int sendWaitTime;
    public int sendTime;
    public int netTime;
    public int responseTime;
    public long recvBodySize;
    public int compressSize;
    public int uncompressSize;
}
