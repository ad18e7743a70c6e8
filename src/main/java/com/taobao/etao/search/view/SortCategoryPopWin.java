/*
 * Shows a full-screen drop-down panel of sort choices under an anchor view and reports the chosen
 * sort key to a listener. The constructor inflates the layout once and wires the four rows and the
 * backdrop container to onClick. showSortCategoryPopWin marks the current key with changeState and
 * opens a popup only when none is held. A row click stores its key in mCurSortCategory, redraws
 * the marks, closes the panel and calls the listener, while a backdrop click only closes it. Both
 * dismiss and onDismiss clear mPopWin, so the next show builds a fresh window.
 */
package com.taobao.etao.search.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.StringDef;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.etao.search.listener.OnSortCategoryChangeListener;
import com.taobao.sns.usertrack.AutoUserTrack;

/**
 * 排序pop面板
 */
public class SortCategoryPopWin implements View.OnClickListener, PopupWindow.OnDismissListener {

    public static transient volatile IpChange $ipChange;

    /**
     * Null whenever the panel is closed; a non-null value means a window was built and has not yet
     * been dismissed through this class.
     */
    private EtaoPopupWindow mPopWin;
    private View mTopView;
    private View mSortCategoryContainer;
    private RelativeLayout mRlSortByPopularity;
    private ImageView mIvCheckPopularity;//check按钮，说明当前是根据热度排序。
    private RelativeLayout mRlSortByPriceDesc;
    private ImageView mIvCheckPriceDesc;//check按钮，说明当前是根据价格降序排序。
    private RelativeLayout mRlSortByPriceAsc;
    private ImageView mIvCheckPriceAsc;//check按钮，说明当前是根据价格升序排序
    private RelativeLayout mRlSortBySalesVolume;
    private ImageView mIvCheckSalesVolume;//check按钮，说明当前是根据销量排序
    private Activity mActivity;
    /**
     * These strings are the values the sort listener receives; SORT_BY_DISCOUNT has no row in the
     * panel and only clears all marks in changeState.
     */
    public static final String SORT_BY_POPULARITY = "default";//根据热度排序，默认的排序策略
    public static final String SORT_BY_PRICE_DESC = "price_desc";//根据价格降序排序
    public static final String SORT_BY_PRICE_ASC = "price_asc";//根据价格升序排序
    public static final String SORT_BY_SALES_VOLUME = "sales_desc";//根据销量排序
    public static final String SORT_BY_DISCOUNT = "discount";//根据折扣排序
    @SortCategory
    private String mCurSortCategory = SORT_BY_POPULARITY;
    private OnSortCategoryChangeListener mListener;

    /**
     * The context must be an Activity or the cast throws ClassCastException; with a null context
     * nothing is inflated and every view field stays null.
     */
    public SortCategoryPopWin(Context context) {
        if (context != null) {
            mActivity = (Activity) context;
            mTopView = View.inflate(mActivity, R.layout.m6, null);
            mSortCategoryContainer = mTopView.findViewById(R.id.bdc);
            mRlSortByPopularity = (RelativeLayout) mTopView.findViewById(R.id.b85);
            mIvCheckPopularity = (ImageView) mTopView.findViewById(R.id.ajq);
            mRlSortByPriceDesc = (RelativeLayout) mTopView.findViewById(R.id.b87);
            mIvCheckPriceDesc = (ImageView) mTopView.findViewById(R.id.ajs);
            mRlSortByPriceAsc = (RelativeLayout) mTopView.findViewById(R.id.b86);
            mIvCheckPriceAsc = (ImageView) mTopView.findViewById(R.id.ajr);
            mRlSortBySalesVolume = (RelativeLayout) mTopView.findViewById(R.id.b88);
            mIvCheckSalesVolume = (ImageView) mTopView.findViewById(R.id.ajt);
            // The container behind the rows also listens, so a tap outside the rows reaches
            // onClick and closes the panel.
            mSortCategoryContainer.setOnClickListener(this);
            mRlSortByPopularity.setOnClickListener(this);
            mRlSortByPriceDesc.setOnClickListener(this);
            mRlSortByPriceAsc.setOnClickListener(this);
            mRlSortBySalesVolume.setOnClickListener(this);
        }
    }

    /**
     * Runs when the window closes by any route, including an outside touch or a back press;
     * clearing mPopWin lets a later show create a new window.
     */
    @Override
    public void onDismiss() {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDismiss.()V", new Object[]{this});
            return;
        }

        if (mPopWin != null && mPopWin.isShowing()) {
            mPopWin.dismiss();
        }
        mPopWin = null;
    }

    @Override
    public void onClick(View v) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
            return;
        }

        // A backdrop tap closes the panel without changing the key or notifying the listener.
        if (v.getId() == R.id.bdc) {
            dismiss();
            return;
        }
        // For an id matched by none of these branches, mCurSortCategory keeps its old value, but
        // the marks are still redrawn, the panel closes and the listener is called with that
        // value.
        if (v.getId() == R.id.b85) {
            mCurSortCategory = SORT_BY_POPULARITY;
            AutoUserTrack.SearchResultPage.triggerSortByHot();
        } else if (v.getId() == R.id.b87) {
            mCurSortCategory = SORT_BY_PRICE_DESC;
            AutoUserTrack.SearchResultPage.triggerSortByPrice("low");
        } else if (v.getId() == R.id.b86) {
            mCurSortCategory = SORT_BY_PRICE_ASC;
            AutoUserTrack.SearchResultPage.triggerSortByPrice("high");
        } else if (v.getId() == R.id.b88) {
            mCurSortCategory = SORT_BY_SALES_VOLUME;
            AutoUserTrack.SearchResultPage.triggerSortBySale();
        }
        changeState(mCurSortCategory);
        dismiss();
        if (mListener != null) {
            mListener.onSortCategoryChanged(mCurSortCategory);
        }
    }

    /**
     * The listener replaces any earlier one on each call. Marks are refreshed before the window
     * check, so a call while the panel is open updates the rows but opens no second window.
     * Example: first call with mPopWin null builds and shows a window under the anchor; a second
     * call while it is open runs only changeState.
     */
    public void showSortCategoryPopWin(View anchor, OnSortCategoryChangeListener listener) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showSortCategoryPopWin.(Landroid/view/View;Lcom/taobao/etao/search/listener/OnSortCategoryChangeListener;)V", new Object[]{this, anchor, listener});
            return;
        }

        mListener = listener;
        changeState(mCurSortCategory);
        if (mActivity != null && mTopView != null && mPopWin == null) {
            mPopWin = new EtaoPopupWindow(mTopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            // Being focusable with outside touches enabled lets a back press or a touch outside
            // the window close it, which then runs onDismiss.
            mPopWin.setFocusable(true);
            mPopWin.setTouchable(true);
            mPopWin.setOutsideTouchable(true);
            mPopWin.showAsDropDown(anchor);
            // The dismiss listener is this object, so every close passes through onDismiss and
            // clears mPopWin.
            mPopWin.setOnDismissListener(this);
        }
    }

    /**
     * Precondition: mPopWin is non-null, that is, showSortCategoryPopWin has opened a window that
     * has not been dismissed since. Closing the window also runs onDismiss, which clears mPopWin
     * as well.
     */
    public void dismiss() {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("dismiss.()V", new Object[]{this});
            return;
        }

        if (mPopWin.isShowing()) {
            mPopWin.dismiss();
        }
        mPopWin = null;
    }

    @SortCategory
    public String getCurSortCategory() {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getCurSortCategory.()Ljava/lang/String;", new Object[]{this});
        }

        return mCurSortCategory;
    }

    /**
     * Null or empty input is ignored, so the stored key is never blank; the marks are not redrawn
     * here, only at the next show or row click.
     */
    public void setCurSortCategory(@SortCategory String curSortCategory) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setCurSortCategory.(Ljava/lang/String;)V", new Object[]{this, curSortCategory});
            return;
        }

        if (!TextUtils.isEmpty(curSortCategory)) {
            mCurSortCategory = curSortCategory;
        }
    }

    /**
     * Returns false when no window is held, including before the first show.
     */
    public boolean isShowing() {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isShowing.()Z", new Object[]{this})).booleanValue();
        }

        if (mPopWin != null && mPopWin.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * sortCategory must be non-null, since a switch on a null String throws NullPointerException.
     * A value outside the five cases leaves every row and mark as it was. Each case selects
     * exactly one row and shows its check mark, except discount, which clears them all.
     */
    private void changeState(@SortCategory String sortCategory) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("changeState.(Ljava/lang/String;)V", new Object[]{this, sortCategory});
            return;
        }

        switch (sortCategory) {
            case SORT_BY_DISCOUNT:
                mRlSortByPopularity.setSelected(false);
                mRlSortByPriceDesc.setSelected(false);
                mRlSortByPriceAsc.setSelected(false);
                mRlSortBySalesVolume.setSelected(false);
                mIvCheckPopularity.setVisibility(View.INVISIBLE);
                mIvCheckPriceDesc.setVisibility(View.INVISIBLE);
                mIvCheckPriceAsc.setVisibility(View.INVISIBLE);
                mIvCheckSalesVolume.setVisibility(View.INVISIBLE);
                break;
            case SORT_BY_POPULARITY:
                mRlSortByPopularity.setSelected(true);
                mRlSortByPriceDesc.setSelected(false);
                mRlSortByPriceAsc.setSelected(false);
                mRlSortBySalesVolume.setSelected(false);
                mIvCheckPopularity.setVisibility(View.VISIBLE);
                mIvCheckPriceDesc.setVisibility(View.INVISIBLE);
                mIvCheckPriceAsc.setVisibility(View.INVISIBLE);
                mIvCheckSalesVolume.setVisibility(View.INVISIBLE);
                break;
            case SORT_BY_PRICE_DESC:
                mRlSortByPopularity.setSelected(false);
                mRlSortByPriceDesc.setSelected(true);
                mRlSortByPriceAsc.setSelected(false);
                mRlSortBySalesVolume.setSelected(false);
                mIvCheckPopularity.setVisibility(View.INVISIBLE);
                mIvCheckPriceDesc.setVisibility(View.VISIBLE);
                mIvCheckPriceAsc.setVisibility(View.INVISIBLE);
                mIvCheckSalesVolume.setVisibility(View.INVISIBLE);
                break;
            case SORT_BY_PRICE_ASC:
                mRlSortByPopularity.setSelected(false);
                mRlSortByPriceDesc.setSelected(false);
                mRlSortByPriceAsc.setSelected(true);
                mRlSortBySalesVolume.setSelected(false);
                mIvCheckPopularity.setVisibility(View.INVISIBLE);
                mIvCheckPriceDesc.setVisibility(View.INVISIBLE);
                mIvCheckPriceAsc.setVisibility(View.VISIBLE);
                mIvCheckSalesVolume.setVisibility(View.INVISIBLE);
                break;
            case SORT_BY_SALES_VOLUME:
                mRlSortByPopularity.setSelected(false);
                mRlSortByPriceDesc.setSelected(false);
                mRlSortByPriceAsc.setSelected(false);
                mRlSortBySalesVolume.setSelected(true);
                mIvCheckPopularity.setVisibility(View.INVISIBLE);
                mIvCheckPriceDesc.setVisibility(View.INVISIBLE);
                mIvCheckPriceAsc.setVisibility(View.INVISIBLE);
                mIvCheckSalesVolume.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Android lint limits annotated String parameters, fields and return values to these five
     * constants; it adds no check at run time.
     */
    @StringDef({SORT_BY_POPULARITY, SORT_BY_PRICE_DESC, SORT_BY_PRICE_ASC, SORT_BY_SALES_VOLUME, SORT_BY_DISCOUNT})
    public @interface SortCategory {
    }
}
