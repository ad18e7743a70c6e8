/*
 * Shows a bottom-sheet share panel for one video feed, with a row of main share channels and a row
 * of additional actions such as report and favorite. The channel list arrives asynchronously from
 * a ShareTargetSupplier, so the rows are filled both when the view is created and when channels
 * are supplied, and whichever call comes last succeeds. Favorite state is queried over the network
 * when the panel is shown, kept in a field, and mirrored onto the additional row once it exists.
 * Callers must call initInfo before showShare, otherwise onCreate removes the fragment
 * immediately.
 */
package com.taobao.android.interactive.timeline.recommend.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.interactive.R;
import com.taobao.android.interactive.event.TBLiveEventCenter;
import com.taobao.android.interactive.shortvideo.share.BasicShareableCreator;
import com.taobao.android.interactive.shortvideo.share.ShareTarget;
import com.taobao.android.interactive.shortvideo.share.ShareTargetSupplier;
import com.taobao.android.interactive.shortvideo.share.ShortVideoShareAdapter;
import com.taobao.android.interactive.shortvideo.share.ShortVideoShareableTarget;
import com.taobao.android.interactive.timeline.recommend.model.VideoFeed;
import com.taobao.android.interactive.utils.AndroidUtils;
import com.taobao.android.interactive.utils.NavUtils;
import com.taobao.android.interactive.utils.StringUtils;
import com.taobao.android.interactive.utils.TrackUtils;
import com.taobao.android.interactive_sdk.share.ShareableItem;
import com.taobao.android.interactive_sdk.share.VideoSharer;
import com.taobao.avplayer.DWNetworkAdapter;
import com.taobao.avplayer.common.IDWNetworkListener;
import com.taobao.avplayer.core.model.DWRequest;
import com.taobao.avplayer.core.model.DWResponse;
import com.taobao.login4android.api.Login;
import com.taobao.uikit.feature.view.TRecyclerView;
import com.ut.share.business.WWMessageType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TimelineShareFragment extends Fragment {

    /**
     * Remote API names and versions for removing a favorite and for checking whether the video is
     * already a favorite; the add request sets its own name and version inline.
     */
    private static final String CANCEL_COLLECT_API = "mtop.taobao.mercury.deletecontent";
    private static final String IS_COLLECT_API = "mtop.taobao.mercury.content.iscollected";
    private static final String CANCEL_COLLECT_API_VERSION = "2.0";
    private static final String IS_COLLECT_API_VERSION = "2.0";

    private static final String TAG = "TimelineShareFragment";

    /**
     * Adapter of the additional row; it stays null until both the channels and the view exist, and
     * doOrNotFavorUIAction does nothing while it is null.
     */
    private ShortVideoShareAdapter mAdditionalAdapter;
    /**
     * Rebuilt on each fill; its favorite and cancel-favorite targets are the entries swapped when
     * the favorite state changes.
     */
    private BasicShareableCreator targetCreator;
    private VideoSharer videoSharer;
    private VideoFeed mVideoFeed;
    /**
     * Last known favorite state, set by the query and by the add and cancel responses;
     * performFavorite reads it to choose which request to send.
     */
    private boolean mIsFavored;
    private ShareTargetSupplier shareTargetSupplier = new ShareTargetSupplier();

    /**
     * Channel ids delivered by the supplier; the list is empty until then, and an empty list makes
     * performFillTargets return without doing anything.
     */
    private List<String> mChannels = new ArrayList<>();

    /**
     * Must be called before the fragment is created: onCreate removes the fragment when no feed is
     * set, and the other methods read the feed without a null check.
     */
    public void initInfo(VideoFeed videoFeed) {
        this.mVideoFeed = videoFeed;
    }

    /**
     * The replace transaction is committed and runs later, so the favorite query can answer before
     * the view exists; the answer is kept in mIsFavored and applied when the rows are filled. The
     * query is sent only when the login session is valid, so otherwise the panel starts in the
     * not-favorited state.
     */
    public void showShare(FragmentManager fragmentManager, @IdRes int containerId) throws IllegalStateException {
        if (fragmentManager == null) {
            return;
        }

        fragmentManager
                .beginTransaction()
                .setCustomAnimations(R.anim.talent_popup_bottom_in, R.anim.talent_popup_bottom_out)
                .replace(containerId, this, TAG)
                .commit();
        if (Login.checkSessionValid()) {
            queryIsFavoriteRequest();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no feed there is nothing to share, so the fragment removes itself and never starts
        // the supplier.
        if (mVideoFeed == null) {
            performRemove();
            return;
        }

        videoSharer = new VideoSharer(getActivity());
        shareTargetSupplier.start(getContext(), new ShareTargetSupplier.OnSupplyChannelListener() {
            @Override
            public void onSupplyChannel(List<String> channels) {
                mChannels.addAll(channels);

                // The view may not exist yet when channels arrive; then contentView is null and
                // performFillTargets returns, leaving onViewCreated to fill the rows from
                // mChannels.
                final View contentView = getView();
                // Once the fragment is detached, getContext returns null for the layout managers,
                // so filling is skipped.
                if (!isAdded()) {
                    return;
                }

                // 填充分享分渠道
                performFillTargets(contentView);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoSharer != null) {
            videoSharer.destroy();
        }
        // Stops the supplier so that no channel callback reaches this fragment after it is
        // destroyed.
        shareTargetSupplier.stop(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ict_fullscreen_share_fragment, container, false);
    }

    @Override
    public void onViewCreated(View contentView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);

        final View container = contentView.findViewById(R.id.container_fullscreen_short_video_share);

        // The back key dismisses the panel; any other key passes through because the listener
        // returns false.
        container.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK) {
                    performRemove();
                    return true;
                }
                return false;
            }
        });

        // Any click that reaches the container dismisses the panel.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                performRemove();
            }
        });

        // 第一次填充渠道可能无效
        performFillTargets(contentView);
    }

    /**
     * Builds a fresh creator from the current channels and fills both rows. It can run twice, once
     * from onViewCreated and once from the channel callback, and each run replaces the adapters.
     * It returns early while the view is missing or no channels have arrived.
     */
    private void performFillTargets(@Nullable View contentView) {
        if (contentView == null || mChannels == null || mChannels.size() == 0) {
            return;
        }

        targetCreator = new BasicShareableCreator(mChannels);

        // 填充主渠道
        performInitShare(
                contentView,
                R.id.rv_target_fullscreen_short_video_share,
                targetCreator.createTargets());

        // The report URL is copied onto the creator after the main row is built and before the
        // additional row is built.
        targetCreator.mReportUrl = mVideoFeed.mReportUrl;

        // 填充额外渠道
        mAdditionalAdapter = performInitShare(
                contentView,
                R.id.rv_addition_fullscreen_short_video_share,
                targetCreator.createAdditions());

        // Apply a favorite state that was stored before the rows existed.
        if (mIsFavored) {
            doOrNotFavorUIAction(true);
        }
    }

    /**
     * Gives the list at rvId a horizontal layout, creates an adapter that routes clicks, fills it
     * with the targets and returns it, so the caller can keep the additional row's adapter.
     */
    private ShortVideoShareAdapter performInitShare(View contentView, @IdRes int rvId,
                                                    List<ShortVideoShareableTarget> targets) {
        final TRecyclerView rv = contentView.findViewById(rvId);
        rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        final ShortVideoShareAdapter additionalAdapter = new ShortVideoShareAdapter(new ShortVideoShareAdapter.OnShareItemClickListener() {
            @Override
            public void onShareItemClick(ShortVideoShareableTarget target) {
                // Report opens the report page. Favorite and cancel-favorite both go to
                // performFavorite, which decides the direction from mIsFavored. Every other target
                // is shared by its type value.
                if (target.shareTarget == ShareTarget.REPORT) {
                    performReport();
                } else if (target.shareTarget == ShareTarget.FAVORITE || target.shareTarget == ShareTarget.CANCELFAVORITE) {
                    performFavorite();
                } else  {
                    performShare(target.shareTarget.targetTypeValue);
                }
            }
        }, new ShortVideoShareAdapter.VideoIdProvider() {
            @Override
            public long provideVideoId() {
                // The feed's string id is parsed through StringUtils.parseLong each time the
                // adapter asks for it.
                return StringUtils.parseLong(mVideoFeed.mVId);
            }
        });

        additionalAdapter.fillItems(targets);

        rv.setAdapter(additionalAdapter);
        return additionalAdapter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dismiss event is posted to the activity every time the view is torn down, before any
        // check on the view.
        TBLiveEventCenter.getInstance().postEvent(getActivity(), "com.taobao.android.interactive.shortvideo.EVENT_DISMISS_PLAY_BTN");

        final View contentView = getView();
        if (contentView == null) {
            return;
        }

        // Clears the adapter of each list that is found; a missing list is skipped.
        performReleaseRv(contentView, R.id.rv_target_fullscreen_short_video_share);
        performReleaseRv(contentView, R.id.rv_addition_fullscreen_short_video_share);
    }

    private void performReleaseRv(View contentView, @IdRes int rvId) {
        final RecyclerView rv = contentView.findViewById(rvId);
        if (rv != null) {
            rv.setAdapter(null);
        }
    }

    private void performReport() {
        // report
        final Context context = getContext();
        if (context == null) {
            return;
        }

        // Logs the click, then navigates to the feed's report URL. Without a context, nothing is
        // logged or opened.
        TrackUtils.doClickUT(mVideoFeed,"Report");
        NavUtils.nav(context, mVideoFeed.mReportUrl);
    }

    private void performFavorite() {
        // favoriteRequest
        if (mIsFavored) {
            TrackUtils.doClickUT(mVideoFeed,"CancelCollection");
            cancelFavoriteRequest();
        } else {
            TrackUtils.doClickUT(mVideoFeed,"Collection");
            addFavoriteRequest();
        }
    }

    /**
     * Sends the cancel request with the same app, type, biz and item id parameters as the query.
     * On success it clears mIsFavored and swaps the row back; on error it only shows a toast and
     * leaves the state unchanged.
     */
    public void cancelFavoriteRequest() {
        final DWRequest dwrequest = new DWRequest();
        dwrequest.apiName = CANCEL_COLLECT_API;
        dwrequest.apiVersion = CANCEL_COLLECT_API_VERSION;
        dwrequest.needLogin = true;
        if (dwrequest.paramMap == null) {
            dwrequest.paramMap = new HashMap<>();
        }
        dwrequest.paramMap.put("appName", "VideoInteractive");
        dwrequest.paramMap.put("itemType", "5");
        dwrequest.paramMap.put("bizId", "24");
        dwrequest.paramMap.put("outItemId", mVideoFeed.mVId);

        DWNetworkAdapter dwNetworkAdapter = new DWNetworkAdapter();
        dwNetworkAdapter.sendRequest(new IDWNetworkListener() {
            @Override
            public void onSuccess(DWResponse dwResponse) {
                mIsFavored = false;

                doOrNotFavorUIAction(false);
                // Toasts need a context; after detach the state is still updated, but no message
                // appears.
                final Context context = getContext();
                if (context != null) {
                    AndroidUtils.showToast(context, "取消收藏成功", Gravity.CENTER);
                }
            }

            @Override
            public void onError(DWResponse dwResponse) {
                final Context context = getContext();
                if (context != null) {
                    AndroidUtils.showToast(context, "取消收藏失败", Gravity.CENTER);
                }
            }
        }, dwrequest);
    }

    /**
     * Swaps the two favorite targets in the additional row: true passes favorite then
     * cancel-favorite, and false passes the reverse. It does nothing until the row exists, which
     * is why performFillTargets reapplies mIsFavored.
     */
    private void doOrNotFavorUIAction(boolean isFavor) {
        if (mAdditionalAdapter == null) {
            return;
        }

        if (isFavor) {
            mAdditionalAdapter.updateItem(targetCreator.mFavTarget, targetCreator.mCancelFavTarget);
        } else {
            mAdditionalAdapter.updateItem(targetCreator.mCancelFavTarget, targetCreator.mFavTarget);
        }
    }

    /**
     * Asks whether the video is already a favorite. The response's "result" flag becomes
     * mIsFavored, a missing flag reads as false through optBoolean, and errors leave the state as
     * it was.
     */
    public void queryIsFavoriteRequest() {
        final DWRequest dwrequest = new DWRequest();
        dwrequest.apiName = IS_COLLECT_API;
        dwrequest.apiVersion = IS_COLLECT_API_VERSION;
        dwrequest.needLogin = true;
        if (dwrequest.paramMap == null) {
            dwrequest.paramMap = new HashMap<>();
        }
        dwrequest.paramMap.put("appName", "VideoInteractive");
        dwrequest.paramMap.put("itemType", "5");
        dwrequest.paramMap.put("bizId", "24");
        dwrequest.paramMap.put("outItemId", mVideoFeed.mVId);

        DWNetworkAdapter dwNetworkAdapter = new DWNetworkAdapter();
        dwNetworkAdapter.sendRequest(new IDWNetworkListener() {
            @Override
            public void onSuccess(DWResponse dwResponse) {
                mIsFavored = dwResponse.data.optBoolean("result");

                doOrNotFavorUIAction(mIsFavored);
            }

            @Override
            public void onError(DWResponse dwResponse) {
            }
        }, dwrequest);
    }

    /**
     * Shares the item built from the feed on the chosen channel and dismisses the panel at once,
     * without waiting for the share result.
     */
    private void performShare(String target) {
        ShareableItem item = createShareableItem(mVideoFeed);
        videoSharer.share(item, target, null);

        performRemove();
    }

    /**
     * Maps the feed's share title, description, cover and URL onto the item, with a fixed biz type
     * and message type.
     */
    private ShareableItem createShareableItem(VideoFeed videoFeed) {
        final String title = videoFeed.mShareTitle;
        final String content = videoFeed.mShareDescription;
        final String picUrl = videoFeed.mShareCover;
        final String jumpUrl = videoFeed.mShareUrl;
        final String bizType = "1212_shipin";
        final String shareType = WWMessageType.WWMessageTypeWeitao;
        return new ShareableItem(title, content, picUrl, jumpUrl, bizType, shareType);
    }

    /**
     * Uses the same animations as showShare, so the panel slides out the way it came in.
     */
    private void performRemove() {
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.talent_popup_bottom_in, R.anim.talent_popup_bottom_out)
                .remove(this)
                .commit();
    }

    /**
     * Adds the video to favorites, sending the same identifying parameters as the other two
     * requests plus the share URL, description, cover and title. Success sets mIsFavored and swaps
     * the row to the cancel entry; an error only shows a toast.
     */
    public void addFavoriteRequest() {
        final DWRequest dwrequest = new DWRequest();
        dwrequest.apiName = "mtop.taobao.mercury.collectcontent";
        dwrequest.apiVersion = "2.0";
        dwrequest.needLogin = true;

        if (dwrequest.paramMap == null) {
            dwrequest.paramMap = new HashMap<>();
        }

        dwrequest.paramMap.put("appName", "VideoInteractive");
        dwrequest.paramMap.put("itemType", "5");
        dwrequest.paramMap.put("bizId", "24");
        dwrequest.paramMap.put("outItemId", mVideoFeed.mVId);
        dwrequest.paramMap.put("contentUrl", mVideoFeed.mShareUrl);
        dwrequest.paramMap.put("note", mVideoFeed.mShareDescription);
        dwrequest.paramMap.put("picUrl", mVideoFeed.mShareCover);
        dwrequest.paramMap.put("title", mVideoFeed.mShareTitle);

        DWNetworkAdapter dwNetworkAdapter = new DWNetworkAdapter();
        dwNetworkAdapter.sendRequest(new IDWNetworkListener() {

            @Override
            public void onSuccess(DWResponse dwResponse) {
                mIsFavored = true;

                doOrNotFavorUIAction(true);

                final Context context = getContext();
                if (context != null) {
                    AndroidUtils.showToast(context, "收藏成功，去收藏夹浏览", Gravity.CENTER);
                }
            }

            @Override
            public void onError(DWResponse dwResponse) {
                final Context context = getContext();
                if (context != null) {
                    AndroidUtils.showToast(context, "添加收藏失败", Gravity.CENTER);
                }
            }
        }, dwrequest);
    }
}
