package com.taobao.message.kit.apmmonitor.toolbox;

/**
 * Builds a processing chain and gives its head node.
 */
public interface IChain {

    ChainNode build();
}
