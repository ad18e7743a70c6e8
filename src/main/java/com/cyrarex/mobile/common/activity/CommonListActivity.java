/*
 * Base activity for title-bar screens whose body is a paged list wrapper. onCreate calls
 * setPanelID before the superclass onCreate, then inflates the layout and names the page via
 * setPageName and createPage. It then reads the src and title extras and has the subclass build
 * listView through setListView. onResume, onPause and onDestroy forward to listView, so
 * setListView must assign it. getCategory maps a site value back to its category using
 * sourceSiteArray entries shaped like category:site.
 */
package com.cyrarex.mobile.common.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.cyrarex.mobile.common.listview.CommonListViewWrapper;
import com.cyrarex.mobile.search.TitleBaseActivity;
import com.taobao.etao.R;

/**
 * Activity：主体为List的上级Activity
 */
public abstract class CommonListActivity extends TitleBaseActivity implements Handler.Callback {
    /**
     * 逐页加载的List
     */
    public CommonListViewWrapper listView;
    /** 面板ID */
    public int panelId = 0;

    public String pageName;

    public String pageArgs;

    public String title;

    /** 上一个页面 */
    private String src = null;
    private Handler handler = null;
    /** 需要过滤的关键词 */
    private String filterKeyWord = "";
    private String filterName;

    String[] sourceSiteArray;

    protected abstract String[] initPopWindowContent();

    protected void setContentView() {
        setContentView(R.layout.zhidemai);
    }

    /**
     * 子类必须调用，且将该方法放在第一位
     */
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so panelId is already set when the superclass's onCreate
        // runs.
        setPanelID();
        super.onCreate(savedInstanceState);
        handler = new Handler(this);

        setContentView();

        setPageName();
        // setPageName must fill pageName first, since createPage receives it here.
        this.createPage(this.pageName, this.pageArgs);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            src = extras.getString("src");
            title = extras.getString("title");
        }
        init();
    }

    private void init() {
        findElementById();
        addEventListener();
        initView();
    }

    private void findElementById() {

    }

    private void addEventListener() {

    }

    private void initView() {
        setListView();
    }

    protected void onDestroy() {
        super.onDestroy();
        listView.onDestroy();
    }

    public void onResume() {
        super.onResume();
        listView.onResume();
    }

    protected void onPause() {
        super.onPause();
        // The list wrapper is stopped on pause rather than on stop.
        listView.onStop();
    }

    protected void onStop() {
        super.onStop();
    }

    @Override
    protected boolean enableDefaultBack() {
        return true;
    };

    /** 设置页面名称 */
    public abstract void setPageName();

    /** 设置面板ID */
    public abstract void setPanelID();

    /** 设置逐页加载的List,必须初始化ListWrapper，以便使对应的生命周期生效 */
    public abstract void setListView();

    @Override
    public int getPanelID() {
        return panelId;
    }

    /**
     * 根据商家所在位置返回品类信息
     */
    public String getCategory(String sourceSite) {
        // Returns the first category whose site matches, e.g. entry a:12 with input 12 gives a;
        // entries without exactly one colon are skipped, a non-matching input is returned
        // unchanged, and sourceSite must be non-null when the array is set.
        if (sourceSiteArray != null) {
            for (String entry : sourceSiteArray) {
                if (!TextUtils.isEmpty(entry)) {
                    String[] tmpArray = entry.split(":");
                    if (tmpArray != null && tmpArray.length == 2) {
                        String tmpStr = tmpArray[1];
                        if (sourceSite.equals(tmpStr)) {
                            sourceSite = tmpArray[0];
                            break;
                        }
                    }
                }
            }
        }
        return sourceSite;
    }

    public static final int MESSAGE_SEARCH_SOURCE_SITE = 600000;
}
