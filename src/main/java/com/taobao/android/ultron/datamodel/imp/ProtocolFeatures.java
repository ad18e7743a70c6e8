package com.taobao.android.ultron.datamodel.imp;

import java.math.BigInteger;

/**
 * The protocol features a client tells the server it supports, one bit each of a big number sent as
 * "tradeProtocolFeatures".
 */
public class ProtocolFeatures {
    /** Components carry tag ids. */
    public static final BigInteger FEATURE_TAG_ID = BigInteger.ONE.shiftLeft(0);
    /** The client keeps templates between runs (their names go with the request). */
    public static final BigInteger FEATURE_CONTAINER_CACHE = BigInteger.ONE.shiftLeft(1);
    /** Popups are sent in the simple form. */
    public static final BigInteger FEATURE_SIMPLE_POPUP = BigInteger.ONE.shiftLeft(2);

    public static BigInteger getMixFeature(BigInteger... features) {
        BigInteger mix = BigInteger.ZERO;
        for (BigInteger feature : features) {
            mix = mix.or(feature);
        }
        return mix;
    }

    public static boolean hasFeature(BigInteger features, BigInteger feature) {
        return features != null && feature != null && features.and(feature).equals(feature);
    }
}
