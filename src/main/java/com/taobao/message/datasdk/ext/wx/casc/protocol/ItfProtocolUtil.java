/*
 * Turns casc and token requests into Base64 text and reads casc and token answers back. Each
 * direction uses the private writeString or readString, so a string is framed the same way on both
 * sides. Packing writes into an in-memory buffer and wraps any IOException in PackException.
 * Unpacking decodes the Base64 first and also wraps IllegalArgumentException, which Base64.decode
 * throws on malformed input.
 */
package com.taobao.message.datasdk.ext.wx.casc.protocol;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Packs requests into ITF protocol packets and unpacks the answers. A packet is Base64 of the
 * fields in order: strings as a 4-byte big-endian length and UTF-8 bytes (length -1 for null),
 * numbers big-endian. Requests: casc = appId, site, receiver, reqData; token = type byte,
 * userData. Answers: casc = retCode int, rspData; token = retCode int, token.
 */
public class ItfProtocolUtil {

    public static String packItfProtocol(CascRequest request) throws PackException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            writeString(out, request.getAppId());
            writeString(out, request.getSite());
            writeString(out, request.getReceiver());
            writeString(out, request.getReqData());
            // Flushing makes sure every written byte has reached the buffer before it is encoded.
            out.flush();
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            throw new PackException("pack casc request failed", e);
        }
    }

    public static String packItfProtocol(GetTokenRequest request) throws PackException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            // writeByte keeps only the low 8 bits, so the scene type takes exactly one byte,
            // placed before the length prefix of userData.
            out.writeByte(request.getType());
            writeString(out, request.getUserData());
            out.flush();
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            throw new PackException("pack token request failed", e);
        }
    }

    public static void unpackItfProtocol(CascResponse response, String packet) throws PackException {
        try {
            DataInputStream in = open(packet);
            // Fields are read in the order they were written. A packet that ends early makes
            // readInt or readFully throw EOFException, an IOException, which becomes a
            // PackException.
            response.setRetCode(in.readInt());
            response.setRspData(readString(in));
        } catch (IOException | IllegalArgumentException e) {
            throw new PackException("unpack casc response failed", e);
        }
    }

    public static void unpackItfProtocol(GetTokenResponse response, String packet) throws PackException {
        try {
            DataInputStream in = open(packet);
            response.setRetCode(in.readInt());
            response.setToken(readString(in));
        } catch (IOException | IllegalArgumentException e) {
            throw new PackException("unpack token response failed", e);
        }
    }

    private static DataInputStream open(String packet) throws PackException {
        if (packet == null) {
            throw new PackException("packet is null");
        }
        // NO_WRAP matches the packing side, which emits no line breaks.
        return new DataInputStream(new ByteArrayInputStream(Base64.decode(packet, Base64.NO_WRAP)));
    }

    private static void writeString(DataOutputStream out, String value) throws IOException {
        if (value == null) {
            // The value -1 marks null so it stays distinct from an empty string, which is written
            // as length 0.
            out.writeInt(-1);
            return;
        }
        byte[] data = value.getBytes(StandardCharsets.UTF_8);
        // The length counts UTF-8 bytes, not chars. For example, "é" is 1 char but is written as
        // length 2 followed by two bytes.
        out.writeInt(data.length);
        out.write(data);
    }

    private static String readString(DataInputStream in) throws IOException {
        int length = in.readInt();
        // Any negative length reads back as null, not only -1.
        if (length < 0) {
            return null;
        }
        byte[] data = new byte[length];
        in.readFully(data);
        return new String(data, StandardCharsets.UTF_8);
    }
}
