package com.taobao.etao.orderlist.widget.holder;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of the page frame holders by type; create makes a new holder for an activity, or null
 * when the type is not registered.
 */
public enum FrameHolderEnum {
    INSTANCE;

    private final Map<String, Class<? extends AbstractFrameHolder>> holders = new HashMap<>();

    public void register(String type, Class<? extends AbstractFrameHolder> holderClass) {
        holders.put(type, holderClass);
    }

    public AbstractFrameHolder create(String type, Activity activity) {
        Class<? extends AbstractFrameHolder> holderClass = holders.get(type);
        if (holderClass == null || activity == null) {
            return null;
        }
        try {
            AbstractFrameHolder holder = holderClass.newInstance();
            holder.setActivity(activity);
            return holder;
        } catch (Exception e) {
            return null;
        }
    }
}
