package com.taobao.message.zhouyi.databinding.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Creates the view of a layout tag: a full class name as it is, a bare name (TextView) from
 * android.widget, android.webkit or android.view.
 */
public class ViewNameResolver {

    private static final String[] PREFIXES = {"android.widget.", "android.webkit.", "android.view."};

    public View createView(LayoutInflater inflater, String name, Context context, AttributeSet attrs) {
        if (name.indexOf('.') >= 0) {
            return tryCreate(inflater, name, null, attrs);
        }
        for (String prefix : PREFIXES) {
            View view = tryCreate(inflater, name, prefix, attrs);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    private static View tryCreate(LayoutInflater inflater, String name, String prefix, AttributeSet attrs) {
        try {
            return inflater.createView(name, prefix, attrs);
        } catch (ClassNotFoundException e) {
            return null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
