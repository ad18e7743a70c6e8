/* Stand-in for the detail SDK's hot-sale node (outside SDK): the times of a timed sale ("vertical"."hot" of the
 * item answer) and the state of the sale at a given moment. */
package com.taobao.android.detail.sdk.model.node;

public class HotNode {
    /** From payAttentionTime the buyer may set a reminder, from activityStartTime the sale warms up, from
     *  saleStartTime it sells, and from activityEndTime it is over; before payAttentionTime the item sells as
     *  usual. */
    public enum HotItemState {
        NORMAL,
        REMIND,
        WARM,
        SECKILL,
        FINISH
    }

    public long payAttentionTime;
    public long activityStartTime;
    public long saleStartTime;
    public long activityEndTime;
    public String questionApiUrl;
    public String answerApiUrl;

    public HotItemState getCurState(long curTime) {
        if (curTime >= activityEndTime) {
            return HotItemState.FINISH;
        }
        if (curTime >= saleStartTime) {
            return HotItemState.SECKILL;
        }
        if (curTime >= activityStartTime) {
            return HotItemState.WARM;
        }
        if (curTime >= payAttentionTime) {
            return HotItemState.REMIND;
        }
        return HotItemState.NORMAL;
    }
}
