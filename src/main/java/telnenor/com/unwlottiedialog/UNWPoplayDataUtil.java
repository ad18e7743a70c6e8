/*
 * Converts a dialog description string in URI form into a LottieData for a popup. The url query
 * parameter becomes other_url, width and height are read with fallback defaults, and the close
 * button is always enabled with a fixed drawable.
 */
package telnenor.com.unwlottiedialog;

import android.net.Uri;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

public class UNWPoplayDataUtil {
    public static transient volatile IpChange $ipChange;

    public static LottieData transfDialogInfo(String dialogInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Empty input, or a url parameter that is missing or empty, returns null, so callers
            // must handle the no-dialog case.
            if (TextUtils.isEmpty(dialogInfo)) {
                return null;
            }
            Uri uri = Uri.parse(dialogInfo);
            String url = uri.getQueryParameter("url");
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            int width = 0;
            int height = 0;
            // Both sizes are parsed in one try block: a missing or non-numeric width throws before
            // height is read, leaving both at 0. For example width=600&height=abc gives 600 by
            // 1010, while width=abc&height=800 gives 750 by 1010.
            try {
                width = Integer.valueOf(uri.getQueryParameter("width")).intValue();
                height = Integer.valueOf(uri.getQueryParameter("height")).intValue();
            } catch (Exception e) {
            }
            // Zero or negative values also fall back, to 750 wide and 1010 high.
            if (width <= 0) {
                width = 750;
            }
            if (height <= 0) {
                height = 1010;
            }
            // Only other_url, the size and the close-button fields are set; the rest keep Java
            // defaults such as null, 0 and false.
            LottieData otherData = new LottieData();
            otherData.other_url = url;
            otherData.height = height;
            otherData.width = width;
            otherData.close_res = R.drawable.ip;
            otherData.isShowCloseBtn = true;
            return otherData;
        }
        return (LottieData) ipChange.ipc$dispatch("transfDialogInfo.(Ljava/lang/String;)Lalimama/com/unwlottiedialog/LottieData;", new Object[]{dialogInfo});
    }
}
