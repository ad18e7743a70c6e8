/*
 * A chat expression panel that shows a `ViewPager` of expression pages, a horizontal
 * `RecyclerView` bar of package icons and a dot indicator. The indicator is bound to a second
 * `ViewPager` created in code. The layout is inflated and wired at most once, either synchronously
 * through `init()` or asynchronously through `preInflate()`; `initViewAndData` then binds the
 * views and builds the bar over the current page adapter. `setAdapter` inflates the layout if
 * needed, attaches the adapter and adds a page listener, so bar selection, bar scroll and
 * indicator count follow the visible page. Bar taps jump the main pager to a package's first page,
 * and the add, custom and search buttons all route through `callExpressionFunction` with codes 0,
 * 1 and 2.
 */
package com.taobao.message.chat.component.expression.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.taobao.etao.R;
import com.taobao.message.chat.component.expression.base.ExpressionPackageVO;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.UserTrackProvider;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uikit.util.MsgAsyncLayoutInflater;
import com.taobao.message.uikit.view.CirclePageIndicator;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class ExpressionPanel extends LinearLayout {

  private static final String TAG = "ExpressionPanel";
  public ViewPager mViewPager;
  public RecyclerView mBarContainer;
  private BarAdapter mBarAdapter;
  private CirclePageIndicator mPageSelect;
  public ViewPager indicatorPage;
  private ExpressionIndicatorAdapter mExpressionIndicatorAdapter;
  private boolean mEnableBar = true;
  private boolean mEnableCustom = true;
  private View mAddExpressionView; // 自定义表情按钮
  public View expressionSearch; // 表情搜索按钮
  private View mCustomExpressionView; // 自定义表情面板
  /**
   * Set to true only at the end of `setAdapter`, so `reset()` does nothing until an adapter has
   * been attached.
   */
  private volatile boolean mInitFlag;
  private OnExpressionPanelActionListener mOnExpressionPanelActionListener;//addExpression 功能注册
  private ExpressionPageAdapter.OnExpressionItemClickListener mOnExpressionItemClick;//selectExpression 功能注册
  private ExpressionPageAdapter.OnExpressionPkgItemInstantiateListener mOnExpressionPkgItemInstantiate;
  public ExpressionPageAdapter mExpressionAdapter;
  /**
   * The compareAndSet from false to true lets exactly one of `init()` or the `preInflate` callback
   * inflate the layout and run `initViewAndData`; whichever arrives second returns without work.
   */
  public AtomicBoolean mViewInit = new AtomicBoolean(false);
  public UserTrackProvider userTrackProvider;
  /**
   * Read once by `initGifSearchBtn` during initialization; `setGifSearchBtnVisibility` later
   * updates both this flag and the button.
   */
  public boolean isShowSearchGifBtn = false;

  public ExpressionPanel(Context context) {
    super(context, null);
    // This constructor never calls `init()`, so the layout appears only after `preInflate()`
    // completes or `setAdapter` finds `mViewPager` still null.
    initUserTrackProvider();
  }

  public ExpressionPanel(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Array indices follow the order of the int array: index 0 controls the bar (default shown)
    // and index 1 controls lazy init (default off).
    final TypedArray attributes = context.obtainStyledAttributes(attrs,
        new int[]{R.attr.jy, R.attr.pv});
    if (attributes.length() != 0) {
      mEnableBar = attributes.getBoolean(0, true);
      mLazyInit = attributes.getBoolean(1, false);
      attributes.recycle();
    }
    // The attributes must be read before this point because `initViewAndData` decides bar
    // visibility from `mEnableBar`.
    if (!mLazyInit) {
      init();
    }
    initUserTrackProvider();
  }

  public ExpressionPanel(Context context, ExpressionPageAdapter adapter) {
    super(context, null);
    this.mExpressionAdapter = adapter;
    // `mLazyInit` is only assigned in the attribute constructor, so here it is still false and the
    // layout is inflated at once, with the given adapter already stored for the bar to use.
    if (!mLazyInit) {
      init();
    }
    initUserTrackProvider();
  }

  private void initUserTrackProvider() {
    // Falls back to a tracker whose methods do nothing, so bar clicks can call `ctrlClick` without
    // a null check.
    userTrackProvider = ConfigManager.getInstance().getUserTrackProvider();
    if(userTrackProvider == null) {
      userTrackProvider = new UserTrackProvider() {
        @Override
        public void enterPage(Activity activity, String pageName) {

        }

        @Override
        public void leavePage(Activity activity) {

        }

        @Override
        public void ctrlClick(String event, String args) {

        }

        @Override
        public void ctrlClick(String event, String args, Map<String, String> map) {

        }
      };
    }
  }

  public void setExpressionAdapter(ExpressionPageAdapter adapter) {
    // Only stores the adapter; unlike `setAdapter`, it neither attaches it to the pager nor passes
    // the item listeners on.
    this.mExpressionAdapter = adapter;

  }

  /**
   * Inflates the panel layout asynchronously and attaches it on the UI thread,
   * unless the view has already been initialized.
   */
  public void preInflate() {
    // Inflation happens off the UI thread, and attaching the view is posted back to it; if
    // `init()` has already won the `mViewInit` race, the inflated view is simply dropped.
    new MsgAsyncLayoutInflater(getContext()).inflate(R.layout.mi, this,
        new MsgAsyncLayoutInflater.OnInflateFinishedListener() {
          @Override
          public void onInflateFinished(final View view, int resid,
                                        final ViewGroup parent) {
            UIHandler.post(new Runnable() {
              @Override
              public void run() {
                if (mViewInit.compareAndSet(false, true)) {
                  parent.addView(view, new LinearLayout.LayoutParams(
                      ViewGroup.LayoutParams.MATCH_PARENT,
                      ViewGroup.LayoutParams.MATCH_PARENT));
                  initViewAndData();
                }
              }
            });
          }
        });
  }

  private boolean mLazyInit;
  private void init() {
    // Guards against double inflation when both the constructor and `setAdapter` or `preInflate`
    // reach initialization.
    if (!mViewInit.compareAndSet(false, true)) {
      return;
    }
    LayoutInflater.from(getContext()).inflate(R.layout.mi, this,
        true);
    initViewAndData();
  }

  public void initViewAndData() {
    allFindViewById();
    // The indicator tracks this separate pager, so its dots count pages inside the current package
    // rather than the main pager's absolute pages.
    indicatorPage = new ViewPager(getContext());
    mExpressionIndicatorAdapter = new ExpressionIndicatorAdapter();
    mPageSelect.setBackgroundColor(0);
    mPageSelect.setRadius(getResources().getDimension(R.dimen.nv));
    mPageSelect.setPageColor(getResources().getColor(R.color.uf));
    mPageSelect.setFillColor(getResources().getColor(R.color.ud));
    mPageSelect.setStrokeWidth(getResources().getDimension(R.dimen.nw));
    mPageSelect.setStrokeColor(getResources().getColor(R.color.ud));
    mPageSelect.setFocusable(false);
    mPageSelect.setEnabled(false);
    mPageSelect.setClickable(true);
    if (mEnableBar) {
      findViewById(R.id.a5j).setVisibility(View.VISIBLE);
      mBarContainer.setHasFixedSize(true);
      LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext());
      mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
      mBarContainer.setLayoutManager(mLinearLayoutManager);
      // The bar reads icons from the page adapter captured here; a later `setAdapter` does not
      // rebuild the bar adapter.
      mBarAdapter = new BarAdapter(mExpressionAdapter);
      mBarAdapter.setHasStableIds(true);
      mBarContainer.setAdapter(mBarAdapter);
    } else {
      findViewById(R.id.a5j).setVisibility(View.GONE);
    }
    mAddExpressionView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        callExpressionFunction(0);
      }
    });

    //初始化gif搜索按钮
    initGifSearchBtn();
    // Must run after `allFindViewById`, because `configCustom` dereferences
    // `mCustomExpressionView` without a null check.
    configCustom();
  }


  private void allFindViewById() {
    mViewPager = (ViewPager) findViewById(R.id.a5k);
    mPageSelect = (CirclePageIndicator) findViewById(R.id.azi);
    mBarContainer = (RecyclerView) findViewById(R.id.a5i);
    mAddExpressionView = findViewById(R.id.a5b);
    expressionSearch = findViewById(R.id.a5f);
    mCustomExpressionView = findViewById(R.id.a5d);
  }


  /**
   * 初始化gif搜索按钮状态
   */
  private void initGifSearchBtn(){

    expressionSearch.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        callExpressionFunction(2);
      }
    });

    // The button is only hidden here, never shown, so when the flag is true its visibility comes
    // from the layout.
    if(!isShowSearchGifBtn){
      expressionSearch.setVisibility(View.GONE);
    }
  }

  public void enableBar(boolean enableBar) {
    // Before the layout exists the lookup returns null and only the flag is kept, which
    // `initViewAndData` then reads; after initialization only the container's visibility changes.
    this.mEnableBar = enableBar;
    View barContainer = findViewById(R.id.a5j);
    if (barContainer != null) {
      barContainer.setVisibility(enableBar ? View.VISIBLE : View.GONE);
    }
  }

  public void enableCustom(boolean enabled) {
    this.mEnableCustom = enabled;
    configCustom();
  }

  public void setGifSearchBtnVisibility(final boolean isShow) {

    // Posted to the UI thread so callers on any thread can use it; because the flag is written in
    // the same task, a later `initGifSearchBtn` sees the newest value.
    UIHandler.post(new Runnable() {
      @Override public void run() {

        isShowSearchGifBtn = isShow;

        if(expressionSearch != null) {
          if (!isShowSearchGifBtn) {
            expressionSearch.setVisibility(View.GONE);
          } else {
            expressionSearch.setVisibility(View.VISIBLE);
          }
        }
      }
    });


  }

  /**
   * 自定义表情配置
   */
  private void configCustom() {
    //自定义表情按钮
    if (mAddExpressionView != null) {
      if (mEnableCustom) {
        mAddExpressionView.setVisibility(View.VISIBLE);
      } else {
        mAddExpressionView.setVisibility(View.GONE);
      }
    }
    //自定义表情面板
    if (mExpressionAdapter != null) {
      // The page adapter is asked to redraw each time the custom setting is applied.
      mExpressionAdapter.notifyDataSetChanged();
    }
    mCustomExpressionView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        callExpressionFunction(1);
      }
    });
  }

  public void refresh() {
    if (mExpressionAdapter != null && mViewPager != null) {
      // Only on the first page is the indicator count reset to package 0's page count here; on
      // other pages the count is kept in step by `onPageSelected`. This path reads element 0, so
      // it expects non-empty data.
      if (mViewPager.getCurrentItem() == 0) {
        refreshCount(mExpressionAdapter.getData().get(0).pageCount);
      }
      mExpressionAdapter.refreshData();
    }

    if(mBarAdapter != null){
      mBarAdapter.notifyDataSetChanged();
    }

  }

  public void reset() {
    // Before `setAdapter` has finished, the pager may have no adapter, so the call is ignored.
    if (!mInitFlag) {
      return;
    }
    mViewPager.setCurrentItem(0);
  }

  public void setAdapter(@NonNull ExpressionPageAdapter adapter) {
    this.mExpressionAdapter = adapter;
    // Listeners registered before the adapter existed are handed over here, which is why the
    // setters store them in fields.
    mExpressionAdapter.setOnExpressionItemClick(mOnExpressionItemClick);
    mExpressionAdapter.setOnExpressionPkgItemInstantiate(mOnExpressionPkgItemInstantiate);
    // If the panel was built lazily, the layout is inflated synchronously now so that
    // `mViewPager`, `indicatorPage` and `mPageSelect` exist below.
    if (mViewPager == null) {
      init();
    }
    mViewPager.setAdapter(mExpressionAdapter);
    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset,
                                 int positionOffsetPixels) {
      }


      @Override
      public void onPageSelected(int position) {
        if (mExpressionAdapter != null) {
          // Example: if the selected page belongs to package 2, the indicator count becomes that
          // package's `pageCount`, the bar scrolls to and highlights item 2, and `indicatorPage`
          // moves to the offset inside the package given by `calPageNumAtBar`.
          int barSelect = mExpressionAdapter.calBarPosition(position);
          // The size check skips updates when the computed bar index lies beyond the loaded
          // packages.
          if(mExpressionAdapter.getData()!=null&&mExpressionAdapter.getData().size()>barSelect) {
            refreshCount(mExpressionAdapter.getData().get(barSelect).pageCount);
            mBarContainer.scrollToPosition(barSelect);
            indicatorPage.setCurrentItem(mExpressionAdapter.calPageNumAtBar(
                position));
            setBarItemSelected(barSelect);
          }
        }
      }


      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });
    if (mExpressionAdapter != null && mExpressionAdapter.getData() != null
            && !mExpressionAdapter.getData().isEmpty()) {
      // The pager starts on page 0, so the first package's page count seeds the indicator; with
      // null or empty data the indicator keeps its previous count.
      mExpressionIndicatorAdapter.setCount(mExpressionAdapter.getData().get(0).pageCount);
    }
    indicatorPage.setAdapter(mExpressionIndicatorAdapter);
    mPageSelect.setViewPager(indicatorPage);

    mBarContainer.scrollToPosition(0);
    // From here `reset()` may move the pager.
    mInitFlag = true;
  }

  public void setBarItemSelected(int position){
    // the bar adapter only exists when the bar is enabled
    if (mBarAdapter != null) {
      mBarAdapter.setBarItemSelected(position);
    }
  }

  public void refreshCount(int count) {
    if (mExpressionIndicatorAdapter == null) {
      return;
    }
    // Returning early on an unchanged count avoids redrawing the dots, for example when swiping
    // between two pages of the same package.
    if (mExpressionIndicatorAdapter.getCount() == count) {
      return;
    }
    mExpressionIndicatorAdapter.setCount(count);
    mExpressionIndicatorAdapter.notifyDataSetChanged();
    mPageSelect.notifyDataSetChanged();
  }

  @UiThread
  public void setCurrentBarItem(int position) {
    // `calPageNum` turns a package index into that package's first page, which the pager jumps to
    // without animation; the indicator is therefore reset to its first dot.
    mViewPager.setCurrentItem(mExpressionAdapter.calPageNum(position), false);
    indicatorPage.setCurrentItem(0);
  }

  public class BarAdapter extends RecyclerView.Adapter<BarAdapter.BarViewHolder> {

    public class BarViewHolder extends RecyclerView.ViewHolder {
      public TUrlImageView iv_icon;
      public View divider;

      public BarViewHolder(View itemView, int position) {
        super(itemView);
        iv_icon = (TUrlImageView) itemView.findViewById(R.id.ak7);
        divider = itemView.findViewById(R.id.c7_);
        // The position here is the parent's child count at creation time, not an adapter position,
        // so only a holder created while the bar is empty starts selected; `onBindViewHolder` then
        // overrides this from `mSelected`.
        if (position == 0) {
          iv_icon.setSelected(true);
        }
        iv_icon.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            // The position is read at click time so that recycled holders report the slot they
            // currently show.
            int position = getLayoutPosition();
            if (position < adapter.getData().size()) {
              // Slots 0 and 1 report fixed group events; other slots report the package name and
              // are skipped when that name is empty.
              if (position == 0) {
                userTrackProvider.ctrlClick("Expression_SysGroup", "");
              } else if (position == 1) {
                userTrackProvider.ctrlClick("Expression_AddedGroup", "");
              } else {
                ExpressionPackageVO packageVO = adapter.getData().get(position);
                if (packageVO != null && !TextUtils.isEmpty(packageVO.name)) {
                  userTrackProvider.ctrlClick(packageVO.name, "");
                }
              }
              mViewPager.setCurrentItem(adapter.calPageNum(position), false);
              indicatorPage.setCurrentItem(0);
            }
          }
        });
      }
    }

    public ExpressionPageAdapter adapter;
    /**
     * Starts at 0, matching the pager's initial page.
     */
    private int mSelected;

    public BarAdapter(PagerAdapter apt) {
      this.adapter = (ExpressionPageAdapter) apt;
    }

    @Override
    public BarAdapter.BarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View barItem = ((LayoutInflater) getContext()
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
          .inflate(R.layout.mg, parent, false);
      return new BarViewHolder(barItem, parent.getChildCount());
    }

    @Override
    public void onBindViewHolder(BarViewHolder holder, int position) {
      if (position < adapter.getData().size()) {
        // A positive local resource id takes precedence over the URL; `SchemeInfo.wrapRes` turns
        // it into an image URL string that the view can load.
        if(adapter.getData().get(position).barIconRes > 0){
          holder.iv_icon.setImageUrl(SchemeInfo.wrapRes(adapter.getData().get(position).barIconRes));
        }else {
          holder.iv_icon.setImageUrl(adapter.getData().get(position).barIconUrl);
        }
        holder.iv_icon.setSelected(position == mSelected);
        holder.iv_icon.setContentDescription("表情");
      }
    }

    @Override
    public int getItemCount() {
      return adapter.getData().size();
    }

    @Override
    public long getItemId(int position) {
      // Returning the position as the id pairs with `setHasStableIds(true)` in `initViewAndData`.
      return position;
    }

    public void setBarItemSelected(int position) {
      if (mSelected != position) {
        mSelected = position;
        // A full refresh rebinds every icon, so the previously selected icon is cleared and the
        // new one marked.
        notifyDataSetChanged();
      }
    }
  }

  public void setOnExpressionItemClick(
      ExpressionPageAdapter.OnExpressionItemClickListener onExpressionItemClickListener) {
    this.mOnExpressionItemClick = onExpressionItemClickListener;
    // The listener is stored even without an adapter, so a later `setAdapter` can pass it on.
    if (mExpressionAdapter != null) {
      mExpressionAdapter.setOnExpressionItemClick(this.mOnExpressionItemClick);
    }
  }

  public void setOnExpressionPkgItemInstantiate(ExpressionPageAdapter.OnExpressionPkgItemInstantiateListener onExpressionPkgItemInstantiate) {
    this.mOnExpressionPkgItemInstantiate = onExpressionPkgItemInstantiate;
    if (mExpressionAdapter != null) {
      mExpressionAdapter.setOnExpressionPkgItemInstantiate(this.mOnExpressionPkgItemInstantiate);
    }
  }

  public void setOnExpressionPanelActionListener(
      OnExpressionPanelActionListener onExpressionPanelActionListener) {
    this.mOnExpressionPanelActionListener = onExpressionPanelActionListener;
  }

  /**
   * @param code 0: add expression, 1: custom expression panel, 2: gif search
   */
  public void callExpressionFunction(int code) {
    // With no listener registered, taps on the add, custom and search buttons do nothing.
    if (mOnExpressionPanelActionListener == null) {
      return;
    }
    mOnExpressionPanelActionListener.OnExpressionPanelAction(code);
  }
}
