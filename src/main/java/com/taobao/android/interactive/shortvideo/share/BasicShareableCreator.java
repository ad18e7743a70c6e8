/*
 * Builds the share-panel item lists for a short video. createTargets keeps the share channels
 * whose type value appears in the channel name list given to the constructor. createAdditions
 * filters the extra actions the same way, then appends download, report, favorite and
 * continuous-play entries based on the public fields. Those fields are read on each call, so set
 * them before calling createAdditions.
 */
package com.taobao.android.interactive.shortvideo.share;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class BasicShareableCreator implements IShareableTargetCreator {


    /**
     * Created once in the constructor, so every createAdditions call adds these same instances
     * rather than new ones.
     */
    public ShortVideoShareableTarget mFavTarget, mCancelFavTarget, mContinuousPlayTarget, mCancelContinuousPlayTarget;
    /**
     * A null or empty URL leaves the matching download or report entry out of the additions.
     */
    public String mDownloadUrl, mReportUrl;

    /**
     * 展示收藏按钮
     */
    public boolean showFavor = true;
    //是否已被收藏
    public boolean isFavored = false;
    /**
     * The continuous-play entry appears only when showContinuousPlay is true; isContinuousPlay
     * then picks the cancel target over the enable one.
     */
    public boolean showContinuousPlay = false;
    public boolean isContinuousPlay = false;
    private final List<String> channels;

    public BasicShareableCreator(List<String> channels) {
    mFavTarget = new ShortVideoShareableTarget(ShareTarget.FAVORITE);
    mCancelFavTarget = new ShortVideoShareableTarget(ShareTarget.CANCELFAVORITE);
   mContinuousPlayTarget = new ShortVideoShareableTarget(ShareTarget.CONTINUOUSPLAY);
    mCancelContinuousPlayTarget = new ShortVideoShareableTarget(ShareTarget.CANCELCONTINUOUSPLAY);

    this.channels =channels;
    }

    @Override
    public List<ShortVideoShareableTarget> createTargets() {
        return buildShareableList(ShareTarget.targets(),channels);
    }


    @SuppressWarnings("ConstantConditions")
    private static List<ShortVideoShareableTarget> buildShareableList(
            List<ShareTarget> targetList, @Nullable List<String> channelNameList
    ) {
        List<ShortVideoShareableTarget> result = new ArrayList<ShortVideoShareableTarget>();
        // A null or empty channel list yields an empty result, so none of the listed ShareTarget
        // values are offered.
        if (channelNameList != null && channelNameList.size() != 0) {
            // Output follows the order of targetList, not the order of the channel names.
            for (ShareTarget target : targetList) {
                if (channelNameList.contains(target.targetTypeValue)) {
                    result.add(new ShortVideoShareableTarget(target));
                }
            }
        }
        return result;
    }

    @Override
    public List<ShortVideoShareableTarget> createAdditions() {
        List<ShortVideoShareableTarget> result = buildShareableList(ShareTarget.additions(), channels);
        // These entries come after the channel-filtered ones, in the fixed order download, report,
        // favorite, continuous play.
        if (!TextUtils.isEmpty(mDownloadUrl)) {
            result.add(new ShortVideoShareableTarget(ShareTarget.DOWNLOAD));
        }
        if (!TextUtils.isEmpty(mReportUrl)) {
            result.add(new ShortVideoShareableTarget(ShareTarget.REPORT));
        }
        if (showFavor) {
            if (isFavored) {
                result.add(mCancelFavTarget);
            } else {
                result.add(mFavTarget);
            }
        }
        if(showContinuousPlay){
            if(isContinuousPlay){
                result.add(mCancelContinuousPlayTarget);
            }
            else{
                result.add(mContinuousPlayTarget);
            }
        }
        return result;
    }
}
