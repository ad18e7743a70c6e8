/*
 * Event holding a request time, zero by default, and the custom item view holder.
 */
package com.taobao.etao.detail.event;

import com.taobao.etao.detail.holder.EtaoCustomItemViewHolder;

/**
 * change countdown view.
 *
 */
public class EtaoDetailCountDownEvent {

    public int requestTime = 0;

    /**
     * customItem
     */
    public EtaoCustomItemViewHolder etaoCustomItemViewHolder;
}
