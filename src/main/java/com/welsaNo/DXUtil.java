/*
 * Loads a named file from the app's assets as raw bytes and parses it into a fastjson JSONObject.
 * getJSONData reads through getAssertsFile and returns null when the bytes are missing or the
 * decoded text is empty. Each method first hands the call to $ipChange when that field is set.
 */
package com.welsaNo;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class DXUtil {

  public static transient volatile IpChange $ipChange;

  public static JSONObject getJSONData (Context context, String fileName) {
    IpChange change = $ipChange;
    // When $ipChange is set, the call goes to its ipc$dispatch with the method signature and
    // arguments, and that result is returned in place of the local logic.
    if (change != null && change instanceof IpChange) {
      return (JSONObject) change.ipc$dispatch("getJSONData.(Landroid/content/Context;Ljava/lang/String;)Lcom/alibaba/fastjson/JSONObject;",
              new Object[]{context, fileName});
    }
    byte[] data = getAssertsFile(context, fileName);
    if (data == null) {
      return null;
    }
    // The bytes are decoded with the platform default charset.
    String jsonStr = new String(data);
    if (TextUtils.isEmpty(jsonStr)) {
      return null;
    }
    return JSON.parseObject(jsonStr);
  }

  public static byte[] getAssertsFile (Context context, String fileName) {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      return (byte[]) change.ipc$dispatch("getAssertsFile.(Landroid/content/Context;Ljava/lang/String;)[B",
              new Object[]{context, fileName});
    }
    AssetManager am = context.getAssets();

    InputStream inputStream = null;
    try {
      inputStream = am.open(fileName);
      if (inputStream == null) {
        return null;
      }
    } catch (IOException e) {
      e.printStackTrace();
      // An asset that cannot be opened yields null rather than an exception.
      return null;
    }

    BufferedInputStream bufferedInputStream = null;
    try {
      bufferedInputStream = new BufferedInputStream(inputStream);
      // The array is sized from available() and then filled by a single read call.
      byte[] b = new byte[bufferedInputStream.available()];
      bufferedInputStream.read(b);
      return b;
    } catch (IOException e) {
      return null;
    } finally {
      // Closing the buffered wrapper also closes the asset stream it wraps.
      try {
        if (bufferedInputStream != null) {
          bufferedInputStream.close();
        }
      } catch (Exception e) {
        // a failed close does not change the result
      }
    }
  }

}
