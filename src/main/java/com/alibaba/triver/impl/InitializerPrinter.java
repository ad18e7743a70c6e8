package com.alibaba.triver.impl;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.alibaba.triver.kit.api.proxy.INetworkProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The registry printer of the mini-app container's start: besides what is registered, it names
 * the proxies the container cannot run without that the host has not registered (the environment
 * check reports them).
 */
public class InitializerPrinter extends RVProxy.Printer {
    private final List<Class<?>> mRequired = new ArrayList<>(Arrays.<Class<?>>asList(
            IEnvProxy.class, IConfigProxy.class, INetworkProxy.class));

    /** The names of the required proxies that are missing; empty when all are there. */
    public List<String> getHint() {
        List<String> lack = new ArrayList<>();
        for (Class<?> clazz : mRequired) {
            if (RVProxy.get(clazz, true) == null) {
                lack.add(clazz.getSimpleName());
            }
        }
        return lack;
    }
}
