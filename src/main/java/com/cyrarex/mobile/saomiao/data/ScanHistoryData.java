/*
 * Serves scan history to a paged list, 20 items per page, reading through ScanHistoryDB. Static
 * helpers wrap each record type's details in an ext JSON map and store it with addScanRecord.
 * doQueryData asks for the newest page first, then for rows older than the last loaded item.
 * traceSearch attaches a one-time watcher to the shared SearchDataModel so a barcode search can
 * later be saved as a goods record.
 */
package com.cyrarex.mobile.saomiao.data;

import com.cyrarex.mobile.search.will.data.SearchDataModel;
import com.cyrarex.mobile.search.will.data.SearchListItem;
import com.cyrarex.mobile.search.will.data.SearchResult;
import com.cyrarex.mobile.search.will.request.SearchDataEventListener;

import in.srain.cube.request.JsonData;
import in.srain.cube.views.list.ListPageInfo;
import in.srain.cube.views.list.PagedListDataModel;

/**
 * 数据源
 * 
 */
public class ScanHistoryData extends PagedListDataModel<ScanHistory> {

    private ScanHistoryDB mScanHistoryDB;

    /**
     * Stored in the type column and mixed into the dedupe key, so the same code under different
     * types gives separate rows.
     */
    public static final int TYPE_GOODS = 1;
    public static final int TYPE_MAIL_TRACE = 2;
    public static final int TYPE_QR_CODE_URL = 3;
    public static final int TYPE_QR_CODE_TEXT = 4;

    public ScanHistoryData() {
        mListPageInfo = new ListPageInfo<ScanHistory>(20);
        mScanHistoryDB = ScanHistoryDB.getInstance();
    }

    public static void addGoodsRecord(String code, String keyword, String title, String url) {
        JsonData ext = JsonData.newMap();
        ext.put("title", title);
        ext.put("pic_url", url);
        ext.put("barcode", code);
        ext.put("keyword", keyword);
        ScanHistoryDB.getInstance().addScanRecord(TYPE_GOODS, code, ext.toString());
    }

    public static void addMailTraceRecord(String bno, String companyName) {
        JsonData ext = JsonData.newMap();
        ext.put("mailNo", bno);
        ext.put("companyName", companyName);
        ScanHistoryDB.getInstance().addScanRecord(TYPE_MAIL_TRACE, bno, ext.toString());
    }

    /**
     * The record is keyed by url, not originUrl, so two origins that lead to the same url keep
     * only the latest entry.
     */
    public static void addQRCodeUrl(String originUrl, String url) {
        JsonData ext = JsonData.newMap();
        ext.put("origin_url", originUrl);
        ext.put("url", url);
        ScanHistoryDB.getInstance().addScanRecord(TYPE_QR_CODE_URL, url, ext.toString());
    }

    public static void addQRCodeText(String text) {
        JsonData ext = JsonData.newMap();
        ext.put("text", text);
        ScanHistoryDB.getInstance().addScanRecord(TYPE_QR_CODE_TEXT, text, ext.toString());
    }

    @Override
    protected void doQueryData() {
        ScanHistoryDB.DBQuerySuccHandler dbQuerySuccHandler = new ScanHistoryDB.DBQuerySuccHandler() {

            @Override
            public void onQuerySucc(ScanHistoryDB.HistoryDBResult dbResult) {
                // Hands the page and the overall row count to PagedListDataModel.
                setRequestResult(dbResult.histories, dbResult.total);
            }
        };

        if (mListPageInfo.getStart() == 0) {
            mScanHistoryDB.getList(mListPageInfo.getNumPerPage(), null, dbQuerySuccHandler); // 查询第一页
        } else {
            // Passes the mtime of the last loaded item, so the database returns only rows older
            // than what is already shown.
            mScanHistoryDB.getList(mListPageInfo.getNumPerPage(), mListPageInfo.getItem(mListPageInfo.getListLength() - 1).mtime, dbQuerySuccHandler);
        }
    }

    /**
     * Only one watcher is referenced at a time; each traceSearch call replaces the previous
     * reference.
     */
    private static SearchResultWatcher sSearchResultWatcher;

    public static void traceSearch(String barcode, String keyword) {
        sSearchResultWatcher = new SearchResultWatcher(barcode, keyword);
        SearchDataModel.getInstance().addSearchDataEventListener(sSearchResultWatcher);
    }

    /**
     * runnable runs after the table has been recreated.
     */
    public void removeHistory(final Runnable runnable) {
        mScanHistoryDB.clearAll(new ScanHistoryDB.DBQuerySuccHandler() {
            @Override
            public void onQuerySucc(ScanHistoryDB.HistoryDBResult dbResult) {
                runnable.run();

            }
        });
    }

    /**
     * Records a goods history entry from the first item on the first results page of a matching
     * barcode search.
     */
    private static class SearchResultWatcher implements SearchDataEventListener<SearchResult> {

        private String mBarcode;
        private String mKeyword;

        private SearchResultWatcher(String barcode, String keyword) {
            mBarcode = barcode;
            mKeyword = keyword;
        }

        @Override
        public void onSearchDataEvent(SearchDataEventName eventName, SearchResult result) {
            SearchDataModel searchDataModel = SearchDataModel.getInstance();

            // Events of other kinds, or for a different barcode, write nothing.
            if (eventName == SearchDataEventName.first_page_loaded
                    && searchDataModel.getSearchQuery().getBarcode().equals(mBarcode)) {
                if (result.getItemList().size() > 0) {
                    SearchListItem searchListItem = result.getItemList().get(0);
                    addGoodsRecord(mBarcode, mKeyword, searchListItem.getTitle(), searchListItem.getPicUrl());
                }
            }
            // The static reference is cleared after the first event of any kind, even one that
            // records nothing.
            sSearchResultWatcher = null;
        }

        @Override
        public void onLoadingData() {
        }
    }
}
