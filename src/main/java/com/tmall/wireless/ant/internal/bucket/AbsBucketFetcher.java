/*
 * Picks the one experiment group that applies to a cm and page or URL, then lets the subclass turn
 * that group into a bucket value. getBucket asks the subclass for candidate experiments,
 * getEffectiveGroup walks them in order through whitelist, grey rollout, sample range and
 * condition checks, and the chosen group, or null, goes to the subclass's getBucketByGroup. The
 * device id and each antId-plus-device hash are kept on the instance after first use. Any
 * throwable on that path is reported and turns into a null result.
 */
package com.tmall.wireless.ant.internal.bucket;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.tmall.wireless.ant.model.Experiment;
import com.tmall.wireless.ant.model.ExperimentGroup;
import com.tmall.wireless.ant.utils.AntLogUtils;
import com.tmall.wireless.ant.utils.AntTrackCommitUtils;
import com.ut.device.UTDevice;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

public abstract class AbsBucketFetcher {

    private static final int ANT_GREY_LEVEL = 10;
    /**
     * Keyed by antId followed by the device id; entries are added on first hash and this class
     * never removes them.
     */
    private ArrayMap<String, Long> mMurHashCodeCache = new ArrayMap<>();
    /**
     * Fetched on the first hash, and fetched again on later hashes for as long as it stays empty.
     */
    private String mUtdid;
    protected BucketFetcherReader bucketFetcherReader;
    protected Context mContext;

    public AbsBucketFetcher(Context context, BucketFetcherReader reader) {
        this.mContext = context;
        this.bucketFetcherReader = reader;
    }

    protected abstract String getBucketByGroup(ExperimentGroup group, String cm, String url, boolean updateCache);

    protected abstract List<Experiment> getExperiments(String cm, String url);

    public abstract String getEffectiveAbtestId(String pageName);

    public abstract String getEffectiveAbtestId(String cm, String page);

    public String getBucket(String cm, String url) {
        return this.getBucket(cm, url, true);
    }

    /**
     * updateCache is only passed through; what it saves is up to the subclass.
     */
    public String getBucket(String cm, String url, boolean updateCache) {
        try {
            long startTime = System.currentTimeMillis();
            ExperimentGroup effectiveGroup = this.getEffectiveGroup(cm, url);
            // Runs even when no group was chosen, so every subclass must handle a null group: the
            // native one returns null, the web one returns the URL unchanged.
            String bucketValue = this.getBucketByGroup(effectiveGroup, cm, url, updateCache);
            AntLogUtils.info("getBucket:", cm, url, bucketValue, "cost: " + (System.currentTimeMillis() - startTime));
            return bucketValue;
        } catch (Throwable t) {
            AntTrackCommitUtils.commitAntProtectPoint(t);
            return null;
        }
    }

    /**
     * Experiments are tried in list order and the first group that passes wins. A null experiment,
     * one with no groups, one that is not effective, one outside its grey rollout, or one whose
     * sampled group fails its condition only moves the search on to the next experiment.
     */
    protected ExperimentGroup getEffectiveGroup(String cm, String page) {
        List<Experiment> experiments = this.getExperiments(cm, page);
        if (experiments != null && !experiments.isEmpty()) {

            // 遍历所有实验
            for (Experiment experiment : experiments) {
                //跳过无效实验
                if (experiment == null) {
                    continue;
                }

                List<ExperimentGroup> groups = experiment.groups;
                //跳过无效分组
                if (groups == null || groups.isEmpty()) {
                    continue;
                }

                // Whether an experiment is live is judged by its first group alone, but the
                // whitelist loop below looks at every group before that check.
                ExperimentGroup shouldEffectiveGroup = groups.get(0);

                // 1.验证是否在白名单内
                ExperimentGroup effectiveGroup = null;
                for (ExperimentGroup group : groups) {
                    if (this.bucketFetcherReader.isGroupInWhitelist(group)) {
                        effectiveGroup = group;
                        break;
                    }
                }

                // A whitelisted group is returned before the effectiveness, grey and condition
                // checks, so it bypasses all of them.
                if (effectiveGroup != null) {
                    return effectiveGroup;
                }

                //判断组是否生效,判断组生效取第一个
                if (!shouldEffectiveGroup.isEffective()) {
                    continue;
                }

                // 2.验证是否在灰度内
                long coordinate = this.hashCoordinate(String.valueOf(experiment.antId));
                // A grey value of zero or less means no rollout limit. Otherwise the hash is split
                // into 10 slots, e.g. hash 47 gives slot 7, and the device passes once the current
                // level reaches 7.
                if (experiment.grey > 0L && !this.isInGrey(experiment.begin, experiment.grey, 10, coordinate)) {
                    continue;
                }

                // 3.验证是否在分组内
                long tmallCoordinate = coordinate % 1000000L;
                effectiveGroup = null;
                for (ExperimentGroup group : groups) {
                    if (group != null && group.isInSample(tmallCoordinate)) {
                        effectiveGroup = group;
                        break;
                    }
                }

                // 4.验证条件
                if (effectiveGroup != null && this.bucketFetcherReader.conditionEvaluate(effectiveGroup.condition)) {
                    return effectiveGroup;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Appending the device id gives each experiment and device pair its own stable hash.
     */
    private long hashCoordinate(String antId) {
        if (TextUtils.isEmpty(this.mUtdid)) {
            this.mUtdid = UTDevice.getUtdid(this.mContext);
        }

        antId = antId + this.mUtdid;
        long result;
        if (this.mMurHashCodeCache.get(antId) != null) {
            result = this.mMurHashCodeCache.get(antId).longValue();
        } else {
            result = this.murmurHash(antId.getBytes());
            this.mMurHashCodeCache.put(antId, Long.valueOf(result));
        }

        return result;
    }

    private boolean isInGrey(long startTime, long greyTime, Integer greyLevel, long hashCode) {
        int greyCondition = (int) (hashCode % (long) greyLevel.intValue());
        int beInLevel = this.getCurrentGreyLevel(startTime, greyTime, greyLevel);
        AntLogUtils.info("beginTime: " + startTime, "greyTime: " + greyTime, "hashCode: " + hashCode, "currentGreyLevel: " + beInLevel, "greyMod: " + greyCondition);
        return beInLevel >= greyCondition;
    }

    /**
     * greyTime is in minutes and the level grows linearly from startTime, e.g. greyTime 60 with 30
     * minutes gone gives ratio 0.5, greyD 50 and level round(5.0) = 5. The result is clamped to 1
     * through greyProgreeValue, so a start time in the future gives 1 and an elapsed greyTime
     * gives the full level. A greyTime of zero means the full level at once.
     */
    private int getCurrentGreyLevel(long startTime, long greyTime, Integer greyProgreeValue) {
        if (greyTime == 0L) {
            return greyProgreeValue.intValue();
        } else {
            double waste = (double) (System.currentTimeMillis() - startTime);
            double greyTimeD = (double) (greyTime * 60L * 1000L);
            long greyD = Math.round(waste / (greyTimeD * 1.0D) * 100.0D);
            int curLel = (int) Math.round((double) greyD / 100.0D * (double) greyProgreeValue.intValue());
            curLel = Math.max(1, curLel);
            return Math.min(greyProgreeValue.intValue(), curLel);
        }
    }

    /**
     * Reads the bytes as little-endian longs, 8 at a time, mixing each into h1 by multiply, shift
     * and xor with m1. Any 1 to 7 leftover bytes are folded in as one more word, then two final
     * shift-multiply rounds follow and Math.abs makes the result non-negative.
     */
    private long murmurHash(byte[] data) {
        ByteBuffer buf = ByteBuffer.wrap(data);
        long seed1 = 305441741L;
        long m1 = -4132994306676758123L;
        long h1 = seed1 ^ (long) buf.remaining() * m1;
        ByteOrder originalOrder = buf.order();
        buf.order(ByteOrder.LITTLE_ENDIAN);

        while (buf.remaining() >= 8) {
            long limit = buf.getLong();
            limit *= m1;
            h1 ^= (limit ^ limit >>> 47) * m1;
            h1 *= m1;
        }

        if (buf.remaining() > 0) {
            // Leftover bytes go into a fresh zeroed 8-byte buffer, so they read as one
            // little-endian long whose missing high bytes are zero.
            ByteBuffer finish = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
            ((Buffer) finish.put(buf)).rewind();
            h1 ^= finish.getLong();
            h1 *= m1;
        }

        h1 ^= h1 >>> 47;
        h1 *= m1;
        h1 ^= h1 >>> 47;
        buf.order(originalOrder);
        return Math.abs(h1);
    }
}
