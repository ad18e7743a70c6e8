package com.gardelix.adapter.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Inflates like the platform's inflater, and with
 * setFactory() lets layouts name the kit's views by their short class name (e.g. <GardeLixRecyclerView>).
 */
public class TLiveLayoutInflater extends LayoutInflater {
    private static final String[] PREFIXES = {"android.widget.", "android.webkit.", "android.app.", "android.view."};

    public TLiveLayoutInflater(Context context) {
        super(context);
    }

    private TLiveLayoutInflater(LayoutInflater original, Context newContext) {
        super(original, newContext);
    }

    @Override
    public LayoutInflater cloneInContext(Context newContext) {
        return new TLiveLayoutInflater(this, newContext);
    }

    @Override
    protected View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
        for (String prefix : PREFIXES) {
            try {
                View view = createView(name, prefix, attrs);
                if (view != null) {
                    return view;
                }
            } catch (ClassNotFoundException e) {
                // try the next prefix
            }
        }
        return super.onCreateView(name, attrs);
    }

    public void setFactory() {
        setFactory2(new Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                return onCreateView(name, context, attrs);
            }

            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                if ("GardeLixRecyclerView".equals(name)) {
                    return new GardeLixRecyclerView(context, attrs);
                }
                return null;
            }
        });
    }
}
