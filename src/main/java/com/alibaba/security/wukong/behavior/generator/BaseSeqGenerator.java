/*
 * Shared base for sequence generators: subclasses buffer nodes in onEnqueue and, when their end
 * condition is met, call buildBehaviorSeq and pass the result to the single registered listener.
 * The constructor reads the buffer-size cap from the remote behaviour config and compiles the
 * DSL's getVals into feature patterns. fetchFeature fills a feature map as nodes arrive, and
 * buildBehaviorSeq snapshots that map and then clears it.
 */
package com.alibaba.security.wukong.behavior.generator;

import android.text.TextUtils;

import com.alibaba.security.ccrc.common.util.JsonUtils;
import com.alibaba.security.ccrc.common.util.MD5Utils;
import com.alibaba.security.wukong.behavior.BehaviorConfig;
import com.alibaba.security.wukong.behavior.BehaviorNode;
import com.alibaba.security.wukong.behavior.algo.BehaviorAlgoImpl;
import com.alibaba.security.wukong.orange.OrangeService;

import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;

/**
 * 序列生成器，{@link BehaviorNode}
 */
public abstract class BaseSeqGenerator implements SeqGenerator {
    private static final String TAG = "BaseSeqGenerator";
    protected SequenceResultListener mListener;
    protected BehaviorAlgoImpl.Dsl mDsl;
    /**
     * 最大缓冲序列数量（默认）
     */
    protected int mMaxSeqSize = 200;
    /**
     * 键模式
     */
    protected List<BehaviorNode.Pattern> mFeaturePatterns;
    /**
     * 特征缓存
     */
    protected Map<String, Object> mFeatures;

    private static final String SUCCESS = "success";

    public BaseSeqGenerator(BehaviorAlgoImpl.Dsl dsl) {
        mDsl = dsl;
        mFeaturePatterns = new ArrayList<>();
        mFeatures = new HashMap<>();
        init();
    }

    private void init() {
        BehaviorConfig config = JsonUtils.parseObject(OrangeService.get().getBehaviorConfig(), BehaviorConfig.class);
        if (config != null) {
            mMaxSeqSize = config.maxSeqSize;
        }
        List<String> getVals = mDsl.getVals;
        if (getVals != null) {
            for (String val : getVals) {
                if (!TextUtils.isEmpty(val)) {
                    BehaviorNode.Pattern pattern = new BehaviorNode.Pattern(val);
                    mFeaturePatterns.add(pattern);
                }
            }
        }
    }

    /**
     * 生成行为序列的主要流程
     *
     * @param bufQueue 缓存队列
     * @return SequenceResult
     */
    public SequenceResult buildBehaviorSeq(Deque<BehaviorNode> bufQueue) {
        SequenceResult result = new SequenceResult();
        try {
            int cnt = bufQueue.size();
            // Count and first/last timestamps are read before buildSequence, because it drains the
            // queue. For timestamps 1000, 1500 and 4000 this gives cnt 3 and cost 3000. An empty
            // queue makes getFirst throw, which yields code -1 with the exception message.
            long start = bufQueue.getFirst().getTs();
            long end = bufQueue.getLast().getTs();

            result.seqId = UUID.randomUUID().toString();
            String seq = buildSequence(bufQueue);
            result.seq = seq;
            result.seqMd5 = MD5Utils.md5(seq);
            result.cnt = cnt;
            result.startTime = start;
            result.endTime = end;
            result.cost = end - start;
            result.code = 0;
            result.msg = SUCCESS;
            // Copied so the result keeps its features after the finally block clears the shared
            // map; the map is cleared on failure too.
            result.features = new HashMap<>(mFeatures);
        } catch (Exception e) {
            result.code = -1;
            result.msg = e.getMessage();
        } finally {
            clearFeaturesCache();
        }
        return result;
    }

    /**
     * Polls exactly the starting size, so the queue is empty afterwards; entries are joined with
     * '>', e.g. A>B>C, and a null entry still adds its separator.
     */
    public String buildSequence(Queue<BehaviorNode> bufQueue) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0, size = bufQueue.size(); i < size; i++) {
            BehaviorNode node = bufQueue.poll();
            if (i != 0) {
                builder.append(">");
            }
            if (node != null) {
                builder.append(node.convertSequence());
            }
        }
        return builder.toString();
    }

    protected void fetchFeature(BehaviorNode node) {
        if (mFeaturePatterns.isEmpty()) {
            return;
        }
        for (BehaviorNode.Pattern pattern : mFeaturePatterns) {
            // Only patterns with a non-empty key that match the node contribute; the value is
            // stored under the pattern's raw string, so a later match replaces an earlier one
            // until the cache is cleared.
            if (pattern.match(node) && !TextUtils.isEmpty(pattern.key)) {
                String val = node.fetchFeature(pattern.key);
                if (val != null) {
                    mFeatures.put(pattern.rawString, val);
                }
            }
        }
    }

    @Override
    public int type() {
        // -1 when no DSL or conf is present.
        if (mDsl != null && mDsl.conf != null) {
            return mDsl.conf.type;
        }
        return -1;
    }

    protected void clearFeaturesCache() {
        mFeatures.clear();
    }

    public void input(BehaviorNode node) {
        onEnqueue(node);
    }

    @Override
    public int maxSeqSize() {
        return mMaxSeqSize;
    }

    @Override
    public void registerListener(SequenceResultListener listener) {
        mListener = listener;
    }
}
