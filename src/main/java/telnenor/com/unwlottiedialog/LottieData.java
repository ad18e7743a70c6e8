/*
 * Plain mutable holder of popup dialog settings such as urls, sizes, close-button options, layout
 * and timing values, with no behavior of its own; all fields are public.
 */
package telnenor.com.unwlottiedialog;

import com.android.alibaba.ip.runtime.IpChange;

public class LottieData {
    public static transient volatile IpChange $ipChange;
    public String bg_url;
    public int close_res;
    public android.view.View cutomView;
    public int delay;
    public int height;
    public String img;
    public boolean isShowCloseBtn;
    public int layoutType;
    public boolean lottie_loop;
    public String lottie_url;
    public String other_url;
    public String reskey;
    public String type;
    public String url;
    public int width;
}
