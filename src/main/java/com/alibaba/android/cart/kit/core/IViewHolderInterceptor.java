/*
 * Declares a per-holder interceptor with callbacks for creating the view, for after it is created,
 * for binding data and for unbinding. SimpleImpl is a base class whose callbacks do nothing and
 * return null or false.
 */
package com.alibaba.android.cart.kit.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.cart.kit.CartGlobal;

/**
 * 一个AbsCartViewHolder => 一个ViewHolderInterceptor
 * 一个AbsCartViewHolder => N个相同的接口调用
 */
public interface IViewHolderInterceptor<VIEW_TYPE extends View, DATA_TYPE> {
    VIEW_TYPE onCreateView(@Nullable ViewGroup parent);

    boolean onViewCreated(@NonNull VIEW_TYPE VIEW_TYPE);

    boolean onBind(AbsCartViewHolder<VIEW_TYPE, DATA_TYPE> holder, DATA_TYPE data);

    boolean onUnbind(AbsCartViewHolder<VIEW_TYPE, DATA_TYPE> holder);

    class SimpleImpl<VIEW_TYPE extends View, DATA_TYPE> implements IViewHolderInterceptor<VIEW_TYPE, DATA_TYPE> {
        public Context mContext;
        public LayoutInflater mLayoutInflater;

        /**
         * Uses the application context held by CartGlobal, so an instance can be built without any
         * view or activity; the inflater is created from that context.
         */
        public SimpleImpl() {
            mContext = CartGlobal.INSTANCE.getApplication();
            mLayoutInflater = LayoutInflater.from(mContext);
        }

        @Override
        public VIEW_TYPE onCreateView(@Nullable ViewGroup parent) {
            return null;
        }

        @Override
        public boolean onViewCreated(@NonNull VIEW_TYPE VIEW_TYPE) {
            return false;
        }

        @Override
        public boolean onBind(AbsCartViewHolder<VIEW_TYPE, DATA_TYPE> holder, DATA_TYPE data) {
            return false;
        }

        @Override
        public boolean onUnbind(AbsCartViewHolder<VIEW_TYPE, DATA_TYPE> holder) {
            return false;
        }
    }
}
