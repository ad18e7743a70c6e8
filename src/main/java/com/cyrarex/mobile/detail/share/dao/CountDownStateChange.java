package com.cyrarex.mobile.detail.share.dao;

import com.cyrarex.mobile.detail.haitao.dao.CountDownManager;

/**
 * Posted on the bus when the sale countdown moves to another state (before, ining, end).
 */
public class CountDownStateChange {
    public CountDownManager.State state;

    public CountDownStateChange(CountDownManager.State state) {
        this.state = state;
    }
}
