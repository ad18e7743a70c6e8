/*
 * Contract for a preparator whose IPreparator input is a SparseArray of subscriber lists, with
 * methods to register and remove subscribers by int event type.
 */
package com.alibaba.android.cart.kit.preparator;

import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.alibaba.android.cart.kit.core.AbsCartSubscriber;
import com.alibaba.android.cart.kit.core.IPreparator;

import java.util.List;

public interface IEventPreparator extends IPreparator<SparseArray<List<AbsCartSubscriber>>, Void> {
    void addSubscriber(int eventType, AbsCartSubscriber subscriber);

    void removeSubscriber(int eventType, @Nullable Class<? extends AbsCartSubscriber> clazz);
}
