package com.alibaba.android.alicart.core.event.model;

/**
 * The bounds of a cart item's "changeQuantity" event: the least and most quantity and the step, as the answer sends
 * them (text).
 */
public class ChangeQuantityEventModel {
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
