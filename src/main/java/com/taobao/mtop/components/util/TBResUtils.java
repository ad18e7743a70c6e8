/*
 * Resolves Android resource IDs by type and name at run time with Resources.getIdentifier in the
 * context's own package, and keeps every ID it finds in a static map so repeat lookups skip that
 * search. Each public getter only fixes the type string passed to getResId, and getResString then
 * loads the text for the string ID it gets back.
 */
package com.taobao.mtop.components.util;

import android.content.Context;
import android.content.res.Resources;

import java.util.HashMap;

public final class TBResUtils {
	/**
	 * Keys are the type and name joined with no separator, e.g. "string" and "title" give
	 * "stringtitle"; only IDs above zero are ever stored.
	 */
	private static HashMap resourceIdCache = new HashMap();

	private TBResUtils() {

	}

	/**
	 * Returns 0 without any lookup for a null context or an empty type or name. A name that is not
	 * found throws Resources.NotFoundException instead, because getIdentifier reports a missing
	 * resource as 0 and a 0 would otherwise look like a valid result.
	 */
	private static int getResId(Context context, String type, String name) {
		int resId = 0;

		if (context == null || TBStringUtils.isEmpty(type) || TBStringUtils.isEmpty(name)) {
			return resId;
		}

		StringBuilder sb = new StringBuilder();
		sb.append(type);
		sb.append(name);
		String key = sb.toString();
		Integer cachedResId = (Integer) resourceIdCache.get(key);
		if (cachedResId == null) {
			resId = context.getResources().getIdentifier(name, type, context.getPackageName());
			if (resId > 0) {
				resourceIdCache.put(key, resId);
			} else {
				throw new Resources.NotFoundException("R." + type + "." + name
				      + " is not found.");
			}
		} else {
			resId = cachedResId;
		}
		return resId;
	}

	public static int getAnimResId(Context context, String name) {
		return getResId(context, "anim", name);
	}

	public static int getArrayResId(Context context, String name) {
		return getResId(context, "array", name);
	}

	public static int getAttrResId(Context context, String name) {
		return getResId(context, "attr", name);
	}

	public static int getColorResId(Context context, String name) {
		return getResId(context, "color", name);
	}

	public static int getDrawableResId(Context context, String name) {
		return getResId(context, "drawable", name);
	}

	public static int getIdResId(Context context, String name) {
		return getResId(context, "id", name);
	}

	public static int getLayoutResId(Context context, String name) {
		return getResId(context, "layout", name);
	}

	public static String getResString(Context context, String name) {
		int id = getResId(context, "string", name);
		return context.getResources().getString(id);
	}

	public static int getStringResId(Context context, String name) {
		return getResId(context, "string", name);
	}

	public static int getStyleResId(Context context, String name) {
		return getResId(context, "style", name);
	}
}
