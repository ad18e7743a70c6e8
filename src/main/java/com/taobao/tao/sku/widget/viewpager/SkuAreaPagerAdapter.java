/*
 * Supplies a ViewPager with one page per ListView in a list: instantiateItem adds the list entry
 * at a position to the pager, and destroyItem removes the entry at that same position. Every
 * method first reads the static $ipChange hook and, when it is set, hands the call to it with a
 * signature string and the arguments instead of running its own body. setDatas only swaps the list
 * reference. Failures while adding or removing a page are logged and swallowed.
 */
package com.taobao.tao.sku.widget.viewpager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.detail.protocol.utils.LogUtils;

import java.util.List;

public class SkuAreaPagerAdapter extends PagerAdapter {

    /**
     * Read at the top of every method; while non-null, each call is forwarded to it and the
     * method's own body is skipped.
     */
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "SkuAreaPagerAdapter";

    /**
     * Pages in pager order, looked up by position on both create and destroy; may be null, which
     * getCount reports as zero pages.
     */
    private List<ListView> datas;

    public SkuAreaPagerAdapter(List<ListView> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("getCount.()I", new Object[]{this})).intValue();
        }
        // A null list yields 0 pages instead of a NullPointerException.
        if (this.datas != null) {
            return this.datas.size();
        }
        return 0;
    }

    public void setDatas(List<ListView> datas) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setDatas.(Ljava/util/List;)V", new Object[]{this, datas});
            return;
        }
        this.datas = datas;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("isViewFromObject.(Landroid/view/View;Ljava/lang/Object;)Z", new Object[]{this, view, o})).booleanValue();
        }
        // The page key is the view itself, because instantiateItem returns the ListView it added.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ipChange.ipc$dispatch("instantiateItem.(Landroid/view/ViewGroup;I)Ljava/lang/Object;", new Object[]{this, container, new Integer(position)});
        }
        View itemView = null;
        try {
            // An out-of-range position (e.g. 3 with a two-entry list) or adding a view that
            // already has a parent throws; the catch logs it and null is returned as the page key.
            itemView = this.datas.get(position);
            ((ViewPager) container).addView(itemView);
        } catch (Exception e) {
            LogUtils.Logd(TAG, "instantiateItem error!");
        }
        return itemView;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("destroyItem.(Landroid/view/View;ILjava/lang/Object;)V", new Object[]{this, container, new Integer(position), object});
            return;
        }
        try {
            // The view is found again by position rather than taken from the object argument, so
            // it matches only while the list is unchanged.
            View view = this.datas.get(position);
            // This older overload receives a plain View and removes only when it really is a
            // ViewGroup.
            if (container instanceof ViewGroup) {
                ((ViewGroup) container).removeView(view);
            }
        } catch (Exception e) {
            LogUtils.Logd(TAG, "destroyItem error!");
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("destroyItem.(Landroid/view/ViewGroup;ILjava/lang/Object;)V", new Object[]{this, container, new Integer(position), object});
            return;
        }
        try {
            container.removeView(this.datas.get(position));
        } catch (Exception e) {
            LogUtils.Logd(TAG, "destroyItem error!");
        }
    }

    /**
     * Recognises no method name: every call builds an InstantReloadException naming the method and
     * its hash code, and rethrow$ lets it escape unchecked.
     */
    public static Object ipc$super(SkuAreaPagerAdapter adapter, String name, Object... args) {
        try {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/taobao/tao/sku/widget/viewpager/SkuAreaPagerAdapter"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original throwable leaves unchanged; the
        // RuntimeException return type lets callers write "throw rethrow$(...)".
        throw (T) thrown;
    }
}
