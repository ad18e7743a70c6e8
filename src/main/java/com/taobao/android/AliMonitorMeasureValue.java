/*
 * Holds one numeric measurement with an optional offset, merges further measurements into it by
 * summing, and can count how merged values spread across ranges taken from an AliMonitorMeasure's
 * bounds. Instances come from AliMonitorBalancedPool through the create methods, are reset by
 * clean and loaded by fill, and travel between processes as a Parcel holding the finish flag,
 * offset and value. setBuckets must run before merge for any range counting to happen, since
 * getBucket finds nothing while the bucket list is null. In every method, a non-null static
 * $ipChange takes over: the call goes to its ipc$dispatch with a signature string and the
 * arguments, and the method's own body is skipped.
 */
package com.taobao.android;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The measurement value.
 *
 */
public class AliMonitorMeasureValue implements Parcelable, AliMonitorIMerge<AliMonitorMeasureValue>, AliMonitorReusable {
    
    /**
     * When set, methods of this class hand their call to this object instead of running their own
     * body; the nested Bucket class and CREATOR each keep a separate field of the same name.
     */
    public static transient volatile IpChange $ipChange;
    
    /**
     * Create wrapping value.
     *
     * @param value The value
     * @param offset The offset
     *
     * @deprecated Use {@link #create(double, double)} instead.
     */
    @Deprecated
    public AliMonitorMeasureValue(double value, double offset) {
        this.offset = offset;
        this.value = value;
        finish = false;
    }
    
    /**
     * Create wrapping value.
     *
     * @param value The value
     *
     * @deprecated Use {@link #create(double)} instead.
     */
    @Deprecated
    public AliMonitorMeasureValue(double value) {
        // Leaves offset null, so getOffset returns null until an offset is set, filled or merged
        // in.
        this.value = value;
    }
    
    public static AliMonitorMeasureValue create() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (AliMonitorMeasureValue) $ipChange.ipc$dispatch("create.()Lcom/taobao/android/AliMonitorMeasureValue;", new Object[0]);
        } else {
            // Obtains an instance from the shared pool rather than constructing one; the create
            // overloads differ only in the extra arguments they pass to poll.
            return AliMonitorBalancedPool.getInstance().poll(AliMonitorMeasureValue.class);
        }
    }
    
    @Deprecated
    public AliMonitorMeasureValue() {
    }
    
    /**
     * Create wrapping value.
     *
     * @param value The value
     *
     * @return The wrapping value
     */
    public static AliMonitorMeasureValue create(double value) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (AliMonitorMeasureValue) $ipChange.ipc$dispatch("create.(D)Lcom/taobao/android/AliMonitorMeasureValue;", new Object[]{new Double(value)});
        } else {
            return AliMonitorBalancedPool.getInstance().poll(AliMonitorMeasureValue.class, value);
        }
    }
    
    /**
     * The value.
     */
    private double value;
    
    /**
     * If it's finished.
     */
    private boolean finish;
    
    /**
     * The offset.
     */
    private Double offset;
    
    /**
     * Rebuilds instances on the receiving side of a Parcel by delegating to readFromParcel, so the
     * read order is kept in one place.
     */
    public static final Creator<AliMonitorMeasureValue> CREATOR = new Creator<AliMonitorMeasureValue>() {
        // When this hook is set, the dispatch receives the creator itself as the first argument.
        public static transient volatile IpChange $ipChange;
        
        public AliMonitorMeasureValue createFromParcel(Parcel source) {
            if ($ipChange != null && $ipChange instanceof IpChange) {
                return (AliMonitorMeasureValue) $ipChange.ipc$dispatch("createFromParcel.(Landroid/os/Parcel;)Lcom/taobao/android/AliMonitorMeasureValue;", new Object[]{this, source});
            } else {
                return AliMonitorMeasureValue.readFromParcel(source);
            }
        }
        
        public AliMonitorMeasureValue[] newArray(int size) {
            if ($ipChange != null && $ipChange instanceof IpChange) {
                return (AliMonitorMeasureValue[]) $ipChange.ipc$dispatch("newArray.(I)[Lcom/taobao/android/AliMonitorMeasureValue;", new Object[]{this, new Integer(size)});
            } else {
                return new AliMonitorMeasureValue[size];
            }
        }
    };
    
    /**
     * Create wrapping value.
     *
     * @param value The value
     * @param offset The offset
     *
     * @return The wrapping value
     */
    public static AliMonitorMeasureValue create(double value, double offset) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (AliMonitorMeasureValue) $ipChange.ipc$dispatch("create.(DD)Lcom/taobao/android/AliMonitorMeasureValue;", new Object[]{new Double(value), new Double(offset)});
        } else {
            return AliMonitorBalancedPool.getInstance().poll(AliMonitorMeasureValue.class, value, offset);
        }
    }
    
    /**
     * Whether it is finished to write offset.
     *
     * @return Whether is finished
     */
    public boolean isFinish() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (boolean) $ipChange.ipc$dispatch("isFinish.()Z", new Object[]{this});
        } else {
            // Within this class, finish becomes true only through setFinish or readFromParcel;
            // clean, fill with an offset and the two-argument constructor set it to false.
            return finish;
        }
    }
    
    /**
     * Set whether is finished.
     *
     * @param finish The finish
     */
    public void setFinish(boolean finish) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setFinish.(Z)V", new Object[]{this, new Boolean(finish)});
        } else {
            this.finish = finish;
        }
    }
    
    /**
     * Set the offset.
     *
     * @param offset The offset
     */
    public void setOffset(double offset) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setOffset.(D)V", new Object[]{this, new Double(offset)});
        } else {
            // Autoboxes into the Double field, so getOffset no longer returns null until clean, or
            // fill with a null second argument, clears it.
            this.offset = offset;
        }
    }
    
    /**
     * Get offset.
     *
     * @return The offset
     */
    public Double getOffset() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (Double) $ipChange.ipc$dispatch("getOffset.()Ljava/lang/Double;", new Object[]{this});
        } else {
            // Null means no offset was ever given; merge turns it into 0 only when the incoming
            // measurement carries an offset.
            return offset;
        }
    }
    
    /**
     * Get the value.
     *
     * @return The value
     */
    public double getValue() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("getValue.()D", new Object[]{this})).doubleValue();
        } else {
            return value;
        }
    }
    
    /**
     * Set the value.
     *
     * @param value The value
     */
    public void setValue(double value) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setValue.(D)V", new Object[]{this, new Double(value)});
        } else {
            this.value = value;
        }
    }
    
    /**
     * Adds the other measurement into this one under this object's lock; the other object is read
     * through its getters without taking its lock. Example: value 5 with offset null, merged with
     * value 3 and offset 2, gives value 8 and offset 2. If the incoming offset is null, this
     * offset is left as it is, even when null.
     */
    public synchronized void merge(AliMonitorMeasureValue newMeasureValue) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("merge.(Lcom/taobao/android/AliMonitorMeasureValue;)V", new Object[]{this, newMeasureValue});
            return;
        } else if (newMeasureValue == null) {
            return;
        }
        // Any exception here is caught and dropped, so a failure part way can leave value updated
        // while the offset or bucket count is not.
        try {
            value += newMeasureValue.getValue();
            if (newMeasureValue.getOffset() != null) {
                if (offset == null) {
                    offset = 0d;
                }
                offset += newMeasureValue.getOffset();
            }
            // Only the incoming value is counted, not the new total: with buckets [0,10) and
            // [10,100), merging 3 into 50 increments [0,10).
            Bucket bucket = getBucket(newMeasureValue.getValue());
            if (bucket != null) {
                bucket.increase();
            }
        } catch (Throwable t) {
        
        }
    }
    
    /**
     * Resets every field to its starting state and drops the bucket list, so the next setBuckets
     * call builds fresh ranges.
     */
    public synchronized void clean() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("clean.()V", new Object[]{this});
        } else {
            value = 0d;
            offset = null;
            finish = false;
            buckets = null;
        }
    }
    
    /**
     * Arguments are positional: index 0 is the value and index 1 the offset, each cast to Double,
     * so an argument of another type such as Integer throws ClassCastException. Further arguments
     * are ignored, and an empty array changes nothing.
     */
    public synchronized void fill(Object... args) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("fill.([Ljava/lang/Object;)V", new Object[]{this, args});
            return;
        } else if (args == null) {
            return;
        }
        if (args.length > 0) {
            value = (Double) args[0];
        }
        if (args.length > 1) {
            // A null second argument clears the offset; passing an offset also resets finish to
            // false.
            offset = (Double) args[1];
            finish = false;
        }
    }
    
    @Override
    public int describeContents() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("describeContents.()I", new Object[]{this})).intValue();
        } else {
            return 0;
        }
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("writeToParcel.(Landroid/os/Parcel;I)V", new Object[]{this, dest, new Integer(flags)});
        } else {
            try {
                // Fields go out in the order finish, offset, value, and readFromParcel reads them
                // back in that same order; the bucket list is not written.
                dest.writeInt(finish ? 1 : 0);
                // A null offset is written as 0, so after a round trip getOffset returns 0.0
                // rather than null.
                dest.writeDouble(offset == null ? 0d : offset);
                dest.writeDouble(value);
            } catch (Throwable ignore) {
            }
        }
    }
    
    /**
     * Returns null if any read or the pool lookup throws, after printing the stack trace.
     */
    public static AliMonitorMeasureValue readFromParcel(Parcel source) {
        AliMonitorMeasureValue value = null;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (AliMonitorMeasureValue) $ipChange.ipc$dispatch("readFromParcel.(Landroid/os/Parcel;)Lcom/taobao/android/AliMonitorMeasureValue;", new Object[]{source});
        } else {
            try {
                boolean finish = source.readInt() != 0;
                Double offset = source.readDouble();
                double measureV = source.readDouble();
                // The instance is taken from the pool only after all three reads succeed, and its
                // fields are then overwritten directly.
                value = AliMonitorMeasureValue.create();
                value.finish = finish;
                value.offset = offset;
                value.value = measureV;
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return value;
        }
    }
    
    /**
     * the buckets.
     */
    private List<Bucket> buckets;
    
    /**
     * Get the buckets.
     *
     * @return The buckets, keyed by range, with the count of each non-empty bucket
     */
    public synchronized Map<String, Double> getBuckets() {
        // Returns null until setBuckets has built the list; otherwise a new map whose keys join
        // the bounds with a comma and whose values are the counts as doubles. Example: bounds 0
        // and 10 with three hits give key "0.0,10.0" mapped to 3.0, and a null min or max prints
        // as the infinity sign, with a minus for min. Buckets with a zero count are left out, so
        // the map can be empty.
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (Map) $ipChange.ipc$dispatch("getBuckets.()Ljava/util/Map;", new Object[]{this});
        } else if (buckets == null) {
            return null;
        }
        // Raw map: the counts are stored as Double values.
        Map buckets = new HashMap<>();
        for (Bucket b : this.buckets) {
            if (b.count > 0) {
                buckets.put(
                        (b.min == null ? "-\u221e" : b.min) +
                                "," +
                                (b.max == null ? "\u221e" : b.max),
                        (double) b.count
                );
            }
        }
        return buckets;
    }
    
    /**
     * Set the buckets.
     *
     * @param measure the measure
     */
    public synchronized void setBuckets(AliMonitorMeasure measure) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setBuckets.(Lcom/taobao/android/AliMonitorMeasure;)V", new Object[]{this, measure});
            return;
        }
    
        // measure must be non-null, since its bounds are read straight after the dispatch check.
        List<Double> bs = measure.getBounds();
        // Fewer than two bounds cannot form a range, so no list is built and later merges count
        // nothing.
        if (bs == null || bs.size() < 2) {
            return;
        }
        // The list is built only once; after that, bounds from another measure are ignored until
        // clean clears it.
        if (buckets != null) {
            return;
        }
        buckets = new ArrayList<>();
        
        // Consecutive bounds pair up, so n bounds give n-1 buckets: [0, 10, 100] gives [0,10) and
        // [10,100).
        for (int i = 0; i + 1 < bs.size(); i++) {
            buckets.add(new Bucket(bs.get(i), bs.get(i + 1)));
        }
        // Counts the value already held, so a value gathered before the buckets existed still
        // lands in one; with the buckets above, 50 increments [10,100).
        Bucket bucket = getBucket(value);
        if (bucket != null) {
            bucket.increase();
        }
    }
    
    /**
     * Get the bucket.
     *
     * @param value The value
     *
     * @return The bucket
     */
    private Bucket getBucket(double value) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (Bucket) $ipChange.ipc$dispatch("getBucket.(D)Lcom/taobao/android/AliMonitorMeasureValue$Bucket;", new Object[]{this, new Double(value)});
        }
        // Returns the first bucket whose range holds the value, or null when there are no buckets
        // or the value falls outside every range, for example exactly 100 with the bounds above.
        if (buckets != null) {
            for (int i = 0; i < buckets.size(); i++) {
                if (buckets.get(i).in(value)) {
                    return buckets.get(i);
                }
            }
        }
        
        return null;
    }
    
    /**
     * A half-open range [min, max) with a hit count; as an inner class, each bucket belongs to one
     * measure value.
     */
    public class Bucket {
        
        public static transient volatile IpChange $ipChange;
        
        /**
         * Create the bucket.
         *
         * @param min The min
         * @param max The max
         */
        public Bucket(Double min, Double max) {
            this.min = min;
            this.max = max;
        }
        
        /**
         * Whether is the value is in this bucket.
         *
         * @param value The value
         *
         * @return Whether is in
         */
        public boolean in(Double value) {
            if ($ipChange != null && $ipChange instanceof IpChange) {
                return (boolean) $ipChange.ipc$dispatch("in.(Ljava/lang/Double;)Z", new Object[]{this, value});
            }
            // A null value never matches any bucket.
            if (value == null) {
                return false;
            }
            Double mi = min;
            Double ma = max;
            // A missing bound means no limit on that side; with min null, the lower test compares
            // against -Double.MAX_VALUE.
            if (mi == null) {
                mi = -Double.MAX_VALUE;
            }
            if (ma == null) {
                ma = Double.MAX_VALUE;
            }
            // The lower bound is inclusive and the upper exclusive, so a value equal to a bound
            // shared by two buckets counts only in the higher one.
            return value >= mi && value < ma;
        }
        
        /**
         * Increase the count of this bucket.
         */
        public void increase() {
            if ($ipChange != null && $ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("increase.()V", new Object[]{this});
                return;
            }
            // Not synchronized itself; when called from merge or setBuckets, the caller already
            // holds the measure value's lock.
            count++;
        }
        
        public Double min;
        
        public Double max;
        
        /**
         * The number of values counted into this range; getBuckets reports it as a double and
         * skips it while it is zero.
         */
        public long count = 0;
    }
}
