package unnamed;

import com.taobao.etao.ETaoApplication;

/**
 * Addresses that the older app keeps as string resources.
 */
public class ResourceUrlUtil {

	public static String getUrl(int resId) {
		return ETaoApplication.context.getResources().getString(resId);
	}
}
