/* Stand-in for the SPDY library's stream callback (outside SDK): told of one stream's response, data and end. */
package org.android.spdy;

import java.util.List;
import java.util.Map;

public interface Spdycb {

    void spdyDataChunkRecvCB(SpdySession session, boolean fin, long streamId, byte[] data, int len, Object streamUserData);

    void spdyDataRecvCallback(SpdySession session, boolean fin, long streamId, int length, Object streamUserData);

    void spdyDataSendCallback(SpdySession session, boolean fin, long streamId, int length, Object streamUserData);

    void spdyRequestRecvCallback(SpdySession session, long streamId, Object streamUserData);

    void spdyStreamCloseCallback(SpdySession session, long streamId, SpdyStatusCode status, Object streamUserData,
            SuperviseData superviseData);

    void spdyOnStreamResponse(SpdySession session, long streamId, Map<String, List<String>> headers, Object streamUserData);
}
