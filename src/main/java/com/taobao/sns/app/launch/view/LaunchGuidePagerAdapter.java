/*
 * Supplies a fixed set of three guide pages to a ViewPager, each a layout holding an image view
 * loaded from a drawable named guide_1, guide_2 or guide_3. The inflated view itself serves as the
 * page key: instantiateItem adds and returns it, isViewFromObject matches by identity, and
 * destroyItem removes it from the container.
 */
package com.taobao.sns.app.launch.view;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.sns.views.image.EtaoDraweeView;

public class LaunchGuidePagerAdapter extends PagerAdapter {
    /**
     * When set, each method forwards its call to this object by signature string instead of
     * running its own body.
     */
    public transient static volatile IpChange $ipChange;
    private static final int GUIDE_IMAGE_NUM = 3;
    private static final String GUIDE_LOCATION = "guide";
    private Context mContext;

    public LaunchGuidePagerAdapter(Context context) {
        this.mContext = context;
    }

    @NonNull
    public Object instantiateItem(@NonNull ViewGroup viewGroup, int i) {
        Object item;
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            View view = LayoutInflater.from(this.mContext).inflate(R.layout.qn, null);
            ((EtaoDraweeView) view.findViewById(R.id.alo)).setAnyImageURI(Uri.parse("res://com.taobao.prometheus/" + getDrawableId("guide_" + String.valueOf(i + 1))));
            viewGroup.addView(view);
            item = view;
        } else {
            item = ipChange.ipc$dispatch("instantiateItem.(Landroid/view/ViewGroup;I)Ljava/lang/Object;", new Object[]{this, viewGroup, new Integer(i)});
        }
        return item;
    }

    public void destroyItem(@NonNull ViewGroup viewGroup, int position, @NonNull Object object) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            viewGroup.removeView((View) object);
        } else {
            ipChange.ipc$dispatch("destroyItem.(Landroid/view/ViewGroup;ILjava/lang/Object;)V", new Object[]{this, viewGroup, new Integer(position), object});
        }
    }

    /**
     * Resolves a drawable id by name in the app package; getIdentifier yields 0 for a name that
     * does not exist, any exception yields -1, and either value still ends up in the image URI.
     */
    private int getDrawableId(String drawableName) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                return this.mContext.getResources().getIdentifier(drawableName, "drawable", this.mContext.getPackageName());
            } catch (Exception unused) {
                return -1;
            }
        } else {
            return ((Number) ipChange.ipc$dispatch("getDrawableId.(Ljava/lang/String;)I", new Object[]{this, drawableName})).intValue();
        }
    }

    // Hot-patch entry point; this class exposes no superclass methods to it.
    public static Object ipc$super(LaunchGuidePagerAdapter launchGuidePagerAdapter, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/sns/app/launch/view/LaunchGuidePagerAdapter"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public int getCount() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Fixed at three pages, so positions 0 to 2 map to guide_1 through guide_3.
            return 3;
        }
        return ((Number) ipChange.ipc$dispatch("getCount.()I", new Object[]{this})).intValue();
    }

    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Pages are matched by identity because instantiateItem returns the view itself.
            return view == object;
        }
        return ((Boolean) ipChange.ipc$dispatch("isViewFromObject.(Landroid/view/View;Ljava/lang/Object;)Z", new Object[]{this, view, object})).booleanValue();
    }

    // Rethrows any throwable without having to declare it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
