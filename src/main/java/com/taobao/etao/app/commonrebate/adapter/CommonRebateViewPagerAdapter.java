/*
 * Supplies one CommonRebateFragment per banner tab to a ViewPager. Each fragment gets the shared
 * ApiInfo, the parameter name and its own filter value. With no tabs it still shows one page,
 * whose value comes from the fallback parameter value.
 */
package com.taobao.etao.app.commonrebate.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.text.TextUtils;

import com.taobao.etao.app.commonrebate.CommonRebateFragment;
import com.taobao.etao.app.commonrebate.item.CommonTitleItem;
import com.taobao.sns.request.ApiInfo;

import java.util.ArrayList;
import java.util.List;

public class CommonRebateViewPagerAdapter extends FragmentPagerAdapter {

    private ApiInfo mApiInfo;
    /**
     * Starts empty so size checks never meet null; the constructor replaces it only with a
     * non-null list.
     */
    private List<CommonTitleItem.BannerTab>mBannerTabs=new ArrayList<CommonTitleItem.BannerTab>();
    private String mParamName;
    private String mParamValue;

    public CommonRebateViewPagerAdapter(FragmentManager fm,ApiInfo apiInfo,String paramName,List<CommonTitleItem.BannerTab>bannerTabs,String paramValue) {
        super(fm);
        this.mApiInfo=apiInfo;
        this.mParamName=paramName;
        this.mParamValue=paramValue;
        if(bannerTabs!=null){
            mBannerTabs=bannerTabs;
        }
    }
    public CommonRebateViewPagerAdapter(FragmentManager fm,ApiInfo apiInfo,String paramName,List<CommonTitleItem.BannerTab>bannerTabs) {
        // An empty fallback value means a pager with no tabs asks for "all".
        this(fm,apiInfo,paramName,bannerTabs,"");
    }


    @Override
    public Fragment getItem(int position) {
        // Value order is the tab's type, else mParamValue when non-empty, else "all"; for example,
        // no tabs and "" give "all".
        String value="all";
        if(mBannerTabs.size()!=0){
            value=mBannerTabs.get(position).type;
        }else if(!TextUtils.isEmpty(mParamValue)){
            value=mParamValue;
        }
        return CommonRebateFragment.newInstance(position,mApiInfo,mParamName,value);
    }

    @Override
    public int getCount() {
        // Never zero, so a pager with no tabs still shows one page at position 0, the only
        // position getItem then receives.
        return mBannerTabs.size()==0?1:mBannerTabs.size();
    }

}
