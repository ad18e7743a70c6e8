/*
 * Builds packets of each kind, passing in the StreamCipher and protocol version; newInstance
 * creates an empty packet from a Type code, the inverse of Packet.type().
 */
package com.selrovel.lws.protocol;

public class PacketFactory {

    public static HelloRequest request(StreamCipher sc, int version) {
        return new HelloRequest(sc, version);
    }

    /**
     * An empty or null certFileName yields a request without cipher or key; otherwise the request
     * carries the RSA cipher and clientAESKey, and userAgent is set only for a non-null host.
     */
    public static HelloRequest request(StreamCipher rsa, int version, byte[] clientAESKey, String certFileName, String host) {
        if (Utils.isNullOrEmpty(certFileName)) {
            HelloRequest hc = new HelloRequest(version);
            hc.sni(certFileName);
            hc.userAgent(host);
            return hc;
        } else {
            HelloRequest hc = new HelloRequest(rsa, version);
            hc.sni(certFileName);
            if (host != null) {
                hc.userAgent(host);
            }
            hc.key(clientAESKey);
            return hc;
        }
    }

    /**
     * The signature is attached only when a cipher is given; without one the response has only
     * result, expire and sessionId.
     */
    public static HelloResponse response(StreamCipher sc, int version,
            int result, int expire, byte[] sessionId, byte[] sign) {
        if (sc == null) {
            HelloResponse resp = new HelloResponse(version);
            resp.result(result);
            resp.expire(expire);
            resp.sessionId(sessionId);
            return resp;
        } else {
            HelloResponse resp = new HelloResponse(sc, version);
            resp.result(result);
            resp.expire(expire);
            resp.sessionId(sessionId);
            resp.sign(sign);
            return resp;
        }
    }

    public static Data data(StreamCipher sc, int version, byte[] body) {
        if (body == null) {
            throw new NullPointerException("body");
        }
        Data ret = new Data(sc, version);
        ret.body = body;
        return ret;
    }

    public static Packet newInstance(int type, int version, StreamCipher sc) {
        switch (type) {
            case Packet.Type.REQ:
                return new HelloRequest(sc, version);
            case Packet.Type.RESP:
                return new HelloResponse(sc, version);
            case Packet.Type.CONTROL:
                return new ControlRequest(sc, version);
            case Packet.Type.DATA:
                return new Data(sc, version);
            // Codes other than the four Type values, such as 4 or -1, throw.
            default:
                throw new RuntimeException("unknown type: " + type);
        }
    }
}
