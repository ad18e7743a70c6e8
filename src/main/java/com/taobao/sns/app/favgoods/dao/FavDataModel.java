/*
 * Joins two paged sources into one feed: the user's favorites first, then guess-you-like items
 * once the favorites run out. Callers start with queryFirstPage, call queryNextPage to load more,
 * and pass each result event to notifyData. notifyData clears the loading flag and decides which
 * source the next page comes from. The isGuessMode, isHasMore, isLoading and isNoData flags carry
 * this state between calls.
 */
package com.taobao.sns.app.favgoods.dao;

import com.taobao.sns.app.favgoods.event.FavCollectEvent;
import com.taobao.sns.app.favgoods.event.FavGuessEvent;
import com.taobao.sns.usertrack.AutoUserTrack;

public class FavDataModel {

    private boolean isLoading = false;
    private boolean isGuessMode = false;
    private boolean isHasMore = true;
    private boolean isNoData;

    private FavCollectDataModel mCollectDataModel;
    private FavGuessDataModel mGuessDataModel;

    public FavDataModel() {
        mCollectDataModel = new FavCollectDataModel();
        mGuessDataModel = new FavGuessDataModel();
        mGuessDataModel.appendParam("category", "all");
    }


    /**
     * On a successful favorites response, an empty or missing first page marks the feed as having
     * no data. When a page arrives with hasNext false, the feed switches to guess mode and starts
     * the guess list's first page at once. A failed request only clears the loading state.
     */
    public void notifyData(FavCollectEvent event) {
        isLoading = false;

        mCollectDataModel.clearLoadingState();

        if (event.isRequestSuccess) {
            mCollectDataModel.setHasMore(event.favResult != null && event.favResult.hasNext);

            if (mCollectDataModel.isFirstPage() && (event.favResult == null || event.favResult.mFavItems.isEmpty())) { //无收藏商品的情况
                isNoData = true;
            } else {
                isNoData = false;
                if (event.favResult != null && !event.favResult.hasNext) {
                    isGuessMode = true;
                    mGuessDataModel.queryFirstPage();

                    AutoUserTrack.CollectPage.triggerGuess();
                } else {
                    isGuessMode = false;
                }
            }
        }
    }

    /**
     * isHasMore is taken only from guess results, so it decides whether queryNextPage goes on
     * after the switch. isNoData becomes true only when the guess list's first page is empty.
     */
    public void notifyData(FavGuessEvent event) {
        isLoading = false;

        mGuessDataModel.clearLoadingState();

        if (event.isRequestSuccess) {
            mGuessDataModel.setHasMore(event.favGuessResult.hasMore);
            isHasMore = event.favGuessResult.hasMore;

            //猜你喜欢没有数据的情况
            isNoData = mGuessDataModel.isFirstPage() && event.favGuessResult.favGuessItemList.isEmpty();
        }
    }

    /**
     * Resets the loading, mode and has-more flags before querying, so a refresh always starts from
     * favorites. The guess model is restored rather than queried; it loads only after favorites
     * run out.
     */
    public void queryFirstPage() {
        isLoading = false;
        isGuessMode = false;
        isHasMore = true;

        mCollectDataModel.queryFirstPage();
        mGuessDataModel.restoreState();
    }

    /**
     * Stops while a request is pending or nothing more is expected. Otherwise it marks loading and
     * asks only the source for the current mode.
     */
    public void queryNextPage() {
        if (isLoading || !isHasMore) {
            return;
        }

        isLoading = true;

        if (!isGuessMode) {
            mCollectDataModel.queryNextPage();
        } else {
            mGuessDataModel.queryNextPage();
        }
    }


    /**
     * In guess mode the feed counts as the first page only if both sources are still on their
     * first page.
     */
    public boolean isFirstPage() {
        if (!isGuessMode) {
            return mCollectDataModel.isFirstPage();
        } else {
            return mGuessDataModel.isFirstPage() && mCollectDataModel.isFirstPage();
        }
    }


    public boolean isEmpty() {
        return isNoData;
    }

    public boolean isHasMore() {
        return isHasMore;
    }

    public void setHasMore(boolean isHasMore) {
        this.isHasMore = isHasMore;
    }

    /**
     * Only the favorites model is reset to its head; the flags and the guess model stay as they
     * are.
     */
    public void setEmptyState() {
        mCollectDataModel.goHead();
    }
}
