package com.taobao.android.upp.diff;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.upp.diff.delta.AbstractDelta;

import java.util.List;

/**
 * Keeps the delta list exactly as the algorithm returned it. The list is not copied and may be
 * null.
 */
public final class Patch<T> {
    public transient static volatile IpChange $ipChange;
	
    private List<AbstractDelta<T>> deltas;

    public List<AbstractDelta<T>> getDeltas() {
        IpChange ipChange= $ipChange;
        if (ipChange!=null&&ipChange instanceof IpChange){return (java.util.List<com.taobao.android.upp.diff.delta.AbstractDelta<T>>)ipChange.ipc$dispatch("getDeltas.()Ljava/util/List;",new Object[]{this});}
		return deltas;
    }

    /**
     * @return true when no difference between original and revised sequences
     */
    @JSONField(serialize = false)
    public boolean isEmpty() {
        IpChange ipChange= $ipChange;
        if (ipChange!=null&&ipChange instanceof IpChange){return (Boolean) ipChange.ipc$dispatch("isEmpty.()Z",new Object[]{this});}
		// A null list and an empty list both count as no difference. Serialization is turned off
		// for this getter, so JSON output does not carry it.
		return (deltas == null || deltas.isEmpty());
    }

    /**
     * Returns a string representation of the patch.
     *
     * @return {@link String} message
     */
    @Override
    public String toString() {
        IpChange ipChange= $ipChange;
        if (ipChange!=null&&ipChange instanceof IpChange){return (String) ipChange.ipc$dispatch("toString.()Ljava/lang/String;",new Object[]{this});}
		return "Patch{" + "deltas=" + deltas + '}';
    }

    /**
     * Creates a {@link Patch} instance holding the given deltas.
     *
     * @param original
     *          List of original elements
     * @param revised
     *          List of revised elements
     * @param deltas
     *          List of delta between original and revised elements
     * @param <T>
     *          Element Type
     * @return {@link Patch} instance
     */
    public static <T> Patch<T> generate(List<T> original, List<T> revised, List<AbstractDelta<T>> deltas) {
        IpChange ipChange= $ipChange;
        if (ipChange!=null&&ipChange instanceof IpChange){return (Patch<T>)ipChange.ipc$dispatch("generate.(Ljava/util/List;Ljava/util/List;Ljava/util/List;)Lcom/taobao/android/upp/diff/Patch;",new Object[]{original,revised,deltas});}
		// original and revised are not used here; the patch keeps only the deltas.
		Patch<T> patch = new Patch<T>();
        patch.setDeltas(deltas);
        return patch;
    }

    /**
     * Private, so deltas are only set through generate.
     */
    private void setDeltas(List<AbstractDelta<T>> deltas) {
        IpChange ipChange= $ipChange;
        if (ipChange!=null&&ipChange instanceof IpChange){ipChange.ipc$dispatch("setDeltas.(Ljava/util/List;)V",new Object[]{this,deltas});return;}
		this.deltas = deltas;
    }
}
