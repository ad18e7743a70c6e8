/*
 * Wraps a ListView in the pull-to-refresh base, picking the inner list class by SDK level and
 * reading styled attributes to decide how more pages load: a footer loading row, a page-number
 * footer with previous and next buttons, or no footer. Callers report paging progress through
 * onloading, onSuccess, onError and onComplete, which end the refresh and update the footer row; a
 * tap on a clickable footer goes to the retry listener. Optional pinned section headers and a
 * back-to-top button are driven from onScroll by the first visible position. The footer loading
 * row is attached only when the inner list's setAdapter runs, so it has to exist by that call.
 */
package com.cyrarex.mobile.common.view.pull;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cyrarex.mobile.common.view.pull.internal.EmptyViewMethodAccessor;
import com.cyrarex.mobile.common.view.pull.internal.LoadingLayout;
import com.cyrarex.mobile.shop.view.CommonPinnedHeaderListView;
import com.taobao.etao.R;

/**
 * 公共listview,一般的业务用这个list就够了
 */

public class CommonListView extends PullToRefreshAdapterViewBase<ListView>
      implements View.OnClickListener {
   /**
    * PULL adds no paging footer, SCROLL_TO_BOTTOM adds a footer loading row and PAGE_COMPONENT
    * adds a page-number footer, and only in PULL_FROM_START mode.
    */
   public enum PageType {
      PULL(0), SCROLL_TO_BOTTOM(1), PAGE_COMPONENT(2);

      private int value;

      private PageType(int typeInt) {
         value = typeInt;
      }

      /**
       * Linear search over the constants; an unknown value such as 5 falls back to PULL.
       */
      public static PageType intToPageType(int intValue) {
         for (PageType type : values()) {
            if (type.value == intValue) {
               return type;
            }

         }
         return PULL;
      }
   }

   public interface OnRetryListener {
      public void onRetry();
   }

   /**
    * Read from styled attribute index 15, default false; when true the SDK 9 inner list also
    * passes over-scroll deltas to OverscrollHelper.
    */
   private boolean mOverScrollEnabled;

   private boolean mListViewExtrasEnabled;

   /**
    * Created only for SCROLL_TO_BOTTOM pages in PULL_FROM_START mode; when null, every footer
    * update in the progress methods does nothing.
    */
   private LoadingLayout mFooterLoadingView;

   private OnRetryListener mOnRetryListener;

   private boolean mBottomAutoLoad = true;

   private boolean mLoadComplete;

   /**
    * Created only for PAGE_COMPONENT pages in PULL_FROM_START mode; setPageNumber and
    * setOnPageClickListener throw while it is null.
    */
   private PageComponentView mPageComponentView;

   private PageComponentView.OnPageButtonClickListener mOnPageClickListener;

   private PageType mPageType;

   private boolean mSupportPinnedTitle;

   private boolean mSupportBackTopButton;

   /**
    * Set only when back-to-top support is on and the inflated layout contains the back_to_top id.
    */
   private View mBackTopButton;

   /**
    * Constructor
    * 
    * @param context
    */
   public CommonListView(Context context) {
      super(context);
   }

   /**
    * Constructor
    * 
    * @param context
    * @param attrs
    */
   public CommonListView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   /**
    * Constructor
    * 
    * @param context
    * @param mode
    */

   public CommonListView(Context context, Mode mode) {
      super(context, mode);
   }

   /**
    * Constructor
    * 
    * @param context
    * @param mode
    * @param style
    */
   public CommonListView(Context context, Mode mode, AnimationStyle style) {
      super(context, mode, style);
   }

   /**
    * api
    * 
    * @return Orientation.VERTICAL
    */
   @Override
   public final Orientation getPullToRefreshScrollDirection() {
      return Orientation.VERTICAL;
   }

   /**
    * After the base class handles the scroll, pins the section header for the first visible row
    * and shows the back-to-top button once more than three rows are above the top;
    * firstVisibleItem 4 shows it, 3 hides it.
    */
   @Override
   public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
         int totalItemCount) {
      // 调用实现接口
      super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
      // The cast holds because both inner list classes extend CommonPinnedHeaderListView.
      if (mSupportPinnedTitle) {
         ((CommonPinnedHeaderListView) view).controlPinnedHeader(firstVisibleItem);
      }
      if (mSupportBackTopButton) {
         if (firstVisibleItem > 3) {
            mBackTopButton.setVisibility(View.VISIBLE);
         } else {
            mBackTopButton.setVisibility(View.GONE);
         }
      }
   }

   /**
    * Inflates with the list as parent only for layout parameters, without attaching, then hands
    * the view to the pinned-header list.
    */
   public void initPinnedHeader(LayoutInflater inflater, int resource) {
      View header = inflater.inflate(resource, mRefreshableView, false);
      ((CommonPinnedHeaderListView) mRefreshableView).setPinnedHeader(header);
   }

   /**
    * From API 9 the subclass adds the over-scroll hook; older devices get the plain inner list.
    */
   @Override
   protected ListView createRefreshableView(Context context, AttributeSet attrs) {
      ListView lv;

      if (Build.VERSION.SDK_INT >= 9) {
         lv = new InternalListViewSDK9(context, attrs);
      } else {
         lv = new InternalListView(context, attrs);
      }

      // Set it to this so it can be used in ListActivity/ListFragment
      lv.setId(android.R.id.list);
      return lv;
   }

   protected void handleStyledAttributes(TypedArray a) {
      super.handleStyledAttributes(a);
      mOverScrollEnabled = a.getBoolean(15, false);
      mListViewExtrasEnabled = a.getBoolean(14,
            true);
      // With extras on and no value at index 12, scrolling during refresh is turned on; an
      // explicit value there is left to the base class.
      if (mListViewExtrasEnabled && !a.hasValue(12)) {
         setScrollingWhileRefreshingEnabled(true);
      }
      // A missing attribute and an unknown value both end up as PULL.
      if (a.hasValue(16)) {
         mPageType = PageType.intToPageType(a.getInt(16, 0));
      } else {
         mPageType = PageType.PULL;
      }
      if (a.hasValue(17)) {
         mSupportPinnedTitle = a.getBoolean(17, false);
      }
      // Outside PULL_FROM_START neither paging footer is built, so mFooterLoadingView and
      // mPageComponentView stay null.
      if (getMode() == Mode.PULL_FROM_START) {
         if (mPageType == PageType.SCROLL_TO_BOTTOM) {
            // Reuses the pull-from-end loading layout; it is added to the list later, in
            // InternalListView.setAdapter, and its clicks reach onClick for retry.
            mFooterLoadingView = this.createLoadingLayout(getContext(), Mode.PULL_FROM_END, a);
            mFooterLoadingView.setOnClickListener(this);
            mFooterLoadingView.setVisibility(View.VISIBLE);
         } else if (mPageType == PageType.PAGE_COMPONENT) {
            mPageComponentView = new PageComponentView(getContext());
            // Added right away as a non-selectable footer row.
            mRefreshableView.addFooterView(mPageComponentView, null, false);
         }
      }
      if (mSupportPinnedTitle) {
         ((CommonPinnedHeaderListView) mRefreshableView).setSupportPinnedHeader(true);
      }
      if (a.hasValue(18)) {
         mSupportBackTopButton = a.getBoolean(18, false);
      }
      if (mSupportBackTopButton) {
         // With a root given, inflate attaches to it and returns the root, so the lookup below
         // searches the whole wrapper.
         View button = LayoutInflater.from(getContext()).inflate(R.layout.view_back_top,
               getRefreshableViewWrapper());
         if (button != null) {
            mBackTopButton = button.findViewById(R.id.back_to_top);
            if (mBackTopButton != null) {
               mBackTopButton.setClickable(true);
               mBackTopButton.setOnClickListener(this);
            }
         }
      }
   }

   /**
    * Puts the footer into its refreshing state and makes it non-clickable so a tap cannot start a
    * retry mid-load; a null or empty message keeps the previous hint.
    */
   public void onloading(String content) {
      if (mFooterLoadingView != null) {
         if (!TextUtils.isEmpty(content)) {
            mFooterLoadingView.setHintMessage(content);
         }
         mFooterLoadingView.setVisibility(View.VISIBLE);
         mFooterLoadingView.setClickable(false);
         mFooterLoadingView.refreshing();
      }
   }

   /**
    * Only ends the refresh; the footer keeps whatever state it had.
    */
   public void onSuccess() {
      onRefreshComplete();
   }

   /**
    * Ends the refresh and turns the footer into a clickable row showing the error, so the next tap
    * calls OnRetryListener.onRetry.
    */
   public void onError(String error) {
      onRefreshComplete();
      if (mFooterLoadingView != null) {
         mFooterLoadingView.hideProgress();
         mFooterLoadingView.setClickable(true);
         mFooterLoadingView.setHintMessage(error);
      }
   }

   /**
    * Sets mLoadComplete and leaves a non-clickable footer showing the final message, so further
    * taps do not retry.
    */
   public void onComplete(String allComplete) {
      this.mLoadComplete = true;
      onRefreshComplete();
      if (mFooterLoadingView != null) {
         mFooterLoadingView.hideProgress();
         mFooterLoadingView.setClickable(false);
         mFooterLoadingView.setHintMessage(allComplete);
      }
   }

   @Override
   public void onClick(View v) {
      // The footer is only clickable after onError, so this branch serves as the retry path; the
      // back-to-top branch jumps to row 0 without animation.
      if (v == mFooterLoadingView) {
         if (mOnRetryListener != null) {
            mOnRetryListener.onRetry();
         }
      } else if (v == mBackTopButton) {
         mRefreshableView.setSelection(0);
      }
   }

   /**
    * Requires PAGE_COMPONENT page type in PULL_FROM_START mode; otherwise throws
    * NullPointerException.
    */
   public void setPageNumber(int currentPageIndex, int allPageNum) {
      if (mPageComponentView != null) {
         mPageComponentView.setPageNum(currentPageIndex, allPageNum);
      } else {
         throw new NullPointerException("please config the list's pageType with pageComponent!");
      }
   }

   public void setOnRetryListener(OnRetryListener l) {
      mOnRetryListener = l;
   }

   public void setOnPageClickListener(final PageComponentView.OnPageButtonClickListener l) {
      // The listener is stored before the check, so it is kept even when the call throws.
      this.mOnPageClickListener = l;
      if (mPageComponentView != null) {
         mPageComponentView.setPageButtonClickListener(l);
      } else {
         throw new NullPointerException("please config the list's pageType with pageComponent!");
      }
   }

   /**
    * Both setEmptyView paths meet here: the public one is routed to the outer view, and
    * setEmptyViewInternal reaches the ListView's own empty-view handling.
    */
   protected class InternalListView extends CommonPinnedHeaderListView implements EmptyViewMethodAccessor {
      /**
       * Keeps a second setAdapter call from adding the footer row twice.
       */
      private boolean mAddedLvFooter = false;

      public InternalListView(Context context, AttributeSet attrs) {
         super(context, attrs);
      }

      @Override
      protected void dispatchDraw(Canvas canvas) {
         // Swallow IndexOutOfBoundsException so it doesn't cause a force close.
         try {
            super.dispatchDraw(canvas);
         } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
         }
      }

      @Override
      public boolean dispatchTouchEvent(MotionEvent ev) {
         // Swallow IndexOutOfBoundsException so it doesn't cause a force close.
         try {
            return super.dispatchTouchEvent(ev);
         } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            // Reports the event as not handled when dispatch failed.
            return false;
         }
      }

      @Override
      public void setAdapter(ListAdapter adapter) {
         // Add the Footer View at the last possible moment
         if (null != mFooterLoadingView && !mAddedLvFooter) {
            addFooterView(mFooterLoadingView, null, false);
            mAddedLvFooter = true;
         }

         super.setAdapter(adapter);
      }

      @Override
      public void setEmptyView(View emptyView) {
         CommonListView.this.setEmptyView(emptyView);
      }

      @Override
      public void setEmptyViewInternal(View emptyView) {
         super.setEmptyView(emptyView);
      }
   }

   /**
    * overScrollBy is available from API 9, hence this separate subclass.
    */
   @TargetApi(9)
   final class InternalListViewSDK9 extends InternalListView {

      public InternalListViewSDK9(Context context, AttributeSet attrs) {
         super(context, attrs);
      }

      @Override
      protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
            int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
            boolean isTouchEvent) {
         // The ListView's own result is returned unchanged; the helper only adds the pull effect
         // when mOverScrollEnabled is set.
         final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
               scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
         // Does all of the hard work...
         if (mOverScrollEnabled) {
            OverscrollHelper.overScrollBy(CommonListView.this, deltaX, scrollX, deltaY, scrollY,
                  isTouchEvent);
         }

         return returnValue;
      }

   }
}
