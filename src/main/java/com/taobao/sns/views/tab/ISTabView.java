/*
 * Builds a tab bar view from the tab items and background image in TabThemeData, with one child
 * view and one ISTabImageItemViewHolder per item kept in the same order. create() sets the static
 * selected index, then the constructor inflates the layout and calls setView, which builds the tab
 * views; refresh() sets the index and rebuilds them. The selected index is static, so every
 * instance reads and writes the same value, while scroll-mode flags are stored per index in a
 * concurrent map. enterActivity (called from onResume) animates the selected tab, and onStop
 * cancels that animation. Whenever $ipChange is set, every method except ipc$super and rethrow$
 * forwards its call to that hook instead of running its own body.
 */
package com.taobao.sns.views.tab;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.sns.Constants;
import com.taobao.sns.model.theme.TabThemeData;
import com.taobao.sns.views.image.EtaoDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The constructor is private, so instances come from create(), which also sets bottom-aligned
 * layout params.
 */
@SuppressLint("ViewConstructor")
public class ISTabView extends FrameLayout {
    /**
     * When non-null, each guarded method passes its signature string and arguments to ipc$dispatch
     * and returns that result instead of running its own code.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Shared by all instances: creating or refreshing a second tab view changes the index that the
     * first one uses in showScrollIcon, isInScrollMode and enterActivity.
     */
    private static int sCurrentIndex = 0;
    /**
     * Keyed by tab index and written only by showScrollIcon/hideScrollIcon; setView does not clear
     * it, so flags survive a rebuild of the tabs.
     */
    private ConcurrentHashMap<Integer, Boolean> mIsInScrollMode = new ConcurrentHashMap<Integer, Boolean>();
    private LinearLayout mLinearLayout;
    private EtaoDraweeView mTabBgImg;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Entry i is the holder for child i of mLinearLayout; both are cleared and refilled together
     * in setView.
     */
    private ArrayList<ISTabImageItemViewHolder> mViewHolderList;

    /**
     * The index must be stored before intiViews, because setView passes sCurrentIndex to each
     * holder's createView.
     */
    private ISTabView(Context context, int currentIndex) {
        super(context);
        setCurrentIndex(currentIndex);
        intiViews();
    }

    public static ISTabView create(Context context, int currentIndex) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (ISTabView) ipChange.ipc$dispatch("create.(Landroid/content/Context;I)Lcom/taobao/sns/views/tab/ISTabView;", new Object[] { context, new Integer(currentIndex) });
        }

        ISTabView tabView = new ISTabView(context, currentIndex);
        // These are FrameLayout params, so the height and bottom gravity apply when the view is
        // added to a FrameLayout parent.
        FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, Constants.TAB_HIGH_HEIGHT);
        params.gravity = Gravity.BOTTOM;
        tabView.setLayoutParams(params);
        return tabView;
    }

    /**
     * Inflating with this as root attaches the layout to this view, so the lookups search this
     * view's own children; setView must run after them because it dereferences both fields.
     */
    private void intiViews() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("intiViews.()V", new Object[] { this });
            return;
        }

        mViewHolderList = new ArrayList<>();
        mContext = getContext();
        mInflater = LayoutInflater.from(mContext);
        View view = mInflater.inflate(R.layout.pp, this);
        mLinearLayout = (LinearLayout)view.findViewById(R.id.bg0);
        mTabBgImg = (EtaoDraweeView)view.findViewById(R.id.bfr);
        setView();
    }

    /**
     * Rebuilds every tab view and holder from the current theme data, so all previous holders are
     * dropped.
     */
    public void refresh(int currentIndex) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("refresh.(I)V", new Object[] { this, new Integer(currentIndex) });
            return;
        }

        setCurrentIndex(currentIndex);
        setView();
    }

    public void showScrollIcon(AnimatorSet rotateAnimator){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("showScrollIcon.(Landroid/animation/AnimatorSet;)V", new Object[]{ this, rotateAnimator});
            return;
        }
        // Out-of-range indexes do nothing and record no flag; with 3 holders, index 3 is skipped.
        if (getCurrentIndex() > -1 && getCurrentIndex() < mViewHolderList.size()){
            ISTabImageItemViewHolder viewHolder = mViewHolderList.get(getCurrentIndex());
            if (viewHolder != null){
                viewHolder.showScrollIcon(rotateAnimator);
                mIsInScrollMode.put(getCurrentIndex(), true);
            }
        }
    }
    public void hideScrollIcon(AnimatorSet rotateAnimator){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("hideScrollIcon.(Landroid/animation/AnimatorSet;)V", new Object[]{ this, rotateAnimator});
            return;
        }
        // Same bounds rule as showScrollIcon; the flag is stored as false rather than removed.
        if (getCurrentIndex() > -1 && getCurrentIndex() < mViewHolderList.size()){
            ISTabImageItemViewHolder viewHolder = mViewHolderList.get(getCurrentIndex());
            if (viewHolder != null){
                viewHolder.hideScrollIcon(rotateAnimator);
                mIsInScrollMode.put(getCurrentIndex(), false);
            }
        }
    }
    public boolean isInScrollMode(){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange){
            return (Boolean) ipChange.ipc$dispatch("isInScrollMode.()Z", new Object[]{ this });
        }
       // An index with no stored flag counts as not in scroll mode.
       return (mIsInScrollMode.get(Integer.valueOf(getCurrentIndex())) == null) ? false : mIsInScrollMode.get(Integer.valueOf(getCurrentIndex()));
    }

    private void setView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setView.()V", new Object[] { this });
            return;
        }

        // Clearing first keeps repeated calls from refresh from adding duplicate tabs.
        mLinearLayout.removeAllViews();
        mViewHolderList.clear();

        List<ISTabItem> tabItemList = TabThemeData.getTabItemList();
        String tabImg = TabThemeData.getTabBackgroundImg();
        // The background image is shown at TAB_NORMAL_HEIGHT, aligned to the bottom, only when the
        // theme supplies a non-empty URL; otherwise it is removed from layout with GONE.
        if (!TextUtils.isEmpty(tabImg)) {
            FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, Constants.TAB_NORMAL_HEIGHT, 1);
            params.gravity = Gravity.BOTTOM;
            mTabBgImg.setLayoutParams(params);
            mTabBgImg.setAnyImageUrl(tabImg);
            mTabBgImg.setVisibility(VISIBLE);
        } else {
            mTabBgImg.setVisibility(GONE);
        }

        setBackgroundColor(Color.TRANSPARENT);
        // One params object (height TAB_HIGH_HEIGHT, weight 1) is shared by every tab view.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                Constants.TAB_HIGH_HEIGHT, 1);

        final int size = tabItemList.size();
        ISTabItem tabItem;
        ISTabImageItemViewHolder viewHolder;
        // Adding the view and the holder in the same iteration keeps child i matched to holder i,
        // which the index lookups in showScrollIcon rely on.
        for (int i = 0; i < size; i++) {
            tabItem = tabItemList.get(i);
            viewHolder = new ISTabImageItemViewHolder(tabItem);
            View tabView = viewHolder.createView(sCurrentIndex, mContext, mInflater);
            tabView.setLayoutParams(params);
            mLinearLayout.addView(tabView);
            mViewHolderList.add(viewHolder);
        }
    }

    /**
     * Loaded from resources on first use in enterActivity and reused afterwards; onStop cancels it
     * but keeps the instance.
     */
    private AnimatorSet mAnimatorSet;

    public void enterActivity() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("enterActivity.()V", new Object[] { this });
            return;
        }

        // getChildAt returns null for an index outside the children, so an invalid current index
        // skips the animation.
        final View icon = mLinearLayout.getChildAt(sCurrentIndex);
        if (icon == null) {
            return;
        }

        // The icon is made transparent before the start delay, so it stays invisible at least
        // until the animator begins.
        icon.setAlpha(0F);

        //animator
        if (mAnimatorSet == null) {
            // The 300 ms start delay is set only when the set is first loaded, and later starts
            // keep it.
            mAnimatorSet = (AnimatorSet)AnimatorInflater.loadAnimator(mContext, R.animator.a0);
            mAnimatorSet.setStartDelay(300);
        }
        // Retargeted on every call because the selected index may have changed since the last run.
        mAnimatorSet.setTarget(icon);

        mAnimatorSet.start();
    }

    @Nullable
    public View getViewByIndex(int index) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (View)ipChange.ipc$dispatch("getViewByIndex.(I)Landroid/view/View;", new Object[] { this, new Integer(index) });
        }

        // Only the upper bound is checked; a negative index still reaches getChildAt, which
        // returns null for it.
        return mLinearLayout != null && index < mLinearLayout.getChildCount()
               ? mLinearLayout.getChildAt(index) : null;
    }

    @Nullable
    public View getViewByDescIndex(int descIndex) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (View)ipChange.ipc$dispatch("getViewByDescIndex.(I)Landroid/view/View;", new Object[] { this, new Integer(descIndex) });
        }

        // Counts from the end: with 4 children, descIndex 1 gives child 3 and descIndex 4 gives
        // child 0, while descIndex 0 gives position 4, which getChildAt returns null for.
        int childCount = 0;
        if (mLinearLayout != null
            && ((childCount = mLinearLayout.getChildCount() - descIndex) >= 0)) {
            return mLinearLayout.getChildAt(childCount);
        } else {
            return null;
        }
    }

    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onResume.()V", new Object[] { this });
            return;
        }

        // Replays the entry animation on the selected tab each time this is called.
        enterActivity();
    }

    public void onStop() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onStop.()V", new Object[] { this });
            return;
        }

        // Listeners are removed before cancel, so none of them receive the cancel or end
        // callbacks.
        if (mAnimatorSet != null) {
            mAnimatorSet.removeAllListeners();
            mAnimatorSet.cancel();
        }
    }

    public static int getCurrentIndex() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number)ipChange.ipc$dispatch("getCurrentIndex.()I", new Object[] { })).intValue();
        }

        // Static, so it reports the index last set by any instance.
        return sCurrentIndex;
    }

    public int getTabCount() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number)ipChange.ipc$dispatch("getTabCount.()I", new Object[] { this })).intValue();
        }

        return mLinearLayout != null ? mLinearLayout.getChildCount() : 0;
    }

    /**
     * Stores any int without a range check; callers such as showScrollIcon and enterActivity
     * handle out-of-range values themselves.
     */
    public static void setCurrentIndex(int currentIndex) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setCurrentIndex.(I)V", new Object[] { new Integer(currentIndex) });
            return;
        }

        if (sCurrentIndex == currentIndex) {
            return;
        }

        sCurrentIndex = currentIndex;
    }

    // Entry point for the instant-reload runtime; this class exposes no super methods to it.
    public static Object ipc$super(ISTabView tabView, String methodName, Object... args) {
        // The try block always throws, and the catch hands the exception to rethrow$ so it
        // propagates as is.
        try {
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/sns/views/tab/ISTabView"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * The cast to T is erased at runtime, so any Throwable is rethrown unchanged and unwrapped;
     * the RuntimeException return type lets callers write throw rethrow$(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
