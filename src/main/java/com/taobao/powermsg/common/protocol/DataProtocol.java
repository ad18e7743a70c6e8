/*
 * Encodes and decodes a binary packet. Each packet starts with five fixed bytes that pack
 * MQTT-style flags, version, serialization, type and an 11-bit namespace. Then come three sections
 * (header, body, attachment), each prefixed by a two-byte little-endian length. write builds one
 * packet from the instance's fields and the given arrays, and parse walks a buffer of back-to-back
 * packets and rebuilds an instance per packet. The static offset helpers chain off headerLength
 * and bodyLength, so those fields must be set before any later offset is computed.
 */
package com.taobao.powermsg.common.protocol;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 协议头定义
 *
 */
public class DataProtocol {

    /** MqttMsgType **/
    public byte mqttMsgType;
    /** dupFlag **/
    public byte dupFlag;
    /** qosLevel **/
    public byte qosLevel;
    /** retain **/
    public byte retain;
    /** version **/
    public byte version;
    /** serializeType **/
    public byte serializeType;
    /** sysCode **/
    public byte sysCode;
    /** type **/
    public byte type;
    /** typeVersion **/
    public byte typeVersion;
    /** namespace **/
    public int namespace;
    /** headerLength **/
    public int headerLength;
    /** bodyLength **/
    public int bodyLength;
    /** bizLength **/
    public int bizLength;

    /**
     * Holds the complete bytes of one packet as copied out by parse; write does not set it.
     */
    public byte[] protocolData;

    /**
     * Leaves every field zero so that parse can fill them from the packet bytes.
     */
    public DataProtocol() {

    }

    public static List<DataProtocol> parse(byte[] protocolData) {

        List<DataProtocol> protocolList = new ArrayList<DataProtocol>();
        // 遍历一个字节数组
        int beginIndex = 0;
        while (beginIndex < protocolData.length) {
            int remaining = protocolData.length - beginIndex;
            // At least 7 bytes are needed to read the header length at offsets 5 and 6, so fewer
            // remaining bytes end parsing.
            if (remaining < getHeaderLengthOffset(0) + 2) {
                break;
            }
            DataProtocol protocol = new DataProtocol();
            // 解析协议
            protocol.retain = (byte) (protocolData[beginIndex] & 0x01); // retain
            protocol.qosLevel = (byte) ((protocolData[beginIndex] >> 1) & 0x03); // qosLevel
            protocol.dupFlag = (byte) ((protocolData[beginIndex] >> 3) & 0x01); // dupFlag
            protocol.mqttMsgType = (byte) ((protocolData[beginIndex] >> 4) & 0x0F); // mqttmsgType

            // Byte 1 has serializeType in bits 0-2 and version in bits 3-7; byte 2 has type in
            // bits 0-4 and sysCode in bits 5-7; byte 3 has typeVersion in bits 3-7.
            protocol.serializeType = (byte) (protocolData[beginIndex + 1] & 0x07); // serializeType
            protocol.version = (byte) ((protocolData[beginIndex + 1] >> 3) & 0x1F); // version

            protocol.type = (byte) (protocolData[beginIndex + 2] & 0x1F); // type
            protocol.sysCode = (byte) ((protocolData[beginIndex + 2] >> 5) & 0x07); // serviceCode

            protocol.typeVersion = (byte) ((protocolData[beginIndex + 3] >> 3) & 0x1F); // typeVersion
            // Namespace is big-endian over 11 bits, with the low 3 bits of byte 3 as the high part
            // and byte 4 as the low part; for example, 0x03 and 0xE8 give 3*256+232=1000.
            protocol.namespace = protocol.changeByte(protocolData[beginIndex + 3] & 0x07) * 256 + protocol.changeByte(protocolData[beginIndex + 4]); // namespace

            // Lengths are little-endian: the low byte comes first and the next byte is multiplied
            // by 256.
            protocol.headerLength = protocol.changeByte(protocolData[getHeaderLengthOffset(beginIndex)]) + protocol.changeByte(protocolData[getHeaderLengthOffset(beginIndex) + 1]) * 256;
            // Each bounds check breaks before reading past the buffer, so a truncated trailing
            // packet is left out and the list holds only the complete packets ahead of it.
            if (getBodyLengthOffset(0, protocol) + 1 >= remaining) {
                break;
            }
            protocol.bodyLength = protocol.changeByte(protocolData[getBodyLengthOffset(beginIndex, protocol)])
            + protocol.changeByte(protocolData[getBodyLengthOffset(beginIndex, protocol) + 1]) * 256;
            if (getBizLengthOffset(0, protocol) + 1 >= remaining) {
                break;
            }
            protocol.bizLength = protocol.changeByte(protocolData[getBizLengthOffset(beginIndex, protocol)])
            + protocol.changeByte(protocolData[getBizLengthOffset(beginIndex, protocol) + 1]) * 256;

            // Total size is 11 plus the three section lengths; for example, header 3, body 4 and
            // attachment 0 give 18 bytes.
            int protocolDataLength = getBizLengthOffset(0, protocol) + 1 + protocol.bizLength + 1;
            if (protocolDataLength > remaining) {
                break;
            }
            byte[] protocolData2 = new byte[protocolDataLength];// 存储一个包的完整数据
            System.arraycopy(protocolData, beginIndex, protocolData2, 0, protocolDataLength);
            protocol.protocolData = protocolData2;

            // The next packet starts right after this one ends.
            beginIndex = beginIndex + protocolDataLength;
            protocolList.add(protocol);
        }
        return protocolList;
    }

    /**
     * 将应用数据转为固定长度的协议头和数据组成的byte数组，头定义为:
     * retain;qos;dup;messageType;version;serialize;type;serviceCode;typeVersion;namespace;header;body;attachment
     *
     * @param header
     *            协议头数据
     * @param body
     *            正文数据
     * @param attachment
     *            特殊渠道定义
     * @return 字节流数据
     */
    public byte[] write(byte[] header, byte[] body, byte[] attachment) {
        // getTotalDataLength sets the three length fields first, and the offset helpers below read
        // them, so this call must come before any offset is computed.
        int protocolDataLength = getTotalDataLength(header, body, attachment);
        byte[] protocolData = new byte[protocolDataLength];// 存储一个包的完整数据
        // The masks keep shifted values in their bit range, but retain, serializeType and type are
        // ORed in unmasked, so only values that fit their bit widths decode back unchanged.
        protocolData[0] = (byte) ((mqttMsgType << 4) & 0xF0);
        protocolData[0] = (byte) (protocolData[0] | ((dupFlag << 3) & 0xF8));
        protocolData[0] = (byte) (protocolData[0] | ((qosLevel << 1) & 0xFE));
        protocolData[0] = (byte) (protocolData[0] | retain);

        protocolData[1] = (byte) ((version << 3) & 0xF8);
        protocolData[1] = (byte) (protocolData[1] | serializeType);

        protocolData[2] = (byte) ((sysCode << 5) & 0xE0);
        protocolData[2] = (byte) (protocolData[2] | type);

        protocolData[3] = (byte) ((typeVersion << 3) & 0xF8);
        // namespace/256 goes into the low 3 bits of byte 3, so only namespaces up to 2047 decode
        // back unchanged.
        protocolData[3] = (byte) (protocolData[3] | (namespace / 256));
        protocolData[4] = (byte) (namespace % 256);

        // Each length is split into a low byte at the offset and a high byte after it; for
        // example, 300 gives 44 then 1, and only values below 65536 fit.
        protocolData[getHeaderLengthOffset(0) + 1] = (byte) (headerLength / 256);
        protocolData[getHeaderLengthOffset(0)] = (byte) (headerLength % 256);

        protocolData[getBodyLengthOffset(0, this) + 1] = (byte) (bodyLength / 256);
        protocolData[getBodyLengthOffset(0, this)] = (byte) (bodyLength % 256);

        protocolData[getBizLengthOffset(0, this) + 1] = (byte) (bizLength / 256);
        protocolData[getBizLengthOffset(0, this)] = (byte) (bizLength % 256);

        // A null section has length 0, so its copy is skipped and its array is never read.
        if (headerLength != 0) {
            System.arraycopy(header, 0, protocolData, getHeaderLengthOffset(0) + 2, headerLength);
        }
        if (bodyLength != 0) {
            System.arraycopy(body, 0, protocolData, getBodyLengthOffset(0, this) + 2, bodyLength);
        }
        if (bizLength != 0) {
            System.arraycopy(attachment, 0, protocolData, getBizLengthOffset(0, this) + 2, bizLength);
        }
        return protocolData;
    }

    /**
     * 获取长度
     *
     * @return 字节
     */
    private int getTotalDataLength(byte[] header, byte[] body, byte[] attachment) {
        headerLength = header == null ? 0 : header.length;
        bodyLength = body == null ? 0 : body.length;
        bizLength = attachment == null ? 0 : attachment.length;
        // Uses the same arithmetic as parse: 11 bytes of fixed header and length prefixes plus the
        // three sections.
        return getBizLengthOffset(0, this) + 1 + bizLength + 1;
    }

    /**
     * The header length sits right after the 5 fixed bytes.
     */
    public static int getHeaderLengthOffset(int protocolBeginIndex) {
        return protocolBeginIndex + 5;
    }

    /**
     * Skips the 2-byte header length and the headerLength header bytes, giving 7 + headerLength
     * from the packet start.
     */
    public static int getBodyLengthOffset(int protocolBeginIndex, DataProtocol protocol) {
        return getHeaderLengthOffset(protocolBeginIndex) + 1 + protocol.headerLength + 1;
    }

    /**
     * Also skips the 2-byte body length and the body bytes, giving 9 + headerLength + bodyLength
     * from the packet start.
     */
    public static int getBizLengthOffset(int protocolBeginIndex, DataProtocol protocol) {
        return getBodyLengthOffset(protocolBeginIndex, protocol) + 1 + protocol.bodyLength + 1;
    }

    /**
     * Each int is narrowed to a byte, while namespace stays an int because it spans 11 bits.
     */
    public DataProtocol(int mqttMsgType, int dupFlag, int qosLevel, int retain, int version, int serializeType,
                        int sysCode, int type, int typeVersion, int namespace) {
        super();
        this.mqttMsgType = (byte) mqttMsgType;
        this.dupFlag = (byte) dupFlag;
        this.qosLevel = (byte) qosLevel;
        this.retain = (byte) retain;
        this.version = (byte) version;
        this.serializeType = (byte) serializeType;
        this.sysCode = (byte) sysCode;
        this.type = (byte) type;
        this.typeVersion = (byte) typeVersion;
        this.namespace = namespace;
    }

    /**
     * Maps a signed byte to 0-255, so -24 becomes 232, and non-negative values pass through
     * unchanged.
     */
    public int changeByte(int b) {
        if (b < 0) {
            return b + 256;
        } else {
            return b;
        }
    }
}
