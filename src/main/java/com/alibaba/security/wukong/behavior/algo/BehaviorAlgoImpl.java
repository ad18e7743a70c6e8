/*
 * Turns a backend algorithm config into a behaviour-sequence detector. The constructor parses the
 * config's DSL JSON, builds a sequence generator from it, registers itself as that generator's
 * listener and compiles the DSL's support and filter patterns. input unwraps each behaviour risk
 * sample to a BehaviorNode and passes it to the generator only if some support pattern matches and
 * no filter pattern does. When the generator emits a sequence, onGenerate reports detection. In
 * dry-run mode it then hands the result to AlgoResultReporter; otherwise it forwards aligned
 * inference data to the registered Callback.
 */
package com.alibaba.security.wukong.behavior.algo;

import com.alibaba.security.ccrc.common.keep.WKeep;
import com.alibaba.security.ccrc.common.log.Logging;
import com.alibaba.security.ccrc.common.util.JsonUtils;
import com.alibaba.security.ccrc.service.CcrcService;
import com.alibaba.security.client.smart.core.BaseAlgo;
import com.alibaba.security.client.smart.core.algo.ClientAlgoResult;
import com.alibaba.security.wukong.AlgoResultReporter;
import com.alibaba.security.wukong.behavior.BehaviorNode;
import com.alibaba.security.wukong.behavior.generator.BaseSeqGenerator;
import com.alibaba.security.wukong.behavior.generator.SeqGenerator;
import com.alibaba.security.wukong.behavior.sample.BehaviorData;
import com.alibaba.security.wukong.behavior.sample.BehaviorRiskSample;
import com.alibaba.security.wukong.behavior.sample.BhData;
import com.alibaba.security.wukong.config.Algo;
import com.alibaba.security.wukong.model.CCRCRiskSample;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 行为数据算法
 */
public class BehaviorAlgoImpl extends BaseAlgo implements BehaviorAlgo, SeqGenerator.SequenceResultListener {
    private static final String TAG = "BehaviorAlgoImpl";
    private final CcrcService.Config mConfig;
    /**
     * 接入方此次接入的场景code
     */
    private final String mCcrcCode;
    /**
     * 后端算法配置
     */
    private final Algo mAlgo;
    /**
     * 是否dry代表，只检测、不拦截和切换
     */
    private final boolean mDryRun;
    /**
     * 行为序列生成器,内部封装了具体的生成规则
     */
    private BaseSeqGenerator mSeqGenerator;
    /**
     * 当前解析的dsl模型
     */
    private Dsl mDsl;
    /**
     * Receiver of non-dry-run results, set through setCallback; while it is null, onGenerate only
     * reports.
     */
    private Callback mCallback;
    /**
     * Sample most recently given to input, attached to each generated result. ByCount, ByDuration
     * and ByPrecise call onGenerate from inside onEnqueue, so with them this is the sample
     * carrying the node that ended the sequence.
     */
    private CCRCRiskSample mCurrentRiskSample;
    /**
     * 序列算法层行为节点过滤模型
     * 1. 支持扩展能力
     * 2. 优先匹配，其次过滤
     */
    private final List<BehaviorNode.Pattern> mSupportPatternList;
    /**
     * Exclusion patterns, checked only after a node has passed a support pattern; a single match
     * drops the node.
     */
    private final List<BehaviorNode.Pattern> mFilterPatternList;

    public BehaviorAlgoImpl(Algo algo, CcrcService.Config config, String ccrcCode) {
        mConfig = config;
        mCcrcCode = ccrcCode;
        mAlgo = algo;
        mDryRun = algo.preRun;
        mSupportPatternList = new ArrayList<>();
        mFilterPatternList = new ArrayList<>();
        init(algo);
    }

    private void doInput(BehaviorNode behaviorNode) {
        BehaviorNode node = filterUnSupportNode(behaviorNode);

        if (node == null) {
            return;
        }
        mSeqGenerator.input(node);
    }

    private boolean filter(BehaviorNode node) {
        for (BehaviorNode.Pattern pattern : mFilterPatternList) {
            if (pattern.match(node)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null, meaning drop, when no support pattern matches or any filter pattern matches;
     * with an empty support list every node is dropped.
     */
    private BehaviorNode filterUnSupportNode(BehaviorNode node) {
        if (!support(node)) {
            return null;
        }
        if (filter(node)) {
            return null;
        }
        return node;
    }

    private void init(Algo algo) {
        // The steps are ordered because the generator needs the parsed DSL, and patterns are
        // compiled only once the generator is built and listening. Any exception is logged and
        // reported as a failed init with its message rather than thrown, so construction always
        // completes.
        try {
            // 1.解析模型
            mDsl = JsonUtils.parseObject(algo.getDsl(), Dsl.class);
            // 2.根据模型构造序列生成器
            mSeqGenerator = new SeqGenerator.FactoryImpl().newInstance(mDsl);
            mSeqGenerator.registerListener(this);
            // 3. 解析关键数据
            parsePatterns();
            reportAlgoInitEnd(mConfig.getPid(), mCcrcCode, code(), null, true, version());
        } catch (Exception e) {
            Logging.e(TAG, "init fail", e);
            reportAlgoInitEnd(mConfig.getPid(), mCcrcCode, code(), e.getMessage(), false, version());
        }
    }

    /**
     * Compiles each raw string of conf.support and conf.filter into a Pattern; a missing conf or
     * an empty list leaves that list empty.
     */
    private void parsePatterns() {
        if (mDsl.conf != null && mDsl.conf.support != null && !mDsl.conf.support.isEmpty()) {
            for (String rawString : mDsl.conf.support) {
                BehaviorNode.Pattern pattern = new BehaviorNode.Pattern(rawString);
                mSupportPatternList.add(pattern);
            }
        }
        if (mDsl.conf != null && mDsl.conf.filter != null && !mDsl.conf.filter.isEmpty()) {
            for (String rawString : mDsl.conf.filter) {
                BehaviorNode.Pattern pattern = new BehaviorNode.Pattern(rawString);
                mFilterPatternList.add(pattern);
            }
        }
    }

    private boolean support(BehaviorNode node) {
        for (BehaviorNode.Pattern pattern : mSupportPatternList) {
            if (pattern.match(node)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void input(CCRCRiskSample riskSample, CcrcService.Config config) {
        if (riskSample instanceof BehaviorRiskSample) {
            BhData data = ((BehaviorRiskSample) riskSample).getData();
            if (data instanceof BehaviorData) {
                BehaviorNode node = ((BehaviorData) data).getNode();
                // Recorded before the null check, so a sample without a node still becomes the
                // current sample.
                mCurrentRiskSample = riskSample;
                if (node != null) {
                    doInput(node);
                }
            }
        }
    }

    @Override
    public void onGenerate(SeqGenerator.SequenceResult seqResult) {
        ClientAlgoResult algoResult = ClientAlgoResult.obtain(code(), seqResult.toMap(), mCurrentRiskSample);
        if (mCurrentRiskSample != null) {
            // Detection is reported whenever a sample is known, in dry run or not; seqResult.cost
            // is the span between the first and last buffered timestamps.
            reportAlgoDetectEnd(mCurrentRiskSample, mConfig.getPid(), mCcrcCode, code(), seqResult.toMap(), seqResult.cost, version());
        }
        // In dry run the result is only queued with AlgoResultReporter, and the callback is never
        // invoked.
        if (dryRun()) {
            AlgoResultReporter.getInstance().addResult(algoResult, mCcrcCode, mConfig.getPid());
            return;
        }
        if (mCallback != null) {
            Map<String, Object> inferData = algoResult.alignInferData();
            // Tags the inference data with this algorithm's code, which is also used to look up
            // the scene passed to the callback.
            inferData.put("seqCode", code());
            mCallback.onBehaviorSequenceResult(mConfig, mCallback.getSceneWithAlgo(code()), inferData);
        }
    }

    @Override
    public void release() {
        // Only the pattern lists are cleared; afterwards support rejects every node, so later
        // input never reaches the generator.
        mFilterPatternList.clear();
        mSupportPatternList.clear();
    }

    @Override
    public boolean loggable() {
        return true;
    }

    @Override
    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public boolean dryRun() {
        return mDryRun;
    }

    @Override
    public String code() {
        return mAlgo.code;
    }

    @Override
    public String type() {
        return mAlgo.type;
    }

    @Override
    public String version() {
        return mAlgo.version;
    }

    /**
     * <pre>
     * {
     *      "conf": {
     *          "type": 0
     *          "value": "30",  // 字符串类型
     *          "cover": 0, //// 0 不覆盖 1 覆盖  , 如果0， 则拦截第一个，如果1，则拦截最后一个
     *          "filter":[
     *              "ip:127.0.0.1",
     *              "name:WeNew"
     *          ]，
     *          "support":[
     *              "WelleExtra,page:(pageName:\p\d{3,30}.haha),WelleControl",
     *          ]
     *      }，
     *      "endNode":"ControlEvent,ctrlName:(name:buy)"表示达到该条件后，进行序列提交
     *      "getVals": ["p:p\d{3,30}.haha"],
     * }
     * </pre>
     */
    @WKeep
    public static class Dsl {
        /**
         * conf.value is read by ByCount as a count, by ByDuration as a duration and by ByPrecise
         * as the start-node pattern; cover equal to 1 turns on ByPrecise's cover mode.
         */
        public Conf conf;
        public String endNode;
        /**
         * Feature-key patterns; BaseSeqGenerator compiles the non-empty ones and stores each
         * matching node's value under the raw string.
         */
        public List<String> getVals;

        @WKeep
        public static class Conf {
            public int type;
            public String value;
            public int cover;
            public Map<String, Object> extra;
            public List<String> filter;
            public List<String> support;
        }
    }
}
