/*
 * Gson fills traces from a data array named "traces". When that key is absent, getTraces returns
 * null, not an empty list.
 */
package com.cyrarex.kakalib.api.beans;

import com.cyrarex.kakalib.express.ExpressResult;

import java.util.ArrayList;

/**
 * 快递单号查询结果
 */
public class MailTraceWrapper {

    private ArrayList<ExpressResult> traces;

    public ArrayList<ExpressResult> getTraces() {
        return traces;
    }

    public void setTraces(ArrayList<ExpressResult> traces) {
        this.traces = traces;
    }
}
