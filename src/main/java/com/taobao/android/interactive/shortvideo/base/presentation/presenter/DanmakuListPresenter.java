/*
 * Loads a video's danmaku list one page at a time and toggles favor on single entries. loadData
 * cancels pending loads, resets the page to 1 and clears the count of received items. loadMore
 * asks for the next page. Each success adds its items to mDates, which is used only to check the
 * server's totalCount. isLast is set from that check, and the view gets only the new page. Favor
 * changes are shown in the view before the request runs and are undone if it fails.
 */
package com.taobao.android.interactive.shortvideo.base.presentation.presenter;

import com.taobao.android.interactive.shortvideo.base.data.model.DanmakuListItem;
import com.taobao.android.interactive.shortvideo.base.domain.CaseDanmakuFavor;
import com.taobao.android.interactive.shortvideo.base.domain.CaseGetDanmakuList;
import com.taobao.android.interactive.shortvideo.base.presentation.Constants;
import com.taobao.android.interactive.shortvideo.base.temp.rxandroid.AndroidSchedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Subscription;

public class DanmakuListPresenter {

    /**
     * Next page to request, starting at 1. It grows when a request is sent, not when one succeeds,
     * so a failed page is not asked for again by loadMore.
     */
    private int mPage = 1;

    private int mPageSize = 10;

    /**
     * Starts true, so isLast() reports true until the first page response sets it.
     */
    private boolean isLast = true;

    private Constants.IDanmakuListView mDanmakuListView;

    private List<DanmakuListItem> mDates = new ArrayList<>();

    private CaseDanmakuFavor mCaseDanmakuFavor;

    /**
     * Holds the page-load subscriptions. After destroy(), RxJava disposes any subscription added
     * to it right away.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public DanmakuListPresenter(Constants.IDanmakuListView danmakuListView) {
        mDanmakuListView = danmakuListView;
        mCaseDanmakuFavor = new CaseDanmakuFavor();
    }

    public void destroy() {
        if (!mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
    }

    public void loadData() {
        // Disposing pending page loads stops an older page from being added to the freshly cleared
        // mDates.
        mCompositeDisposable.clear();
        mPage = 1;
        mDates.clear();
        loadData(true, mPage, mPageSize);
        mPage++;
    }

    public void loadMore() {
        loadData(false, mPage, mPageSize);
        mPage++;
    }

    public void danmakuFavor(final DanmakuListItem item, final boolean state) {
        CaseDanmakuFavor.RequestValue requestValue = new CaseDanmakuFavor.RequestValue();
        // Saved before the request so that a failure can restore the entry's earlier favor state.
        final boolean oldState = item.favored;
        requestValue.parentId = mDanmakuListView.getVideoId();
        requestValue.targetId = String.valueOf(item.barrageId);
        requestValue.state = state;
        mCaseDanmakuFavor.setRequestValues(requestValue);
        mCaseDanmakuFavor.asFlowable().subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Subscription>() {
                    @Override
                    public void accept(Subscription subscription) throws Exception {
                        mDanmakuListView.updateDanmakuFavor(item, state);
                    }
                })
                .subscribe(new Consumer<CaseDanmakuFavor.ResponseValue>() {
                    @Override
                    public void accept(CaseDanmakuFavor.ResponseValue responseValue) throws Exception {
                        // A reply that says it failed counts like an error and restores the old
                        // state.
                        if (!responseValue.isSuccess) {
                            mDanmakuListView.updateDanmakuFavor(item, oldState);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mDanmakuListView.updateDanmakuFavor(item, oldState);
                    }
                });
    }

    private void loadData(final boolean isRefresh, int page, int pageSize) {
        CaseGetDanmakuList.RequestValue requestValue = new CaseGetDanmakuList.RequestValue();
        requestValue.pageIndex = page;
        requestValue.pageSize = pageSize;
        requestValue.targetId = mDanmakuListView.getVideoId();
        CaseGetDanmakuList caseGetDanmakuList = new CaseGetDanmakuList();
        caseGetDanmakuList.setRequestValues(requestValue);
        Disposable disable = caseGetDanmakuList.asFlowable().subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CaseGetDanmakuList.ResponseValue>() {
                    @Override
                    public void accept(CaseGetDanmakuList.ResponseValue responseValue) throws Exception {
                        mDates.addAll(responseValue.mDanmakuListItems);
                        // Example: with totalCount 25 and pages of 10, 10 and 5, mDates reaches 25
                        // after the third page and isLast becomes true. An empty page on a
                        // successful reply also ends paging, even when the count falls short.
                        if (mDates.size() >= responseValue.totalCount
                                || (responseValue.isSuccess && responseValue.mDanmakuListItems.size() == 0)) {
                            isLast = true;
                        } else {
                            isLast = false;
                        }
                        mDanmakuListView.updateTotalCount(responseValue.totalCount);
                        mDanmakuListView.updateDanmakuList(responseValue.mDanmakuListItems, isRefresh);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // A failed load passes null to the view with the same refresh flag, and
                        // isLast is left unchanged.
                        mDanmakuListView.updateDanmakuList(null, isRefresh);
                    }
                });
        if (disable != null) {
            mCompositeDisposable.add(disable);
        }
    }

    public boolean isLast() {
        return isLast;
    }

}
