/* Stand-in for the app-center SDK's resource lookup (outside SDK): resolves a resource id by type and name in
   the application's package, 0 when there is none. */
package com.taobao.appcenter.sdk.utils;

import android.content.Context;

public class MResource {

	public static int getIdByName(Context context, String className, String name) {
		return context.getResources().getIdentifier(name, className, context.getPackageName());
	}
}
