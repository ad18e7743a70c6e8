package com.alibaba.android.alicart.core.dinamicX;

import com.taobao.android.dinamicx.IDXRemoteTimeInterface;

import mtopsdk.mtop.global.SDKUtils;

/**
 * The cart's countdowns count to the gateway's clock (the local clock corrected by the server's time).
 */
public class DXRemoteTimeImpl implements IDXRemoteTimeInterface {
    @Override
    public long getRemoteTime() {
        return SDKUtils.getCorrectionTimeMillis();
    }
}
