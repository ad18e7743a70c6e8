package com.taobao.message.zhouyi.databinding.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/**
 * A copy of a LayoutInflater whose factory creates each view by its tag (through the resolver,
 * after any factory the inflater had) and tells the listener about it with its attributes.
 */
public class LayoutInflaterHoneyComb {

    public static LayoutInflater create(LayoutInflater original, final ViewCreationListener listener,
                                        final ViewNameResolver resolver) {
        final LayoutInflater inflater = original.cloneInContext(original.getContext());
        final LayoutInflater.Factory2 previous = original.getFactory2();
        inflater.setFactory2(new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                View view = previous != null ? previous.onCreateView(parent, name, context, attrs) : null;
                if (view == null) {
                    view = resolver.createView(inflater, name, context, attrs);
                }
                if (view != null && listener != null) {
                    listener.onViewCreated(view, attrs);
                }
                return view;
            }

            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                return onCreateView(null, name, context, attrs);
            }
        });
        return inflater;
    }
}
