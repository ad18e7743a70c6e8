package com.tmall.wireless.aliabtest;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
