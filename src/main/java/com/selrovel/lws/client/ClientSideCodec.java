/*
 * Frames packets for the wire as a 4-byte header followed by the packet body, and splits a
 * received byte stream back into packets. encode returns a buffer already flipped for reading.
 * decode consumes as many whole frames as the buffer holds and leaves a partial frame unread at
 * the buffer's position. Each decoded packet is appended to the caller's list in arrival order.
 */
package com.selrovel.lws.client;

import com.android.alibaba.ip.runtime.IpChange;
import com.selrovel.lws.protocol.Header;
import com.selrovel.lws.protocol.Packet;
import com.selrovel.lws.protocol.PacketFactory;
import com.selrovel.lws.protocol.StreamCipher;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;

public class ClientSideCodec {
    public static transient volatile IpChange $ipChange;

    public static ByteBuffer encode(final Packet pkg) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (ByteBuffer)ipChange.ipc$dispatch("encode.(Lcom/selrovel/lws/protocol/Packet;)Ljava/nio/ByteBuffer;", new Object[]{pkg});
        }
        byte[] data = pkg.dump();
        // The 4 extra bytes hold the header with version, type, body length and attribute count;
        // for example, a 20-byte body gives a 24-byte buffer.
        ByteBuffer buffer = ByteBuffer.allocate(data.length + 4);
        buffer.put(new Header(pkg.version, pkg.type(), data.length, pkg.attributes.attsCounter()).dump());
        buffer.put(data);

        ((Buffer) buffer).flip();

        return buffer;
    }

    public static void decode(final StreamCipher cipher, final ByteBuffer buffer, final List<Packet> packets) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("decode.(Lcom/selrovel/lws/protocol/StreamCipher;Ljava/nio/ByteBuffer;Ljava/util/List;)V", new Object[]{cipher, buffer, packets});
            return;
        }
        // A lone 4-byte header with nothing after it is decoded as a frame with an empty body.
        while (buffer.remaining() >= 4) {
            byte header[] = new byte[4];
            // The header is read through a read-only view, so the real position stays at the frame
            // start if the body has not fully arrived yet.
            buffer.asReadOnlyBuffer().get(header);
            Header head = Header.load(header);
            // For example, 10 bytes remaining with a header length of 8 needs 12, so decode
            // returns and waits for more bytes.
            if (buffer.remaining() < head.length + 4) {
                return;
            } else {
                // now we have a useful packet to handle
                // skip header
                ((Buffer) buffer).position(buffer.position() + 4);
            }
            Packet packet = PacketFactory.newInstance(head.type, head.version, cipher);
            ByteBuffer body = buffer.asReadOnlyBuffer();
            ((Buffer) body).limit(buffer.position() + head.length);
            byte[] data = new byte[head.length];
            body.get(data);
            // Frames whose header counts attributes are loaded with that count; all others load
            // the body as plain data.
            if (head.attsCount > 0) {
                packet.loadWithAtts(data, head.attsCount);
            } else {
                packet.load(data);
            }
            ((Buffer) buffer).position(buffer.position() + head.length);
            packets.add(packet);
        }
    }
}
