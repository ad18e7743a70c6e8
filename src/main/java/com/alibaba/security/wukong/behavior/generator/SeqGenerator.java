package com.alibaba.security.wukong.behavior.generator;

import com.alibaba.security.wukong.behavior.BehaviorNode;
import com.alibaba.security.wukong.behavior.algo.BehaviorAlgoImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Cuts the stream of tracked actions into sequences: by a count of actions (ByCount), by a time window (ByDuration)
 * or from a start action to an end action (ByPrecise), as the algorithm's DSL type says; each sequence ends at the
 * DSL's end action and goes to the listener.
 */
public interface SeqGenerator {

    int TYPE_COUNT = 1;
    int TYPE_DURATION = 2;
    int TYPE_PRECISE = 3;

    int type();

    int maxSeqSize();

    void registerListener(SequenceResultListener listener);

    void onEnqueue(BehaviorNode node);

    interface SequenceResultListener {
        void onGenerate(SequenceResult result);
    }

    /** A cut sequence: its actions joined by ">", their count, first and last time, features read on the way; code 0 on success. */
    class SequenceResult {
        public String seqId;
        public String seq;
        public String seqMd5;
        public int cnt;
        public long startTime;
        public long endTime;
        public long cost;
        public int code;
        public String msg;
        public Map<String, Object> features;

        public Map<String, Object> toMap() {
            Map<String, Object> map = new HashMap<>();
            map.put("seqId", seqId);
            map.put("seq", seq);
            map.put("seqMd5", seqMd5);
            map.put("cnt", cnt);
            map.put("startTime", startTime);
            map.put("endTime", endTime);
            map.put("cost", cost);
            map.put("code", code);
            map.put("msg", msg);
            map.put("features", features);
            return map;
        }
    }

    class FactoryImpl {
        public BaseSeqGenerator newInstance(BehaviorAlgoImpl.Dsl dsl) {
            switch (dsl.conf.type) {
                case TYPE_COUNT:
                    return new ByCount(dsl);
                case TYPE_DURATION:
                    return new ByDuration(dsl);
                case TYPE_PRECISE:
                    return new ByPrecise(dsl);
                default:
                    throw new IllegalArgumentException("unknown sequence type " + dsl.conf.type);
            }
        }
    }
}
