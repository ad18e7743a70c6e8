package com.alibaba.triver.inside.impl;

import com.alibaba.ariver.kernel.common.Proxiable;

import mtopsdk.mtop.intf.Mtop;

/**
 * Picks the gateway instance a mini app's request goes through: the host's own one, or the one
 * of a given app key.
 */
public interface IMultiMtopProxy extends Proxiable {
    Mtop getTBMtopInstance();

    Mtop getMtopInstance(String appKey);
}
