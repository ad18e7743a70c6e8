/*
 * Starts camera or gallery picks, turns a returned file or content Uri into a path, and prepares
 * an image file for upload. image2thumb downsamples images larger than 512 pixels on a side and
 * applies the EXIF rotation. It saves any changed copy to a cache folder, then decodes a bitmap
 * and pairs it with the resulting path. Camera shots go under PIC_PATH. PIC_THUMB_PATH is set
 * lazily by init on the first image2thumb call.
 */
package com.cyrarex.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.widget.Toast;

import com.taobao.tao.TaoApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ImageUpLoadUtil {
	/**
	 * Pixel limit per side above which handleImage resamples; loadThumbBitmap also passes it as
	 * its target.
	 */
	protected static final int MAX_IMAGE_HEIGHT = 512;
	protected static final int MAX_IMAGE_WIDTH = 512;
	public static final int RESPONSE_CODE_CAMERA = 1, RESPONSE_CODE_ALBUM = 2;
	/**
	 * Thumbnail cache folder; stays null until init finds a cache directory.
	 */
	private static String PIC_THUMB_PATH;

	public static class UploadInfo {
		/**
		 * Each UploadInfo instance holds its own image and path, set by addThumb.
		 */
		public Bitmap image;
		public String path;
	}

	private static String PIC_PATH;
	static {
		File mediaStorageDir = Environment.getExternalStorageDirectory();
		PIC_PATH = mediaStorageDir.getAbsolutePath() + "/etao_pics/";
	}

	/**
	 * Returns the path the camera will write to, which the caller keeps until the activity result
	 * arrives. Returns null after a toast when the device has no camera or no app handles the
	 * capture intent.
	 */
	public static String toCamara(Activity context, int responseCode) {
		String filePath = null;
		if (!SystemServiceUtil.isCamaraUseable(context)) {
			Toast.makeText(context, "对不起，您的设备没有相机", Toast.LENGTH_LONG).show();
			return filePath;
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		if (resolveInfoList == null || resolveInfoList.size() <= 0) {
			Toast.makeText(context, "对不起，你的手机无法使用该功能", Toast.LENGTH_LONG).show();
			return filePath;
		}

		File dir = new File(PIC_PATH);
		if (!dir.exists()) {
			dir.mkdir();
		}
		String fileName = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
		File file = new File(PIC_PATH, fileName);
		filePath = file.getAbsolutePath();
		Uri uri = Uri.fromFile(file);
		// With EXTRA_OUTPUT the camera app writes the full image to this file instead of returning
		// a small bitmap in the result.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		context.startActivityForResult(intent, responseCode);
		return filePath;
	}

	/**
	 * Opens any app that can pick an image. If starting it fails, a centred toast is shown and the
	 * exception does not propagate.
	 */
	public static void toAlbum(Activity context, int responseCode) {
		Intent intent;
		try {
			intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			context.startActivityForResult(intent, responseCode);
		} catch (Exception e) {
			Toast toast = Toast.makeText(context, "相册打开失败", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();

		}
	}

	/**
	 * Returns a filesystem path for a file or content Uri. Returns null when the Uri is null, the
	 * query finds no row or any step throws.
	 */
	@SuppressLint("NewApi")
	public static String uriToPath(Activity context, Uri uri) {
		String result = null;
		if (uri == null) {
			return null;
		}
		if (uri.toString().startsWith("file://")) {
			return uri.getPath();
		}
		String[] modestring = new String[] { MediaStore.Images.Media.DATA };
		Cursor cursor = null;
		try {
			// From API 19 on, document URIs are mapped to a MediaStore image id; other URIs are
			// queried directly.
			if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
				String wholeID = DocumentsContract.getDocumentId(uri);
				// Media document ids have the form type:id, e.g. image:42 yields 42. An id with no
				// colon throws here and ends in null.
				String id = wholeID.split(":")[1];
				String sel = MediaStore.Images.Media._ID + "=?";
				cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, modestring,
						sel, new String[] { id }, null);
			} else {
				cursor = context.getContentResolver().query(uri, modestring, null, null, null);
			}
			if (cursor == null)
				return null;
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			if (cursor.moveToFirst()) {
				result = cursor.getString(column_index);
			}
		} catch (Exception e) {
			// unresolvable uri: fall through and return null
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Returns null for an empty or nonexistent path. Otherwise the info may point at a resized or
	 * rotated copy rather than at filePath.
	 */
	public static UploadInfo image2thumb(String filePath) {
		if(PIC_THUMB_PATH == null){
			init();
		}
		Bitmap bitmap;
		UploadInfo uploadInfo = null;
		if (!TextUtils.isEmpty(filePath)) {
			File file = new File(filePath);
			if (file.exists()) {
				filePath = handleImage(filePath);
				bitmap = loadThumbBitmap(filePath);
				uploadInfo = addThumb(bitmap, filePath);
			}
		}
		return uploadInfo;
	}
	
	
	private static void init(){
		// Prefers the external cache and falls back to the internal one. If both are null, the
		// path stays null and init runs again on the next call.
		File tmpFile = TaoApplication.context.getExternalCacheDir();
		if(tmpFile==null){
			tmpFile = TaoApplication.context.getCacheDir();			
		}
		if(tmpFile!=null){
			PIC_THUMB_PATH = tmpFile.getAbsolutePath() + "/etao_thumb_pics/";
			File f = new File(PIC_THUMB_PATH);
			if(!f.exists()){
				f.mkdir();
				// deleteOnExit removes the folder only if it is empty when the VM exits normally.
				f.deleteOnExit();
			}
		}
	}

	/**
	 * Reads only the bounds first, then decodes pixels just when a resample or rotation is needed.
	 * Returns the path of a saved copy if either happened, else the original path.
	 */
	private static String handleImage(final String filePath){
		boolean resized = false;
		boolean roted = false;
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		if (bitmapIsHuge(options.outWidth, options.outHeight)) {
			// Calculate inSampleSize
			resized = true;
			int inSampleSize = calculateInSampleSize(options, 512, 512);
			options.inSampleSize = inSampleSize;
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(filePath, options);
		}
		int degree = ThumbnailUtil.readRotationDegree(filePath);
		if (degree>0) {
			roted = true;
			// If no resample took place, rotation works on a full-size decode.
			if(bitmap==null)
				bitmap = BitmapFactory.decodeFile(filePath);
			bitmap = ThumbnailUtil.rotate(bitmap, degree);
		}
		String resDest = null;
		if(resized || roted){
			resDest = saveBitmap(bitmap);
			// The bitmap is recycled only once it has been written. If saving fails, the original
			// file path is returned.
			if(resDest!=null){
				bitmap.recycle();
			}else{
				resDest = filePath;
			}
		}else{
			resDest = filePath;
		}
		return resDest;
	}

	private static boolean bitmapIsHuge(int width, int height) {
		return (width > MAX_IMAGE_WIDTH || height > MAX_IMAGE_HEIGHT);
	}

	
	/**
	 * Picks a power-of-two sample size from half of each dimension, doubling while both halves
	 * still exceed the target. For 3000x2000 against 512 the halves are 1500 and 1000. Both exceed
	 * 512, so the size becomes 2. Then 750 and 500 do not both exceed 512, so 2 is returned and
	 * the decode is 1500x1000.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,  
	        int reqWidth, int reqHeight) {  
	    final int height = options.outHeight;  
	    final int width = options.outWidth;  
	    int inSampleSize = 1;  

	    if (height > reqHeight || width > reqWidth) {  
	  
	        final int heightRatio = height / 2;  
	        final int widthRatio = width / 2;  
	  
	        while (heightRatio / inSampleSize > reqHeight  
	                && widthRatio / inSampleSize > reqWidth) {  
	            inSampleSize *= 2; 
	        }  
	    }  
	    return inSampleSize;  
	}  
	
	private static String saveBitmap(Bitmap bm) {
		// The nanoTime suffix keeps names distinct when several thumbnails are saved within the
		// same second.
		String fileName = DateFormat.format("thumb_yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + "_"
				+ System.nanoTime() + ".jpg";
		File file = new File(PIC_THUMB_PATH, fileName);
		String filePath = file.getAbsolutePath();
		// Returns null for a null bitmap, so handleImage keeps the original path.
		if (bm == null || TextUtils.isEmpty(filePath)) {
			return null;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			// Clearing out after a successful close stops finally from closing the stream a second
			// time.
			out.close();
			out = null;
			return filePath;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
		return null;

	}

	private static Bitmap loadThumbBitmap(String filePath) {
		return loadBitmap(filePath, MAX_IMAGE_WIDTH, MAX_IMAGE_HEIGHT);
	}

	/**
	 * Uses the same bounds-then-sample decode as handleImage, so width and height are divided by
	 * the calculateInSampleSize factor.
	 */
	private static Bitmap loadBitmap(String filePath, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		int inSampleSize = calculateInSampleSize(options, width, height);
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		Bitmap temp = BitmapFactory.decodeFile(filePath, options);
		return temp;
	}

	private static UploadInfo addThumb(final Bitmap paramBm, final String path) {
		UploadInfo info = new UploadInfo();
		info.image = paramBm;
		info.path = path;
		return info;
	}

}
