package com.alibaba.ut.abtest;

/**
 * The experiment server environment the A/B test SDK talks to.
 */
public enum UTABEnvironment {
    Product,
    Prepare,
    Daily
}
