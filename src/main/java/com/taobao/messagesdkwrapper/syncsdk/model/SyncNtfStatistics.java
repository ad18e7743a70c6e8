package com.taobao.messagesdkwrapper.syncsdk.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * A push that came outside the sync flow: the kind of data and its business data (JSON text).
 */
@Keep
public class SyncNtfStatistics implements Serializable {

    private static final long serialVersionUID = 1L;

    public SyncTypeID syncTypeID;

    public String bizData;
}
