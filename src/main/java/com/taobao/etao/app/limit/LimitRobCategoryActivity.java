/*
 * Shows limited-time sale items split by category, with a scrolling title strip above a ViewPager.
 * All data comes from the launching Intent: a Parcelable list of Category under "categories" and a
 * start page under "tag_index". createContentView inflates the layout and calls prepareShow, which
 * builds one title per category, links the title view and pager, and sets an adapter built from
 * the same list. With no extras or an empty list, the pager gets no adapter.
 */
package com.taobao.etao.app.limit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.etao.app.limit.dao.Category;
import com.taobao.etao.app.limit.dao.LimitRobCategoryTitleDataHandle;
import com.taobao.etao.common.activity.CommonActivityInfo;
import com.taobao.etao.common.adapter.CommonRebateViewPagerAdapter;
import com.taobao.etao.common.dao.CommonTitleItem;
import com.taobao.etao.common.view.CommonScrollTitleView;
import com.taobao.sns.activity.ISTitleBaseActivity;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.utils.StatusBarUtil;

import java.util.ArrayList;

public class LimitRobCategoryActivity extends ISTitleBaseActivity {
    public static transient volatile IpChange $ipChange;
    /**
     * Extras keys read by prepareShow; the launching Intent must use these names for the category
     * list and start index.
     */
    public static final String CATEGORIES = "categories";
    public static final String TAG_INDEX = "tag_index";
    private CommonRebateViewPagerAdapter mAdapter;
    private CommonScrollTitleView mRobTitleView;
    private View mTopView;
    public ViewPager mViewPager;

    @Override
    public void onCreate(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onCreate(bundle);
            setHeaderTitle("限时抢");
            this.mTitleHeaderBar.setHeaderBarBackGroudResource(R.drawable.ft);
            this.mTitleHeaderBar.setCommonTextColor(getResources().getColor(R.color.t2));
            return;
        }
        ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, bundle});
    }

    @Override
    public void setStatusBar() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            StatusBarUtil.setGradientColor(this, R.drawable.ft);
        } else {
            ipChange.ipc$dispatch("setStatusBar.()V", new Object[]{this});
        }
    }

    @Override
    public View createContentView(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mTopView = LayoutInflater.from(this).inflate(R.layout.r0, (ViewGroup) null);
            this.mRobTitleView = (CommonScrollTitleView) this.mTopView.findViewById(R.id.an3);
            this.mViewPager = (ViewPager) this.mTopView.findViewById(R.id.an5);
            AutoUserTrack.CategoryLimitRobPage.createForActivity(this);
            prepareShow();
            return this.mTopView;
        }
        return (View) ipChange.ipc$dispatch("createContentView.(Landroid/os/Bundle;)Landroid/view/View;", new Object[]{this, bundle});
    }

    private void prepareShow() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Bundle extras = getIntent().getExtras();
            // Without extras, prepareShow returns before any adapter is set, so the pager stays
            // empty.
            if (extras == null) {
                return;
            }
            // getInt returns 0 when the key is missing, which leaves the pager on its first page.
            final int i = extras.getInt(TAG_INDEX);
            ArrayList<Category> parcelableArrayList = extras.getParcelableArrayList(CATEGORIES);
            if (parcelableArrayList != null && parcelableArrayList.size() != 0) {
                this.mRobTitleView.setViewPager(this.mViewPager);
                this.mViewPager.addOnPageChangeListener(this.mRobTitleView);
                this.mRobTitleView.setVisibility(View.VISIBLE);
                // Titles follow list order; for example, categories titled A, B, C give the array
                // {A, B, C}.
                String[] strArr = new String[parcelableArrayList.size()];
                for (int index = 0; index < parcelableArrayList.size(); index++) {
                    strArr[index] = parcelableArrayList.get(index).title;
                }
                this.mRobTitleView.renderTitle(strArr);
                CommonActivityInfo commonActivityInfo = new CommonActivityInfo(this);
                CommonTitleItem commonTitleItem = new CommonTitleItem(commonActivityInfo);
                // The title data handle wraps the same category list, so titles and pages are
                // built from one source.
                commonTitleItem.setDataHandle(new LimitRobCategoryTitleDataHandle(parcelableArrayList)).getDataFromConfig();
                commonActivityInfo.commonTitleItem = commonTitleItem;
                // Unlike the slot page, this adapter gets no extra map, status or flag arguments.
                this.mAdapter = new CommonRebateViewPagerAdapter(getSupportFragmentManager(), commonActivityInfo);
                this.mViewPager.setAdapter(this.mAdapter);
                this.mAdapter.notifyDataSetChanged();
                // Only a positive index needs a move. The jump is posted 100 ms after the adapter
                // is set, rather than made right away.
                if (i > 0) {
                    this.mViewPager.postDelayed(new Runnable() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (ipChange == null || !(ipChange instanceof IpChange)) {
                                LimitRobCategoryActivity.this.mViewPager.setCurrentItem(i);
                            } else {
                                ipChange.ipc$dispatch("run.()V", new Object[]{this});
                            }
                        }
                    }, 100L);
                }
            }
        } else {
            ipChange.ipc$dispatch("prepareShow.()V", new Object[]{this});
        }
    }

    // Routes super calls from patched code, selected by the hash of the method signature.
    public static Object ipc$super(LimitRobCategoryActivity limitRobCategoryActivity, String methodName, Object... args) {
        try {
            // Only super.onCreate is routed here; any other hash throws InstantReloadException
            // naming the method and class.
            if (methodName.hashCode() != -641568046) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/etao/app/limit/LimitRobCategoryActivity"));
            }
            limitRobCategoryActivity.super$onCreate((Bundle) args[0]);
            return null;
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Casting to the generic T lets a checked Throwable pass through without being declared; the
     * RuntimeException return type only allows callers to write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /**
     * Gives the static ipc$super a way to reach the superclass onCreate.
     */
    private void super$onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
