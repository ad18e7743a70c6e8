/*
 * Static helpers that connect a script-side client (JSContextAdapter) to native image features.
 * They open a preview screen, launch a picker for camera and/or album, turn a quality code into a
 * compression percentage, pick a compression format from a file suffix, and write or rasterize
 * bitmaps. Results and errors go back through client.success or client.failed on the client passed
 * in. getImageType and writeImageToFile are meant to be chained: getImageType reports PARAM_ERR
 * and returns null for an unknown suffix, and writeImageToFile then returns null without writing.
 * Every method first hands its call to $ipChange when that field is set and returns that result
 * instead.
 */
package com.taobao.android.miniimage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.desgemini.mini_media_common.JSContextAdapter;
import com.taobao.android.miniimage.ui.SimpleImagePreviewActivity;
import com.taobao.android.pissarro.external.AspectRatio;
import com.taobao.android.pissarro.external.Config;
import com.taobao.android.pissarro.external.IService;
import com.taobao.android.tao.pissarro.WrapperPissarroService;
import com.taobao.windmill.module.base.Status;
import com.taobao.windmill.rt.runtimepermission.PermissionProposer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ImageUtils {
	/**
	 * When non-null, each method below passes its arguments to this object's ipc$dispatch, returns
	 * whatever that gives, and skips its own body.
	 */
	public transient static volatile IpChange $ipChange;

	private static final String TAG = "ImageUtils";

	/**
	 * Compression percentages passed to Bitmap.compress; getImageQuality maps codes 0 to 3 onto
	 * LOW, MEDIUM, HIGH and ORIGIN in that order.
	 */
	private static final int IMAGE_ORIGIN = 100;
	private static final int IMAGE_HIGH = 90;
	private static final int IMAGE_MEDIUM = 75;
	private static final int IMAGE_LOW = 50;

	public static void startImagePreview(JSContextAdapter client, JSONArray imgPaths,
			int currentIndex) {
		if (null != $ipChange && $ipChange instanceof IpChange) {
			$ipChange.ipc$dispatch("startImagePreview.(Lcom/desgemini/mini_media_common/JSContextAdapter;Lcom/alibaba/fastjson/JSONArray;I)V", new Object[]{client, imgPaths, new Integer(currentIndex)});
			return;
		}
		// The index and the whole path array are serialized into one JSON string holding imgIndex
		// and imgPath. It travels as the imgData query parameter of the data Uri that
		// SimpleImagePreviewActivity is started with.
		JSONObject object = new JSONObject();
		object.put("imgIndex", currentIndex);
		object.put("imgPath", imgPaths);
		String url = "http://h5.shop.example/rate/imagepreview.htm?imgData=" + object.toJSONString();
		Intent intent = new Intent(client.getContext(), SimpleImagePreviewActivity.class);
		intent.setData(Uri.parse(url));
		client.getContext().startActivity(intent);
		// Success is reported, with an empty map, as soon as the activity is started; it does not
		// wait for the preview to be closed.
		client.success(new HashMap());
	}

	public static void startImageChooser(final JSContextAdapter client,
			boolean isSourceTypeCamera, final boolean isSourceTypeAlbum, boolean useFilter,
			boolean isCropEnabled, int ratioX, int ratioY, final int maxNum) {
		if (null != $ipChange && $ipChange instanceof IpChange) {
			$ipChange.ipc$dispatch("startImageChooser.(Lcom/desgemini/mini_media_common/JSContextAdapter;ZZZZIII)V", new Object[]{client, new Boolean(isSourceTypeCamera), new Boolean(isSourceTypeAlbum), new Boolean(useFilter), new Boolean(isCropEnabled), new Integer(ratioX), new Integer(ratioY), new Integer(maxNum)});
			return;
		}
		// One config serves every source. Multiple selection is on for any maxNum other than 1:
		// maxNum 1 gives single-pick mode, while 9 allows up to nine. The crop ratio is
		// ratioX:ratioY, cropping follows isCropEnabled, and sticker, graffiti and mosaic editing
		// are always off.
		final IService service = new WrapperPissarroService(client.getContext());
		final Config config = new Config.Builder()
				.setMultiple(maxNum != 1)
				.setDefinitionMode(2)
				.setEnableFilter(useFilter)
				.setAspectRatio(new AspectRatio(ratioX, ratioY))
				.setEnableSticker(false)
				.setEnableGraffiti(false)
				.setEnableMosaic(false)
				.setEnableClip(isCropEnabled)
				.setMaxSelectCount(maxNum)
				.build();

		// Camera use needs the CAMERA permission first, so the chooser opens only inside the
		// granted callback, and a denial reports NO_PERMISSION. When the album flag is also set,
		// the combined camera-or-album picker is used.
		if (isSourceTypeCamera) {
			PermissionProposer
					.buildPermissionTask(
							client.getContext(),
							new String[]{
									"android.permission.CAMERA"
							}
					)
					.setTaskOnPermissionGranted(new Runnable() {
						public transient static volatile IpChange $ipChange;

						@Override
						public void run() {
							if (null != $ipChange && $ipChange instanceof IpChange) {
								$ipChange.ipc$dispatch("run.()V", new Object[]{this});
								return;
							}
							if (isSourceTypeAlbum) {//拍摄或图库
								service.openCameraOrAlbum(config, new ImageChooseCallback(client));
							} else {//拍摄
								service.openCamera(config, new ImageChooseCallback(client));
							}
						}
					})
					.setTaskOnPermissionDenied(new Runnable() {
						public transient static volatile IpChange $ipChange;

						@Override
						public void run() {
							if (null != $ipChange && $ipChange instanceof IpChange) {
								$ipChange.ipc$dispatch("run.()V", new Object[]{this});
								return;
							}
							client.failed(Status.NO_PERMISSION, new JSONObject());
						}
					})
					.execute();
		} else {
			// Without the camera flag no permission is requested. If the album flag is false as
			// well there is nothing to open, so PARAM_ERR is reported instead.
			if (isSourceTypeAlbum) {//图库
				service.openAlbum(config, new ImageChooseCallback(client));
			} else {
				Map<String, Object> res = new HashMap<String, Object>();
				res.put("msg","sourceType is wrong, neither of camera or album is detected");

				client.failed(Status.PARAM_ERR, res);
			}
		}
	}

	/**
	 * Codes 0 to 3 pick a fixed percentage (0 gives 50, 3 gives 100); any other code, such as -1
	 * or 4, falls back to the network-based choice.
	 */
	public static int getImageQuality(int imageQuality, Context context) {
		if (null != $ipChange && $ipChange instanceof IpChange) {
			return ((Number) $ipChange.ipc$dispatch("getImageQuality.(ILandroid/content/Context;)I", new Object[]{new Integer(imageQuality), context})).intValue();
		}
		switch (imageQuality) {
			case 0:
				return IMAGE_LOW;
			case 1:
				return IMAGE_MEDIUM;
			case 2:
				return IMAGE_HIGH;
			case 3:
				return IMAGE_ORIGIN;
			default:
				return getImageQualityAccordingToNetwork(context);
		}
	}

	/**
	 * Returns 90 only when the active network is Wi-Fi and is connected or connecting. A missing
	 * ConnectivityManager, no active network or a mobile connection all give 75.
	 */
	private static int getImageQualityAccordingToNetwork(Context context) {
		if (null != $ipChange && $ipChange instanceof IpChange) {
			return ((Number) $ipChange.ipc$dispatch("getImageQualityAccordingToNetwork.(Landroid/content/Context;)I", new Object[]{context})).intValue();
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(cm != null) {
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null && info.isConnectedOrConnecting() && info.getType() == ConnectivityManager.TYPE_WIFI) {
				return IMAGE_HIGH;
			}
		}
		return IMAGE_MEDIUM;
	}

	@Nullable
	public static Bitmap.CompressFormat getImageType(String imagePath, JSContextAdapter client) {
		if (null != $ipChange && $ipChange instanceof IpChange) {
			return (Bitmap.CompressFormat) $ipChange.ipc$dispatch("getImageType.(Ljava/lang/String;Lcom/desgemini/mini_media_common/JSContextAdapter;)Landroid/graphics/Bitmap$CompressFormat;", new Object[]{imagePath, client});
		}
		Bitmap.CompressFormat imageType = null;
		if (imagePath.endsWith(".jpg") || imagePath.endsWith(".jpeg")) {
			imageType = Bitmap.CompressFormat.JPEG;
		} else if (imagePath.endsWith(".png")) {
			imageType = Bitmap.CompressFormat.PNG;
		} else if (imagePath.endsWith(".webp")) {
			imageType = Bitmap.CompressFormat.WEBP;
		} else {
			Map<String, Object> res = new HashMap<String, Object>();
			res.put("msg","image type is none of jpeg/jpg/web/png .");

			client.failed(Status.PARAM_ERR,res);
		}
		return imageType;
	}

	@Nullable
	public static String writeImageToFile(JSContextAdapter client, int imageQuality, File cache,
			Bitmap image, Bitmap.CompressFormat imageType, boolean shouldReleaseOriginMap) {
		if (null != $ipChange && $ipChange instanceof IpChange) {
			return (String) $ipChange.ipc$dispatch("writeImageToFile.(Lcom/desgemini/mini_media_common/JSContextAdapter;ILjava/io/File;Landroid/graphics/Bitmap;Landroid/graphics/Bitmap$CompressFormat;Z)Ljava/lang/String;", new Object[]{client, new Integer(imageQuality), cache, image, imageType, new Boolean(shouldReleaseOriginMap)});
		}

		String result = null;

		// A null format, as getImageType returns after reporting its error, ends the call here
		// before any file is created.
		if (imageType == null) {
			return result;
		}

		try {
			File file = new File(cache, UUID.randomUUID().toString());
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
			try {
				image.compress(imageType, imageQuality, bos);
				result = file.getAbsolutePath();
			} finally {
				bos.close();
			}
		} catch (IOException | RuntimeException e) {
			Map<String, Object> res = new HashMap<String, Object>();
			res.put("msg",Log.getStackTraceString(e));

			client.failed(Status.EXCEPTION,res);
		} finally {
			if (shouldReleaseOriginMap) {
				image.recycle();
			}
		}

		return result;
	}

	@Nullable
	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (null != $ipChange && $ipChange instanceof IpChange) {
			return (Bitmap) $ipChange.ipc$dispatch("drawableToBitmap.(Landroid/graphics/drawable/Drawable;)Landroid/graphics/Bitmap;", new Object[]{drawable});
		}
		try {
			int width = drawable.getIntrinsicWidth();
			int height = drawable.getIntrinsicHeight();
			Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, width, height);
			drawable.draw(canvas);
			return bitmap;
		} catch (Exception e) {
			Log.e(TAG, "drawableToBitmap e:", e);
			return null;
		}
	}
}
