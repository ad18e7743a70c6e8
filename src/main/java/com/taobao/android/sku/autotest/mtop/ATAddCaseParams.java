package com.taobao.android.sku.autotest.mtop;

import java.io.Serializable;

/** Registers an uploaded auto-test record by its address. */
public class ATAddCaseParams implements Serializable {
    public String address;

    public ATAddCaseParams(String address) {
        this.address = address;
    }
}
