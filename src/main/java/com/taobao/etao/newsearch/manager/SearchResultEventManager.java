/*
 * Hooks the search result page's custom click handlers and data parsers into the engine returned
 * by getDXCEngine. Three event names each get their own handler, and every handler wraps the same
 * click listener given to the constructor, so tab, filter and filter-window clicks all report to
 * one listener. Four parsers are collected into a map keyed by fixed long identifiers and handed
 * to the engine in a single call. Each handler captures the listener field's value when
 * registerCustomEvent runs, so a listener assigned later would not reach handlers already
 * registered.
 */
package com.taobao.etao.newsearch.manager;

import com.telnenor.mvpframework.BasePresenter;
import com.telnenor.mvpframework.manager.BaseEventManager;
import com.telnenor.unwdinamicxcontainer.diywidget.richtextview.expression.UNWRichTextTitleJudge;
import com.telnenor.unwdinamicxcontainer.presenter.dxcengine.UNWWelsaNoEngine;
import com.cyrarex.dinamicx.DXDataParserEtaoDebug;
import com.taobao.android.dinamicx.expression.parser.IDXDataParser;
import com.taobao.etao.newsearch.dx.event.SearchClickEventListener;
import com.taobao.etao.newsearch.dx.event.SearchFilterClickEvent;
import com.taobao.etao.newsearch.dx.event.SearchFilterWindowClickEvent;
import com.taobao.etao.newsearch.dx.event.SearchTabClickEvent;
import com.taobao.etao.newsearch.dx.parse.DXDataParserUnwSearchCurrentStatus;
import com.taobao.etao.newsearch.dx.parse.DXDataParserUnwSearchFilterStatus;

import java.util.HashMap;
import java.util.Map;

public class SearchResultEventManager extends BaseEventManager {
    /**
     * Shared by all three event handlers; may be null if the presenter's fragment supplied none.
     */
    public SearchClickEventListener clickEventListener;

    public SearchResultEventManager(BasePresenter presenter, SearchClickEventListener clickEventListener) {
        super(presenter);
        this.clickEventListener = clickEventListener;
    }

    @Override
    public void registerCustomEvent() {
        // One engine instance receives all event registrations below.
        UNWWelsaNoEngine mDxManager = getDXCEngine();

        // tab 点击事件
        mDxManager.registerEvent("search_tab_click", new SearchTabClickEvent(clickEventListener));
        // 带筛选的点击事件
        mDxManager.registerEvent("search_filter", new SearchFilterClickEvent(clickEventListener));
        // 带筛选的弹窗点击回调
        mDxManager.registerEvent("search_filter_window", new SearchFilterWindowClickEvent(clickEventListener));
    }

    @Override
    public void registerCustomDataParse() {
        // A HashMap keeps only the last parser for a repeated key, so each identifier here must be
        // distinct.
        Map<Long, IDXDataParser> parserMap = new HashMap<>();
        // tab 状态解析
        parserMap.put(57355006706802733L, new DXDataParserUnwSearchCurrentStatus());
        // 筛选状态解析
        parserMap.put(1578388800050821295L, new DXDataParserUnwSearchFilterStatus());
        // 自定义调试模块解析
        parserMap.put(-1020771934168431719L, new DXDataParserEtaoDebug());
        // 富文本标题识别
        parserMap.put(-4781598562809367998L, new UNWRichTextTitleJudge());
        // The whole map is registered at once, so adding a parser means adding one more put above.
        getDXCEngine().registerCustomDataParse(parserMap);
    }


}
