/*
 * Static helpers for the protocol's byte-level encoding: big-endian packing and reading of
 * numbers, a block padding scheme with a one-byte length prefix, little-endian IPv4 conversion, a
 * 16-bit checksum and a random 16-bit value. The methods share no state. unpadding reverses
 * padding, and intToIp reverses ipToInt through byteToInt and intToBytes.
 */
package com.selrovel.lws.protocol;

import java.nio.ByteBuffer;
import java.util.Random;

public class Utils {

	public static final int BLOCK_SIZE = 16;
	public static final int SIZEOF_SHORT = 2;
	/**
	 * Fill byte written after the payload by padding; unpadding never checks it and only trusts
	 * the count in the first byte.
	 */
	public static final byte PADDING = '{';

	/**
	 * Writes the lowest len bytes of num, most significant first; for example asBytes(0x1234, 2)
	 * gives {0x12, 0x34}.
	 */
	public static byte[] asBytes(long num, int len) {
		byte[] buf = new byte[len];
		for (int i = 0; i < buf.length; i++) {
			buf[i] = (byte)(num >> (buf.length-1-i)*8);
		}
		return buf;
	}

	public static long unsignedNumber(byte[] buf) {
		long result = 0;
		for (int i = 0; i < buf.length; i++) {
			int offset = (buf.length -1 - i) * 8;
			// The mask drops the sign extension a negative byte picks up when widened, so {0xFF}
			// reads as 255 rather than -1.
			result |= ((long) buf[i] << offset) & (0xffL << offset);
		}
        return result;
	}
	
	// The first byte holds the number of padding bytes appended to reach a multiple of BLOCK_SIZE.
	public static byte[] padding(byte[] source, int offset, int length) {
		int block_size = Utils.BLOCK_SIZE;
		int block_step = length + 1;
		// The outer modulo turns a full block of padding into none. For example, length 20 gives
		// block_step 21 and padding 11, a 32-byte result; length 15 gives block_step 16 and
		// padding 0.
		int padding_size = (block_size - (block_step % block_size)) % block_size;
		byte[] result = new byte[length + padding_size + 1];
		result[0] = (byte)padding_size;
		System.arraycopy(source, offset, result, 1, length);
		// Padding starts right after the prefix byte and the copied payload, at index length + 1.
		for (int i = block_step; i < result.length; i++) {
			result[i] = Utils.PADDING;
		}
		return result;
	}

	public static byte[] unpadding(byte[] source) {
		if (source == null || source.length < 1)
			throw new IllegalArgumentException("byte array length error, " + (source == null ? 0 : source.length));
		// The prefix is read unsigned, so counts up to 255 are accepted as long as enough bytes
		// follow.
		int length = source[0] & 0xFF;
		if (length > source.length - 1)
			throw new IllegalArgumentException("padding length error, " + length + ", " + source.length);
		// For the 32-byte example with prefix 11, this leaves 32 - 1 - 11 = 20 payload bytes.
		length = source.length - 1 - length;
		byte[] result = new byte[length];
		System.arraycopy(source, 1, result, 0, length);
		return result;
	}
	
	public static short toShort(byte[] b) {
		return toShort(b, 0, 2);
	}

	public static short toShort(byte[] arr, int offset, int len) {
		if(len != 2 || offset + len > arr.length)
			throw new IllegalArgumentException("byte array length error, " + len + ", " + offset);
		// Big-endian: arr[offset] is the high byte, so {0x01, 0x02} gives 258.
		return (short)(((arr[offset] & 0xFF) << 8) | (arr[offset + 1] & 0xFF));
	}

	public static int putShort(byte[] b, int offset, short val) {
		if (b.length - offset < 2)
			throw new IllegalArgumentException("Not enough room to put a short at"+ " offset " + offset + " in a " + b.length + " byte array");
		b[offset + 1] = (byte)val;
		val >>= 8;
		b[offset] = (byte)val;
		// Returns the offset just past the two written bytes, so calls can be chained.
		return offset + 2;
	}
	
	public static int readUnsignedShort(byte[] arr, int offset, int len) {
		if(len != 2 || offset + len > arr.length)
			throw new IllegalArgumentException("byte array length error, " + len + ", " + offset);
		// Unlike toShort this keeps the value unsigned, in the range 0 to 65535.
		return ((arr[offset] & 0xFF) << 8) | (arr[offset + 1] & 0xFF);
	}
	
	public static int readUnsignedInt(byte[] arr, int offset, int len) {
		if(len != 4 || offset + len > arr.length)
			throw new IllegalArgumentException("byte array length error, " + len + ", " + offset);
		int val = 0;
		int limit = offset + len;
		for(int i = offset; i < limit; i++) {
			// After the shift the low 8 bits are zero, so the XOR acts as OR; values of 2^31 and
			// above come back as negative ints.
			val = val << 8 ^ (arr[i] & 0xFF);
		}
		return val;
	}
	
	public static byte[] toBytes(short s) {
		byte[] buf = new byte[2];
		buf[1] = (byte)s;
		s >>= 8;
		buf[0] = (byte)s;
		return buf;
	}
	
	public static byte[] toBytes(ByteBuffer bb) {
		int len = bb.limit();
		byte[] buf = new byte[len];
		// Copies from the backing array's start up to limit, ignoring position; bb.array() throws
		// for a buffer with no accessible array.
		System.arraycopy(bb.array(), bb.arrayOffset(), buf, 0, len);
		return buf;
	}
	
	public static boolean isNullOrEmpty(String value) {
		return value == null || value.length() == 0;
	}

	public static int ipToInt(String strIp) {
		String[] ips = strIp.split("\\.");
		if (ips.length != 4)
			return -1;
		byte[] ip = new byte[4];
		for (int i = 0; i < ip.length; i++) {
			// Each part is cast to a byte, so only its low 8 bits survive; a non-numeric part
			// throws NumberFormatException.
			ip[i] = (byte) Integer.parseInt(ips[i]);
		}
		return Utils.byteToInt(ip, 0);
	}
	
	// Little-endian: the byte at start is the lowest.
	public static int byteToInt(byte[] ip, int start) {
		int firstByte = (0x000000FF & ((int) ip[start]));
		int secondByte = (0x000000FF & ((int) ip[start + 1]));
		int thirdByte = (0x000000FF & ((int) ip[start + 2]));
		int fourthByte = (0x000000FF & ((int) ip[start + 3]));
		return (fourthByte << 24 | thirdByte << 16 | secondByte << 8 | firstByte);
	}

	public static String intToIp(int ip) {
		byte[] ret = intToBytes(ip);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			sb.append(ret[i] & 0xFF);
			if (i < 3)
				sb.append(".");
		}
		return sb.toString();
	}

	public static byte[] intToBytes(int ip) {
		int firstByte = (0x000000FF & ip);
		int secondByte = (0x0000FF00 & ip) >> 8;
		int thirdByte = (0x00FF0000 & ip) >> 16;
		// The arithmetic shift sign-extends, but the byte cast keeps only the low 8 bits, so the
		// result is still correct.
		int fourthByte = (0xFF000000 & ip) >> 24;
		return new byte[]{(byte) firstByte, (byte) secondByte, (byte) thirdByte, (byte) fourthByte};
	}

	// One's complement sum of little-endian 16-bit words, folded after each word.
	public static int checksum(byte[] buf) {
		int length = buf.length;
		int sum = 0;
		for (int i = 0; i < length; i += 2) {
			int low = buf[i] & 0xff;
			// On odd lengths the last byte is paired with a zero high byte.
			int high = i + 1 >= length ? 0 : (buf[i + 1] << 8) & 0xff00;
			sum += low + high;
			sum = (sum >> 16) + (sum & 0xFFFF);
		}
		// For {0x01, 0x02} the sum is 0x0201 and the result is 0xFDFE.
		return ~sum & 0xFFFF;
	}
	
	public static int randomInt() {
        // Keeps the low 16 bits, giving 0 to 65535; a new Random is created on each call.
        return new Random().nextInt() & 0xFFFF;
    }
	
}
