/*
 * Assigns each component data class an integer view type and keeps the factory that builds its
 * view holder, with a reverse map from type back to class. add hands out consecutive types
 * starting at the base given to DefaultImpl. create turns a type back into a holder by looking up
 * the class and then its factory. Lookups return INVALID or null for unregistered classes and
 * types.
 */
package com.alibaba.android.cart.kit.core;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public interface IViewHolderIndexer {
    int INVALID = -1;

    int add(Class<?> dataType, IViewHolderFactory<? extends View, ?, ? extends AbsCartViewHolder<? extends View, ?>> factory);

    void remove(Class<?> dataType);

    int size();

    int type(Class<?> dataType);

    Class<?> lookUp(int hashCode);

    AbsCartViewHolder<? extends View, ?> create(int hashCode, AbsCartEngine<?, ? extends ICartAdapterView<?>> engine, ViewGroup parent);

    class DefaultImpl implements IViewHolderIndexer {
        public DefaultImpl(int base) {
            mCounter = base;
        }

        public int mCounter = 0;

        public Map<Class<?>, Pair<IViewHolderFactory<? extends View, ?, ? extends AbsCartViewHolder<? extends View, ?>>, Integer>> mTypes = new HashMap<>();
        public Map<Integer, Class<?>> mReverseTypes = new HashMap<>();

        @Override
        public final synchronized int add(Class<?> dataType, IViewHolderFactory<? extends View, ?, ? extends AbsCartViewHolder<? extends View, ?>> factory) {
            int type;

            // Re-adding a class keeps its existing type and replaces only its factory; with base
            // 3, adding A, B, then A again returns 3, 4, 3 and leaves the counter at 5.
            if (mTypes.containsKey(dataType)) {
                type = mTypes.get(dataType).second;
            } else {
                type = mCounter;
                mCounter++;
            }

            mTypes.put(dataType, new Pair<IViewHolderFactory<? extends View, ?, ? extends AbsCartViewHolder<? extends View, ?>>, Integer>(factory, type));

            mReverseTypes.put(type, dataType);
            return type;
        }

        /**
         * Removing a class drops both map entries but never rewinds mCounter, so add does not hand
         * out its type number again.
         */
        @Override
        public void remove(Class<?> dataType) {
            if (mTypes.containsKey(dataType)) {
                Pair<IViewHolderFactory<? extends View, ?, ? extends AbsCartViewHolder<? extends View, ?>>, Integer> pair = mTypes.remove(dataType);
                if (pair != null) {
                    if (mReverseTypes.containsKey(pair.second)) {
                        mReverseTypes.remove(pair.second);
                    }
                }
            }
        }

        @Override
        public synchronized int size() {
            return mTypes.size() + 1;
        }

        @Override
        public synchronized int type(Class<?> dataType) {
            if (mTypes.containsKey(dataType)) {
                return mTypes.get(dataType).second;
            }
            return INVALID;
        }

        @Override
        public Class<?> lookUp(int hashCode) {
            if (mReverseTypes.containsKey(hashCode)) {
                return mReverseTypes.get(hashCode);
            }
            return null;
        }

        /**
         * An unknown type, or a class registered with a null factory, yields a null holder; the
         * holder is built from the engine's context.
         */
        @Override
        public AbsCartViewHolder<? extends View, ?> create(int hashCode, AbsCartEngine<?, ? extends ICartAdapterView<?>> engine, ViewGroup parent) {
            AbsCartViewHolder<? extends View, ?> viewHolder = null;
            Class<?> componentClass = lookUp(hashCode);
            if (mTypes.containsKey(componentClass)) {
                IViewHolderFactory factory = mTypes.get(componentClass).first;
                if (factory != null) {
                    viewHolder = factory.create(engine.getContext(), engine);
                }
            }
            return viewHolder;
        }
    }
}
