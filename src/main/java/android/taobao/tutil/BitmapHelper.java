package android.taobao.tutil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Converts pictures to and from the bytes stored with history entries.
 */
public class BitmapHelper {

	/** The bitmap decoded from bytes, or null when they hold no picture. */
	public static Bitmap Bytes2Bimap(byte[] data) {
		if (data == null || data.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/** The bitmap as JPEG bytes (quality 100). */
	public static byte[] Bitmap2BytesJpeg(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return out.toByteArray();
	}
}
