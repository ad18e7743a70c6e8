/* Stand-in for the trade framework's ChangeQuantityEventModel (outside SDK): the bounds of a "changeQuantity" event:
 * the least and most quantity and the step, as the answer sends them (text). */
package com.alibaba.android.ultron.trade.event.model;

import java.io.Serializable;

public class ChangeQuantityEventModel implements Serializable {
    private String min;
    private String max;
    private String step;

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }
}
