/*
 * Maps a photo's EXIF orientation to 0, 90, 180 or 270 degrees and rotates a bitmap by that angle
 * so it shows upright.
 */
package com.cyrarex.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

/**
 * 照片方向：读 EXIF 的旋转角度并把图片转正
 */
public class ThumbnailUtil {

	public static int readRotationDegree(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			// Mirrored orientations, missing EXIF data and unreadable files all give 0, which
			// leaves the image as it is.
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (Exception e) {
			return 0;
		}
	}

	public static Bitmap rotate(Bitmap bitmap, int degree) {
		if (bitmap == null || degree == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// Builds a new filtered bitmap. For 90 or 270 degrees the width and height swap, so a
		// 400x300 source becomes 300x400.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
