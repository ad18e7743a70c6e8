/*
 * Holds the data for one tab (image, animation and link assets, index and tracking spm) plus the
 * logic that maps tabs to pages. create validates the link and wraps plain web links into an
 * in-app webview route before building an item. onClick either notifies the current page that its
 * own tab was tapped again, or records the click and routes to the tab's link with its index in
 * the bundle. getTabIndex resolves which tab an Activity belongs to, first from the tab_index
 * extra that onClick puts, then by matching the page path against the links of the configured tab
 * list. When no index can be resolved, the lookups log the failure and return -1.
 */
package com.taobao.sns.views.tab;

import telnenor.com.unwrouter.PageInfo;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.alibaba.ip.runtime.IpChange;
import com.cyrarex.downgrade.NewHomeDownGradeManager;
import com.taobao.EtaoComponentManager;
import com.taobao.prometheus.ETLog;
import com.taobao.sns.activity.ISITabContentView;
import com.taobao.sns.model.theme.TabThemeData;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.utils.CommonUtils;

import java.util.List;

public class ISTabItem {
    public transient static volatile IpChange $ipChange;

    public String imageUrl;              // 普通图片
    public String selectedImageUrl;      // 选中图片
    public Uri imageUri;                 // 普通图片Uri
    public Uri selectedImageUri;         // 选中图片Uri
    public String lottieJson;            // lottie动画普通图片
    public String selectedLottieJson;    // lottie动画的选中图片
    public String animationImageUrl;     // 滚动图片
    public String schema;                // 跳转链接
    public String title;
    public String name;
    public ISTabClickListener listener;
    /**
     * Position of the tab; onClick compares it with the current page's tab index and stores it
     * under tab_index when routing.
     */
    public int index;
    public boolean selected;
    public String spm;


    public ISTabItem() {
    }

    /**
     * 根据页面路径查找对应的tab序号, 找不到返回-1
     */
    public static int getTabIndexByPagePath(final String urlOrSchema) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Number) change.ipc$dispatch("getTabIndexByPagePath.(Ljava/lang/String;)I", new Object[]{urlOrSchema})).intValue();
        } else if (TextUtils.isEmpty(urlOrSchema)) {
            ETLog.loge("ISTab", "index_error", "AppInfo_pathEmpty");
            return -1;
        } else {
            List tabItemList = TabThemeData.getTabItemList();
            if (tabItemList != null && !tabItemList.isEmpty()) {
                for (int index = 0; index < tabItemList.size(); index++) {
                    final ISTabItem item = (ISTabItem) tabItemList.get(index);
                    String url = item.schema;
                    if (!TextUtils.isEmpty(url)) {
                        int pos = url.indexOf("?");
                        if (pos > 0) {
                            url = url.substring(0, pos);
                        }

                        final String REAL_SCHAME_HEADER = "etao://";
                        // The first matching tab in list order wins, so duplicate links resolve to
                        // the lower index.
                        if (url.equals(REAL_SCHAME_HEADER + urlOrSchema)) {
                            //如果完全相等, 直接返回
                            return index;
                        } else if (TextUtils.equals("newcart-home", urlOrSchema)
                                && TextUtils.equals(url, REAL_SCHAME_HEADER + "cart-home")
                        ) {
                            //兼容新旧两种URL
                            return index;
                        } else if (TextUtils.equals("ws-newhome", urlOrSchema)
                                && TextUtils.equals(url, REAL_SCHAME_HEADER + "ws-home")
                        ) {
                            return index;
                        }
                    }
                }
                // Reached when the list is non-empty but no tab link matches.
                ETLog.loge("ISTab", "index_error", "getTabItemList_size_0");
                return -1;
            } else {
                ETLog.loge("ISTab", "index_error", "getTabItemList_null");
                return -1;
            }
        }
    }


    private static boolean isHttpScheme(final String schema) {
        IpChange change = $ipChange;
        return change != null && change instanceof IpChange ? ((Boolean) change.ipc$dispatch("isHttpScheme.(Ljava/lang/String;)Z", new Object[]{schema})).booleanValue() : TextUtils.isEmpty(schema) ? false : (schema.toLowerCase().startsWith("http://") ? true : schema.toLowerCase().startsWith("https://"));
    }

    private static boolean isSchemeValid(final String schema) {
        IpChange change = $ipChange;
        return change != null && change instanceof IpChange ? ((Boolean) change.ipc$dispatch("isSchemeValid.(Ljava/lang/String;)Z", new Object[]{schema})).booleanValue() : isHttpScheme(schema) ? true : !TextUtils.isEmpty(schema) && schema.startsWith("etao://");
    }

    private static void hookCurTabClicked() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("hookCurTabClicked.()V", new Object[0]);
        } else {
            // Notifies only when the foreground activity implements ISTabItemClickedListener;
            // otherwise a repeat tap does nothing.
            Activity currentActivity = EtaoComponentManager.getInstance().getPageRouter().getCurrentActivity();
            if (currentActivity != null && currentActivity instanceof ISTabItemClickedListener) {
                ((ISTabItemClickedListener) currentActivity).onCurrentTabItemClicked();
            }

        }
    }

    private static int getCurTabIndex() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Number) change.ipc$dispatch("getCurTabIndex.()I", new Object[0])).intValue();
        } else {
            Activity currentActivity = EtaoComponentManager.getInstance().getPageRouter().getCurrentActivity();
            // Returns -1 when no activity is current or it is not a tab content page, so onClick
            // then routes unless this item's index is also -1.
            return currentActivity != null && currentActivity instanceof ISITabContentView ? ((ISITabContentView) currentActivity).getTabInfoIndex() : -1;
        }
    }

    public void onClick(View view) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
        } else {
            int curTabIndex = getCurTabIndex();
            if (curTabIndex == this.index) {
                hookCurTabClicked();
            } else {
                // Both spm and schema pass through the downgrade manager and are written back onto
                // this item, so the rewritten values stay for later clicks.
                this.spm = NewHomeDownGradeManager.getInstance().replaceHomeSpm(this.spm);
                this.schema = NewHomeDownGradeManager.getInstance().replaceHomeSpm(this.schema);
                AutoUserTrack.TemplatePage.triggerTabByName(this.name, this.spm);
                Bundle bundle = new Bundle();
                // The tab_index extra lets getTabIndex identify the target page's tab without path
                // matching.
                bundle.putInt("tab_index", this.index);
                EtaoComponentManager.getInstance().getPageRouter().gotoPage(this.schema, bundle, 0);
            }
        }
    }


    public static ISTabItem create(int index, String imageUrl, String selectedImageUrl, String animationImageUrl, Uri imageUri, Uri selectedImageUri, String schema, String name, String spm, String lottieJson, String selectedLottieJson) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (ISTabItem) change.ipc$dispatch("create.(ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;Landroid/net/Uri;Landroid/net/Uri;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Lcom/taobao/sns/views/tab/ISTabItem;", new Object[]{new Integer(index), imageUrl, selectedImageUrl, animationImageUrl, imageUri, selectedImageUri, schema, name, spm, lottieJson, selectedLottieJson});
        } else if (!isSchemeValid(schema)) {
            return null;
        } else {
            boolean isHttpScheme = isHttpScheme(schema) && !schema.contains("needJump=1");
            String encodedScheme = isHttpScheme ? "etao://webview-home?url=" + CommonUtils.safeEncode(schema, "") : schema;

            ISTabItem item = new ISTabItem();
            item.index = index;
            item.schema = encodedScheme;
            item.name = name;
            item.spm = spm;
            item.imageUrl = imageUrl;
            item.selectedImageUrl = selectedImageUrl;
            item.animationImageUrl = animationImageUrl;
            item.imageUri = imageUri;
            item.selectedImageUri = selectedImageUri;
            item.lottieJson = lottieJson;
            item.selectedLottieJson = selectedLottieJson;
            return item;
        }
    }


    public static int getTabIndex(Activity activity) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Number) change.ipc$dispatch("getTabIndex.(Landroid/app/Activity;)I", new Object[]{activity})).intValue();
        } else if (activity == null) {
            ETLog.loge("ISTab", "index_error", "activity_null");
            return -1;
        } else {
            // Assumes getIntent() is non-null. Missing extras or an absent key leave -1, which
            // falls through to path matching.
            Bundle extras = activity.getIntent().getExtras();
            int tabIndex = -1;
            if (extras != null) {
                tabIndex = extras.getInt("tab_index", -1);
            }

            if (tabIndex == -1) {
                PageInfo pageInfo = PageInfo.find(activity);
                if (pageInfo != null) {
                    tabIndex = getTabIndexByPagePath(pageInfo.getPath());
                }
            }

            // Any negative result is also reported as a custom tracking event before it is
            // returned.
            if (tabIndex < 0) {
                AutoUserTrack.sendCustomUT("Error", "tab_index_error");
            }

            return tabIndex;
        }
    }


}
