/*
 * Shows a three-page tabbed panel for app info, app start procedure and API call procedure, with
 * each page a fragment held by a ViewPager and paired with a tab in a TriverTabLayout.
 * onCreateView inflates the layout, fills the shared fragments list and hands that list to the
 * inner PagerAdapter. It then gives each tab a custom TextView, and a tab listener restyles those
 * TextViews: orange at 16dp when selected and white at 14dp otherwise. Each method runs its own
 * body only while its class's static $ipChange is null, and otherwise forwards to ipc$dispatch.
 */
package com.alibaba.triver.tools;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.triver.content.TriverTabLayout;
import com.alibaba.triver.utils.CommonUtils;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

import java.util.ArrayList;
import java.util.List;

public class TroubleFinderFragment extends Fragment {
    /**
     * 标签栏
     */
    private TriverTabLayout tabLayout;

    /**
     * 页面卡片
     */
    private ViewPager viewPager;

    public static transient volatile IpChange $ipChange;

    /**
     * 页面列表
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Attaches an empty arguments Bundle, so no values are passed in; when $ipChange is set, the
     * instance comes from ipc$dispatch instead.
     */
    public static TroubleFinderFragment newInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (TroubleFinderFragment) ipChange.ipc$dispatch("newInstance.()Lcom/alibaba/triver/tools/TroubleFinderFragment;", new Object[0]);
        }
        Bundle args = new Bundle();
        TroubleFinderFragment fragment = new TroubleFinderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 创建带三个标签页的视图
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return 页面视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Passing false as attachToRoot means the container only supplies layout parameters,
            // and the fragment framework adds the returned view itself.
            View view = inflater.inflate(R.layout.a1c, container, false);
            this.tabLayout = (TriverTabLayout) view.findViewById(R.id.bg7);
            this.viewPager = (ViewPager) view.findViewById(R.id.c8x);
            // The field list is cleared and the three pages are added on each call. The adapter
            // below keeps a reference to this same list.
            this.fragments.clear();
            // The order of these adds fixes the page indexes 0, 1 and 2 that getTabAt uses below.
            this.fragments.add(AppInfoFragment.newInstance());
            this.fragments.add(AppStartProcedureFragment.newInstance());
            this.fragments.add(ApiCallProcedureFragment.newInstance());
            this.tabLayout.setupWithViewPager(this.viewPager, false);
            // getChildFragmentManager nests the pages under this fragment rather than under the
            // activity.
            this.viewPager.setAdapter(new PagerAdapter(this.fragments, getChildFragmentManager()));
            // The first tab starts in the selected style to match the pager's initial page 0,
            // while the other two use the same unselected style that onTabUnselected applies.
            TextView infoTabView = new TextView(getActivity());
            infoTabView.setText("小程序信息");
            infoTabView.setGravity(Gravity.CENTER);
            infoTabView.setTextColor(Color.parseColor("#FF7F00"));
            infoTabView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
            TextView startTabView = new TextView(getActivity());
            startTabView.setText("启动链路");
            startTabView.setGravity(Gravity.CENTER);
            // -1 is the int ARGB value 0xFFFFFFFF, which is opaque white.
            startTabView.setTextColor(-1);
            startTabView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
            TextView apiTabView = new TextView(getActivity());
            apiTabView.setText("API调用链路");
            apiTabView.setGravity(Gravity.CENTER);
            apiTabView.setTextColor(-1);
            apiTabView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
            // These calls expect the layout to hold at least three tabs once the three-page
            // adapter is set, with index i matching page i.
            this.tabLayout.getTabAt(0).setCustomView(infoTabView);
            this.tabLayout.getTabAt(1).setCustomView(startTabView);
            this.tabLayout.getTabAt(2).setCustomView(apiTabView);
            this.tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#FF7F00"));
            // CommonUtils.dp2px converts the 2dp indicator height to pixels.
            this.tabLayout.setSelectedTabIndicatorHeight(CommonUtils.dp2px(2));
            this.tabLayout.addOnTabSelectedListener(new TriverTabLayout.OnTabSelectedListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onTabSelected(TriverTabLayout.Tab tab) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // The cast relies on every tab having been given a TextView custom view
                        // above.
                        TextView tabView = (TextView) tab.getCustomView();
                        tabView.setTextColor(Color.parseColor("#FF7F00"));
                        tabView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
                        return;
                    }
                    ipChange.ipc$dispatch("onTabSelected.(Lcom/alibaba/triver/content/TriverTabLayout$Tab;)V", new Object[]{this, tab});
                }

                @Override
                public void onTabUnselected(TriverTabLayout.Tab tab) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        TextView tabView = (TextView) tab.getCustomView();
                        // Back to opaque white at 14dp, the same style the second and third tabs
                        // start with.
                        tabView.setTextColor(-1);
                        tabView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
                        return;
                    }
                    ipChange.ipc$dispatch("onTabUnselected.(Lcom/alibaba/triver/content/TriverTabLayout$Tab;)V", new Object[]{this, tab});
                }

                @Override
                public void onTabReselected(TriverTabLayout.Tab tab) {
                    // Reselecting a tab has no local behavior; the call is only forwarded when
                    // $ipChange is set.
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        ipChange.ipc$dispatch("onTabReselected.(Lcom/alibaba/triver/content/TriverTabLayout$Tab;)V", new Object[]{this, tab});
                    }
                }
            });
            return view;
        }
        return (View) ipChange.ipc$dispatch("onCreateView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", new Object[]{this, inflater, container, savedInstanceState});
    }

    /**
     * 热更新调用父类方法的入口，本类没有可分发的方法
     */
    public static Object ipc$super(TroubleFinderFragment fragment, String name, Object... args) {
        // No names are handled here, so any call ends in an InstantReloadException carrying the
        // name, its hash and this class path; a null name throws a NullPointerException at
        // hashCode instead.
        try {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/alibaba/triver/tools/TroubleFinderFragment"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Because T is erased, the cast is unchecked and the original Throwable leaves unchanged
     * without being declared or wrapped; the RuntimeException return type only lets callers write
     * throw.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * 页面适配
     */
    public class PagerAdapter extends FragmentPagerAdapter {
        public static transient volatile IpChange $ipChange;

        /**
         * 所有页面列表
         */
        private List<Fragment> fragmentList;

        /**
         * Keeps the caller's list by reference, so later changes to that list change what getCount
         * and getItem report.
         */
        public PagerAdapter(List<Fragment> fragmentList, FragmentManager fragmentManager) {
            super(fragmentManager);
            this.fragmentList = fragmentList;
        }

        @Override
        public int getCount() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return ((Number) ipChange.ipc$dispatch("getCount.()I", new Object[]{this})).intValue();
            } else if (this.fragmentList == null || this.fragmentList.isEmpty()) {
                return 0;
            } else {
                return this.fragmentList.size();
            }
        }

        @Override
        public Fragment getItem(int i) {
            IpChange ipChange = $ipChange;
            // The index is expected to be in 0 to getCount()-1; an index outside that range makes
            // List.get throw IndexOutOfBoundsException.
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.fragmentList.get(i) : (Fragment) ipChange.ipc$dispatch("getItem.(I)Landroidx/fragment/app/Fragment;", new Object[]{this, Integer.valueOf(i)});
        }

        public static Object ipc$super(PagerAdapter adapter, String name, Object... args) {
            // Like the outer ipc$super, every call throws, but here without the rethrow wrapper
            // because the exception is thrown directly.
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/alibaba/triver/tools/TroubleFinderFragment$PagerAdapter"));
        }
    }
}
