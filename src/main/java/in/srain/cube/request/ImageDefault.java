/*
 * Holds a static lookup from tab key names to drawable resource ids, filled once in the class's
 * static initializer.
 */
package in.srain.cube.request;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

import java.util.HashMap;
import java.util.Map;

public class ImageDefault {
    public static transient volatile IpChange $ipChange;

    /**
     * A lookup of an unlisted key returns null, so callers need a null check before unboxing the
     * value to int.
     */
    public static Map<String, Integer> sDefaultImage = new HashMap<String, Integer>();

    static {
        // Each tab has a normal key and a "_selected" key, plus one background entry.
        sDefaultImage.put("tab_home", R.drawable.ah5);
        sDefaultImage.put("tab_home_selected", R.drawable.ah6);
        sDefaultImage.put("tab_temai", R.drawable.ah9);
        sDefaultImage.put("tab_temai_selected", R.drawable.ah_);
        sDefaultImage.put("tab_cart", R.drawable.ah3);
        sDefaultImage.put("tab_cart_selected", R.drawable.ah4);
        sDefaultImage.put("tab_mine", R.drawable.ah7);
        sDefaultImage.put("tab_mine_selected", R.drawable.ah8);
        sDefaultImage.put("tab_bg", R.drawable.ah2);
    }


}
