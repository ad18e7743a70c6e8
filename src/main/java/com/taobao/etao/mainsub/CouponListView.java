/*
 * Shows a paged list of group-buy coupons and keeps only a sliding window of pages in the adapter.
 * The constructor wires the list, footer and adapter, then calls startSearch. onScroll grows or
 * shifts the window at either end, and at the bottom it asks webDummyAdapter for more.
 * onScrollStateChanged slides the category bar up or down through handler, screenMoveUp and
 * screenMoveDown. Results come back as handler messages to handleMessage. Several flags are
 * static, so every instance shares them, and onDestroy resets them.
 */
package com.taobao.etao.mainsub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.taobao.util.TaoLog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.taobao.etao.CouponActivity;
import com.taobao.etao.R;
import com.taobao.etao.searchlist.CouponListAdapter;
import com.taobao.statistic.CtrlType;
import com.taobao.statistic.EventHelper;
import com.taobao.statistic.TBStatisticProxy;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppState;
import unnamed.CategoryButtonGroup;
import unnamed.ChannelUtils;
import unnamed.CouponBaseView;
import unnamed.CouponDataSource;
import unnamed.CouponTipControl;
import unnamed.ListImageLoader;
import unnamed.ActivityTracker;
import unnamed.ScreenMoveDownListener;
import unnamed.ScreenMoveUpListener;
import unnamed.WebDummyAdapter;

/**
 * 团购列表界面：从服务端得到的数据按照12条每页，封装到adapter中。
 */
public class CouponListView extends CouponBaseView implements Handler.Callback, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener {
    public Context context;
    /**
     * 记录搜索是否带了位置参数。
     */
    public static boolean locate;
    /**
     * Each of these three holds the x and y from getLocationInWindow. Only index 1, the y, feeds
     * the layout arithmetic in screenMoveUp and screenMoveDown.
     */
    public final int[] cateLocation;
    public final int[] tipLocation;
    public final int[] titleLocation;
    private String selectType;
    public boolean editFocusFlag = false;

    /**
     * 上拉的flag
     */
    public static boolean scrollFlag = false;

    /**
     * 列表是否上滑的flag
     */
    public static boolean isSearchUp = false;

    /**
     * Pass handler to this object at creation. In the constructor it is created before
     * webDummyAdapter for that reason. onDestroy nulls it, so nothing else may run after destroy.
     */
    private WebDummyAdapter webDummyAdapter;

    private final Handler handler;

    /**
     * Message code that handleMessage turns into screenMoveUp. The handler posts it so the move
     * runs on a later loop pass, not inside the scroll callback.
     */
    public static final int HANDER_UP = 4;

    public static final int ADD_PRE = 1;

    public static final int ADD_LAST = 2;

    public static final int REMOVE_PRE = 3;

    public static final int PAGE_CAPACITY = 5;

    /**
     * True between screenMoveUp and screenMoveDown. While it is true, the category buttons stay
     * disabled (see onResume).
     */
    public static boolean screenMoveUpFlag = false;

    /**
     * * 当前网络条目页面上偏移
     */
    private int pageOffset = 0;

    private final CouponDataSource dataSource;

    private final ListView listView;

    /**
     * True while a request started here is running. Handler message 10010 sets it back to false.
     */
    private boolean searchFlag = false;

    /**
     * onScroll pages and updates progress only while this is true.
     */
    public boolean listViewAnimationFlag = true;

    private LayoutInflater inflater;

    public static final int NF_PAGEFINSH = 200;

    public static final int NF_TIMEOUT = 201;
    
    public static final int NF_NOCOUPON = 202;

    /**
     * 外层的handler；
     */
    private Handler parentHandler;

    public static final String LOCATE = "locate";

    public static final String INDEX = "index";

    /**
     * Only logs the collection, to trace leaked instances.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        TaoLog.Logd("mem_Trace", toString()+" finalized");
    }

    /**
     * The steps run in a fixed order. dataSource is initialised before use. The footer is added
     * before setAdapter, because older ListView versions reject footers added after an adapter.
     * The buttons are disabled until startSearch re-enables them at its end.
     */
    public CouponListView(int type, Activity context, CouponTipControl couponTip,
            CategoryButtonGroup categoryButtonGroup, CouponDataSource couponListDs) {
        super(type, context, couponTip, categoryButtonGroup, couponListDs);

        this.context = context;
        cateLocation = new int[2];
        tipLocation = new int[2];
        titleLocation = new int[2];
        dataSource = couponListDs;
        dataSource.init();
        handler = new Handler(this);
        scrollFlag = false;
        categoryButtonGroup.setOnCategoryClickListener(this);
        categoryButtonGroup.setButtonsEnabled(false);
        webDummyAdapter = WebDummyAdapter.create(4, this.context, handler, null);
        listView = (ListView)findViewById(R.id.couponlist);

        listView.addFooterView(couponListDs.getFooterView());
        listView.setAdapter((ListAdapter)webDummyAdapter.getAdapter());
        ((ListImageLoader)webDummyAdapter.getAdapter()).setHostView(listView);

        listView.setOnItemClickListener(this);

        listView.setVerticalScrollBarEnabled(false);
        listView.setOnScrollListener(this);
        ((Activity)this.context).findViewById(R.id.couponlistview_tip).bringToFront();

        startSearch(categoryButtonGroup.getSelectedCategory(), ActivityTracker.longitude, ActivityTracker.latitude);
    }

    /**
     * Returns true only for the codes it consumes. Message 10010 ends loading and clears
     * searchFlag. ADD_PRE re-selects the current category, which leads back through
     * onCategoryClick. NF_TIMEOUT shows the error in both the footer and the tip. For NF_NOCOUPON,
     * result stays false.
     */
    @Override
    public boolean handleMessage(Message msg) {
        boolean result = false;
        if (10010 == msg.what) {
            dataSource.finishLoading();
            searchFlag = false;
            result = true;
        } else if (HANDER_UP == msg.what) {
            screenMoveUp();
            result = true;
        } else if (ADD_PRE == msg.what) {
            categoryButtonGroup.selectCategory(categoryButtonGroup.getSelectedCategory());
            result = true;
        } else if (NF_TIMEOUT == msg.what) {
            dataSource.showError(context.getResources().getString(R.string.couponneterr));
            couponTipControl.showTip(context.getString(R.string.couponloaderr));
            result = true;
        } else if (NF_NOCOUPON == msg.what) {
            dataSource.showNoData();
            couponTipControl.showTip(context.getString(R.string.nocoupondata));
        }
        return result;
    }

    @Override
    public void onCategoryClick(View categoryBtn, String category) {
        TaoLog.Loge("Etao", "couponlistview longpressflag = " + AppState.longPressFlag);
        categoryButtonGroup.setButtonsEnabled(false);
        if (AppState.longPressFlag) {
            startSearch(category, CouponActivity.longitude, CouponActivity.latitude);
        } else {
            startSearch(category, ActivityTracker.longitude, ActivityTracker.latitude);
        }
    }

    @Override
    public void onDestroy() {
        TaoLog.Logi("Etao", "couponlistview ondestroy");
        webDummyAdapter.clear();
        webDummyAdapter.destroy();
        webDummyAdapter = null;
        ChannelUtils.firstVisibleItem = 0;
        if (screenMoveUpFlag) {
            screenMoveDown();
        }
        screenMoveUpFlag = false;
        isSearchUp = false;
        locate = false;
        context = null;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        TaoLog.Logi("Etao", "id = " + id + "ds.getState() == " + dataSource.getState());
        if (id == -1L
                && (dataSource.getState() == 2
                        || dataSource.getState() == 3
                        || dataSource.getState() == 4)) {
            if (AppState.longPressFlag) {
                startSearch(categoryButtonGroup.getSelectedCategory(), CouponActivity.longitude,
                        CouponActivity.latitude);
            } else {
                startSearch(categoryButtonGroup.getSelectedCategory(), ActivityTracker.longitude, ActivityTracker.latitude);
            }
            // Runs after startSearch, which already sets the downloading state itself.
            dataSource.setDownloading();
            return;
        }
        if (id >= 0) {
            Bundle bundle = new Bundle();
            bundle.putInt(INDEX, position);
            
            TBStatisticProxy.Adv.onEvent(EventHelper.getPage("GroupBuyListMode"), 2101,
                    EventHelper.getCtrl(CtrlType.BUTTON, "SelectIndexInList"), null, "" + position);

            Intent i = new Intent();
            i.setClass(context, CouponDetail.class);
            i.putExtras(bundle);
            ((Activity)context).startActivity(i);

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {
        TaoLog.Logi("Etao", "couponListview onresume");

        if (screenMoveUpFlag) {
            categoryButtonGroup.setButtonsEnabled(false);
        } else {
            categoryButtonGroup.setButtonsEnabled(true);
        }
        ((ListImageLoader)webDummyAdapter.getAdapter()).onResume();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        if (visibleItemCount == 0) {
            return;
        }
        if (firstVisibleItem > 0) {
            scrollFlag = true;
        }
        ChannelUtils.firstVisibleItem = firstVisibleItem;

        if (view.getId() == R.id.couponlist) {
            if (listViewAnimationFlag) {
                // The paging runs only when the ListView's count, minus footers, matches the
                // adapter count. That means the view has caught up with the last window change, so
                // one scroll event cannot shift the window twice.
                if (((ListAdapter)webDummyAdapter.getAdapter()).getCount() == totalItemCount
                        - ((ListView)view).getFooterViewsCount()) {
                    if (firstVisibleItem + visibleItemCount + 0 >= totalItemCount) {

                        // Example with 10 pages loaded (getPageCount 10) and pageOffset 3. Then 3
                        // + 5 = 8 < 9, so page 9 is appended and pageOffset becomes 4. On the next
                        // bottom hit, 4 + 5 == 9, so pageOffset becomes 5, REMOVE_PRE is sent with
                        // 5, and more data is requested.
                        if (pageOffset + 5 >= webDummyAdapter.getPageCount() - 1) {
                            if (pageOffset + 5 == webDummyAdapter.getPageCount() - 1) {
                                pageOffset++;
                                webDummyAdapter.updatePage(REMOVE_PRE, new Integer(pageOffset),
                                        null);
                                if (((ListAdapter)webDummyAdapter.getAdapter()).getCount() == totalItemCount
                                        - ((ListView)view).getFooterViewsCount()) {
                                    listView.setSelection(48);
                                }
                            }
                            // Asks for more only after a first response has reported a total and
                            // while no request is already running, so repeated bottom hits do not
                            // stack requests.
                            if (webDummyAdapter.getTotalCount() > 0 && !webDummyAdapter.isRequesting()) {
                                TBStatisticProxy.Adv.onEvent(EventHelper
                                        .getPage("GroupBuyListMode"),
                                        2101,
                                        EventHelper.getCtrl(CtrlType.BUTTON,
                                                "ReloadList"));
                                webDummyAdapter.requestMore();
                                searchFlag = true;
                                TaoLog.Logi(
                                        "Etao",
                                        String.format("CouponListView, onScroll(), set downloading state"));
                                dataSource.setDownloading();
                            }
                        } else {
                            webDummyAdapter.updatePage(ADD_LAST, new Integer(pageOffset + 5 + 1),
                                    null);
                            pageOffset++;

                            // The counts are checked again after updatePage. The selection is
                            // moved only if the view already reflects the new window.
                            if (((ListAdapter)webDummyAdapter.getAdapter()).getCount() == totalItemCount
                                    - ((ListView)view).getFooterViewsCount()) {
                                listView.setSelection(48);
                            }

                        }

                        // Moves the footer to the downloading state unless dataSource is already
                        // in state 1, 2, 3, 4 or 6.
                        if (dataSource.getState() != 1
                                && dataSource.getState() != 3
                                && dataSource.getState() != 6
                                && dataSource.getState() != 4
                                && dataSource.getState() != 2) {
                            TaoLog.Logi("Etao",
                                    String.format("CouponListView, onScroll()2, set downloading state"));
                            dataSource.setDownloading();
                        }

                    } else if (firstVisibleItem <= 0) {
                        // At the top, the page just before the window is put back in front and
                        // pageOffset goes down. Nothing happens at offset 0.
                        if (pageOffset > 0) {

                            webDummyAdapter.updatePage(ADD_PRE, new Integer(pageOffset), null);
                            pageOffset--;
                            if (((ListAdapter)webDummyAdapter.getAdapter()).getCount() == totalItemCount
                                    - ((ListView)view).getFooterViewsCount()) {
                                listView.setSelection(12);
                            }

                        }
                    }
                }
                if (((ListAdapter)webDummyAdapter.getAdapter()).getCount() > 0
                        && webDummyAdapter.getTotalCount() > 0) {
                    if (getVisibility() == View.VISIBLE) {
                        // Turns the window-relative position into an absolute item number and caps
                        // it at the loaded count. Example: pageOffset 2, first visible 3 and 8
                        // visible gives 3 + 8 + 24 = 35. The distance shown is that of item
                        // shownItem - 1.
                        int shownItem = firstVisibleItem + visibleItemCount + pageOffset * 12;
                        if (shownItem > webDummyAdapter.getLoadedCount()) {
                            shownItem = webDummyAdapter.getLoadedCount();
                        }
                        couponTipControl.showProgress(((CouponListAdapter)webDummyAdapter.getAdapter()).getShopDistance(shownItem - 1),
                                shownItem, webDummyAdapter.getTotalCount());
                    }
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // State 0 is SCROLL_STATE_IDLE. The slide is decided only when scrolling stops: back at
        // the top, the bar comes down; away from the top, HANDER_UP is queued once.
        if (scrollState == 0) {
            scrollFlag = false;
            if (ChannelUtils.firstVisibleItem == 0 && isSearchUp) {
                isSearchUp = false;
                screenMoveDown();
            } else if (ChannelUtils.firstVisibleItem != 0 && (!isSearchUp)) {
                isSearchUp = true;
                handler.sendEmptyMessage(HANDER_UP);
            }

            ((ListImageLoader)webDummyAdapter.getAdapter()).Scrolled(view.getFirstVisiblePosition(),
                    view.getLastVisiblePosition() - view.getFirstVisiblePosition() + 1);

        }
    }

    @Override
    public void onStop() {
        ((ListImageLoader)webDummyAdapter.getAdapter()).onPause();
    }

    /**
     * Undoes screenMoveUp using fresh window positions. It shrinks the list by the tip-to-category
     * gap, places the category bar tipY - titleY below the title, and animates it down by that gap
     * plus 6 pixels over 500 ms.
     */
    public void screenMoveDown() {
        TaoLog.Logi("Etao", "screenMoveDown");
        screenMoveUpFlag = false;
        categoryButtonGroup.setButtonsEnabled(true);
        ((Activity)context).findViewById(R.id.couponlistview_tip).getLocationInWindow(tipLocation);
        ((Activity)context).findViewById(R.id.cateinlist).getLocationInWindow(cateLocation);
        ((Activity)context).findViewById(R.id.coupontitle_layout).getLocationInWindow(titleLocation);

        ((RelativeLayout.LayoutParams)findViewById(R.id.couponlist).getLayoutParams()).height = findViewById(
                R.id.couponlist).getMeasuredHeight()
                - (tipLocation[1] - cateLocation[1]);
        findViewById(R.id.couponlist).requestLayout();

        ((RelativeLayout.LayoutParams)((Activity)context).findViewById(R.id.cateinlist).getLayoutParams()).topMargin = tipLocation[1]
                - titleLocation[1];
        ((Activity)context).findViewById(R.id.cateinlist).requestLayout();

        TranslateAnimation anim = new TranslateAnimation(0, 0, 0, cateLocation[1]
                - tipLocation[1] + 6);
        anim.setDuration(500);
        anim.setFillEnabled(true);
        anim.setAnimationListener(new ScreenMoveDownListener(this));
        ((Activity)context).findViewById(R.id.cateinlist).startAnimation(anim);
    }

    /**
     * Example with tip y 300, category y 200 and title y 100. The list height grows by 100. The
     * bar's topMargin becomes 2*200 - 100 - 300 = 0, and the bar is animated up by 106 pixels. The
     * buttons stay disabled until screenMoveDown.
     */
    public void screenMoveUp() {
        TaoLog.Logi("Etao", "screenMoveUp");

        screenMoveUpFlag = true;
        categoryButtonGroup.setButtonsEnabled(false);
        ((Activity)context).findViewById(R.id.couponlistview_tip).getLocationInWindow(tipLocation);
        ((Activity)context).findViewById(R.id.cateinlist).getLocationInWindow(cateLocation);
        ((Activity)context).findViewById(R.id.coupontitle_layout).getLocationInWindow(titleLocation);

        ((RelativeLayout.LayoutParams)findViewById(R.id.couponlist).getLayoutParams()).height = tipLocation[1]
                - cateLocation[1] + findViewById(R.id.couponlist).getMeasuredHeight();
        findViewById(R.id.couponlist).requestLayout();

        ((RelativeLayout.LayoutParams)((Activity)context).findViewById(R.id.cateinlist).getLayoutParams()).topMargin = cateLocation[1]
                * 2 - titleLocation[1] - tipLocation[1];
        ((Activity)context).findViewById(R.id.cateinlist).requestLayout();

        TranslateAnimation anim = new TranslateAnimation(0, 0, 0, (tipLocation[1] - cateLocation[1] + 6) * -1);
        anim.setDuration(500);
        anim.setFillEnabled(true);
        anim.setAnimationListener(new ScreenMoveUpListener(this));
        ((Activity)context).findViewById(R.id.cateinlist).startAnimation(anim);
    }

    public void setParentHandler(Handler mHostHandler) {
        this.parentHandler = mHostHandler;
    }

    /**
     * A null category skips the search but still re-enables the buttons. Location parameters are
     * added only when both coordinates are non-zero and ActivityTracker.locationEnabled is set.
     * Only then does locate become true.
     */
    public void startSearch(String category, double lng, double lat) {
        if (category != null) {
            TBStatisticProxy.Adv.onEvent(EventHelper.getPage("GroupBuyListMode"), 2101,
                    EventHelper.getCtrl(CtrlType.BUTTON, "RefreshList"));
            scrollFlag = false;
            Map paramMap = new HashMap();
            paramMap.put("type", category);
            CouponListView.locate = false;
            if ((lng != 0.0D) && (lat != 0.0D) && (ActivityTracker.locationEnabled)) {
                CouponListView.locate = true;
                paramMap.put("dist_y", String.valueOf(lat));
                paramMap.put("dist_x", String.valueOf(lng));
                paramMap.put("lbs", "y");
            }
            webDummyAdapter.setParams(paramMap);
            webDummyAdapter.setRequestType(1);
            // The adapter is cleared and pageOffset is reset to 0 before startRequest, so the new
            // results fill a window starting at the first page.
            webDummyAdapter.clear();
            couponTipControl.reset();
            dataSource.setDownloading();
            pageOffset = 0;
            webDummyAdapter.startRequest();
            searchFlag = true;
        }
        categoryButtonGroup.setButtonsEnabled(true);
    }

}
