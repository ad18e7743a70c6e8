package com.taobao.message.zhouyi.databinding.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/**
 * The same as LayoutInflaterHoneyComb for systems without Factory2: a copy of the inflater whose
 * factory creates each view by its tag and tells the listener about it.
 */
public class LayoutInflaterPreHoneyComb {

    public static LayoutInflater create(LayoutInflater original, final ViewCreationListener listener,
                                        final ViewNameResolver resolver) {
        final LayoutInflater inflater = original.cloneInContext(original.getContext());
        final LayoutInflater.Factory previous = original.getFactory();
        inflater.setFactory(new LayoutInflater.Factory() {
            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                View view = previous != null ? previous.onCreateView(name, context, attrs) : null;
                if (view == null) {
                    view = resolver.createView(inflater, name, context, attrs);
                }
                if (view != null && listener != null) {
                    listener.onViewCreated(view, attrs);
                }
                return view;
            }
        });
        return inflater;
    }
}
