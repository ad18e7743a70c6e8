/*
 * Groups the callback interfaces through which results reach the views. One set covers video
 * detail and load-more results. Another covers the danmaku list, including counts, favors and
 * login outcomes. The last covers the outcome of sending from the barrage input.
 */
package com.taobao.android.interactive.shortvideo.base.presentation;

import com.taobao.android.interactive.shortvideo.base.data.model.DanmakuListItem;
import com.taobao.android.interactive.shortvideo.base.data.model.ShortVideoDetailInfo;
import com.taobao.android.interactive.shortvideo.base.domain.CaseSendDanmaku;

import java.util.List;

public interface Constants {

    interface IShortVideoView {

        void onLoadMoreSuccess(ShortVideoDetailInfo shortVideoDetailInfo);

        void onVideoDetailSuccess(ShortVideoDetailInfo shortVideoDetailInfo);

        void onVideoDetailFail();
    }

    interface IDanmakuListView {

        String getVideoId();

        void updateTotalCount(long totalCount);

        /**
         * needScroll2End tells the view whether to scroll to the last item after it replaces the
         * list.
         */
        void updateDanmakuList(List<DanmakuListItem> shortVideoDetailInfo,boolean needScroll2End);

        void updateDanmakuFavor(DanmakuListItem shortVideoDetailInfo, boolean favored);

        /**
         * Login results arrive here, so the view can resume whatever action needed a login.
         */
        void onLoginSuccess();

        void onLoginCancel();

        void onLoginFail();
    }

    interface IBarrageInputView {

        /**
         * Each callback receives the request that was sent, so the view can match the result to
         * its input.
         */
        void sendSuccess(CaseSendDanmaku.RequestValue requestValue);

        void sendFail(CaseSendDanmaku.RequestValue requestValue);

        void updateComment(CaseSendDanmaku.RequestValue requestValue);

    }
}
