package com.alibaba.ut.abtest;

/**
 * How the A/B test SDK gets its experiments: pulled on request, or pushed by the server.
 */
public enum UTABMethod {
    Pull,
    Push
}
