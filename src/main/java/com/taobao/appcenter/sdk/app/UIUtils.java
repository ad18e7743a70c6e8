/*
 * Static Android UI helpers that toggle view visibility, build a one-child-per-item index strip,
 * switch a view's layer type, and capture, decode or reshape bitmaps (rounded, grayscale,
 * bottom-cropped, faded, scaled). They also format byte sizes, prices, download counts and dates
 * as display strings. Methods hold no shared mutable state; several read screen width and density
 * from Constants, so those must be set before use. Some helpers build on others: the size
 * formatters pass through formatPriceStr, the three-argument toGrayscale chains toGrayscale,
 * toPercent and toRoundCorner, and the bounded resource decoder uses computeSampleSize.
 */
package com.taobao.appcenter.sdk.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Toast;

import com.taobao.appcenter.sdk.AppCenterSdk;
import com.taobao.appcenter.sdk.log.TaoAppLog;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UIUtils {
	private static Toast theToast = null;
	// 图标圆角
	public static float appIconRadius = 3;
	private static final String TAG = "UIUtils";
	public final static int QUALITY_LOW = 70;
	public final static int QUALITY_MIDDLE = 80;
	public final static int QUALITY_HIGH = 90;

	public static final int VERSION_NAME_MAX_LENGTH = 8;

	private static final boolean testOpen = false;

	/**
	 * Shows exactly one of two views and makes the other INVISIBLE, so the hidden view keeps its
	 * layout space; visibility is only set when it differs, and neither view may be null.
	 */
	public static void switchView(View first, View second,
			boolean isShowFirstView) {
		if (isShowFirstView) {
			if (first.getVisibility() != View.VISIBLE) {
				first.setVisibility(View.VISIBLE);
				// Raising the shown view matters when both overlap in the same parent, so it draws
				// above the one being hidden.
				first.bringToFront();
			}
			if (second.getVisibility() != View.INVISIBLE) {
				second.setVisibility(View.INVISIBLE);
			}
		} else {
			if (first.getVisibility() != View.INVISIBLE) {
				first.setVisibility(View.INVISIBLE);
			}
			if (second.getVisibility() != View.VISIBLE) {
				second.setVisibility(View.VISIBLE);
				second.bringToFront();
			}
		}
	}

	/**
	 * A null view is ignored, and setVisibility is skipped when the state already matches.
	 */
	public static void setViewVisibility(View view, int visibility) {
		if (view != null && view.getVisibility() != visibility) {
			view.setVisibility(visibility);
		}
	}

	/**
	 * Adds one invisible child per item, each as wide as an equal share of the screen;
	 * changeIndexSlider later reveals the child for the current index.
	 */
	public static void makeIndexSlider(LinearLayout ll, int focusImgId,
			int total, Context context) {

		if (total > 0 && ll != null) {

			for (int i = 0; i < total; i++) {
				View view = new View(context);
				// The id is passed to setBackgroundColor, so it is used as a color value, not as a
				// resource id.
				view.setBackgroundColor(focusImgId);
				view.setVisibility(View.INVISIBLE);
				// Integer division leaves spare pixels: a 720px screen with 7 items gives 102px
				// children and 6px unused.
				ll.addView(view, new LayoutParams(
						Constants.getScreenWidth() / total,
						LayoutParams.MATCH_PARENT));
			}
		}
	}

	/**
	 * Makes only the child at focus visible and hides all the others; a null layout or an index
	 * outside 0 to childCount-1 leaves every child unchanged.
	 */
	public static void changeIndexSlider(LinearLayout ll, int focus) {
		int childcount = -1;
		if (ll == null) {
			childcount = -1;
		} else {
			childcount = ll.getChildCount();
		}
		// With 5 children, focus 4 passes (4+1 <= 5) while focus 5 is rejected.
		if (childcount > 0 && focus >= 0 && (focus + 1) <= childcount) {
			for (int i = 0; i < childcount; i++) {
				View view = ll.getChildAt(i);
				if (i != focus) {
					if (view.getVisibility() != View.INVISIBLE) {
						view.setVisibility(View.INVISIBLE);
					}
				} else {
					if (view.getVisibility() == View.INVISIBLE) {
						view.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	/**
	 * Guards against null, then forces a software layer.
	 */
	public static void disableHardwareAcceleration(View view) {
		if (view != null) {
			disableHardwareAccelerationNew(view);
		}
	}

	/**
	 * 调用setLayerType(View.LAYER_TYPE_SOFTWARE,null)，低版本利用反射
	 * 
	 * @param v
	 */
	@SuppressLint("NewApi")
	public static void disableHardwareAccelerationNew(View v) {
		// setLayerType exists from API level 11, so it is called directly there.
		if (Build.VERSION.SDK_INT >= 11) {
			try {
				Paint paint = new Paint();
				v.setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
			} catch (final Exception e) {
			}
		} else {
			try {
				final Class<?> clazz;
				// Older platforms look the method up by reflection; when it is absent the
				// exception is swallowed and the view is left unchanged.
				clazz = Class.forName("android.view.View");
				final Method method = clazz.getMethod("setLayerType",
						new Class[] { int.class, Paint.class });
				method.invoke(v, new Object[] { 1, null });

			} catch (final Exception e) {
			}

		}
	}

	/**
	 * 调用setLayerType(View.LAYER_TYPE_HARDWARE,null)，低版本利用反射
	 * 
	 * @param v
	 */
	@SuppressLint("NewApi")
	public static void enableHardwareAccelerationNew(View v) {
		if (Build.VERSION.SDK_INT >= 11) {
			try {
				Paint paint = new Paint();
				v.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
			} catch (final Exception e) {
			}
		} else {
			try {
				final Class<?> clazz;
				clazz = Class.forName("android.view.View");
				final Method method = clazz.getMethod("setLayerType",
						new Class[] { int.class, Paint.class });
				method.invoke(v, new Object[] { 2, null });

			} catch (final Exception e) {
			}
		}
	}

	/**
	 * Renders the view onto a white RGB_565 bitmap at its current size; returns null if the view
	 * has no size yet (createBitmap rejects zero) or memory runs out.
	 */
	public static Bitmap screenShot(View view) {
		Bitmap bitmap = null;
		int width = view.getWidth();
		int height = view.getHeight();
		try {
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		} catch (Exception e) {
			return bitmap;
		} catch (java.lang.OutOfMemoryError e) {
			return bitmap;
		}
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		view.draw(canvas);
		return bitmap;
	}

	/**
	 * Like screenShot, but shrinks or enlarges the capture to fit inside destWidth by destHeight
	 * while keeping its aspect ratio; returns null if either allocation fails.
	 */
	public static Bitmap screenShot(View view, int destWidth, int destHeight) {
		Bitmap bitmap = null;
		int width = view.getWidth();
		int height = view.getHeight();
		Bitmap srcBitmap;
		try {
			srcBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		} catch (Exception e) {
			return null;
		} catch (java.lang.OutOfMemoryError e) {
			return null;
		}
		Canvas canvas = new Canvas(srcBitmap);
		canvas.drawColor(Color.WHITE);
		view.draw(canvas);
		bitmap = null;
		float scaleX = (float) destWidth / (float) width;
		float scaleY = (float) destHeight / (float) height;
		// The smaller ratio wins so both sides fit: a 400x200 view into 100x100 gives scales 0.25
		// and 0.5, so 0.25, producing 100x50.
		float scale = (scaleX < scaleY) ? scaleX : scaleY;
		try {
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);
			bitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(),
					srcBitmap.getHeight(), matrix, true);
			// The full-size capture is freed only after the scaled copy exists; if scaling fails,
			// null is returned instead.
			srcBitmap.recycle();
		} catch (Exception e) {
		} catch (java.lang.OutOfMemoryError e) {
		}
		return bitmap;
	}

	/**
	 * 判断传入的时间是否为今天。
	 * 
	 * @return 当前日期返回true，否则返回false
	 */

	@SuppressLint("SimpleDateFormat")
	public static boolean isToday(Date date) {
		// Comparing yyyyMMdd strings in the default time zone ignores the time of day, so any
		// moment on the same calendar day matches.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		String _date = df.format(date);
		String today = df.format(new Date());

		if (today.equals(_date)) {
			return true;
		}
		return false;
	}

	/**
	 * Buckets the screen width: up to 240 gives 1, up to 320 gives 2, up to 480 gives 3, up to 800
	 * gives 4, up to 1080 gives 5; anything wider falls back to 3.
	 */
	public static int getScreenType() {
		int width = Constants.getScreenWidth();
		int nScreenType = 3;
		if (width <= 240) {
			nScreenType = 1;
		} else if (width > 240 && width <= 320) {
			nScreenType = 2;
		} else if (width > 320 && width <= 480) {
			nScreenType = 3;
		} else if (width > 480 && width <= 800) {
			nScreenType = 4;
		} else if (width > 800 && width <= 1080) {
			nScreenType = 5;
		}
		return nScreenType;

	}

	/**
	 * Resolves the string through the SDK context's resources; the varargs become the format
	 * arguments.
	 */
	public static String getString(int resId, String... formatString) {
		return AppCenterSdk.getContext().getResources()
				.getString(resId, formatString);
	}

	/**
	 * 将dp转为px
	 * 
	 * @param dp
	 * @return
	 */
	public static int dpToPx(int dp) {
		// Adds 0.5 before truncating to round to the nearest pixel: 3dp at density 1.5 gives
		// 4.5+0.5, so 5px.
		return (int) (dp * Constants.getScreenDensity() + 0.5f);
	}

	private static final long UNIT = 1024L;

	/**
	 * Whole bytes below 1024, whole KB below 1 MiB, else MB with at most one truncated decimal:
	 * 1500000 bytes gives 1 MB plus remainder 451424, shown as "1.4MB".
	 */
	public static String number2String(long size) {
		String result = null;

		if (size < UNIT) {
			result = size + "B";
		} else if (size < UNIT * UNIT) {
			result = (size / UNIT) + "KB";
		} else {
			long m = size / (UNIT * UNIT);
			long mod = size % (UNIT * UNIT);
			if (mod == 0) {
				result = m + "MB";
			} else {
				// Tenths are truncated, not rounded, and a zero tenth drops the decimal, so
				// exactly 1 MiB plus a few bytes prints "1MB".
				int temp = (int) (10.0 * mod / (UNIT * UNIT));
				result = temp == 0 ? m + "MB" : m + "." + temp + "MB";
			}
		}
		return result;
	}

	/**
	 * 得到相关格式的时间字符串
	 * 
	 * @param formatDate
	 *            格式
	 */
	public static String getCurrentDateByFormat(String formatDate) {
		// An empty pattern falls back to the full date-time pattern; an invalid pattern throws
		// inside the try and yields an empty string.
		String result = "";
		try {
			if (StringUtils.isEmpty(formatDate)) {
				formatDate = "yyyy-MM-dd HH:mm:ss";
			}
			SimpleDateFormat dateFormat = new SimpleDateFormat(formatDate);
			result = dateFormat.format(new java.util.Date());
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Radius is in dp, scaled by screen density. A call with an int radius resolves to the
	 * circular overload below, so pass a float such as appIconRadius.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float iconRadius) {
		if (bitmap == null) {
			return null;
		}
		Bitmap output = null;
		try {
			output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
					Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
			output = null;
		}

		if (output == null) {
			return null;
		}

		Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		// With density unknown (not positive), 1.5 is assumed: radius 3 gives 4.5px, or 6px at
		// density 2.
		float densityStep = 1.5f;
		if (Constants.getScreenDensity() > 0.0f) {
			densityStep = Constants.getScreenDensity();
		}
		final float roundPx = densityStep * iconRadius;

		paint.setAntiAlias(true);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// SRC_IN keeps the image only where the rounded rectangle was drawn, so the corners
		// outside it stay transparent.
		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	/**
	 * Normalizes to exactly two decimals by padding or cutting: "12" becomes "12.00", "12.3"
	 * becomes "12.30", "12.345" becomes "12.34" (cut, not rounded), and empty input gives "0.00".
	 */
	public static String formatPriceStr(String priceStr) {
		String pStr = priceStr;
		if (StringUtils.isEmpty(priceStr)) {
			pStr = "0.00";
		} else {
			if (priceStr.indexOf(".") < 0) {
				pStr = priceStr + ".00";
			} else {
				if (priceStr.indexOf(".") != priceStr.length() - 3) {
					String tmp = priceStr.substring(priceStr.indexOf("."));
					if (tmp.length() > 3) {
						// Keeps the dot plus two digits and drops the rest.
						pStr = priceStr.substring(0, priceStr.indexOf(".") + 3);
					} else if (tmp.length() < 3) {
						// Appends zeros until the dot sits three characters from the end; "5."
						// takes two passes to become "5.00".
						for (; pStr.indexOf(".") != pStr.length() - 3; pStr = pStr
								+ "0") {
						}
					}
				}
			}
		}
		return pStr;
	}

	/**
	 * Converts bytes to KB, switching to MB above 1024 KB: 1572864 bytes is 1536 KB, shown as
	 * "1.50MB". The number comes from Double.toString, so formatPriceStr sees its text form.
	 */
	public static String formatSizeString(long sizeByte) {
		String sizeStr = null;
		Double sizeK = sizeByte / 1024.0;
		if (sizeK > 1024) {
			sizeStr = formatPriceStr((sizeK / 1024.0) + "") + "MB";
		} else {
			sizeStr = formatPriceStr(sizeK + "") + "KB";
		}
		return sizeStr;
	}

	/**
	 * Always reports megabytes, even for small sizes: 512 KB gives "0.50MB".
	 */
	public static String formatSizeStringForMOnly(long sizeByte) {
		String sizeStr = null;
		Double sizeK = sizeByte / 1024.0;
		sizeStr = formatPriceStr((sizeK / 1024.0) + "") + "MB";
		return sizeStr;
	}

	/**
	 * Same megabyte value as formatSizeStringForMOnly but without the unit suffix.
	 */
	public static String formatSizeStringForM(long sizeByte) {
		String sizeStr = null;
		Double sizeK = sizeByte / 1024.0;
		sizeStr = formatPriceStr((sizeK / 1024.0) + "");
		return sizeStr;
	}

	/**
	 * Cuts to maxLength characters and appends "..", so a clipped result is maxLength+2 long;
	 * maxLength must not be negative when the text is longer, or substring throws.
	 */
	public static String clipString(String text, int maxLength) {
		if (text == null)
			return null;
		String result = text;
		if (text.length() > maxLength) {
			StringBuilder builder = new StringBuilder();
			builder.append(text.substring(0, maxLength));
			builder.append("..");
			result = builder.toString();
		}
		return result;
	}

	/**
	 * 
	 * Calculate the width of grid view item. </br> Attention: The width
	 * calculated does not considered the item's padding. The padding will be
	 * handled in grid view item's measure.</br>
	 * 
	 * 
	 * @param gridPaddingOrMargin
	 *            The grid view's padding or margin which will be used to fill
	 *            the grid view.
	 * @param numColumns
	 *            The default column of the grid view.
	 * @param horizontalSpacing
	 *            The distance between two column of the grid view.
	 * @return The result of the item's width
	 * 
	 * 
	 */
	public static int calculateGridViewItemWith(int gridPaddingOrMargin,
			int numColumns, int horizontalSpacing) {
		// Screen width minus both outer paddings and the gaps between columns, split evenly and
		// rounded up: 720 wide, padding 10, 3 columns, spacing 5 gives (720-30)/3 = 230.
		int ret = (int) Math.ceil(1.0
				* (Constants.getScreenWidth() - (gridPaddingOrMargin * 2 + (numColumns - 1)
						* horizontalSpacing))
				/ numColumns);
		TaoAppLog.Logd(TAG, "dev: padding = " + gridPaddingOrMargin
				+ ", column = " + numColumns + ", space = "
				+ horizontalSpacing + ", width = " + ret);
		return ret;
	}

	/**
	 * 把彩色图片转换成灰度图片
	 * 
	 * @param bmpOriginal
	 * @return
	 */
	public static Bitmap toGrayscale(Bitmap bmpOriginal) {
		if (bmpOriginal == null) {
			return null;
		}

		int width, height;
		height = bmpOriginal.getHeight();
		width = bmpOriginal.getWidth();

		// The copy is always ARGB_8888, whatever the source config.
		Bitmap bmpGrayscale = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);

		if (bmpGrayscale == null) {
			return null;
		}

		Canvas c = new Canvas(bmpGrayscale);
		c.drawColor(Color.TRANSPARENT);
		Paint paint = new Paint();
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0); // 使之去色
		ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
		paint.setColorFilter(f);
		// The saturation-zero color filter removes color as the source is drawn; alpha is kept.
		c.drawBitmap(bmpOriginal, 0, 0, paint);

		return bmpGrayscale;
	}

	/**
	 * 保留图片底部的一部分（percent）
	 * 
	 * @param src
	 * @param percent
	 * @return
	 */
	public static Bitmap toPercent(Bitmap src, float percent) {
		// A zero percent gives null, and a percent of 1 returns the same bitmap object rather than
		// a copy.
		if (src == null || percent == 0) {
			return null;
		}

		if (percent == 1) {
			return src;
		}

		int width, height;
		height = src.getHeight();
		width = src.getWidth();

		Bitmap bmpPercent = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		if (bmpPercent == null) {
			return null;
		}

		Canvas c = new Canvas(bmpPercent);
		c.drawColor(Color.TRANSPARENT);
		Paint paint = new Paint();
		// Only rows from here to the bottom are drawn: height 100 with percent 0.25 keeps rows 75
		// to 100, and the rows above stay transparent.
		float from = height - height * percent;
		c.clipRect(0f, from, width, height);
		c.drawBitmap(src, 0, 0, paint);

		return bmpPercent;
	}

	public static Bitmap toGrayscale(Bitmap bmpOriginal, float percent,
			int pixels) {
		// Grayscale, then keep the bottom part, then round the corners; a null at any step,
		// including percent 0, makes the whole result null.
		return toRoundCorner(toPercent(toGrayscale(bmpOriginal), percent), pixels);

	}

	/**
	 * 把bitmap图片进行圆角处理
	 * 
	 * @param bitmap
	 * @param pixels
	 * @return
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		if (bitmap == null) {
			return null;
		}

		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Config.ARGB_8888);

		if (output == null) {
			return null;
		}

		Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		// Unlike getRoundedCornerBitmap, the radius here is raw pixels with no density scaling.
		final float roundPx = pixels;

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		// The grey is only an opaque mask for SRC_IN; it does not appear in the output.
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));

		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	/**
	 * 把一个bitmap图片进行透明处理
	 * 
	 * @param bitmap
	 * @param alpha
	 * @return
	 */
	public static Bitmap toTransparentBitmap(Bitmap bitmap, int alpha) {
		// Fills the canvas with the paint at the given alpha, then draws the image with SRC_IN
		// using the same paint, so the alpha applies twice: 128 leaves roughly a quarter of the
		// original opacity.
		if (bitmap == null) {
			return null;
		}

		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Config.ARGB_8888);

		if (output == null) {
			return null;
		}

		Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

		paint.setAntiAlias(true);
		paint.setAlpha(alpha);
		canvas.drawPaint(paint);

		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));

		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	/**
	 * Drawable form of toTransparentBitmap. The drawable needs positive intrinsic dimensions,
	 * since createBitmap rejects the -1 some drawables report, and that exception is not caught
	 * here.
	 */
	public static Bitmap toTransparentBitmap(Drawable drawable, int alpha) {
		if (drawable == null) {
			return null;
		}

		Bitmap output = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight(), Config.ARGB_8888);

		if (output == null) {
			return null;
		}

		Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		Rect bounds = new Rect(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());

		paint.setAntiAlias(true);
		paint.setAlpha(alpha);
		canvas.drawPaint(paint);

		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));

		// The layer is composited with this paint's alpha and SRC_IN when restore runs, so the
		// drawable is drawn first and blended against the filled background only at that point.
		canvas.saveLayer(new RectF(bounds), paint, Canvas.ALL_SAVE_FLAG);
		drawable.setBounds(bounds);
		drawable.draw(canvas);
		canvas.restore();

		return output;
	}

	/**
	 * 根据资源文件获得一个Bitmap的图像。使用ARGB_8888 config。
	 * 更多详细信息请参阅FromResToBitmap(Resources res, int id, Bitmap.Config config)
	 * 
	 * @param res
	 * @param id
	 * @return
	 */
	public static Bitmap FromResToBitmap(Resources res, int id) {
		return FromResToBitmap(res, id, Bitmap.Config.ARGB_8888);
	}

	/**
	 * 根据资源文件和指定的配置解码Bitmap。 其中包括捕获内存溢出的异常和断言处理。
	 * 
	 * @param res
	 * @param id
	 * @param config
	 * @return
	 */
	public static Bitmap FromResToBitmap(Resources res, int id,
			Bitmap.Config config) {
		// Full-size decode (sample size 1) in the requested config; out-of-memory and
		// illegal-argument failures are logged and give null.
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = 1;
			opts.inJustDecodeBounds = false;
			opts.inDither = false;
			opts.inPreferredConfig = config;
			bitmap = BitmapFactory.decodeResource(res, id, opts);
		} catch (java.lang.OutOfMemoryError b) {
			TaoAppLog.printStackTrace(b);
		} catch (java.lang.IllegalArgumentException e) {
			TaoAppLog.printStackTrace(e);
		}
		return bitmap;
	}

	/**
	 * 从本地的资源文件中获取一个bitmap，使用最大的长度规则化bitmap防止OOM
	 * 
	 * @param res
	 * @param id
	 * @param maxLength
	 *            the max value of the width and height
	 * @return
	 */
	public static Bitmap FromResToBitmap(Resources res, int id, int maxLength) {
		// Decodes in two passes: the first reads only the dimensions, the second decodes
		// subsampled so the long side ends near maxLength, in RGB_565, which has no alpha channel.
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = 1;
			opts.inJustDecodeBounds = true;
			// 仅获取bitmap的尺寸
			BitmapFactory.decodeResource(res, id, opts);
			// maxLength must be positive; zero makes the division in computeSampleSize throw
			// ArithmeticException, which neither catch block handles.
			opts.inSampleSize = computeSampleSize(opts, maxLength);
			opts.inJustDecodeBounds = false;
			opts.inDither = false;
			opts.inPreferredConfig = Bitmap.Config.RGB_565;// 使用16位色
			bitmap = BitmapFactory.decodeResource(res, id, opts);
		} catch (java.lang.OutOfMemoryError b) {
			TaoAppLog.printStackTrace(b);
		} catch (java.lang.IllegalArgumentException e) {
			TaoAppLog.printStackTrace(e);
		}
		return bitmap;
	}

	/**
	 * compute the sample size
	 * 
	 * @param options
	 *            the bitmap options which are marked the bounds of bitmap
	 * @param target
	 *            the max length of a bitmap
	 * @return the sample size of a bitmap
	 */
	private static int computeSampleSize(BitmapFactory.Options options,
			int target) {
		// The long side divided by the target gives the step: 1000x600 with target 300 gives 3,
		// decoding to about 333x200; an image already within the target gives 0, which becomes 1.
		int result = 1;
		int width = options.outWidth;
		int height = options.outHeight;
		int longSide = Math.max(width, height);
		int candidate = longSide / target;
		if (candidate != 0) {
			if (candidate > 1 && longSide > target
					&& longSide / candidate < target) {
				candidate--;
			}
			result = candidate;
		}

		return result;
	}

	/**
	 * 图片缩放到指定大小
	 * 
	 * @param src
	 * @param width
	 * @param height
	 * @return
	 */

	public static Bitmap enlarge(Bitmap src, int width, int height) {
		// Scales to exactly width by height with filtering, ignoring the aspect ratio; any failure
		// yields null.
		if (src == null) {
			return null;
		}

		Bitmap bitmap = null;
		try {
			bitmap = Bitmap.createScaledBitmap(src, width, height, true);
		} catch (Exception e) {

		} catch (java.lang.OutOfMemoryError e) {

		}
		return bitmap;
	}

	/**
	 * 
	 *  Get the rounded corner bitmap. 
	 * @param bitmap
	 * @param borderWidth
	 * @return
	 * 
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int borderWidth) {
		// A corner radius of half the width turns a square image into a circle, and then a white
		// ring is stroked over its edge; a null or recycled bitmap gives null.
		final int color = 0xffffffff;
		Bitmap output = null;
		if (bitmap == null || bitmap.isRecycled() == true) {
			return null;
		}

		output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Config.ARGB_8888);

		Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(),
				bitmap.getHeight());
		final RectF rectF = new RectF(0, 0, bitmap.getWidth(),
				bitmap.getHeight());
		// Integer division happens before the float conversion, so an odd width of 101 gives a
		// radius of 50.
		final float roundPx = bitmap.getWidth() / 2;

		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);

		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));

		canvas.drawBitmap(bitmap, rect, rect, paint);

		// SRC_IN is still set, so the white stroke only lands where the image already has pixels;
		// the stroke is centered on the bitmap edge, so only about half of borderWidth shows.
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(borderWidth);
		canvas.drawOval(rectF, paint);

		return output;
	}

	/**
	 * Draws the source unscaled onto a new ARGB_8888 bitmap, so the copy always has an alpha
	 * channel whatever the source config.
	 */
	public static Bitmap copyBitmap(Bitmap bitmap) {
		if (bitmap == null || bitmap.isRecycled()) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
		
		Canvas canvas = new Canvas(output);
		canvas.drawColor(Color.TRANSPARENT);
		canvas.drawBitmap(bitmap, 0, 0, new Paint());
		
		return output;
	}
	
	/**
	 * Same rounding as dpToPx but reads density from the given context rather than from Constants.
	 */
	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (0.5F + dipValue * scale);
	}

	// 计算下载大小的测试用例
	public static void test() {
		// Exercises the two formatters with sample values; the results only reach the debug log.
		double l0 = 345.0; // <1M
		double l1 = 123445.0;// <1M
		double l2 = 2147483.0; // 2M
		double l3 = 344923922.0; // 保留一位小数
		double l4 = 922337203684.0;
		parseSize(l0);
		parseSize(l1);
		parseSize(l2);
		parseSize(l3);
		parseSize(l4);
		// Test Count
		int i0 = 123;
		int i1 = 3456;
		int i2 = 6854;
		int i3 = 13221;
		int i4 = 23333;
		int i5 = 832332;
		int i6 = 673832332;
		parseCount(i0);
		parseCount(i1);
		parseCount(i2);
		parseCount(i3);
		parseCount(i4);
		parseCount(i5);
		parseCount(i6);
	}

	/**
	 * parse App Appcenter size
	 * 
	 * @param param
	 * @return
	 */
	public static String parseSize(double param) {
		// Negative input gives null, zero gives "0", under 1024 gives the under-1K label, and
		// larger values are shown in K, MB or G.
		String sizeStr = null;
		if (param < 0) {
			sizeStr = null;
		} else if (param == 0) {
			sizeStr = "0";
		} else {
			if (param < 1024) {
				sizeStr = "小于1K";
			} else if (param <= 1048576) {
				// Rounded to the nearest KB: 123445 bytes is about 120.55 KB, shown as "121K";
				// exactly 1048576 still shows "1024K".
				long k = Math.round(param / 1024);
				sizeStr = k + "K";
			} else if (param <= 1024 * 1024 * 1024) {
				// 保留一位小数
				double m = Math.round(param / (1024 * 1024) * 10) / 10.0;
				sizeStr = m + "MB";
			} else {
				// Size bigger than 1G
				// 保留一位小数
				double m = Math.round(param / (1024 * 1024 * 1024) * 10) / 10.0;
				sizeStr = m + "G";
			}
			TaoAppLog.Logd(TAG, "下载大小: " + sizeStr);
		}
		return sizeStr;
	}

	/**
	 * parse App Appcenter times of the download or update
	 * 
	 * @param param
	 * @return
	 */
	public static String parseCount(int param) {
		// Negative input gives null, zero gives "0", then fixed labels below 10000 and floored
		// counts of ten-thousands or hundred-millions above.
		String countStr = null;
		final int oneThousand = 1000;
		if (param < 0) {
			countStr = null;
		} else if (param == 0) {
			countStr = "0";
		} else {
			if (param < oneThousand) {
				countStr = "小于1000";
			} else if (param < 5000) {
				countStr = "大于1000";
			} else if (param < 10000) {
				countStr = "大于5000";
			} else if (param < 100000000) {
				// Integer division floors: 23333 gives 2, and 673832332 falls below 100000000's
				// upper bound check only in the next branch, giving 6.
				int count = param / 10000;
				countStr = "大于" + Math.round(count) + "万";
			} else {
				int count = param / 100000000;
				countStr = "大于" + Math.round(count) + "亿";
			}
			TaoAppLog.Logd(TAG, "下载次数: " + countStr);
		}
		return countStr;
	}

	/**
	 * Rasterizes the drawable at its intrinsic size; null or non-positive sizes give null.
	 */
	public static Bitmap getBitmap(Drawable drawable) {
		Bitmap bitmap = null;
		if (drawable != null && (drawable.getIntrinsicWidth() > 0) && (drawable.getIntrinsicHeight() > 0)) {
			int width = drawable.getIntrinsicWidth();
	        int height = drawable.getIntrinsicHeight();
	        // An opaque drawable gets RGB_565, half the memory of ARGB_8888, since it needs no
	        // alpha channel.
	        Bitmap.Config config =
	          drawable.getOpacity() != PixelFormat.OPAQUE ?  Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
	        bitmap = Bitmap.createBitmap(width, height, config);
	        if(bitmap == null) return bitmap;
	        Canvas canvas = new Canvas(bitmap);
	        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
	        drawable.draw(canvas);
		} else {
			bitmap = null;
		}
		return bitmap;
	}
}
