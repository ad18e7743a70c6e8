package com.taobao.android.upp.diff;

import com.taobao.android.upp.diff.delta.AbstractDelta;
import com.taobao.android.upp.diff.exception.DiffException;

import java.util.List;

/**
 * Computes the deltas that turn source into target.
 */
public interface DiffAlgorithmI<T> {

    List<AbstractDelta<T>> computeDiff(List<T> source, List<T> target, DiffAlgorithmListener progress) throws DiffException;
}
