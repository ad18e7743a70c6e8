/*
 * Handles the open-mini-detail event on the main thread by showing a panel of recommendations for
 * the item on the current detail page. handleEvent checks that the activity, its controller and
 * the controller's node bundle all exist. It builds the panel once through createMinidetailPage
 * and stores it on the activity, so later events reuse it. It then shows the panel only when it is
 * not already showing and the item id is non-empty. The click listener records each click and
 * closes the panel; after the close finishes, it navigates to the picked item unless that item is
 * the current one.
 */
package com.taobao.android.detail.wrapper.ext.event.subscriber.mini;

import android.text.TextUtils;
import android.util.Pair;

import com.taobao.android.detail.core.detail.profile.TBPathTracker;
import com.taobao.android.detail.core.event.DetailEventResult;
import com.taobao.android.detail.core.event.definition.OpenMiniDetailEvent;
import com.taobao.android.detail.core.model.constants.NavUrls;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundleWrapper;
import com.taobao.android.detail.datasdk.protocol.utils.NavUtils;
import com.taobao.android.detail.wrapper.activity.DetailActivity;
import com.taobao.android.detail.wrapper.ext.minidetail.MiniDetailMainPage;
import com.taobao.android.detail.wrapper.ext.minidetail.helper.OnMinidetailItemClickListener;
import com.taobao.android.trade.event.EventResult;
import com.taobao.android.trade.event.EventSubscriber;
import com.taobao.android.trade.event.ThreadMode;
import com.taobao.tao.recommend.model.RecommendItemModel;

public class OpenMiniDetailSubscriber implements EventSubscriber<OpenMiniDetailEvent> {

    /**
     * The activity supplies the controller data, holds the shared panel instance, and serves as
     * the context for tracking and navigation.
     */
    public DetailActivity mActivity;

    public OpenMiniDetailSubscriber(DetailActivity activity) {
        this.mActivity = activity;
    }

    @Override
    public EventResult handleEvent(OpenMiniDetailEvent event) {
        // Any missing link in this chain returns FAILURE before the panel is created or touched.
        if (mActivity == null || mActivity.getController() == null || mActivity.getController()
            .nodeBundleWrapper == null) {
            return DetailEventResult.FAILURE;
        }
        NodeBundleWrapper nodeBundleWrapper = mActivity.getController().nodeBundleWrapper;

        // created lazily and kept on the activity
        if (mActivity.minidetailMainPage == null) {
            // The wrapper passed here is captured by the click listener, so a reused panel
            // compares clicks against this first wrapper's item id.
            mActivity.minidetailMainPage = createMinidetailPage(nodeBundleWrapper);
        }

        // A panel already on screen yields FAILURE, so repeated events neither reopen it nor start
        // a new request.
        if (!mActivity.minidetailMainPage.isShowing()) {
            TBPathTracker.trackClickDetailMiniDownPageOpen(mActivity);
            // The open is tracked before this check, so an empty item id still records a click
            // even though FAILURE is returned.
            if (!TextUtils.isEmpty(nodeBundleWrapper.getItemId())) {
                mActivity.minidetailMainPage.showAt(nodeBundleWrapper.getItemId());
                return DetailEventResult.SUCCESS;
            } else {
                return DetailEventResult.FAILURE;
            }
        } else {
            return DetailEventResult.FAILURE;
        }

    }

    @Override
    public ThreadMode getThreadMode() {
        return ThreadMode.MainThread;
    }

    public MiniDetailMainPage createMinidetailPage(final NodeBundleWrapper nodeBundleWrapper) {

        final MiniDetailMainPage miniPage = new MiniDetailMainPage(mActivity);

        miniPage.setOnItemClickListener(new OnMinidetailItemClickListener() {
            @Override
            public void onItemClick(Object item, int position) {
                // The position is appended to the spm value; for example, position 3 gives
                // "a2141.7760459.mditem.3". The click is recorded even when item is null.
                TBPathTracker.trackClickOnPageClick(mActivity, miniPage.getPageName(),
                    new Pair<String, String>("spm", "a2141.7760459." + "mditem." + position));

                if (item == null) {
                    return;
                }
                final RecommendItemModel data = (RecommendItemModel)item;
                // Picking the item that is already displayed just closes the panel, with no
                // navigation.
                if (nodeBundleWrapper.getItemId().equals(data.getItemId())) {
                    miniPage.dismiss();
                    return;
                }

                // Navigation waits for the one-shot dismiss callback, which the panel runs once
                // and then clears. A target URL is preferred; if both it and the item id are
                // empty, nothing opens.
                miniPage.dismiss(new MiniDetailMainPage.OnDismissListener() {
                    @Override
                    public void onDismissEnd() {
                        if (!TextUtils.isEmpty(data.getTargetUrl())) {
                            NavUtils.navigateTo(mActivity, data.getTargetUrl());
                        } else if (!TextUtils.isEmpty(data.getItemId())) {
                            // The fallback URL is the third NAV_URL_DETAIL entry plus the item id
                            // as a query; for example, id 123 appends "?id=123".
                            NavUtils.navigateTo(mActivity, NavUrls.NAV_URL_DETAIL[2] + "?id=" + data.getItemId());
                        }
                    }
                });
            }
        });
        return miniPage;
    }
}
