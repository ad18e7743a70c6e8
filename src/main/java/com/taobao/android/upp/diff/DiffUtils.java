/*
 * Computes a Patch. The four-argument diff checks the algorithm, asks it for the list of deltas
 * between original and revised, and wraps that list through Patch.generate. The three-argument
 * form passes a null progress listener. Every method first reads the static $ipChange; when it is
 * set, the method hands its signature string and arguments to ipc$dispatch and returns that result
 * instead of running its own body.
 */
package com.taobao.android.upp.diff;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.upp.diff.exception.DiffException;

import java.util.List;

public final class DiffUtils {
    public transient static volatile IpChange $ipChange;
	

    public static <T> Patch<T> diff(List<T> original, List<T> revised, DiffAlgorithmI<T> algorithm, DiffAlgorithmListener progress) throws DiffException {
        IpChange ipChange= $ipChange;
        if (ipChange!=null&&ipChange instanceof IpChange){return (Patch<T>)ipChange.ipc$dispatch("diff.(Ljava/util/List;Ljava/util/List;Lcom/taobao/android/upp/diff/DiffAlgorithmI;Lcom/taobao/android/upp/diff/DiffAlgorithmListener;)Lcom/taobao/android/upp/diff/Patch;",new Object[]{original,revised,algorithm,progress});}
		// Only the algorithm is checked here; null lists or a null listener go straight to
		// computeDiff.
		requireNonNull(algorithm, "algorithm must not be null");
        return Patch.generate(original, revised, algorithm.computeDiff(original, revised, progress));
    }

    public static <T> Patch<T> diff(List<T> original, List<T> revised, DiffAlgorithmI<T> algorithm) throws DiffException {
        IpChange ipChange= $ipChange;
        if (ipChange!=null&&ipChange instanceof IpChange){return (Patch<T>)ipChange.ipc$dispatch("diff.(Ljava/util/List;Ljava/util/List;Lcom/taobao/android/upp/diff/DiffAlgorithmI;)Lcom/taobao/android/upp/diff/Patch;",new Object[]{original,revised,algorithm});}
		return diff(original, revised, algorithm, null);
    }

    private static <T> T requireNonNull(T obj, String message) {
        IpChange ipChange= $ipChange;
        if (ipChange!=null&&ipChange instanceof IpChange){return (T)ipChange.ipc$dispatch("requireNonNull.(Ljava/lang/Object;Ljava/lang/String;)Ljava/lang/Object;",new Object[]{obj,message});}
		if (obj == null) throw new NullPointerException(message);
        return obj;
    }
}
