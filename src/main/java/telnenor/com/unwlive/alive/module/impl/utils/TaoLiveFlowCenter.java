/*
 * Forwards traffic-flow commits from IFlowCenter unchanged to the FlowCenter singleton, passing
 * the context, both strings and both long values in order.
 */
package telnenor.com.unwlive.alive.module.impl.utils;

import android.content.Context;

import com.gardelix.adapter.utils.IFlowCenter;
import com.taobao.analysis.FlowCenter;

public class TaoLiveFlowCenter implements IFlowCenter {
    @Override
    public void commitFlow(Context context, String s, String s1, long l, long l1) {
        FlowCenter.getInstance().commitFlow(context, s, s1, l, l1);
    }
}
