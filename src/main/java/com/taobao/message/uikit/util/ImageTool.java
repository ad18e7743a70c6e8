/*
 * Static helpers that work out chat image sizes from an image URL and fit an image view into a
 * size range. getImageInfoFromUrl reads the original width and height from the URL, using one of
 * three URL forms, and falls back to a 100 dp square. The view form of decideImageSize clamps the
 * view size, works out a thumbnail size that keeps the aspect ratio, and rewrites the URL to
 * request that thumbnail. The ImageInfo overload chains the two steps, and readPictureDegree maps
 * EXIF orientation to a rotation angle.
 */
package com.taobao.message.uikit.util;

import android.media.ExifInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uikit.media.image.ImageInfo;
import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.tao.util.ImageStrategyDecider;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ImageTool {
  public static final String IMAGE_MODULE_NAME = "wangxin-chat";
  public static final String TAG = "ImageTool";
  /**
   * Shared strategy config that is passed to ImageStrategyDecider whenever a non-"1" URL is
   * rewritten.
   */
  public static ImageStrategyConfig imageStrategyConfig = ImageStrategyConfig
      .newBuilderWithName("default", 72).build();

  private static boolean isNewTypePicUrl(String url) {
    // Matches a "-width-height." segment, e.g. "pic-640-480.jpg" gives groups 640 and 480.
    Pattern pattern = Pattern.compile("-(\\d+)-(\\d+)\\.");
    Matcher matcher = pattern.matcher(url);
    return matcher.find();
  }

  /**
   * The returned ImageInfo's other is "1" only when the size came from width/height query
   * parameters, and "0" otherwise; decideImageSize later reads this as originType.
   */
  @NonNull
  public static ImageInfo getImageInfoFromUrl(String origPath, int... size) {
    if (TextUtils.isEmpty(origPath)) {
      return new ImageInfo();
    }

    int newPic = 0;
    int width = 0;
    int height = 0;
    try {
      // For the dash form, the first match gives the size and origPath is left as it is.
      if (isNewTypePicUrl(origPath)) {
        Pattern pattern = Pattern.compile("-(\\d+)-(\\d+)\\.");
        Matcher matcher = pattern.matcher(origPath);
        if (matcher.find()) {
          width = Integer.parseInt(matcher.group(1));
          height = Integer.parseInt(matcher.group(2));
        }
      } else {
        String[] sizeStrings = origPath.split("&");
        if (sizeStrings.length > 1) {
          if (origPath.toLowerCase().startsWith("http://interface.im") || origPath.toLowerCase()
              .startsWith("https://interface.im")) {
            // Any parse exception in this branch falls through to the outer catch, and the sizes
            // then get defaults below.
            String query = origPath.split("\\?")[1];
            try {
              sizeStrings = query.split("&");
              for (int i = 0; i < sizeStrings.length; i++) {
                if (sizeStrings[i].startsWith("width")) {
                  width = Integer.parseInt(sizeStrings[i].split("=")[1]);
                }
                if (sizeStrings[i].startsWith("height")) {
                  height = Integer.parseInt(sizeStrings[i].split("=")[1]);
                }
              }
              newPic = 1;
            } catch (Exception e) {
              // on a malformed size parameter the query part becomes the path
              origPath = query;
              throw e;
            }
          } else {
            // For the trailing "&WxH" form, "a.jpg&640x480" gives width 640 and height 480.
            height = Integer.parseInt(sizeStrings[sizeStrings.length - 1].split("x")[1]);
            width = Integer.parseInt(sizeStrings[sizeStrings.length - 1].split("x")[0]);
            // path without the appended size parameters
            origPath = sizeStrings[0];
          }
        }
      }
    } catch (Exception e) {
      MessageLog.e(TAG, "Parse Error Img Load DefaultSize " + e.getMessage());
    }
    // The varargs size is used only when exactly two positive values are passed; otherwise the
    // fallback is a 100 dp square.
    if (width <= 0 || height <= 0) {
      if (size.length != 2 || size[0] <= 0 || size[1] <= 0) {
        width = DisplayUtil.dip2px(100);
        height = DisplayUtil.dip2px(100);
      } else {
        width = size[0];
        height = size[1];
      }
    }
    ImageInfo imageInfo = new ImageInfo();
    imageInfo.origPath = origPath;
    imageInfo.origWidth = width;
    imageInfo.origHeight = height;
    imageInfo.other = newPic + "";
    return imageInfo;
  }

  public static int[] decideImageSize(int width, int height, @Nullable String originType) {
    if (width <= 0 || height <= 0) {
      width = DisplayUtil.dip2px(100);
      height = DisplayUtil.dip2px(100);
    }

    int imgWidth = DisplayUtil.dip2px(60);
    int imgHeight = DisplayUtil.dip2px(60);
    int maxSize = DisplayUtil.dip2px(150);
    int minSize = DisplayUtil.dip2px(60);
    // Height over width: 2.5 or more counts as very tall, 0.4 or less as very wide.
    float whRatio = height / (float) width;

    // In the extreme cases only one side is set to the maximum, and the other keeps the 60 dp
    // default.
    if (whRatio >= 2.5f) {
      imgHeight = maxSize;
    } else if (whRatio <= 0.4f) {
      imgWidth = maxSize;
    } else if (whRatio > 1) {
      imgHeight = constrain(height, minSize, maxSize);
      imgWidth = constrain((int) (imgHeight * (1 / whRatio)), minSize, maxSize);
    } else {
      // If the range is 60 to 150 px, a 300x200 image gives a width of 150 and a height of 100
      // (0.667 × 150).
      imgWidth = constrain(width, minSize, maxSize);
      imgHeight = constrain((int) (whRatio * imgWidth), minSize, maxSize);
    }
    return new int[] {imgWidth, imgHeight};
  }

  @NonNull
  public static ImageInfo decideImageSize(@NonNull View view, int width, int height,
      @Nullable String url, @Nullable String originType) {

    if (width <= 0 || height <= 0) {
      width = DisplayUtil.dip2px(100);
      height = DisplayUtil.dip2px(100);
    }

    int imgWidth = DisplayUtil.dip2px(60);
    int imgHeight = DisplayUtil.dip2px(60);
    int maxSize = DisplayUtil.dip2px(150);
    int minSize = DisplayUtil.dip2px(60);
    // The size rules match the int[] overload; this one also tracks the thumbnail size.
    float whRatio = height / (float) width;
    // thumbnail size keeps the aspect ratio, the view size is clamped
    int thumbWidth;
    int thumbHeight;
    if (whRatio >= 2.5f) {
      thumbWidth = imgWidth;
      // For a 100x300 image the ratio is 3, so the thumbnail height is three times the 60 dp
      // width, while the view height is capped at the maximum.
      thumbHeight = (int) (whRatio * imgWidth);
      imgHeight = maxSize;
    } else if (whRatio <= 0.4f) {
      thumbWidth = (int) (imgHeight * (1 / whRatio));
      thumbHeight = imgHeight;
      imgWidth = maxSize;
    } else if (whRatio > 1) {
      imgHeight = constrain(height, minSize, maxSize);
      thumbWidth = (int) (imgHeight * (1 / whRatio));
      imgWidth = constrain(thumbWidth, minSize, maxSize);
      thumbHeight = imgHeight;
    } else {
      imgWidth = constrain(width, minSize, maxSize);
      thumbHeight = (int) (whRatio * imgWidth);
      imgHeight = constrain(thumbHeight, minSize, maxSize);
      thumbWidth = imgWidth;
    }

    // Changes the caller's view in place, so getLayoutParams must not be null.
    ViewGroup.LayoutParams lp = view.getLayoutParams();
    lp.height = imgHeight;
    lp.width = imgWidth;
    view.setLayoutParams(lp);

    if (!TextUtils.isEmpty(url)) {
      // Type "1" URLs get the thumbnail size appended as query parameters; all others have a
      // trailing "&WxH" removed and are rewritten by ImageStrategyDecider.
      if ("1".equals(originType)) {
        final String modUrl = url + "&thumb_width=" + thumbWidth + "&thumb_height=" + thumbHeight;
        url = modUrl;
      } else {
        if (!TextUtils.isEmpty(url)) {
          Pattern pattern = Pattern.compile("(&\\d+x\\d+$)");
          Matcher matcher = pattern.matcher(url);
          if (matcher.find()) {
            url = matcher.replaceFirst("");
          }
        }
        url = ImageStrategyDecider
            .decideUrl(url, thumbWidth, thumbHeight, imageStrategyConfig);
      }
    }
    ImageInfo imageInfo = new ImageInfo();
    imageInfo.origPath = url;
    imageInfo.origWidth = thumbWidth;
    imageInfo.origHeight = thumbHeight;
    imageInfo.other = originType + "";
    return imageInfo;
  }

  @Nullable
  public static void decideImageSize(@NonNull View view, @NonNull ImageInfo info) {
    // Without a known size, the URL is parsed first, which can also strip origPath and set other
    // to "0" or "1".
    if (info.origWidth <= 0 || info.origHeight <= 0) {
      info.copy(getImageInfoFromUrl(info.origPath));
    }
    // After this, info.origPath holds the rewritten URL and the width and height fields hold the
    // thumbnail size, not the original.
    info.copy(decideImageSize(view, info.origWidth, info.origHeight, info.origPath, info.other));
  }

  public static int readPictureDegree(String path) {
    int degree = 0;
    try {
      ExifInterface exifInterface = new ExifInterface(path);
      int orientation = exifInterface
          .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
      // Only the three rotate values give a non-zero angle; normal, flipped, transposed or
      // unreadable orientations give 0.
      switch (orientation) {
        case ExifInterface.ORIENTATION_ROTATE_90:
          degree = 90;
          break;
        case ExifInterface.ORIENTATION_ROTATE_180:
          degree = 180;
          break;
        case ExifInterface.ORIENTATION_ROTATE_270:
          degree = 270;
          break;
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    return degree;
  }

  /**
   * Clamps amount into [low, high], assuming low <= high.
   */
  private static int constrain(int amount, int low, int high) {
    return amount < low ? low : (amount > high ? high : amount);
  }
}
