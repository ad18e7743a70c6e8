/*
 * Maps icon names from data to local resources: drawable IDs, iconfont text, or string resource
 * IDs, including IDs looked up by resource name. Each lookup is an exact, case-sensitive
 * comparison against a fixed list and gives 0 or an empty string when nothing matches.
 */
package com.cyrarex.mobile.common.util;

import android.content.res.Resources;
import android.text.TextUtils;

import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;

public class IconCenterUtil {
	/**
	 * 根据图标名称获取drawable资源ID，未匹配时返回0
	 * @param iconName
	 * @return
	 */
	public static int getIconId(String iconName) {
		// Null or empty names skip the comparisons and return 0.
		int id = 0;
		if (!TextUtils.isEmpty(iconName)) {
			if (iconName.equals("top")) {
				id = R.drawable.feed_top;
			} else if (iconName.equals("expire")) {
				id = R.drawable.feed_overtime;
			} else if (iconName.equals("comment")) {
				id = R.drawable.ic_comment;
			} else if (iconName.equals("praise")) {
				id = R.drawable.ic_collected_default;
			} else if (iconName.equals("reply")) {
			    id = R.drawable.wanke_shaidan_ic_comment;
			}
		}
		return id;
	}

	/**
	 * 根据图标名称获取iconfont字符，未匹配时返回空串
	 * @param iconName
	 * @return
	 */
	public static String getIconfont(String iconName) {
		// Unlike getIconId, a null iconName throws here because equals is called on it directly.
		if (iconName.equals("ic_checked")) {
			// Returns the text of the matched string resource, read through the application
			// context, rather than its resource ID.
			return TaoApplication.context.getString(R.string.xe65d);

		} else if (iconName.equals("&#xe62a")) {
            return TaoApplication.context.getString(R.string.xe62a);

        } else if (iconName.equals("&#xe663")) {
			return TaoApplication.context.getString(R.string.xe623);

        } else if (iconName.equals("&#xe661")) {
            return TaoApplication.context.getString(R.string.xe621);

        } else if (iconName.equals("&#xe65f")) {
            return TaoApplication.context.getString(R.string.xe65f);

        } else if (iconName.equals("&#xe637")) {
            return TaoApplication.context.getString(R.string.xe637);

        } else if (iconName.equals("&#xe648")) {
            return TaoApplication.context.getString(R.string.xe648);

        } else if (iconName.equals("&#xe61c")) {
            return TaoApplication.context.getString(R.string.xe61c);

        } else if (iconName.equals("&#xe618")) {
            return TaoApplication.context.getString(R.string.xe618);

        } else if (iconName.equals("&#xe635")) {
            return TaoApplication.context.getString(R.string.xe635);

        } else if (iconName.equals("&#xe63c")) {
            return TaoApplication.context.getString(R.string.xe63c);

        } else if (iconName.equals("&#xe639")) {
            return TaoApplication.context.getString(R.string.xe639);

        } else if (iconName.equals("&#xe657")) {
            return TaoApplication.context.getString(R.string.xe657);

        } else {
			return "";
		}
	}

    /**
     * Looks up a string resource by name in the fixed application package; getIdentifier returns 0
     * when no resource has that name.
     */
    public static int findIdByStringName(String name) {
        Resources resources = TaoApplication.context.getResources();
        int id = resources.getIdentifier(name, "string", "com.taobao.etao");
        return id;
    }

    /**
     * Returns the resource ID rather than its text, for the three names listed, and 0 otherwise; a
     * null name throws.
     */
    public static int getIconfontId(String iconName) {
        if (iconName.equals("ic_checked")) {
            return R.string.ic_checked;
        } else if (iconName.equals("&#xe64a")) {
            return R.string.xe64a;
        } else if (iconName.equals("&#xe657")) {
            return R.string.xe657;
        }
        return 0;
   }
}
