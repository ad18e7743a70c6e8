/*
 * Keeps a process-wide URL whitelist in two static collections and checks URLs against it.
 * buildUrlWhileList fills them from a bundled asset and then from an app-private file, each parsed
 * line by line by buildUrlWhiteListSignel. isValidUrl only reads them, so it accepts nothing until
 * a build has run. Entries are appended and never cleared, so repeated builds accumulate.
 */
package com.cyrarex.mobile.webview;

import com.taobao.tao.TaoApplication;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @Description 负责维护webview白名单机制
 */
public class UrlWhiteListManager {

	private static List<String> starHostUrls = new ArrayList<String>();

	private static Map<String, String> wholeHostUrls = new HashMap<String, String>();

	public static boolean isValidUrl(String url) {
		boolean isValid = true;
		try {
			URL targetUrl = new URL(url);

			String targetHost = targetUrl.getHost();
			if (wholeHostUrls.containsKey(targetHost)) {
				return true;
			}
			if (targetHost.startsWith("www.")) {

				Iterator<String> itera = starHostUrls.iterator();

				String host = targetHost.replaceFirst("www", "*");
				String hostFl = targetHost.replaceFirst("www", "");
				while (itera.hasNext()) {
					String subStar = itera.next();
					if (subStar.contains(host) && subStar.endsWith(host)
							|| subStar.endsWith(hostFl)) {
						return true;
					}
				}
			

			} else {
				int indexDot = targetHost.indexOf(".");
				// For m.a.com, hostVal is .a.com. An entry *.a.com minus its first character is
				// .a.com, so it matches.
				String hostVal = targetHost.substring(indexDot);
				for(String star:starHostUrls){
					star = star.substring(1);
					if(hostVal.endsWith(star)){
						return true;
					}
				}
			}
			isValid = false;
		} catch (Exception e) {
			e.printStackTrace();
			isValid = false;
		}

		return isValid;
	}

	public static void buildUrlWhileList() {

		InputStream inputStream = null;
		try {
			inputStream = TaoApplication.context.getResources().getAssets()
					.open("local_config/url_white_list");
			buildUrlWhiteListSignel(inputStream);
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			inputStream = TaoApplication.context
					.openFileInput("url_white_list.txt");
			buildUrlWhiteListSignel(inputStream);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

	}

	public static void buildUrlWhiteListSignel(InputStream inputStream) {

		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(inputStream));
		} catch (Exception e1) {
			return;
		}

		String tempString = null;
		String targetStr = null;
		try {
			while ((tempString = reader.readLine()) != null) {

				if (tempString.startsWith("*")) {
					if (tempString.startsWith("*.www")) {
						targetStr = tempString.substring(2);
						wholeHostUrls.put(targetStr, targetStr);
					} else {
						starHostUrls.add(tempString);
					}
				} else {
					wholeHostUrls.put(tempString, tempString);
				}

			}
			reader.close();
		} catch (Exception e) {
		}
	}
}
