/*
 * Base for a single difference between two sequences: it holds a DeltaType and the source and
 * target chunks, all final and set once in the constructor. equals and hashCode both use exactly
 * these three values, so two deltas of the same concrete class with equal chunks and the same type
 * compare equal and hash alike. As elsewhere, each method defers to $ipChange.ipc$dispatch when
 * that static field is non-null.
 */
package com.taobao.android.upp.diff.delta;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.upp.diff.Chunk;

import java.util.Arrays;

public abstract class AbstractDelta<T> {
    public transient static volatile IpChange $ipChange;
	
    private final DeltaType type;
    private final Chunk<T> source;
    private final Chunk<T> target;

    /**
     * Construct the delta for original and revised chunks
     *
     * @param source
     *          The original chunk.
     * @param target
     *          The revised chunk.
     */
    public AbstractDelta(DeltaType type, Chunk<T> source, Chunk<T> target) {
        this.type = type;
        this.source = source;
        this.target = target;
    }

    /**
     * Returns the {@link Chunk original chunk}.
     *
     * @return {@link Chunk}
     */
    public Chunk<T> getSource() {
        IpChange ipChange= $ipChange;
        if (ipChange!=null&&ipChange instanceof IpChange){return (Chunk<T>)ipChange.ipc$dispatch("getSource.()Lcom/taobao/android/upp/diff/Chunk;",new Object[]{this});}
		return source;
    }

    /**
     * Returns the {@link Chunk revised chunk}.
     *
     * @return {@link Chunk}
     */
    public Chunk<T> getTarget() {
        IpChange ipChange= $ipChange;
        if (ipChange!=null&&ipChange instanceof IpChange){return (Chunk<T>)ipChange.ipc$dispatch("getTarget.()Lcom/taobao/android/upp/diff/Chunk;",new Object[]{this});}
		return target;
    }

    /**
     * Returns the delta type.
     *
     * @return {@link DeltaType}
     */
    public DeltaType getType() {
        IpChange ipChange= $ipChange;
        if (ipChange!=null&&ipChange instanceof IpChange){return (DeltaType)ipChange.ipc$dispatch("getType.()Lcom/taobao/android/upp/diff/delta/DeltaType;",new Object[]{this});}
		return type;
    }

    @Override
    public int hashCode() {
        IpChange ipChange= $ipChange;
        if (ipChange!=null&&ipChange instanceof IpChange){return ((Number) ipChange.ipc$dispatch("hashCode.()I",new Object[]{this})).intValue();}
		// Arrays.hashCode over source, target and type in that order; a null element counts as 0,
		// so deltas with null chunks still hash without error.
		return hash(source, target, type);
    }

    @Override
    public boolean equals(Object obj) {
        IpChange ipChange= $ipChange;
        if (ipChange!=null&&ipChange instanceof IpChange){return (Boolean) ipChange.ipc$dispatch("equals.(Ljava/lang/Object;)Z",new Object[]{this,obj});}
		if (this == obj) return true;
        if (obj == null) return false;
        // Exact class comparison rather than instanceof, so instances of different delta
        // subclasses are never equal, which keeps equals symmetric.
        if (getClass() != obj.getClass()) return false;
        AbstractDelta<?> other = (AbstractDelta<?>) obj;
        if (!equals(source, other.source)) return false;
        if (!equals(target, other.target)) return false;
        // Enum constants are singletons, so identity comparison of the type is enough.
        if (type != other.type) return false;
        return true;
    }

    private boolean equals(Object object1, Object object2) {
        IpChange ipChange= $ipChange;
        if (ipChange!=null&&ipChange instanceof IpChange){return (Boolean) ipChange.ipc$dispatch("equals.(Ljava/lang/Object;Ljava/lang/Object;)Z",new Object[]{this,object1,object2});}
		// Null-tolerant comparison: two nulls are equal, a null never equals a non-null, otherwise
		// Chunk.equals decides; Chunk as shown does not override equals, so chunks match only by
		// identity.
		return object1 == object2 || (object1 != null && object1.equals(object2));
    }

    private int hash(Object... objects) {
        IpChange ipChange= $ipChange;
        if (ipChange!=null&&ipChange instanceof IpChange){return ((Number) ipChange.ipc$dispatch("hash.([Ljava/lang/Object;)I",new Object[]{this,objects})).intValue();}
		return Arrays.hashCode(objects);
    }
}
