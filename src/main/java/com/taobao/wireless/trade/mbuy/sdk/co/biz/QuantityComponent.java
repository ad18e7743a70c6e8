package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngineContext;
import com.taobao.wireless.trade.mbuy.sdk.engine.RollbackProtocol;

public class QuantityComponent extends Component {
    public static transient volatile IpChange $ipChange;

    public QuantityComponent(JSONObject fields, BuyEngine engine) {
        super(fields, engine);
    }

    public int getQuantity() {
        final IpChange ipChange = $ipChange;
        // getIntValue gives 0 when "quantity" is absent. It reads both the String written by
        // setQuantity and the Integer written by the rollback.
        return ((Number) ((ipChange != null && ipChange instanceof IpChange)
                ? ipChange.ipc$dispatch("getQuantity.()I", new Object[] { this })
                : fields.getIntValue("quantity"))).intValue();
    }

    public void setQuantity(int quantity) {
        final IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setQuantity.(I)V", new Object[] { this, new Integer(quantity), });
            return;
        }
        // This compares the raw request before clamping. Asking for the current value changes
        // nothing and registers no rollback, while any other request goes through even if it
        // clamps back to the current value.
        if (quantity == getQuantity()) {
            return;
        }
        BuyEngineContext context = engine.getContext();
        int min = getMin();
        int max = getMax();
        final int step = getStep();
        // Clamps into [min, max]. getMax never returns less than getMin, so this range is never
        // empty.
        if (quantity < min) {
            quantity = min;
        } else if (quantity > max) {
            quantity = max;
        }
        // Captured before any write, so the rollback restores the value as it was when this call
        // began.
        final int originalQuantity = getQuantity();
        // The rollback is registered before the fields change, so it is already in place when the
        // update that follows has to be undone.
        context.setRollbackProtocol(new RollbackProtocol() {
            public static transient volatile IpChange $ipChange;

            @Override public void rollback() {
                final IpChange rollbackChange = $ipChange;
                // The anonymous class has its own hook field, checked the same way as the outer
                // class's.
                if (rollbackChange != null && rollbackChange instanceof IpChange) {
                    rollbackChange.ipc$dispatch("rollback.()V", new Object[] { this });
                    return;
                }
                //回退之前的状态
                fields.put("quantity", originalQuantity);
            }
        });

        // round up to the next step above min, stepping back down if that passes max
        int q = ((quantity - min + step - 1) / step) * step + min;
        // Example with min 1, step 3 and max 9: a request of 5 gives (5-1+2)/3*3+1 = 7. A request
        // of 9 gives (9-1+2)/3*3+1 = 10, which passes max and drops back to 7.
        if (q > max) {
            q -= step;
        }
        // Stored as a String. notifyLinkageDelegate runs only after the new value is in the
        // fields.
        fields.put("quantity", String.valueOf(q));

        //通知数据联动
        notifyLinkageDelegate();
    }

    public void increaseQuantity() {
        final IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("increaseQuantity.()V", new Object[] { this });
            return;
        }
        int quantity = getQuantity();
        // At max, no call is made. Otherwise a step is added and setQuantity clamps and aligns the
        // result. With min 1, step 3 and max 9, quantity 7 asks for 10, which is clamped to 9,
        // rounded to 10 and stepped back to 7; the value stays 7 but is rewritten and linkage is
        // notified.
        if (quantity != getMax()) {
            setQuantity(quantity + getStep());
        }
    }

    public void decreaseQuantity() {
        final IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("decreaseQuantity.()V", new Object[] { this });
            return;
        }
        int quantity = getQuantity();
        // Mirrors increaseQuantity. A result below min is clamped up to min, which the rounding
        // keeps unchanged.
        if (quantity != getMin()) {
            setQuantity(quantity - getStep());
        }
    }

    public int getMax() {
        final IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getMax.()I", new Object[] { this })).intValue();
        }

        int min = getMin();
        int max = fields.getIntValue("max");
        // A missing, zero or non-positive "max" falls back to min, so the returned max is never
        // below min.
        if (max > min) {
            return max;
        } else {
            return min;
        }
    }

    public int getMin() {
        final IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getMin.()I", new Object[] { this })).intValue();
        }

        int min = fields.getIntValue("min");
        // A zero, negative or missing "min" becomes 1, so the lower bound is at least one.
        if (min <= 0) {
            min = 1;
        }
        return min;
    }

    public int getStep() {
        final IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getStep.()I", new Object[] { this })).intValue();
        }

        int step = fields.getIntValue("step");
        // Only zero is replaced. A missing step reads as 0 and becomes 1, which keeps the division
        // in setQuantity from dividing by zero.
        if (step == 0) {
            step = 1;
        }
        return step;
    }

    @Override public String toString() {
        final IpChange ipChange = $ipChange;
        return (String)
                ((ipChange != null && ipChange instanceof IpChange)
                        ? ipChange.ipc$dispatch("toString.()Ljava/lang/String;", new Object[] { this })
                        : super.toString() + " - QuantityComponent [quantity=" + getQuantity() + ", max=" + getMax()
                                + "]");
    }

    // Instant-reload hook: no superclass method is dispatched through here
    public static Object ipc$super(QuantityComponent component, String name, Object... args) {
        try {
            // A null name throws NullPointerException at this call. Otherwise the
            // InstantReloadException is thrown, and both leave through rethrow$.
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/taobao/wireless/trade/mbuy/sdk/co/biz/QuantityComponent"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased, so the caught throwable is rethrown as is, without a throws
        // clause.
        throw (T) thrown;
    }
}
