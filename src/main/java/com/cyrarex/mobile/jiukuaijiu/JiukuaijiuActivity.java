/*
 * Shows a paged list of auction items fetched by an Mtop request. Around the list are a header
 * with a banner fragment and a row of kind tabs, a category grid built from config-center JSON,
 * and a toggle between a big-picture adapter and a list adapter. onCreate reads the saved view
 * type, wires the views and calls initData; loadData then builds request parameters from
 * currentPage, categoryName, updateTime, refresh and kind. JiukuaijiuResultHandler gets the result
 * on the UI thread and either replaces the adapter (first page) or appends to it. The fields
 * isRunning, requestSerial, currentPage, refresh and hasNext coordinate requests, and a category
 * change bumps the serial so late results are dropped.
 */
package com.cyrarex.mobile.jiukuaijiu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.cyrarex.mobile.common.activity.BaseActivity;
import com.cyrarex.mobile.common.view.PullListPageView;
import com.cyrarex.mobile.configcenter.data.ConfigCenterModule;
import com.cyrarex.mobile.jiukuaijiu.adapter.JiukuaijiuAdapter;
import com.cyrarex.mobile.jiukuaijiu.adapter.JiukuaijiuListAdapter;
import com.cyrarex.mobile.jiukuaijiu.adapter.ListAuctionsAdapter;
import com.cyrarex.mobile.jiukuaijiu.data.JiukuaijiuCategoryDO;
import com.cyrarex.mobile.jiukuaijiu.data.JiukuaijiuData;
import com.cyrarex.mobile.jiukuaijiu.data.ListAuctionDO;
import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.EtaoMtopStandardHandler;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.cyrarex.mobile.youhui.uicomponent.BannerFragment;
import com.cyrarex.util.PushScanJumpUtil;
import com.taobao.etao.R;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.tao.TaoApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JiukuaijiuActivity extends BaseActivity
{

    /**
     * Passed to BannerFragment.setTmsUrl in headerViewInit.
     */
    public static final String BANNER_TMS_URL = "jiukuaijiubanner";

    /**
     * Message code that makes the handler fade out the update-count banner.
     */
    private static final int HIDE_UPDATE_COUNT = 0;

    /**
     * Message code that makes the handler rebuild the adapter for the newly chosen view type.
     */
    private static final int INIT_CHANGE_VIEW = 1;
    
    /**
     * Key under which updateTime is stored inside the UPDATE_TIME preferences file.
     */
    private static final String TIME_VALUE = "update_time";
    
    private static final String UPDATE_TIME = "jiukuaijiu_update_time";

    /**
     * Used both as the SharedPreferences file name and as the int key inside it.
     */
    public static String VIEW_TYPE_KEY = "view_type";
    /** 瀑布流 */
    public static int BIG_VIEW_TYPE = 0;
    /** 列表 */
    public static int LIST_VIEW_TYPE = 1;

    /** 分类数据Key */
    public static String JIUKUAIJIU_CATEGORY_KEY = "nine_catelog";
    /** 分类请求日期 */
    public static String JIUKUAIJIU_CATEGORY_DATE_KEY = "jiukuaijiucategorydate";

    /**
     * Formats updateTime for the pull header's last-refresh label in handleUpdateTime.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");

    private LayoutInflater inflater;

    private TextView filterButton;

    private ImageView backButton;

    private GridView categoriesView;

    private ImageView changeViewBtn;

    private PullListPageView auctionsView;

    // 列表 大图模式 类界面
    private ListAuctionsAdapter mAdapter;

    private LinearLayout categoryLayout;

    private LinearLayout changeArea;

    private ImageView backToTop;

    /**
     * Mirrors whether backToTop is shown; displayTopButton flips the flag and the visibility
     * together.
     */
    private boolean topButtonVisible;

    private TextView updateCountView;

    /**
     * Number of pages loaded so far. Each non-null success increments it, and loadData sends
     * currentPage * 20 as the start offset.
     */
    private int currentPage;

    /**
     * Either BIG_VIEW_TYPE or LIST_VIEW_TYPE; read from preferences in onCreate and flipped by
     * changeView.
     */
    private int currentViewType;

    /**
     * Server timestamp from the last first-page result, persisted across launches and sent with
     * every request; 0 when nothing was ever saved.
     */
    private long updateTime;

    /**
     * Each entry holds "categoryTitle" (grid text) and "categoryName" (request value).
     */
    private List<Map<String, String>> categories;

    /**
     * Grid index drawn in the highlight color, both by the adapter's getView and by
     * switchCategoryView.
     */
    private int currentCategory;

    /**
     * Stays null until a category is tapped and is put into the request map as it is.
     */
    private String categoryName;

    /**
     * Grid position of the chosen category; refreshCategoryFilter re-highlights it, and
     * handleUpdateCount reads it.
     */
    private int categoryPosition;

    private View headerView;

    /**
     * True while the tracked request is outstanding; cleared by either result callback or by
     * loadByCategory.
     */
    private boolean isRunning;

    /**
     * Each JiukuaijiuResultHandler copies this value when created; a later increment makes that
     * handler ignore its result.
     */
    private int requestSerial;

    /**
     * True only when the refresh came from pulling the list; it lets handleUpdateCount show its
     * banner even when a category other than the first is selected.
     */
    private boolean isPullRefresh;

    /**
     * Intent extra normalized to "" and handed to PushScanJumpUtil when the screen is left.
     */
    private String src;

    private BannerFragment commmonbanner;

    /**
     * Page name used for createPage, the adapters and the scroll statistics.
     */
    private String pageName = "99";

    /** 分类 */
    private LinearLayout kindView;

    /**
     * Created during activity construction on the main thread, so handleMessage runs there;
     * showUpdateCount's background thread and the delayed refresh runnables rely on that.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == HIDE_UPDATE_COUNT)
            {
                hideUpdateCount();
            }
            else if (msg.what == INIT_CHANGE_VIEW && mAdapter != null)
            {
                // 切换界面
                clearCache();
                // The items already shown are carried over into a new adapter of the other type,
                // so switching views does not reload from the server.
                List<ListAuctionDO> auctionList = mAdapter.getAdapterAuctionList();
                mAdapter = createListAdapter(getActivity(), auctionList, getCurrentViewType());
                mAdapter.setPageName(getPageName());
                auctionsView.setAdapter(mAdapter);
                // Reads the position changeView stored through setFirstVisiablePosition; that is
                // already set because this message is only handled after changeView returns.
                auctionsView.setSelection(auctionsView.getFirstVisiablePosition());
            }
        }
    };

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        private int lastVisibleItem;

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount)
        {
            // Index of the last visible row, kept so onScrollStateChanged can tell whether the
            // bottom was reached.
            lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
            // Toggles only when crossing the threshold: the button appears once the first visible
            // row is 2 or more and hides again when it drops to 0 or 1.
            if (((firstVisibleItem > 1) && !topButtonVisible)
                    || ((firstVisibleItem < 2) && topButtonVisible))
            {
                displayTopButton();
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState)
        {
            switch (scrollState)
            {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    // 判断滚动到底部
                    if (view.getCount() - 1 == lastVisibleItem)
                    {
                        loadNextPage();
                    }
                    if (view != null && view.getCount() > 0)
                    {
                        // Logged each time scrolling comes to rest on a non-empty list.
                        TBS.Adv.ctrlClickedOnPage(pageName, CT.Button, "Scroll");
                    }
                    break;
            }
        }
    };
    
    /**
     * Tag of the selected header kind tab, sent as the "kind" request parameter; starts as "1".
     */
    private String kind = "1";

    /**
     * Whether the current request is for the first page; loadData sets it from currentPage, and
     * the result handler uses it to choose between replacing and appending.
     */
    private boolean refresh = true;

    // 自定义下拉刷新接口
    private PullListPageView.IXListViewListener loadListener = new PullListPageView.IXListViewListener() {

        @Override
        public void onRefresh()
        {
            // The refresh starts one second after the pull, on the handler's thread.
            handler.postDelayed(new Runnable() {
                @Override
                public void run()
                {
                    // Marked as a pull so handleUpdateCount shows the new-items banner whatever
                    // category is selected.
                    isPullRefresh = true;
                    refresh();

                }
            }, 1000);
        }

        @Override
        public void onLoadMore()
        {
            // Delayed by one second; loadNextPage drops the call if a request is running or the
            // last page said there is no more.
            handler.postDelayed(new Runnable() {
                @Override
                public void run()
                {
                    loadNextPage();
                }
            }, 1000);
        }
    };

    /**
     * Copied from each successful response and forced false on empty results; loadNextPage checks
     * it.
     */
    private boolean hasNext = true;

    /**
     * Order matters: the view type must be read before findViews picks the toggle icon, findViews
     * must run before headerViewInit uses auctionsView and headerView, and loadUpdateTime must run
     * before initData so the first request carries the saved timestamp.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jiukuaijiu_activity);
        // 布局填充器
        inflater = LayoutInflater.from(TaoApplication.context);
        // 用户设置的显示模式
        SharedPreferences sharedPreferences = getSharedPreferences(
                VIEW_TYPE_KEY, 0);
        currentViewType = sharedPreferences.getInt(VIEW_TYPE_KEY,
                BIG_VIEW_TYPE);
        // 获取参数
        getParams_2();
        findViews();
        headerViewInit(savedInstanceState);
        onCreatePage();
        loadUpdateTime();
        initCategories();
        // 加载数据
        initData();
    }

    /**
     * 获取参数
     */
    private void getParams_2()
    {
        src = getIntent().getStringExtra("src");
        // Normalized so later code never sees null.
        src = src == null ? "" : src;
    }

    /**
     * 初始化界面视图控件等
     */
    private void findViews()
    {
        // 分类框架
        categoryLayout = (LinearLayout) findViewById(R.id.categories);
        // Alpha 229 of 255 leaves the category panel about 90% opaque over the list.
        categoryLayout.getBackground().setAlpha(229);

        filterButton = (TextView) findViewById(R.id.filter);
        backButton = (ImageView) findViewById(R.id.back_btn);
        categoriesView = (GridView) findViewById(R.id.categoriesView);
        changeViewBtn = (ImageView) findViewById(R.id.changeViewBtn);
        if (currentViewType == BIG_VIEW_TYPE)
        {
            changeViewBtn.setImageResource(R.drawable.view_type_bigpic);
        }
        else
        {
            changeViewBtn.setImageResource(R.drawable.view_type_list);
        }
        changeArea = (LinearLayout) findViewById(R.id.changeArea);
        filterButton.setOnClickListener(jiuOnClickListener);
        backButton.setOnClickListener(jiuOnClickListener);
        changeArea.setOnClickListener(jiuOnClickListener);

        // Inflated without a parent; headerViewInit adds it to the list.
        headerView = inflater.inflate(R.layout.jiukuaijiu_header, null);
        auctionsView = (PullListPageView) findViewById(R.id.auctions);
        auctionsView.setPullLoadEnable(true);
        auctionsView.setOnScrollListener(scrollListener);
        auctionsView.setXListViewListener(loadListener);
        updateCountView = (TextView) findViewById(R.id.update_count);
        // Alpha 127 makes the update-count background roughly half transparent.
        updateCountView.getBackground().setAlpha(127);
        backToTop = (ImageView) findViewById(R.id.back_to_top);
        backToTop.setOnClickListener(new BackToTopListener());
    }

    // 内部按钮监听器类
    private View.OnClickListener jiuOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            // One listener serves back, filter and view-toggle clicks, told apart by view id.
            switch (v.getId())
            {
                case R.id.back_btn:
                    TBS.Adv.ctrlClicked(CT.Button, "Return", "");
                    back();
                    break;
                case R.id.filter:
                    filterClick();
                    break;
                case R.id.changeArea:
                    changeView();
                    break;
            }
        }
    };

    /**
     * 过滤按钮点击事件
     */
    private void filterClick()
    {
        // 过滤分类视图
        if (categoryLayout.getVisibility() == View.GONE)
        {
            openCategoryLayout();
        }
        else
        {
            // 直接关掉 不发起服务请求
            closeCategoryLayout();
        }
    }

    /**
     * 切换展示视图
     */
    private void changeView()
    {
        // Queued first but handled only after this method returns, by which time the converted
        // position below is stored.
        handler.sendEmptyMessage(INIT_CHANGE_VIEW);
        int currentVisiablePosition = auctionsView.getFirstVisiablePosition();
        int gotoPosition;
        if (currentViewType == BIG_VIEW_TYPE)
        {
            TBS.Adv.ctrlClicked(CT.Button, "ListSwitch", "type=list");
            currentViewType = LIST_VIEW_TYPE;
            changeViewBtn.setImageResource(R.drawable.view_type_list);
            // 由两列跳转一列
            gotoPosition = (currentVisiablePosition - 1) * 2;
        }
        else
        {
            TBS.Adv.ctrlClicked(CT.Button, "ListSwitch", "type=grid");
            currentViewType = BIG_VIEW_TYPE;
            changeViewBtn.setImageResource(R.drawable.view_type_bigpic);
            // Converts a one-item row to a two-column row by halving p + 1 and rounding up: 7
            // gives 8 / 2 = 4, and 8 gives 9 / 2 + 1 = 5.
            if ((currentVisiablePosition + 1) % 2 == 0)
            {
                gotoPosition = (currentVisiablePosition + 1) / 2;
            }
            else
            {
                gotoPosition = (currentVisiablePosition + 1) / 2 + 1;
            }
        }
        // 位置在顶部或换算结果无效时保持原位置
        if (currentVisiablePosition >= 2)
        {
            if (gotoPosition < 0)
            {
                gotoPosition = currentVisiablePosition;
            }
        }
        else
        {
            gotoPosition = currentVisiablePosition;

        }
        auctionsView.setFirstVisiablePosition(gotoPosition);
        // 保存视图状态
        SharedPreferences sp = getSharedPreferences(VIEW_TYPE_KEY, 0);
        SharedPreferences.Editor editor = sp.edit();
        // Saved so the next onCreate opens in the same view type.
        editor.putInt(VIEW_TYPE_KEY, currentViewType).commit();
    }

    /**
     * 初始化分类选择
     */
    private void initCategories()
    {
        // Fills categories first, because the SimpleAdapter is built over that same list.
        getCategories();
        SimpleAdapter myAdapter = new SimpleAdapter(this, categories, R.layout.jiukuaijiu_single_category,
                new String[] { "categoryTitle" }, new int[] { R.id.category_title })
        {
            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                View v = super.getView(position, convertView, parent);
                // Recycled cells get their color from currentCategory here, so cells scrolled into
                // view later still show the right highlight.
                if (position == currentCategory && v instanceof TextView)
                {
                    ((TextView) v).setTextColor(getResources().getColor(R.color.jiukuaijiu_category_current));
                }
                else if (v instanceof TextView)
                {
                    ((TextView) v).setTextColor(getResources().getColor(R.color.jiukuaijiu_category));
                }
                return v;
            }
        };
        categoriesView.setAdapter(myAdapter);
        // 分类项点击事件
        AdapterView.OnItemClickListener categoryListener = new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Highlights the tapped cell before loading; refresh later calls
                // switchCategoryView again with the same position, which leaves the same cell
                // highlighted.
                switchCategoryView(parent, position);
                Map<String, String> category = categories.get(position);
                // 加载某个分类的数据
                loadByCategory(category.get("categoryName"), position);
                filterButton.setText(category.get("categoryTitle"));
                categoryLayout.setVisibility(View.GONE);
               
                TBS.Adv.ctrlClicked(CT.Button, "Filter", "filter="
                        + category.get("categoryTitle"));
            }
        };
        categoriesView.setOnItemClickListener(categoryListener);
    }

    /**
     * 切换分类视图 改变选择文条颜色或样式
     * @param parentView
     * @param position 新选择的位置
     */
    public void switchCategoryView(AdapterView<?> parentView, int position)
    {
        // getChildAt indexes the grid's current children, so the category position is offset by
        // the first visible position. Cells that are not laid out are colored by the adapter.
        int firstVisible = categoriesView.getFirstVisiblePosition();
        // parentView is never read, which is why refreshCategoryFilter can pass null.
        TextView oldTextView = (TextView) categoriesView.getChildAt(currentCategory - firstVisible);
        if (oldTextView != null)
        {
            oldTextView.setTextColor(getResources().getColor(R.color.jiukuaijiu_category));
        }
        // Updated between the two lookups so the same offset arithmetic finds the new cell;
        // getView reads the same field for cells not on screen.
        currentCategory = position;
        TextView newTextView = (TextView) categoriesView.getChildAt(currentCategory - firstVisible);
        if (newTextView != null)
        {
            newTextView
                    .setTextColor(getResources().getColor(R.color.jiukuaijiu_category_current));
        }
    }

    /**
     * 获取分类(实际数据来自配置中心)：如果配置中心拉取到分类，读取配置中心数据<br>
     */
    private void getCategories()
    {
        // 从配置中心拿数据
        String categoryResultJson = ConfigCenterModule.getInstance().getConfig(JIUKUAIJIU_CATEGORY_KEY);
        // A new list on each call. If the config JSON fails to parse or holds no entries, the list
        // stays empty; the "all" default is added only when the config string is null or empty.
        categories = new ArrayList<Map<String, String>>();
        if (!TextUtils.isEmpty(categoryResultJson))
        {
            try
            {
              // fastjson parses the whole array into category objects; any parse exception is
              // caught below and printed.
              List<JiukuaijiuCategoryDO> categoryList  = JSONArray.parseArray(categoryResultJson, JiukuaijiuCategoryDO.class);
                // 有分类就加上
                if (null != categoryList && categoryList.size() > 0)
                {
                    for (JiukuaijiuCategoryDO category : categoryList)
                    {
                        // The entry's value becomes the shown title and its key becomes the
                        // request value.
                        categories.add(createCategoryData(category.getValue(), category.getKey()));
                    }
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            categories.add(createCategoryData("全部", "all"));
        }

    }

    /**
     * 填充默认数据
     * @param categoryTitle 分类列表中现实的文字
     * @param categoryName 请求参数中的分类关键字
     */
    private Map<String, String> createCategoryData(String categoryTitle, String categoryName)
    {
        // These keys must match the SimpleAdapter's from-array and the lookups in the item click
        // listener.
        Map<String, String> category = new HashMap<String, String>();
        category.put("categoryTitle", categoryTitle);
        category.put("categoryName", categoryName);
        return category;
    }

    /**
     * 返回按钮,及分类下的(空白)返回
     */
    public void back()
    {
        // Back first closes an open category panel; only a second press leaves the screen.
        if (categoryLayout.getVisibility() == View.VISIBLE)
        {
            closeCategoryLayout();
        }
        else
        {
            // 是否回到首页
            PushScanJumpUtil.needBackToHome(src);
            finish();
        }
    }

    /**
     * 展开类目选择
     */
    private void openCategoryLayout()
    {
        categoryLayout.setVisibility(View.VISIBLE);

    }

    /**
     * 关闭类目选择
     */
    private void closeCategoryLayout()
    {
        categoryLayout.setVisibility(View.GONE);
    }

    /**
     * header init
     */
    private void headerViewInit(Bundle savedInstanceState)
    {
        // 添加表头
        if (headerView == null || auctionsView == null)
            return;
        // The header goes into the list so it scrolls with the items.
        auctionsView.addBeforePullHeadView(headerView);

        kindView = (LinearLayout) headerView.findViewById(R.id.kind_layout);
        // Every TextView child of the kind row becomes a tab; each tab's tag must be a String,
        // since it is cast and sent as kind.
        for (int i = 0; i < kindView.getChildCount(); i++)
        {
            if (kindView.getChildAt(i) instanceof TextView)
            {
                TextView t = (TextView) kindView.getChildAt(i);
                t.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        // All tabs are reset to the unselected style before the tapped one is
                        // highlighted.
                        unSelectedItem(kindView);
                        TextView tView = (TextView) v;
                        tView.setBackgroundResource(R.drawable.feed_stream_category_item_2);
                        tView.setTextColor(Color.WHITE);
                        kind = (String)tView.getTag();
                        // 切换类型后清空列表并刷新
                        auctionsView.setAdapter(null);
                        isPullRefresh = false;
                        refresh();
                    }
                });
            }
        }

        // banner
        commmonbanner = new BannerFragment();
        commmonbanner.setTmsUrl(BANNER_TMS_URL);
        commmonbanner.setImageGroupName(JiukuaijiuActivity.this.getClass()
                .getSimpleName());

        // 设置banner的容器
        LinearLayout bannerPlaceHolder = (LinearLayout) headerView
                .findViewById(R.id.banner_fragment_warpper);
        commmonbanner.setBannerPlaceHolder(bannerPlaceHolder);

        // Added only on a fresh start; after recreation the FragmentManager restores the fragment
        // it already holds, so adding again would duplicate it.
        if (savedInstanceState == null)
        {
            // 将banner对象添加到容器中
            FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                    .beginTransaction();
            fragmentTransaction.add(R.id.banner_fragment_warpper, commmonbanner);
            fragmentTransaction.commit();
        }
    }

    private void unSelectedItem(LinearLayout pit)
    {
        if (pit != null)
        {
            for (int i = 0; i < pit.getChildCount(); i++)
            {
                if (pit.getChildAt(i) instanceof TextView)
                {
                    TextView t = (TextView) pit.getChildAt(i);
                    t.setBackgroundResource(R.drawable.feed_stream_category_item);
                    // Opaque grey text marks an unselected tab.
                    t.setTextColor(0xff999999);
                }
            }
        }
    }

    /**
     * 停止刷新
     */
    private void onLoad()
    {
        // Ends both the pull-to-refresh and the load-more indicators.
        auctionsView.stopRefresh();
        auctionsView.stopLoadMore();
    }

    /**
     * 更新最后刷新时间
     * @param mtopListDO
     */
    @SuppressLint("SimpleDateFormat")
    private void handleUpdateTime(JiukuaijiuData mtopListDO)
    {
        // The server timestamp is treated as milliseconds since the epoch by new Date(long).
        updateTime = mtopListDO.updateTime;
        saveUpdateTime();
        Date date = new Date(updateTime);
        String newTime = sdf.format(date);
        auctionsView.setRefreshTime(newTime);

    }

    /**
     * 存储更新时间（时间戳）
     */
    private void saveUpdateTime()
    {
        SharedPreferences sp = getSharedPreferences(UPDATE_TIME, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(TIME_VALUE, updateTime);
        // commit writes synchronously, so the value is on disk before the label changes.
        editor.commit();
    }

    /**
     * 加载最后刷新时间
     */
    private void loadUpdateTime()
    {
        SharedPreferences sp = getSharedPreferences(UPDATE_TIME, 0);
        // Defaults to 0 when no refresh has been stored yet.
        updateTime = sp.getLong(TIME_VALUE, 0L);
    }

    /**
     * 处理更新条数
     * @param mtopListDO
     */
    private void handleUpdateCount(JiukuaijiuData mtopListDO)
    {
        // Runs only for first-page results, and only with no category or the first one chosen, or
        // on a pull. Picking grid item 3 shows nothing; pulling while on it shows the banner.
        if (refresh && (categoryPosition <= 0 || isPullRefresh))
        { // 刷新时才提示
            int updateCount = mtopListDO.updateCount;
            String text = "";
            // 0 shows nothing, a positive count shows how many new items arrived, and a negative
            // value shows the no-new-items text.
            if (updateCount != 0)
            {
                if (updateCount > 0)
                {
                    text = "为您找到" + updateCount + "条新推荐";
                }
                else
                {
                    text = "暂无新推荐，待会儿再试试吧";
                }
                showUpdateCount(text);
            }

        }
    }

    /**
     * 刷新之后显示服务端上的最新数据条数
     * @param text
     */
    private void showUpdateCount(String text)
    {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.show_update_time);
        // fillAfter keeps the end frame; the view stays VISIBLE, and hideUpdateCount only animates
        // it away.
        animation.setFillAfter(true);
        updateCountView.setText(text);
        updateCountView.setVisibility(View.VISIBLE);
        updateCountView.startAnimation(animation);

        // 隐藏延迟计时线程
        new Thread() {
            @Override
            public void run()
            {
                try
                {
                    Thread.sleep(3000);
                }
                catch (InterruptedException e)
                {
                    Log.e("JiukuaijiuActivity.showUpdateCount()", "更新条数提示浮层计时失败", e);
                }
                handler.sendEmptyMessage(HIDE_UPDATE_COUNT);
            }
        }.start();
    }

    private void hideUpdateCount()
    {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.hide_update_time);
        animation.setFillAfter(true);
        updateCountView.startAnimation(animation);
    }

    /**
     * 切换回头顶按钮显示状态
     */
    private void displayTopButton()
    {
        // Flips rather than sets; onScroll calls it only when the threshold is crossed.
        if (topButtonVisible)
        {
            backToTop.setVisibility(View.GONE);
            topButtonVisible = false;
        }
        else
        {
            backToTop.setVisibility(View.VISIBLE);
            topButtonVisible = true;
        }
    }

    /**
     * 刷新时重新加载分类(状态)
     */
    private void refreshCategoryFilter()
    {
        // Restores the highlight for categoryPosition, which may differ from the cell last shown
        // highlighted.
        switchCategoryView(null, categoryPosition);
    }

    /**
     * 加载数据
     */
    private void initData()
    {
        // 初始化页码
        currentPage = 0;
        // Resets the list's load state before the first request.
        auctionsView.initLoadState();
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData()
    {
        if (!isRunning)
        {
            // Only one request runs at a time. Both result callbacks clear this flag, and refresh
            // and loadNextPage also check it, so a tap during a load is dropped rather than
            // queued; only a category change supersedes the running request.
            isRunning = true;
            auctionsView.loading();
            // 分页加载，或者刷新加载
            if (currentPage > 0)
            {
                refresh = false;
            }
            else
            {
                refresh = true;
            }
            Map<String, String> params = new HashMap<String, String>();
            // 分页大小固定20
            params.put("s", String.valueOf(currentPage * 20));
            params.put("category", categoryName);
            params.put("updateTime", String.valueOf(updateTime));
            params.put("refresh", String.valueOf(refresh));
            params.put("kind", kind);
           
            // The new handler captures the current requestSerial, tying it to this request.
            new EtaoMtopConnector(MtopApiInfo.JIUKUAIJIU).asyncRequest(params, new JiukuaijiuResultHandler());
        }
    }

    /**
     * 初始加载
     * @param mtopListDO
     */
    private void initSuccess(JiukuaijiuData mtopListDO)
    {
        // The old adapter is stopped and destroyed before a new one takes its place.
        clearCache();
        // 新的实体对象，解析填充列表
        mAdapter = createListAdapter(getActivity(), mtopListDO.auctions, getCurrentViewType());
        mAdapter.setPageName(getPageName());
        auctionsView.setAdapter(mAdapter);
        onLoad();

    }

    /**
     * 加载下一页
     */
    private void loadNextPage()
    {
        //如果没有数据，return
        if (!isRunning && hasNext)
        {
            loadData();
        }
    }

    /**
     * 刷新
     */
    private void refresh()
    {
        // 刷新重置数据和列表
        if (!isRunning)
        {
            // Back to page 0, so loadData marks the request as a refresh and the result replaces
            // the list.
            currentPage = 0;
            refreshCategoryFilter();
            loadData();
        }
    }

    /**
     * 分类筛选
     * @param categoryName 请求参数中
     * @param categoryPosition 点选的列表序号
     */
    public void loadByCategory(String categoryName, int categoryPosition)
    {
        // 记住分类key
        this.categoryName = categoryName;
        // 记住分类序号
        this.categoryPosition = categoryPosition;
        // 清空列表/然后刷新
        auctionsView.setAdapter(null);
        isPullRefresh = false;
        // Results of a request still running for the old category are ignored.
        requestSerial++;
        // Clearing the flag lets refresh start a new request even while the old one is pending;
        // the old handler is stale by then and never clears it.
        isRunning = false;
        refresh();
    }

    private void onCreatePage()
    {
        // Registers the page only when a page name is set.
        if (!TextUtils.isEmpty(pageName))
            createPage(pageName);
    }
    
    public String getPageName()
    {
        return pageName;
    }

    public int getCurrentViewType()
    {
        return currentViewType;
    }

    @Override
    public int getPanelID()
    {
        return 25;
    }

    @Override
    protected boolean onPanelKeyDown(int keyCode, KeyEvent event)
    {
        // Panel key events are not consumed here.
        return false;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res;
        // The back key goes through back() so an open category panel closes first; the event is
        // always consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            res = true;
        } else {
            res = super.onKeyDown(keyCode, event);
        }
        return res;
    }
    
    /**
     * Stops and destroys the current adapter but keeps the reference; each caller assigns a new
     * adapter right after.
     */
    private void clearCache() {
        if (mAdapter != null) {
            mAdapter.onStop();
            mAdapter.onDestroy();
        }
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (mAdapter != null)
        {
            // Forwards the activity lifecycle to the adapter so it can release what it holds.
            mAdapter.onDestroy();
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        if (mAdapter != null)
        {
            mAdapter.onStop();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (mAdapter != null)
        {
            mAdapter.onResume();
        }
    }

    public class BackToTopListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            // Jumps straight to the first row, header included.
            auctionsView.setSelection(0);
        }
    }

    private ListAuctionsAdapter createListAdapter(Activity activity, List<ListAuctionDO> auctions,
            int currentViewType)
    {
        // Besides returning it, this assigns the new adapter to mAdapter, so callers that assign
        // the result again get the same object.
        if (currentViewType == BIG_VIEW_TYPE)
        {
            mAdapter = new JiukuaijiuAdapter(activity, auctions);
        }
        else
        {
            mAdapter = new JiukuaijiuListAdapter(activity, auctions);
        }
        return mAdapter;
    }
    
    private class JiukuaijiuResultHandler extends EtaoMtopStandardHandler {

        /**
         * Field initializer runs when the handler is constructed, freezing the outer requestSerial
         * at that moment.
         */
        private final int serial = requestSerial;

        @Override
        public void onSuccessInUI(EtaoMtopResult mtopResult)
        {
            // A result for a request superseded by loadByCategory is discarded without touching
            // any state.
            if (serial != requestSerial)
            {
                return;
            }
            isRunning = false;

            JiukuaijiuData mtopListDO = (JiukuaijiuData) mtopResult.getData();
            if (mtopListDO != null)
            {
                // Pages advance only on non-null data; a null payload leaves currentPage and the
                // list as they were.
                currentPage++;
                hasNext = mtopListDO.hasNext;
                // refresh still describes this request, because any newer request bumps the serial
                // and this handler would have returned above.
                if (refresh)
                {
                    if (mtopListDO.auctions != null)
                    {
                        // 商品数据不为空的正常显示
                        initSuccess(mtopListDO);
                        handleUpdateTime(mtopListDO);

                        handleUpdateCount(mtopListDO);
                        if (!hasNext)
                        {
                            auctionsView.loadFinish();
                        }
                    }
                    else
                    {
                        // 没有商品数据时显示空页面
                        hasNext = false;
                        onLoad();
                        clearCache();
                        mAdapter = createListAdapter(getActivity(), mtopListDO.auctions, getCurrentViewType());
                        auctionsView.noData("抱歉，没有找到符合条件的商品");
                    }
                }
                else
                {
                    // 加载更多的商品数据不为空的才展现
                    if (mtopListDO.auctions != null)
                    {
                        // New items are appended, then the list is told to redraw.
                        fillNewData(mtopListDO.auctions);
                        mAdapter.notifyDataSetChanged();
                    }
                    else
                    {
                        // A null page is treated as the end of the list.
                        hasNext = false;
                    }

                    if (!hasNext)
                    {
                        auctionsView.loadFinish();
                    }
                }
            }
        }

        @Override
        public void onErrorInUI(EtaoMtopResult mtopResult)
        {
            if (serial != requestSerial)
            {
                return;
            }
            isRunning = false;

            // A first-page error installs an empty adapter and a generic network message; a
            // load-more error keeps the shown items and displays the server's message.
            if (refresh)
            {
                clearCache();
                mAdapter = createListAdapter(getActivity(), null, getCurrentViewType());
                auctionsView.setAdapter(mAdapter);
                Log.e("jiukuaijiuError", mtopResult.getMessage());
                auctionsView.loadError("网络错误");
                onLoad();
            }
            else
            {
                auctionsView.loadError(mtopResult.getMessage());
            }
        }
    }
    
    private void fillNewData(List<ListAuctionDO> auctions)
    {
        // Nothing is appended while no adapter exists or the page carried no items.
        if (mAdapter != null && auctions != null) {
            mAdapter.addNewList(auctions);
        }
    }
}
