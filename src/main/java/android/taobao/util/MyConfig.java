/*
 * Reads string settings from a JSON array stored in the asset file myconfig.dat, caching the
 * parsed array in a static field shared by all callers. getMyConfig first scans the cached array.
 * On a miss it rereads and reparses the asset, replaces the cache and scans again. It returns
 * defaultReturn when the context is null, the asset cannot be read, the JSON is malformed or no
 * element has the key.
 */
package android.taobao.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyConfig {

	private static String configFile = "myconfig.dat";
	private static JSONArray jsonArray = null;

	public static String getMyConfig(Context context, String configName,
			String defaultReturn) {

		if (context != null) {
			// look up the cached config first
			if (jsonArray != null) {
				// Elements are scanned in order and the first object holding configName wins.
				// Non-object elements are skipped, and optString with a null fallback signals a
				// missing key.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.optJSONObject(i);
					String configValue = object == null ? null : object.optString(configName, null);
					if (configValue != null) {
						return configValue;
					}
				}
			}

			InputStream is = null;
			InputStreamReader isr = null;
			char[] inputBuffer = new char[255];
			StringBuffer buff = new StringBuffer();
			try {
				AssetManager am = context.getAssets();
				is = am.open(configFile);
				isr = new InputStreamReader(is);
				int readLength;
				while ((readLength = isr.read(inputBuffer, 0, 255)) != -1) {
					buff.append(new String(inputBuffer, 0, readLength));
				}
			} catch (IOException e) {
				e.printStackTrace();
				return defaultReturn;
			} finally {
				try {
					if (isr != null)
						isr.close();
					if (is != null)
						is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			String configJson = buff.toString();
			try {
				jsonArray = new JSONArray(configJson);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.optJSONObject(i);
					String configValue = object == null ? null : object.optString(configName, null);
					if (configValue != null) {
						return configValue;
					}
				}
			} catch (JSONException e) {
				// malformed config: fall back to the default value
			}
		}
		return defaultReturn;

	}

}
