/*
 * Keeps at most one interceptor per view holder class in a map, with add, remove and lookup by
 * class.
 */
package com.alibaba.android.cart.kit.core;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public interface IViewHolderInterceptorIndexer {
    <VIEW_TYPE extends View, DATA_TYPE> void addViewHolderInterceptor(Class<? extends AbsCartViewHolder<VIEW_TYPE, DATA_TYPE>> viewHolder, IViewHolderInterceptor<VIEW_TYPE, DATA_TYPE> interceptor);

    void removeViewHolderInterceptor(Class<? extends AbsCartViewHolder<?, ?>> holder);

    <VIEW_TYPE extends View, DATA_TYPE> IViewHolderInterceptor<VIEW_TYPE, DATA_TYPE> findViewHolderInterceptor(Class<? extends AbsCartViewHolder<VIEW_TYPE, DATA_TYPE>> viewHolder);

    class DefaultImpl implements IViewHolderInterceptorIndexer {
        private final Map<Class<?>, IViewHolderInterceptor> interceptors = new HashMap();

        public DefaultImpl() {
        }

        @Override
        public <VIEW_TYPE extends View, DATA_TYPE> void addViewHolderInterceptor(Class<? extends AbsCartViewHolder<VIEW_TYPE, DATA_TYPE>> viewHolder, IViewHolderInterceptor<VIEW_TYPE, DATA_TYPE> interceptor) {
            // The first interceptor added for a class wins and later adds for it are ignored, so
            // replacing one requires removeViewHolderInterceptor first.
            if (!this.interceptors.containsKey(viewHolder)) {
                this.interceptors.put(viewHolder, interceptor);
            }

        }

        @Override
        public void removeViewHolderInterceptor(Class<? extends AbsCartViewHolder<?, ?>> viewHolder) {
            if (this.interceptors.containsKey(viewHolder)) {
                this.interceptors.remove(viewHolder);
            }

        }

        /**
         * Returns null when no interceptor is registered; the raw map value is returned under the
         * caller's type parameters without a runtime check.
         */
        @Override
        public <VIEW_TYPE extends View, DATA_TYPE> IViewHolderInterceptor<VIEW_TYPE, DATA_TYPE> findViewHolderInterceptor(Class<? extends AbsCartViewHolder<VIEW_TYPE, DATA_TYPE>> viewHolder) {
            return interceptors.get(viewHolder);
        }
    }
}
