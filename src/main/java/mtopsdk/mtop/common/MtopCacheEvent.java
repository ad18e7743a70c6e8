package mtopsdk.mtop.common;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * A cached answer handed to a cache listener before (or instead of) the network answer.
 */
public class MtopCacheEvent extends MtopFinishEvent {

    public MtopCacheEvent(MtopResponse mtopResponse) {
        super(mtopResponse);
    }
}
