/*
 * Drives a multi-level area picker: each level has a ListView page in a SkuViewPager and a title
 * tab in a LinearLayout row, held in two parallel lists indexed by level. mCurrentLevel marks the
 * shown level and mListView its list. A tap on a non-leaf row drops deeper levels and asks the
 * IAreaSelectedCallback for the next level, while init shows a list at the level last set through
 * setIndex. A tap on a leaf row sends the joined tab texts, name and id to OnAreaSelectedListener.
 * Swiping pages or tapping tabs only switches the shown level, and when $ipChange is set most
 * methods hand their call to it and skip their own body.
 */
package com.taobao.tao.sku.presenter.area.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.detail.protocol.utils.CommonUtils;
import com.taobao.android.detail.protocol.utils.LogUtils;
import com.taobao.android.detail.sdk.utils.ColorUtils;
import com.taobao.tao.sku.presenter.area.IAreaSelectedCallback;
import com.taobao.tao.sku.uimodel.AreaNewItemVO;
import com.taobao.tao.sku.util.SkuUtils;
import com.taobao.tao.sku.widget.viewpager.SkuAreaPagerAdapter;
import com.taobao.tao.sku.widget.viewpager.SkuViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 区域选择控件
 */
public class AreaViewController implements Handler.Callback, AdapterView.OnItemClickListener {

    /**
     * When non-null, the methods that check it pass their signature string and arguments to
     * ipc$dispatch and return without running their own body; the same check opens most methods
     * and anonymous listeners below.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Tab height: 48 density units floored to pixels, read once when the class loads; at density
     * 3.0 this is 144 px.
     */
    public static int SECTION_HEIGHT = (int) Math.floor(CommonUtils.screen_density * 48);

    /**
     * Underline height under the active tab: 3 density units floored, so 9 px at density 3.0, or 4
     * px at density 1.5 (4.5 floored).
     */
    public static int SECTION_BOTTOM_HEIGHT = (int) Math.floor(CommonUtils.screen_density * 3f);

    /**
     * Theme color for the active tab text and underline; static and reassigned by each
     * constructor, so all controllers use the color of the most recently constructed one.
     */
    public static int highlightedColor = 0;

    /**
     * Item whose children the current level lists; its text labels the previous tab in
     * setSelectedTextView(false) and its query picks the row marked current in setCurrentAreaData.
     */
    private AreaNewItemVO mAreaNewItemVO;

    private OnAreaSelectedListener mAreaSellectedListener;

    private Context mContext;

    private SkuAreaPagerAdapter mSkuAdapter;

    /**
     * One ListView per level, index equal to level; kept the same length as mSectionViews and
     * given to the pager adapter as its pages.
     */
    private List<ListView> mSectionLists = new ArrayList<ListView>();

    private ViewGroup mViewParent;

    /**
     * List of the shown level, reassigned by setCurrentData; onItemClick reads the adapter from
     * here rather than from the clicked parent.
     */
    private ListView mListView = null;

    /**
     * Title tab per level, parallel to mSectionLists; a tab holds the name chosen at that level,
     * or 请选择 once setSelectedTextView(false) marks it current.
     */
    private List<AreaListTitleView> mSectionViews = new ArrayList<AreaListTitleView>();

    public SkuViewPager mSkuViewPager;

    /**
     * Zero-based shown level; init accepts it only up to mSectionLists.size(), where equality
     * means a new level is appended.
     */
    private int mCurrentLevel = 0;

    private IAreaSelectedCallback mAreaPresenter;

    /**
     * Click lock: set by the first accepted row tap so later taps are ignored until init or
     * setMulClick clears it.
     */
    private boolean isMulClick = false;

    /**
     * Area id from the presenter, used as the current row id when no item, or an item with an
     * empty query, is in effect.
     */
    private String normalAreaId = "";

    /**
     * parentView must already hold the title row, the view toggled with it and the SkuViewPager,
     * since they are looked up by id here. Level 0 gets a list without data and a 请选择 tab;
     * mAreaNewItemVO is still null then, which is harmless because level 0 has no previous tab to
     * label.
     */
    public AreaViewController(ViewGroup parentView, IAreaSelectedCallback areaPresenter) {
        mAreaPresenter = areaPresenter;
        normalAreaId = mAreaPresenter.getNormalAreaId();
        mViewParent = parentView;
        mContext = mViewParent.getContext();
        highlightedColor = SkuUtils.getCurrentStyleColor(mContext);
        mTextViews = (LinearLayout)mViewParent.findViewById(2131365456);
        mLine = mViewParent.findViewById(2131365457);
        mSkuViewPager = (SkuViewPager)mViewParent.findViewById(2131365463);

        mCurrentLevel = 0;

        // With no adapter yet, processView builds a fresh SkuAreaPagerAdapter over the single
        // level-0 list.
        processView(false);

        initEvent();
    }

    private void initEvent() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("initEvent.()V", new Object[] {this});
            return;
        }

        // Swiping to a page switches the current level with update true, so tab texts stay and
        // only the highlight moves.
        mSkuViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onPageSelected(int position) {
                IpChange change = $ipChange;
                if (change != null) {
                    change.ipc$dispatch("onPageSelected.(I)V", new Object[] {this, position});
                } else {
                    setCurrentData(position, true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                IpChange change = $ipChange;
                if (change != null) {
                    change.ipc$dispatch("onPageScrollStateChanged.(I)V", new Object[] {this, state});
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                IpChange change = $ipChange;
                if (change != null) {
                    change.ipc$dispatch("onPageScrolled.(IFI)V",
                        new Object[] {this, position, positionOffset, positionOffsetPixels});
                }
            }
        });
    }

    /**
     * Shows areaList at mCurrentLevel and labels the previous tab with areaNewItemVO's text.
     * Example: one list and level 1 give isCreate false, so processView appends list 1 and tab 1,
     * reuses the adapter, tab 1 reads 请选择 and tab 0 the item's name, then the new list gets its
     * adapter.
     */
    public void init(List<AreaNewItemVO> areaList, AreaNewItemVO areaNewItemVO) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("init.(Ljava/util/List;Lcom/taobao/tao/sku/uimodel/AreaNewItemVO;)V",
                new Object[] {this, areaList, areaNewItemVO});
            return;
        }

        // A level more than one past the existing lists would leave a gap, so it is ignored.
        if (mCurrentLevel > mSectionLists.size()) {
            return;
        }

        // Null or empty data leaves the lock and views untouched.
        if (areaList == null || areaList.size() == 0) {
            return;
        }

        // True only when lists exist past the current level, e.g. 3 lists at level 1; processView
        // then rebuilds the pager adapter instead of updating it.
        boolean isCreate = mSectionLists.size() - 1 > mCurrentLevel ? true : false;

        // Clears the click lock so the newly shown rows accept a tap.
        isMulClick = false;
        // Must precede processView, which reads this item's text for the previous tab.
        mAreaNewItemVO = areaNewItemVO;
        processView(isCreate);
        setCurrentAreaData(areaList);
    }

    public void setIndex(int index) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setIndex.(I)V", new Object[] {this, index});
            return;
        }
        mCurrentLevel = index;
    }

    /**
     * Passed to every AreaAdapter as the last selected area id; empty until setLastSelectedId is
     * called.
     */
    private String lastSelectedId = "";

    public void setLastSelectedId(String id) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setLastSelectedId.(Ljava/lang/String;)V", new Object[] {this, id});
            return;
        }
        lastSelectedId = id;
    }

    /**
     * Builds a fresh adapter for mListView: the current id is the item's query when non-empty,
     * otherwise normalAreaId, and lastSelectedId is passed in every branch.
     */
    private void setCurrentAreaData(List<AreaNewItemVO> list) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setCurrentAreaData.(Ljava/util/List;)V", new Object[] {this, list});
            return;
        }
        AreaAdapter adapter = new AreaAdapter(mContext, list);

        if (mAreaNewItemVO != null) {
            if (TextUtils.isEmpty(mAreaNewItemVO.query)) {
                adapter.setCurrentAreaId(normalAreaId);
                adapter.setLastSelectedAreaId(lastSelectedId);
            } else {
                adapter.setCurrentAreaId(mAreaNewItemVO.query);
                adapter.setLastSelectedAreaId(lastSelectedId);
            }
        } else {
            adapter.setCurrentAreaId(normalAreaId);
            adapter.setLastSelectedAreaId(lastSelectedId);
        }

        mListView.setAdapter(adapter);
    }

    /**
     * position is kept as the tag; row taps route to onItemClick on this controller, and a 1 px
     * resource-colored divider separates rows on a transparent background.
     */
    private ListView createListView(int position) {
        IpChange change = $ipChange;
        if (change != null) {
            return (ListView)change.ipc$dispatch("createListView.(I)Landroid/widget/ListView;",
                new Object[] {this, position});
        }
        ListView listView = new ListView(mContext);
        listView.setOverScrollMode(AbsListView.OVER_SCROLL_NEVER);
        listView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT));
        listView.setCacheColorHint(0);
        listView.setSelector(2131232921);
        listView.setTag(position);
        listView.setOnItemClickListener(this);
        listView.setDivider(new ColorDrawable(mContext.getResources().getColor(2131101000)));
        listView.setDividerHeight(1);
        listView.setBackgroundColor(ColorUtils.parseColor("#00000000"));
        return listView;
    }

    /**
     * The tab's tag holds its level; the click handler parses it back to choose the level to show.
     */
    private AreaListTitleView createSectionTextView(int position) {
        IpChange change = $ipChange;
        if (change != null) {
            return (AreaListTitleView)change.ipc$dispatch(
                "createSectionTextView.(I)Lcom/taobao/tao/sku/presenter/area/widget/AreaViewController$AreaListTitleView;",
                new Object[] {this, position});
        }
        AreaListTitleView textView = new AreaListTitleView(mContext);

        textView.setTag(position);
        textView.setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (change != null) {
                    change.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[] {this, v});
                    return;
                }
                // If the tag cannot be parsed, the error is logged and the tap falls back to level
                // 0.
                int curPos = 0;
                try {
                    curPos = Integer.parseInt(v.getTag().toString());
                } catch (Throwable throwable) {
                    LogUtils.printStackTrace(throwable);
                }

                // Level and tabs update first, then the pager scrolls, which can fire
                // onPageSelected for the same level again.
                setCurrentData(curPos, true);
                mSkuViewPager.setCurrentItem(curPos, true);
            }
        });
        return textView;
    }

    /**
     * Drops lists and tabs above index, then rebuilds the pager adapter. Example: 4 lists and
     * index 1 give lastList 3, so the loop runs twice, removing indexes 3 then 2 and leaving
     * levels 0 and 1. Removing from the end keeps lower indexes valid; an index at or past the
     * last level removes nothing.
     */
    public void backToIndex(int index) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("backToIndex.(I)V", new Object[] {this, index});
            return;
        }

        int lastList = mSectionLists.size() - 1;
        for (int i = 0; i < lastList - index; i++) {
            mSectionLists.remove(lastList - i);
        }

        int lastView = mSectionViews.size() - 1;
        for (int i = 0; i < lastView - index; i++) {
            mSectionViews.remove(lastView - i);
        }

        // From onItemClick the index is mCurrentLevel, so the size is now level plus one,
        // processView appends nothing and update true keeps tab texts.
        processView(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onItemClick.(Landroid/widget/AdapterView;Landroid/view/View;IJ)V",
                new Object[] {this, parent, view, position, id});
            return;
        }
        if (mListView == null) {
            return;
        }
        if (mListView.getAdapter() == null) {
            return;
        }
        // Positions past the adapter's count are dropped.
        if (mListView.getAdapter().getCount() <= position) {
            return;
        }

        if (isMulClick) {
            return;
        }
        // Always becomes true here, since the guard above returns when it is already true.
        isMulClick = !isMulClick;

        AreaAdapter adapter = (AreaAdapter)mListView.getAdapter();
        AreaNewItemVO areaItem = (AreaNewItemVO)adapter.getItem(position);
        if (areaItem == null) {
            return;
        }
        String areaId = areaItem.query;
        String areaName = areaItem.text;

        // Marks the tapped row current and redraws the list before any next-level data loads.
        adapter.setCurrentAreaId(areaId);
        adapter.setLastSelectedAreaId(lastSelectedId);
        adapter.notifyDataSetChanged();
        int sectionCount = mSectionLists.size();
        // If deeper levels were opened earlier, e.g. tapping level 0 while 3 lists exist, they are
        // dropped so the new choice starts a new path.
        if (mCurrentLevel < sectionCount - 1) {
            backToIndex(mCurrentLevel);
        }

        // For a leaf, the path joins the texts of all tabs except the last, which is the current
        // level, with no separator. Example: tabs 四川省, 成都市, 请选择 at level 2 give path 四川省成都市, with
        // the tapped row's name and query sent separately.
        if (areaItem.leaf) {
            StringBuffer textBuffer = new StringBuffer();
            if (mSectionViews != null && mSectionViews.size() > 0) {
                int sectionSize = mSectionViews.size() - 1;

                for (int i = 0; i < sectionSize; i++) {
                    AreaListTitleView textView = mSectionViews.get(i);
                    if (textView != null && textView.contentTV != null) {
                        textBuffer.append(textView.contentTV.getText());
                    }
                }
            }
            if (mAreaSellectedListener != null) {
                mAreaSellectedListener.onSellected(textBuffer.toString(), areaName, areaId);
            }
        } else {
            // For a non-leaf, the presenter is asked for the children one level down; the click
            // lock stays set meanwhile.
            if (mAreaPresenter != null) {
                mAreaPresenter.getSupportAreaList(areaItem, mCurrentLevel + 1);
            }
        }

        // Kept as the item in effect; a later init replaces it with its own argument.
        mAreaNewItemVO = areaItem;
    }

    /**
     * Makes the pager match mSectionLists and shows mCurrentLevel. true forces an adapter rebuild
     * and a tab update that keeps texts; false updates in place, or rebuilds when there is no
     * adapter yet or the level is 0, and relabels tabs.
     */
    private void processView(boolean createListView) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("processView.(Z)V", new Object[] {this, createListView});
            return;
        }

        // Appends exactly one level when the current level is one past the last list; otherwise
        // nothing is created.
        if (mSectionLists.size() == mCurrentLevel) {
            ListView listview = createListView(mCurrentLevel);
            mSectionLists.add(listview);
            AreaListTitleView textView = createSectionTextView(mCurrentLevel);
            mSectionViews.add(textView);
        }

        // Reuses the adapter for deeper levels; level 0 and forced calls replace it.
        if (!createListView && mSkuAdapter != null && mCurrentLevel > 0) {
            mSkuAdapter.setDatas(mSectionLists);
            mSkuAdapter.notifyDataSetChanged();
        } else {
            // Pager children are cleared before the new adapter is set so pages of the old adapter
            // do not stay attached.
            mSkuViewPager.removeAllViews();
            mSkuAdapter = new SkuAreaPagerAdapter(mSectionLists);
            mSkuViewPager.setAdapter(mSkuAdapter);
        }
        mSkuViewPager.setCurrentItem(mCurrentLevel, true);
        // The flag doubles as the update flag: a rebuild keeps tab texts, an in-place update
        // relabels the current and previous tabs.
        setCurrentData(mCurrentLevel, createListView);
    }

    /**
     * Switches to level index, which must be below mSectionLists.size() or get throws; update true
     * only restyles tabs, false also relabels them.
     */
    public void setCurrentData(int index, boolean update) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setCurrentData.(IZ)V", new Object[] {this, index, update});
            return;
        }

        mCurrentLevel = index;
        mListView = mSectionLists.get(mCurrentLevel);
        setSelectedTextView(update);
    }

    private LinearLayout mTextViews;

    private View mLine;

    /**
     * Re-adds every tab to mTextViews in level order. With holdCount false the current tab reads
     * 请选择, highlighted with underline, the previous tab shows mAreaNewItemVO's text in black, and
     * other tabs keep their last styling. With holdCount true texts stay, the current tab is
     * highlighted and all others turn black without underline.
     */
    private void setSelectedTextView(boolean holdCount) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setSelectedTextView.(Z)V", new Object[] {this, holdCount});
            return;
        }
        if (mSectionViews == null) {
            return;
        }
        if (mSectionViews.size() == 0) {
            return;
        }
        // The row is cleared first so addView at index i places each tab at its level.
        mTextViews.removeAllViews();
        int count = mSectionViews.size();
        for (int i = 0; i < count; i++) {
            if (!holdCount) {
                if (i == mCurrentLevel) {
                    AreaListTitleView titleView = mSectionViews.get(i);
                    titleView.setTag(i);
                    titleView.contentTV.setText("请选择");
                    titleView.contentTV.setTextColor(highlightedColor);
                    titleView.bottomTV.setVisibility(View.VISIBLE);
                    mTextViews.addView(titleView, i);
                } else if (i == mCurrentLevel - 1) {
                    AreaListTitleView titleView = mSectionViews.get(i);
                    titleView.setTag(i);
                    titleView.contentTV.setTextColor(ColorUtils.parseColor("#000000"));
                    // mAreaNewItemVO must be non-null whenever this branch runs, that is at level
                    // 1 or deeper.
                    titleView.contentTV.setText(mAreaNewItemVO.text);
                    titleView.bottomTV.setVisibility(View.GONE);
                    mTextViews.addView(titleView, i);
                } else {
                    mTextViews.addView(mSectionViews.get(i), i);
                }
            } else {
                if (i == mCurrentLevel) {
                    AreaListTitleView titleView = mSectionViews.get(i);
                    titleView.contentTV.setTextColor(highlightedColor);
                    titleView.bottomTV.setVisibility(View.VISIBLE);
                    mTextViews.addView(titleView, i);
                } else {
                    AreaListTitleView titleView = mSectionViews.get(i);
                    titleView.setTag(i);
                    titleView.contentTV.setTextColor(ColorUtils.parseColor("#000000"));
                    titleView.bottomTV.setVisibility(View.GONE);
                    mTextViews.addView(mSectionViews.get(i), i);
                }
            }
        }
    }

    /**
     * True while the shown level is past level 0; false at level 0.
     */
    public boolean onPanelKeyDown() {
        IpChange change = $ipChange;
        if (change != null) {
            return ((Boolean)change.ipc$dispatch("onPanelKeyDown.()Z", new Object[] {this})).booleanValue();
        }

        return mCurrentLevel > 0;
    }

    public void setOnAreaSellectedListener(OnAreaSelectedListener listener) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch(
                "setOnAreaSellectedListener.(Lcom/taobao/tao/sku/presenter/area/widget/AreaViewController$OnAreaSelectedListener;)V",
                new Object[] {this, listener});
            return;
        }

        mAreaSellectedListener = listener;
    }

    /**
     * Only the selection listener is released; views, lists and the presenter stay referenced.
     */
    public void destroy() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("destroy.()V", new Object[] {this});
            return;
        }

        mAreaSellectedListener = null;
    }

    /**
     * The title row and its companion view are shown and hidden together.
     */
    public void showTitle() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("showTitle.()V", new Object[] {this});
            return;
        }

        mTextViews.setVisibility(View.VISIBLE);
        mLine.setVisibility(View.VISIBLE);
    }

    public void dismissTitle() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("dismissTitle.()V", new Object[] {this});
            return;
        }

        mTextViews.setVisibility(View.GONE);
        mLine.setVisibility(View.GONE);
    }

    /**
     * Lets the caller set or clear the click lock that onItemClick sets and init clears.
     */
    public void setMulClick(boolean mulClick) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setMulClick.(Z)V", new Object[] {this, mulClick});
            return;
        }

        isMulClick = mulClick;
    }

    /**
     * Receives leaf choices from onItemClick; path concatenates the earlier tab texts with no
     * separator.
     */
    public static interface OnAreaSelectedListener {
        /**
         * @param path 已选上级地址的拼接字符串，如“四川省”
         * @param leafText 选中的叶子节点的名字，如“成都市”
         * @param leafQuery 选中的叶子节点的id
         */
        public void onSellected(String path, String leafText, String leafQuery);
    }

    /**
     * Tab for one level: a single-line label with a thin underline below it. Not static, so each
     * tab holds its controller and reads its static sizes and color.
     */
    public class AreaListTitleView extends RelativeLayout {

        public static transient volatile IpChange $ipChange;

        public TextView bottomTV;

        public TextView contentTV;

        public AreaListTitleView(Context context) {
            super(context);
            createView(context);
        }

        /**
         * contentTV gets a fixed id so the underline can align its left and right edges to it,
         * making the underline exactly as wide as the label; the underline sits at the bottom,
         * takes highlightedColor as read at creation, and starts hidden.
         */
        private void createView(Context context) {
            IpChange change = $ipChange;
            if (change != null) {
                change.ipc$dispatch("createView.(Landroid/content/Context;)V", new Object[] {this, context});
                return;
            }

            contentTV = new TextView(context);
            contentTV.setId(10212333);

            // At most 5 ems wide, on one line, with 12-unit side margins and SECTION_HEIGHT
            // height; CommonUtils.SIZE_16 is applied as a pixel size.
            contentTV.setMaxEms(5);
            LayoutParams lp1 = new LayoutParams(LayoutParams.WRAP_CONTENT, SECTION_HEIGHT);
            contentTV.setTextColor(ColorUtils.parseColor("#000000"));
            lp1.setMargins(CommonUtils.SIZE_12, 0, CommonUtils.SIZE_12, 0);
            contentTV.setGravity(Gravity.CENTER_VERTICAL);
            contentTV.setSingleLine(true);
            contentTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.SIZE_16);
            contentTV.setVisibility(View.VISIBLE);
            contentTV.setBackgroundColor(ColorUtils.parseColor("#00000000"));

            bottomTV = new TextView(context);
            LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, SECTION_BOTTOM_HEIGHT);
            lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            lp2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            lp2.addRule(RelativeLayout.ALIGN_RIGHT, contentTV.getId());
            lp2.addRule(RelativeLayout.ALIGN_LEFT, contentTV.getId());
            bottomTV.setBackgroundColor(highlightedColor);
            bottomTV.setVisibility(View.GONE);

            addView(contentTV, lp1);
            addView(bottomTV, lp2);
        }

        // Instant-reload hook: no super calls are dispatched for this class.
        public static Object ipc$super(AreaListTitleView view, String methodName, Object... args) {
            methodName.hashCode();
            // Any name reaching here throws, reporting the name, its hash code and this class.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                methodName, Integer.valueOf(methodName.hashCode()),
                "com/taobao/tao/sku/presenter/area/widget/AreaViewController$AreaListTitleView"));
        }

    }

    /**
     * Returns false for every message, so a Handler using this callback falls through to its own
     * handleMessage.
     */
    @Override
    public boolean handleMessage(Message msg) {
        IpChange change = $ipChange;
        if (change != null) {
            return ((Boolean)change.ipc$dispatch("handleMessage.(Landroid/os/Message;)Z",
                new Object[] {this, msg})).booleanValue();
        }

        return false;
    }

}
