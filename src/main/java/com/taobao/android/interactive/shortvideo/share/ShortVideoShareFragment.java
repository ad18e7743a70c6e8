/*
 * Shows a share panel with two horizontal lists, one of share channels and one of additional
 * actions (download, report, favorite), and dispatches taps on them. initInfo must be called
 * before the fragment is attached, because onCreate removes the fragment when either info object
 * is missing. showShare commits the fragment and, if the login session is valid, queries the
 * favorite state. Channels arrive asynchronously from ShareTargetSupplier, so the lists are filled
 * by whichever comes last: onViewCreated or the supplier callback. Network callbacks update the
 * shared mIsFavored flag and mirror it onto the additions adapter by swapping the favorite and
 * cancel-favorite items.
 */
package com.taobao.android.interactive.shortvideo.share;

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
import com.taobao.android.interactive.shortvideo.ShortVideoUtils;
import com.taobao.android.interactive.shortvideo.base.data.model.ShortVideoDetailInfo;
import com.taobao.android.interactive.shortvideo.model.ShortVideoActivityInfo;
import com.taobao.android.interactive.utils.AndroidUtils;
import com.taobao.android.interactive.utils.NavUtils;
import com.taobao.android.interactive.utils.TrackUtils;
import com.taobao.android.interactive_sdk.downloader.ShortVideoDownloader;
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

public class ShortVideoShareFragment extends Fragment {

    /**
     * Created in onCreate and destroyed and set to null in onDestroy; performShare relies on it in
     * between.
     */
    private VideoSharer videoSharer;

    private ShortVideoActivityInfo mActivityInfo;
    private ShortVideoDetailInfo mDetailInfo;

    private ShortVideoShareAdapter mAdditionalAdapter;
    /**
     * Built only once channels exist; it holds the favorite and cancel-favorite targets that
     * doOrNotFavorUIAction swaps in the additions list.
     */
    private BasicShareableCreator targetCreator;

    private ShareTargetSupplier shareTargetSupplier = new ShareTargetSupplier();
    /**
     * Collects every channel list the supplier delivers; while it is empty, performFillTargets
     * leaves both lists unfilled.
     */
    private List<String> mChannels = new ArrayList<>();
    /**
     * Last known favorite state, set by the query, add and cancel callbacks; performFavorite reads
     * it to choose between adding and cancelling.
     */
    private boolean mIsFavored;

    private static final String TAG = "ShortVideoShareFragment";
    private static final String IS_COLLECT_API = "mtop.taobao.mercury.content.iscollected";
    private static final String IS_COLLECT_API_VERSION = "2.0";
    private static final String CANCEL_COLLECT_API = "mtop.taobao.mercury.deletecontent";
    private static final String CANCEL_COLLECT_API_VERSION = "2.0";

    /**
     * Must run before the fragment is attached; otherwise onCreate finds null info and removes the
     * fragment at once.
     */
    public void initInfo(ShortVideoActivityInfo activityInfo, ShortVideoDetailInfo detailInfo) {
        mActivityInfo = activityInfo;
        mDetailInfo = detailInfo;
    }

    /**
     * Puts this fragment into the container viewId under TAG with slide animations; a null manager
     * makes this a no-op.
     */
    public void showShare(FragmentManager fragmentManager, @IdRes int viewId)
            throws IllegalStateException {
        if (fragmentManager == null) {
            return;
        }
        fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.talent_popup_bottom_in, R.anim.talent_popup_bottom_out)
                .replace(viewId, this, TAG)
                .commit();
        // The favorite requests need login, so the query is only sent with a valid session. Commit
        // is asynchronous, so the reply can arrive before or after the lists exist.
        if (Login.checkSessionValid()) {
            queryIsFavoriteRequest();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without both info objects, nothing is started: no sharer and no channel supplier.
        if (mActivityInfo == null || mDetailInfo == null) {
            performRemove();
            return;
        }

        videoSharer = new VideoSharer(getActivity());
        // The callback may run before the view exists. getView is then null and performFillTargets
        // returns, leaving onViewCreated to fill the lists from mChannels.
        shareTargetSupplier.start(getContext(), new ShareTargetSupplier.OnSupplyChannelListener() {
            @Override
            public void onSupplyChannel(List<String> channels) {
                mChannels.addAll(channels);
                View view = getView();
                if (!isAdded()) {
                    return;
                }
                performFillTargets(view);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoSharer != null) {
            videoSharer.destroy();
            videoSharer = null;
        }
        // The supplier is stopped even when onCreate returned early without starting it.
        shareTargetSupplier.stop(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ict_fullscreen_share_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View flContainer = view.findViewById(R.id.container_fullscreen_short_video_share);

        // Both the back key and a tap on the container area dismiss the panel through
        // performRemove.
        flContainer.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    performRemove();
                    return true;
                }
                return false;
            }
        });

        flContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                performRemove();
            }
        });

        // Covers the case where channels arrived before the view was created.
        performFillTargets(view);
    }

    /**
     * Needs both a view and at least one channel. The channel list is built first, and the
     * download and report URLs are set on the creator before createAdditions is called, so they
     * are in place for the additions list.
     */
    private void performFillTargets(@Nullable View view) {
        if (view == null || mChannels == null || mChannels.size() == 0) {
            return;
        }

        targetCreator = new BasicShareableCreator(mChannels);
        performInitShare(view, R.id.rv_target_fullscreen_short_video_share, targetCreator.createTargets());
        targetCreator.mDownloadUrl = mDetailInfo.downloadUrl;
        targetCreator.mReportUrl = mDetailInfo.reportUrl;
        mAdditionalAdapter = performInitShare(view, R.id.rv_addition_fullscreen_short_video_share,
                targetCreator.createAdditions());
        // If the favorite query answered while mAdditionalAdapter was still null, its result is
        // kept in mIsFavored and applied here.
        if (mIsFavored) {
            doOrNotFavorUIAction(true);
        }
    }

    /**
     * Sets up one horizontal list and returns its adapter. Taps are routed by target kind:
     * download, report and favorite have their own handlers, and any other target is a share
     * channel passed on by its targetTypeValue.
     */
    private ShortVideoShareAdapter performInitShare(View view, @IdRes int viewId,
                                                    List<ShortVideoShareableTarget> shareableTargetList) {
        TRecyclerView rv = view.findViewById(viewId);
        rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        ShortVideoShareAdapter adapter = new ShortVideoShareAdapter(new ShortVideoShareAdapter.OnShareItemClickListener() {
            @Override
            public void onShareItemClick(ShortVideoShareableTarget target) {
                if (target.shareTarget == ShareTarget.DOWNLOAD) { // download
                    performDownload();
                    TrackUtils.clickTrack("Page_videointeract", "download",
                            new TrackUtils.TrackParams(mDetailInfo));
                } else if (target.shareTarget == ShareTarget.REPORT) {
                    performReport();
                } else if (target.shareTarget == ShareTarget.FAVORITE
                        || target.shareTarget == ShareTarget.CANCELFAVORITE) {
                    performFavorite();
                } else {
                    performShare(target.shareTarget.targetTypeValue);
                }
            }
        }, new ShortVideoShareAdapter.VideoIdProvider() {
            @Override
            public long provideVideoId() {
                return mDetailInfo.videoId;
            }
        });
        adapter.fillItems(shareableTargetList);
        rv.setAdapter(adapter);
        // The exposure event is tracked only when the filled adapter reports download support.
        if (adapter.isSupportDownload()) {
            TrackUtils.exposureTrack("Page_videointeract", "downloadshow",
                    new TrackUtils.TrackParams(mDetailInfo));
        }
        return adapter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tells the activity that the panel is going away, then detaches the list adapters.
        TBLiveEventCenter.getInstance().postEvent(getActivity(),
                "com.taobao.android.interactive.shortvideo.EVENT_DISMISS_PLAY_BTN");
        View view = getView();
        if (view == null) {
            return;
        }
        performReleaseRv(view, R.id.rv_target_fullscreen_short_video_share);
        performReleaseRv(view, R.id.rv_addition_fullscreen_short_video_share);
    }

    /**
     * Ids with no matching RecyclerView are ignored.
     */
    private void performReleaseRv(View view, @IdRes int viewId) {
        RecyclerView rvTarget = view.findViewById(viewId);
        if (rvTarget != null) {
            rvTarget.setAdapter(null);
        }
    }

    private void performReport() {
        TrackUtils.trackBtnWithExtras("Report", null, mDetailInfo, mActivityInfo);
        Context context = getContext();
        if (context != null) {
            NavUtils.nav(context, mDetailInfo.reportUrl);
        }
    }

    /**
     * Toggles the favorite state: if favored, it tracks and sends a cancel; otherwise it tracks
     * and sends an add.
     */
    private void performFavorite() {
        if (mIsFavored) {
            TrackUtils.trackBtnWithExtras("CancelCollection", null, mDetailInfo, mActivityInfo);
            cancelFavoriteRequest();
        } else {
            TrackUtils.trackBtnWithExtras("Collection", null, mDetailInfo, mActivityInfo);
            addFavoriteRequest();
        }
    }

    /**
     * Sends the cancel request with fixed parameters and the video id. On success it clears
     * mIsFavored and swaps the list item back; on error the flag and list stay unchanged and only
     * a toast is shown.
     */
    public void cancelFavoriteRequest() {
        DWRequest adCancelRequest = new DWRequest();
        adCancelRequest.apiName = CANCEL_COLLECT_API;
        adCancelRequest.apiVersion = CANCEL_COLLECT_API_VERSION;
        adCancelRequest.needLogin = true;
        if (adCancelRequest.paramMap == null) {
            adCancelRequest.paramMap = new HashMap();
        }
        adCancelRequest.paramMap.put("appName", "VideoInteractive");
        adCancelRequest.paramMap.put("itemType", "5");
        adCancelRequest.paramMap.put("bizId", "24");
        // Concatenating with an empty string turns the long into its decimal text, so videoId 123
        // becomes "123".
        adCancelRequest.paramMap.put("outItemId", mDetailInfo.videoId + "");
        DWNetworkAdapter cancelAdapter = new DWNetworkAdapter();
        cancelAdapter.sendRequest(new IDWNetworkListener() {
            @Override
            public void onSuccess(DWResponse response) {
                response.toString();
                mIsFavored = false;
                doOrNotFavorUIAction(mIsFavored);
                // When the fragment is detached, getContext is null and the toast is skipped, but
                // the flag and adapter are still updated.
                Context context = getContext();
                if (context != null) {
                    AndroidUtils.showToast(context, "取消收藏成功", Gravity.CENTER);
                }
            }

            @Override
            public void onError(DWResponse response) {
                Context context = getContext();
                if (context != null) {
                    AndroidUtils.showToast(context, "取消收藏失败", Gravity.CENTER);
                }
            }
        }, adCancelRequest);
    }

    /**
     * favorite or cancel favorite UI
     *
     * @param isFavorite whether the favorited state is shown
     */
    private void doOrNotFavorUIAction(boolean isFavorite) {
        // Before the lists are filled there is no adapter to update; performFillTargets applies
        // the saved state later.
        if (mAdditionalAdapter == null) {
            return;
        }
        // The two states pass the same pair of targets to updateItem in opposite order.
        if (isFavorite) {
            mAdditionalAdapter.updateItem(targetCreator.mFavTarget, targetCreator.mCancelFavTarget);
        } else {
            mAdditionalAdapter.updateItem(targetCreator.mCancelFavTarget, targetCreator.mFavTarget);
        }
    }

    /**
     * Uses the same parameters as the cancel request and reads the boolean "result" from the
     * response data. optBoolean yields false when the key is absent; errors leave mIsFavored
     * unchanged.
     */
    public void queryIsFavoriteRequest() {
        DWRequest adCancelRequest = new DWRequest();
        adCancelRequest.apiName = IS_COLLECT_API;
        adCancelRequest.apiVersion = IS_COLLECT_API_VERSION;
        adCancelRequest.needLogin = true;
        if (adCancelRequest.paramMap == null) {
            adCancelRequest.paramMap = new HashMap();
        }
        adCancelRequest.paramMap.put("appName", "VideoInteractive");
        adCancelRequest.paramMap.put("itemType", "5");
        adCancelRequest.paramMap.put("bizId", "24");
        adCancelRequest.paramMap.put("outItemId", mDetailInfo.videoId + "");
        DWNetworkAdapter cancelAdapter = new DWNetworkAdapter();
        cancelAdapter.sendRequest(new IDWNetworkListener() {
            @Override
            public void onSuccess(DWResponse response) {
                mIsFavored = response.data.optBoolean("result");
                doOrNotFavorUIAction(mIsFavored);
            }

            @Override
            public void onError(DWResponse response) {
                response.toString();
            }
        }, adCancelRequest);
    }

    /**
     * The downloader returning -1 is the only case that shows the failure toast.
     */
    private void performDownload() {
        if (-1
                == ShortVideoDownloader.getInstance().download(mDetailInfo.videoId, mDetailInfo.downloadUrl,
                mDetailInfo.title)) {
            ShortVideoUtils.showToast(getActivity(), "保存失败, 请稍候重试", Gravity.CENTER);
        }
    }

    /**
     * Builds the item, hands it to the sharer with the channel type, then dismisses the panel
     * right away.
     */
    private void performShare(String targetType) {
        ShareableItem shareableItem = createShareableItem(mActivityInfo, mDetailInfo);
        videoSharer.share(shareableItem, targetType, null);
        performRemove();
    }

    /**
     * Without share data on the activity info, the item is built from the detail info: a fixed
     * title, the video title as description, the cover image, and a target URL from
     * getActivityParams. With share data, its four fields are used as they are.
     */
    private ShareableItem createShareableItem(ShortVideoActivityInfo activityInfo,
                                              ShortVideoDetailInfo detailInfo) {
        String title, desc, imageUrl, targetUrl;
        if (activityInfo.mShareData == null) {
            title = "短视频";
            desc = detailInfo.title;
            imageUrl = detailInfo.coverImg;
            // A missing topic passes 0 as the topic id.
            long id = detailInfo.topic != null ? detailInfo.topic.topicId : 0;
            targetUrl = activityInfo.getActivityParams(detailInfo.id, detailInfo.videoUrl,
                    detailInfo.interactiveId, detailInfo.contentId,
                    detailInfo.videoProducer.userId, detailInfo.height, detailInfo.width,
                    id);
        } else {
            title = activityInfo.mShareData.title;
            desc = activityInfo.mShareData.desc;
            imageUrl = activityInfo.mShareData.imageUrl;
            targetUrl = activityInfo.mShareData.url;
        }
        return new ShareableItem(title, desc, imageUrl, targetUrl, "1212_newshort",
                WWMessageType.WWMessageTypeDefault);
    }

    /**
     * Dismisses with the same animation pair used when showing.
     */
    private void performRemove() {
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.talent_popup_bottom_in, R.anim.talent_popup_bottom_out)
                .remove(this).commit();
    }

    /**
     * Sends the same identifying parameters as the query and cancel requests, plus a content URL,
     * the summary as note, the cover and the title. On success it sets mIsFavored and swaps the
     * list item.
     */
    public void addFavoriteRequest() {
        DWRequest adRequest = new DWRequest();
        adRequest.apiName = "mtop.taobao.mercury.collectcontent";
        adRequest.apiVersion = "2.0";
        adRequest.needLogin = true;
        if (adRequest.paramMap == null) {
            adRequest.paramMap = new HashMap();
        }
        adRequest.paramMap.put("appName", "VideoInteractive");
        adRequest.paramMap.put("itemType", "5");
        adRequest.paramMap.put("bizId", "24");
        adRequest.paramMap.put("outItemId", mDetailInfo.videoId + "");
        String contentUrl = mActivityInfo.mInitUrl;
        // The init URL goes through ShortVideoUtils.replace twice: first with key "interactiveId"
        // and the detail's interactiveId, then with key "id" and the detail's id.
        contentUrl = ShortVideoUtils.replace(contentUrl, "interactiveId", mDetailInfo.interactiveId + "");
        contentUrl = ShortVideoUtils.replace(contentUrl, "id", mDetailInfo.id + "");
        adRequest.paramMap.put("contentUrl", contentUrl);
        adRequest.paramMap.put("note", mDetailInfo.summary);
        adRequest.paramMap.put("picUrl", mDetailInfo.coverImg);
        adRequest.paramMap.put("title", mDetailInfo.title);

        DWNetworkAdapter adapter = new DWNetworkAdapter();
        adapter.sendRequest(new IDWNetworkListener() {
            @Override
            public void onSuccess(DWResponse response) {
                mIsFavored = true;
                doOrNotFavorUIAction(mIsFavored);
                Context context = getContext();
                if (context != null) {
                    AndroidUtils.showToast(context, "收藏成功，去收藏夹浏览", Gravity.CENTER);
                }
            }

            @Override
            public void onError(DWResponse response) {
                Context context = getContext();
                if (context != null) {
                    AndroidUtils.showToast(context, "添加收藏失败", Gravity.CENTER);
                }
            }
        }, adRequest);
    }
}
