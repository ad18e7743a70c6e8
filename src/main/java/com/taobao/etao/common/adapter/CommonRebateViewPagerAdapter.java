/*
 * Supplies the fragments for a ViewPager from a CommonActivityInfo: one page per banner tab when
 * the info has a title view, otherwise a single page whose type is the info's paramValue or "all".
 * The constructors copy the request settings (apiInfo, paramName, paramValue, tab list) out of the
 * info. The overloads add an item-theme flag, or extra parameters plus per-page rob status
 * strings. getItem chooses between DXCLimitRobFragment and CommonRebateFragment on each call, and
 * getItemPosition forces every page to be rebuilt when the data set changes. Each overridden
 * method first forwards to $ipChange when one is set.
 */
package com.taobao.etao.common.adapter;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.welsaNo.WelsaNoManager;
import com.taobao.etao.common.activity.CommonActivityInfo;
import com.taobao.etao.common.dao.CommonTitleItem;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.usertrack.EtaoTBS;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommonRebateViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * When non-null, each method below hands its call to this object through ipc$dispatch, passing
     * a method descriptor string and the receiver plus arguments, and returns that result instead
     * of running the local body.
     */
    public static transient volatile IpChange $ipChange;
    private boolean mItemNeedTheme = false;

    private CommonActivityInfo mInfo;
    /**
     * Starts as an empty list so getCount and getItem work when the info has no title view;
     * otherwise it is replaced by the title item's own list reference, so later changes to that
     * list show up here.
     */
    private List<CommonTitleItem.BannerTab> mBannerTabs = new ArrayList<>();

    private ApiInfo mApiInfo;
    private String mParamName;
    private String mParamValue;
    private Map<String, String> mExtraInfo;

    private boolean mIsLimitRobActivity = false;
    private String[] mRobOriginStatus;

    public CommonRebateViewPagerAdapter(FragmentManager fm, CommonActivityInfo info) {
        super(fm);
        mInfo = info;
        mApiInfo = mInfo.apiInfo;
        mParamName = mInfo.paramName;
        // paramValue stays null when the info's value is empty, and getItem then falls back to
        // "all".
        if (!TextUtils.isEmpty(info.paramValue)) {
            mParamValue = mInfo.paramValue;
        }
        if (mInfo.isHasTitleView) {
            mBannerTabs = mInfo.commonTitleItem.mBannerTabList;
        }
    }

    public CommonRebateViewPagerAdapter(FragmentManager fm, CommonActivityInfo info, boolean itemTheme) {
        this(fm, info);
        mItemNeedTheme = itemTheme;
    }

    public CommonRebateViewPagerAdapter(FragmentManager fm, CommonActivityInfo info, Map<String, String> extraInfo,
        String[] robOriginStatus, boolean isLimitRobActivity) {
        this(fm, info);
        mExtraInfo = extraInfo;
        mIsLimitRobActivity = isLimitRobActivity;
        mRobOriginStatus = robOriginStatus;
    }

    @Override
    public Fragment getItem(int position) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Fragment)ipChange.ipc$dispatch("getItem.(I)Landroidx/fragment/app/Fragment;", new Object[] {this,
                new Integer(position)});
        } else {
            // Example: with no tabs and paramValue "x", type is "x"; with tabs, position 2 takes
            // the third tab's type, and getCount keeps position below the tab count.
            String type = null;
            if (mBannerTabs.size() == 0) {
                type = TextUtils.isEmpty(mParamValue) ? "all" : mParamValue;
            } else {
                type = mBannerTabs.get(position).type;
            }
            // The DX page is used only when both the WelsaNoManager switch and the flag from the
            // five-argument constructor are true, and mRobOriginStatus then needs an entry at
            // position.
            if (WelsaNoManager.getInstance().isLimitRobDxRender() && mIsLimitRobActivity) {
                EtaoTBS.Adv.ctrlClicked("Page_LimitRob", "create_page_dx");
                return DXCLimitRobFragment.newInstance(position, mApiInfo, mParamName, type,
                    mRobOriginStatus[position], mItemNeedTheme, mExtraInfo);
            } else {
                EtaoTBS.Adv.ctrlClicked("Page_LimitRob", "create_page_native");
                return CommonRebateFragment.newInstance(position, mApiInfo, mParamName, type, mItemNeedTheme, mExtraInfo);
            }
        }
    }

    @Override
    public int getCount() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number)ipChange.ipc$dispatch("getCount.()I", new Object[] {this})).intValue();
        } else {
            // Reports one page even with no tabs, matching the single paramValue or "all" page
            // built in getItem.
            return mBannerTabs.size() == 0 ? 1 : mBannerTabs.size();
        }
    }

    /**
     * Has no cases to match, so any call ends in an InstantReloadException naming the method, its
     * hash and this class, thrown unchecked through rethrow$.
     */
    public static Object ipc$super(CommonRebateViewPagerAdapter adapter, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                methodName, Integer.valueOf(methodName.hashCode()),
                "com/taobao/etao/common/adapter/CommonRebateViewPagerAdapter"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number)ipChange.ipc$dispatch("getItemPosition.(Ljava/lang/Object;)I", new Object[] {this, object})).intValue();
        } else {
            // POSITION_NONE tells the ViewPager that no existing fragment keeps its place, so
            // after notifyDataSetChanged every page is destroyed and recreated through getItem.
            return POSITION_NONE;
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T)thrown;
    }
}
