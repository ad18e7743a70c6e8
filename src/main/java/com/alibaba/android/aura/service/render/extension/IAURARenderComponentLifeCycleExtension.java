package com.alibaba.android.aura.service.render.extension;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.aura.datamodel.render.AURARenderComponent;
import com.alibaba.android.aura.service.IAURAExtension;

/**
 * Told when a component's row comes into the page's list and when it leaves.
 */
public interface IAURARenderComponentLifeCycleExtension extends IAURAExtension {
    void onAppear(RecyclerView.ViewHolder holder, int position, AURARenderComponent component);

    void onDisappear(RecyclerView.ViewHolder holder, int position, AURARenderComponent component);
}
