/*
 * Adapts a list of SettingDialog.SettingBoard objects to a ViewPager: each page is the view a
 * board returns from getView, and each tab title is its getTitle. The list is kept by reference,
 * so whoever owns it decides which pages exist. getCount, instantiateItem, destroyItem and
 * getPageTitle all cope with a null list, and the last three also cope with a position past the
 * end. Every method first reads the static $ipChange; when one is set, it returns what
 * ipc$dispatch produces instead of running its own body.
 */
package com.taobao.android.trade.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.trade.ui.dialog.SettingDialog;

import java.util.List;

public class SettingPagerAdapter extends PagerAdapter {

    /**
     * Null by default; when set, each method forwards its call and arguments to this object.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * May be null; every method checks for that before indexing.
     */
    private List<SettingDialog.SettingBoard> settingBoardList;

    public SettingPagerAdapter(List<SettingDialog.SettingBoard> settingBoardList) {
        this.settingBoardList = settingBoardList;
    }

    @Override
    public int getCount() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getCount.()I", new Object[]{this})).intValue();
        }
        // A null list yields zero pages, so the pager shows nothing instead of failing.
        return settingBoardList != null ? settingBoardList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isViewFromObject.(Landroid/view/View;Ljava/lang/Object;)Z", new Object[]{this, view, object})).booleanValue();
        }
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ipChange.ipc$dispatch("instantiateItem.(Landroid/view/ViewGroup;I)Ljava/lang/Object;", new Object[]{this, viewGroup, new Integer(position)});
        }
        if (settingBoardList == null) {
            return null;
        }
        // A position past the end gives a null key instead of an IndexOutOfBoundsException;
        // negative positions are not checked.
        if (position >= settingBoardList.size()) {
            return null;
        }
        // The same view instance is added to the container and returned as the key, so a board's
        // getView must return one stable view for isViewFromObject and destroyItem to match it.
        viewGroup.addView(settingBoardList.get(position).getView());
        return settingBoardList.get(position).getView();
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object object) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("destroyItem.(Landroid/view/ViewGroup;ILjava/lang/Object;)V", new Object[]{this, viewGroup, new Integer(position), object});
            return;
        }
        if (settingBoardList == null) {
            return;
        }
        if (position >= settingBoardList.size()) {
            return;
        }
        // Removes whatever view the board returns now rather than the passed object, so this
        // relies on getView returning the instance that was added.
        viewGroup.removeView(settingBoardList.get(position).getView());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (CharSequence) ipChange.ipc$dispatch("getPageTitle.(I)Ljava/lang/CharSequence;", new Object[]{this, new Integer(position)});
        }
        if (settingBoardList == null) {
            return "";
        }
        // A null list or an out-of-range position gives an empty title.
        if (position >= settingBoardList.size()) {
            return "";
        }
        return settingBoardList.get(position).getTitle();
    }

    // Hook for hot-swap patches to reach superclass methods; this class exposes none.
    public static Object ipc$super(SettingPagerAdapter adapter, String methodName, Object... args) {
        try {
            // The hash is computed but no case matches, so every name ends in
            // InstantReloadException, which is rethrown unchecked.
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/trade/ui/adapter/SettingPagerAdapter"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
