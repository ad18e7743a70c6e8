/*
 * Drives the client side of a handshake-and-stream protocol on top of the cipher, version,
 * sequence numbers and read buffer inherited from Context. A caller builds the opening hello with
 * helloRequest, then feeds raw socket bytes to onReadBytes. Decoded data payloads are appended to
 * a caller-owned list, while control, ping, pong, hello and failure events become LwsListener
 * callbacks. The hello reply decides whether the stored session is dropped, kept or replaced, so
 * helloRequest must run before any reply is read. Each public instance method first checks the
 * static $ipChange hook and, when it is set, hands the call to it instead of running its own body.
 */
package com.selrovel.lws.client;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.selrovel.lws.protocol.Attributes;
import com.selrovel.lws.protocol.Context;
import com.selrovel.lws.protocol.ControlRequest;
import com.selrovel.lws.protocol.Data;
import com.selrovel.lws.protocol.HelloRequest;
import com.selrovel.lws.protocol.HelloResponse;
import com.selrovel.lws.protocol.LwsException;
import com.selrovel.lws.protocol.LwsListener;
import com.selrovel.lws.protocol.LwsSession;
import com.selrovel.lws.protocol.Packet;
import com.selrovel.lws.protocol.PacketFactory;
import com.selrovel.lws.protocol.StreamCipher;
import com.selrovel.lws.protocol.Utils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.List;

public class ClientContext extends Context {
    /**
     * When non-null, a method passes its signature string and an Object array (receiver first,
     * then arguments) to this hook and returns the hook's result cast to its own return type.
     */
    public static transient volatile IpChange $ipChange;

    private final byte[] pubKey;
    private final String sni;
    private final String userAgent;
    private LwsSession session;

    public ClientContext(String sni, byte[] pubKey, String userAgent, LwsSession session) {
        this.sni = sni;
        this.pubKey = pubKey;
        this.userAgent = userAgent;
        // Only a session that carries an id is copied field by field; otherwise session stays
        // null, and the next hello takes the fresh-key path when sni is set.
        if (session != null && session.getId() != null)
            this.session = new LwsSession(session.getId(), session.getAesKey(), session.getExpire(), session.getVersion());
    }

    public HelloRequest helloRequest() throws LwsException {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (HelloRequest)ipChange.ipc$dispatch("helloRequest.()Lcom/selrovel/lws/protocol/HelloRequest;", new Object[]{this});
        }
        // With a non-empty sni a new cipher is built on the given RSA public key; with an empty
        // sni the inherited cipher is reused as it is.
        if (!Utils.isNullOrEmpty(sni)) {
            cipher = new StreamCipher();
            try {
                cipher.initPublicRsaKey(pubKey);
            } catch (Exception e) {
                throw new LwsException(e);
            }
        }
        HelloRequest request = PacketFactory.request(cipher, version);

        // Resume path: a stored session is reused only if it has an id, a positive version and has
        // not expired. The request then carries the id, and the cipher switches to the stored AES
        // key, so no new key is sent.
        if (session != null && session.getId() != null && session.getVersion() > 0 && !session.isExpire()) {
            request.sessionId(session.getId());
            request.userAgent(userAgent);

            try {
                cipher.initAESKey(session.getAesKey());
            } catch (Exception e) {
                throw new LwsException(e);
            }
        } else if (!Utils.isNullOrEmpty(sni)) {
            try {
                cipher.genAESKey();
            } catch (Exception e) {
                throw new LwsException(e);
            }
            request.key(cipher.getAESKey());
            request.sni(sni);
            request.userAgent(userAgent);
        }
        // At version 0 no sequence is set; from version 1 the client picks a random starting local
        // sequence and sends it with a zero checksum.
        if (version > 0) {
            // set local Sequence and checksum
            localSeq = Utils.randomInt();
            request.setSeqChecksum(localSeq, 0);
        }

        return request;
    }

    public ControlRequest ping() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (ControlRequest)ipChange.ipc$dispatch("ping.()Lcom/selrovel/lws/protocol/ControlRequest;", new Object[]{this});
        }
        // Built from the current cipher and version, as left by helloRequest and the last hello
        // reply.
        ControlRequest request = new ControlRequest(cipher, version);
        request.ping();
        return request;
    }

    public ControlRequest pong() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (ControlRequest)ipChange.ipc$dispatch("pong.()Lcom/selrovel/lws/protocol/ControlRequest;", new Object[]{this});
        }
        ControlRequest request = new ControlRequest(cipher, version);
        request.pong();
        return request;
    }

    public void onHelloResponse(final HelloResponse pkg, final LwsListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onHelloResponse.(Lcom/selrovel/lws/protocol/HelloResponse;Lcom/selrovel/lws/protocol/LwsListener;)V", new Object[]{this, pkg, listener});
            return;
        }
        int pkgCode = pkg.result();

        // session expired when receives a 410
        if (pkgCode == 410) {
            // Clearing the session and falling back to version 1 makes the next helloRequest take
            // the fresh-key path (when sni is set) after the listener asks for a new session.
            this.session = null;
            version = 1;
            listener.refreshSession();
            return;
        }
        // Only 200 and 411 go on; for example, a 500 ends here with onFailed.
        if (pkgCode != 200 && pkgCode != 411) {
            listener.onFailed("handShake failed, return code: " + pkgCode);
            return;
        }
        // The signature over the AES key is checked only when no session id was stored, which is
        // when the hello sent a fresh key; a resumed session skips the check.
        if (session == null || session.getId() == null) {
            try {
                cipher.verifyData(cipher.getAESKey(), pkg.sign());
            } catch (SignatureException e) {
                listener.onFailed("handShake failed, aeskey verify failed");
                return;
            }
        }
        // The reply's version is adopted before a session is saved below, so the saved session
        // records the negotiated version.
        version = pkg.version;
        peerSeq = pkg.getSequence();
        if (pkg.attributes.containsAttribute(Attributes.Name.SESSION_ID)) {
            byte[] sessionId = pkg.sessionId();
            // A missing EXPIRE attribute leaves expire at 0.
            int expire = 0;
            if (pkg.attributes.containsAttribute(Attributes.Name.EXPIRE)) {
                expire = pkg.expire();
            }
            if (sessionId != null)
                this.session = new LwsSession(sessionId, cipher.getAESKey(), expire, this.version);
        }
        // A 411 reply still stores the new session above before the listener is told to
        // re-authenticate.
        if (411 == pkgCode) {
            listener.reAuth();
        } else {
            listener.onHandshakeDone();
        }
    }

    public void onReadBytes(final ByteBuffer buf, final List<byte[]> payload,
                            final LwsListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onReadBytes.(Ljava/nio/ByteBuffer;Ljava/util/List;Lcom/selrovel/lws/protocol/LwsListener;)V", new Object[]{this, buf, payload, listener});
            return;
        }
        // readBuffer keeps bytes of an incomplete frame across calls. New bytes are appended, the
        // buffer is flipped for decoding, and compact at the end moves the undecoded tail to the
        // front for the next call.
        this.readBuffer.put(buf);
        ((Buffer) this.readBuffer).flip();
        List<Packet> packets = new ArrayList<Packet>();
        ClientSideCodec.decode(cipher, this.readBuffer, packets);

        for (Packet pkg : packets) {
            if (pkg instanceof Data) {
                Data dataPackage = (Data) pkg;
                // Data frames with a null or empty body are skipped; a decoded body is added to
                // payload unless onDataPacket returns null.
                if (dataPackage.body() != null && dataPackage.body().length > 0) {
                    byte[] res = null;
                    try {
                        res = onDataPacket(dataPackage);
                    } catch (LwsException e) {
                        listener.onFailed("read data packet error");
                        return;
                    }
                    if (res != null)
                        payload.add(res);
                }
            } else if (pkg instanceof ControlRequest) {
                ControlRequest pkgControl = (ControlRequest)pkg;
                byte[] data = pkgControl.getExtraData();
                // Extra data takes priority: a control frame carrying data is reported through
                // onControl even if it is also a ping or pong.
                if (data != null) {
                    listener.onControl(data);
                } else if (pkgControl.isPing()) {
                    listener.onPing();
                } else if (pkgControl.isPong()) {
                    listener.onPong();
                }
            } else if (pkg instanceof HelloResponse) {
                // A hello reply is handled in arrival order, between any data frames decoded in
                // the same read.
                onHelloResponse((HelloResponse) pkg, listener);
            } else {
                // Any other packet type ends the read with onFailed.
                listener.onFailed("read package error");
                return;
            }
        }

        this.readBuffer.compact();
    }

    public byte[] getPubKey() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (byte[])ipChange.ipc$dispatch("getPubKey.()[B", new Object[]{this});
        }
        return pubKey;
    }

    public String getSni() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String)ipChange.ipc$dispatch("getSni.()Ljava/lang/String;", new Object[]{this});
        }
        return sni;
    }

    /**
     * Returns the inherited cipher, which helloRequest replaces whenever sni is non-empty.
     */
    public StreamCipher getCipher() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (StreamCipher)ipChange.ipc$dispatch("getCipher.()Lcom/selrovel/lws/protocol/StreamCipher;", new Object[]{this});
        }
        return cipher;
    }

    /**
     * Stores the given session as it is, without the copy or id check the constructor applies.
     */
    public void setSession(LwsSession session) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setSession.(Lcom/selrovel/lws/protocol/LwsSession;)V", new Object[]{this, session});
            return;
        }
        this.session = session;
    }

    public LwsSession getSession() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (LwsSession)ipChange.ipc$dispatch("getSession.()Lcom/selrovel/lws/protocol/LwsSession;", new Object[]{this});
        }
        return session;
    }

    /**
     * No method name is matched: this always throws InstantReloadException naming the requested
     * method and its hash code, and rethrow$ passes it out unchecked.
     */
    public static Object ipc$super(ClientContext context, String name, Object... args) {
        try {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/selrovel/lws/client/ClientContext"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The RuntimeException return type lets callers write throw rethrow$(...), though the
        // method never returns normally.
        throw (T) thrown;
    }
}
