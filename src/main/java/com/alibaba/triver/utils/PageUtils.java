package com.alibaba.triver.utils;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.model.AppConfigModel;
import com.alibaba.ariver.app.api.ui.tabbar.model.TabBarItemModel;
import com.alibaba.ariver.app.api.ui.tabbar.model.TabBarModel;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.resource.api.models.AppModel;

import java.util.List;

/**
 * Page routes of a mini app. A page is addressed by its route ("pages/index/index"), which the page's URL carries
 * as its hash under the app's vhost ("https://vhost/index.html#pages/index/index").
 */
public class PageUtils {

    /** The route without its query and leading slash: "/pages/a/a?x=1" gives "pages/a/a". */
    public static String pageNameFilter(String page) {
        if (TextUtils.isEmpty(page)) {
            return page;
        }
        int query = page.indexOf('?');
        if (query >= 0) {
            page = page.substring(0, query);
        }
        while (page.startsWith("/")) {
            page = page.substring(1);
        }
        return page;
    }

    /** The route of a page: its URL's hash without query. */
    public static String getPageUrl(Page page) {
        return page == null ? null : pageNameFilter(UrlUtils.getHash(page.getPageURI()));
    }

    /** Whether the page URL shows the first page the app's config lists. */
    public static boolean isFirstPage(AppConfigModel appConfigModel, String pageUrl) {
        if (appConfigModel == null || appConfigModel.getPages() == null || appConfigModel.getPages().isEmpty()) {
            return false;
        }
        return TextUtils.equals(pageNameFilter(appConfigModel.getPages().get(0)), pageNameFilter(UrlUtils.getHash(pageUrl)));
    }

    /** Whether the page URL shows the tab bar's first item. */
    public static boolean isFirstTab(TabBarModel tabBarModel, String pageUrl) {
        List<TabBarItemModel> items = tabBarModel == null ? null : tabBarModel.getItems();
        if (items == null || items.isEmpty() || items.get(0) == null) {
            return false;
        }
        return TextUtils.equals(pageNameFilter(items.get(0).getUrl()), pageNameFilter(UrlUtils.getHash(pageUrl)));
    }

    /**
     * Opens url on top of the page's app: a full URL as it is, a route under the app's vhost. Nothing opens when the
     * page belongs to no running app.
     */
    public static void pushPage(Page page, String url, Bundle params) {
        if (page == null || TextUtils.isEmpty(url) || !(page.getApp() instanceof AppNode)) {
            return;
        }
        App app = page.getApp();
        String pageUrl = url;
        if (TextUtils.isEmpty(Uri.parse(url).getScheme())) {
            AppModel appModel = app.getData(AppModel.class);
            String vhost = appModel == null || appModel.getAppInfoModel() == null ? null : appModel.getAppInfoModel().getVhost();
            pageUrl = FileUtils.combinePath(vhost, "index.html#" + pageNameFilter(url) + queryOf(url));
        }
        ((AppNode) app).pushPage(pageUrl, params);
    }

    private static String queryOf(String url) {
        int query = url.indexOf('?');
        return query >= 0 ? url.substring(query) : "";
    }
}
