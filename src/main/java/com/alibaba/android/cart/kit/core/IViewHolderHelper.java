/*
 * Declares hooks around binding and unbinding a cart view holder, each with a before and an after
 * step.
 */
package com.alibaba.android.cart.kit.core;

import android.view.View;

public interface IViewHolderHelper {
    void onPreBindViewHolder(AbsCartViewHolder<? extends View, ?> holder, Object data);

    void onPostBindViewHolder(AbsCartViewHolder<? extends View, ?> holder, Object data);

    void onPreUnbindViewHolder(AbsCartViewHolder<? extends View, ?> holder);

    void onPostUnbindViewHolder(AbsCartViewHolder<? extends View, ?> holder);

    /**
     * Every hook is empty, so a subclass changes nothing until it overrides a method.
     */
    class SimpleImpl implements IViewHolderHelper {

        @Override
        public void onPreBindViewHolder(AbsCartViewHolder<? extends View, ?> holder, Object data) {
        }

        @Override
        public void onPostBindViewHolder(AbsCartViewHolder<? extends View, ?> holder, Object data) {
        }

        @Override
        public void onPreUnbindViewHolder(AbsCartViewHolder<? extends View, ?> holder) {
        }

        @Override
        public void onPostUnbindViewHolder(AbsCartViewHolder<? extends View, ?> holder) {
        }
    }
}
