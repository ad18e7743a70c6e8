/*
 * Contract for a single no-argument polling action that implementers perform.
 */
package com.taobao.etao.configcenter;

public interface IConfigPoll {

    public void poll();
}
