/* Stand-in for the mini-app kit's InternationalUtil (outside SDK): a string resource in the current language. */
package com.alibaba.triver.kit.api.utils;

import android.app.Activity;
import android.content.Context;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;

public class InternationalUtil {
    public static String getString(int resId) {
        return getString(ProcessUtils.getContext(), resId);
    }

    public static String getString(Context context, int resId) {
        if (context == null) {
            context = ProcessUtils.getContext();
        }
        return context == null ? "" : context.getString(resId);
    }

    public static String getString(Page page, int resId) {
        Activity activity = null;
        if (page != null && page.getPageContext() != null) {
            activity = page.getPageContext().getActivity();
        }
        return getString(activity, resId);
    }
}
